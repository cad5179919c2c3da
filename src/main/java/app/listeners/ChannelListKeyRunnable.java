/*
 * Simulates a remote-control centre press: it raises the static ChannelListActivity.autoKeyPress
 * flag and then injects a DPAD_CENTER down/up pair through Instrumentation.
 */
package app.listeners;

import android.app.Instrumentation;
import android.view.KeyEvent;

import com.synolix.tvmaster.ChannelListActivity;

public class ChannelListKeyRunnable implements Runnable {
    public ChannelListKeyRunnable(ChannelListActivity activity) {}

    @Override
    public void run() {
        ChannelListActivity.autoKeyPress = true;
        Instrumentation inst = new Instrumentation();
        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
    }
}
