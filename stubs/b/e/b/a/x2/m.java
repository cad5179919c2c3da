// Stand-in for ExoPlayer (shrunk names; b.e.b.a.x2.m = the debug text helper). It does no decoding.
package b.e.b.a.x2;

import android.widget.TextView;

import b.e.b.a.d2;
import b.e.b.a.r1;

/**
 * Shows a line of the player's state in a TextView: at each playback state change and once a second while started.
 * The code starts and stops it itself through the fields (f, then d.i / d.t and e.removeCallbacks).
 */
public final class m implements r1.e_2, Runnable {
    /** The player shown. */
    public final d2 d;
    /** The view written to. */
    public final TextView e;
    /** Whether started. */
    public boolean f;

    public m(d2 player, TextView textView) {
        this.d = player;
        this.e = textView;
    }

    /** Writes the line now and again in a second. */
    public final void f() {
        e.setText("playbackState:" + stateName(d.getPlaybackState()) + " playing:" + d.isPlaying() + " position:"
                + d.getCurrentPosition() + " ms");
        e.removeCallbacks(this);
        e.postDelayed(this, 1000);
    }

    @Override
    public void N(int playbackState) {
        // Only state changes refresh here; ExoPlayer also refreshes on playWhenReady changes and
        // seeks.
        f();
    }

    @Override
    public void run() {
        f();
    }

    private static String stateName(int state) {
        switch (state) {
            case 1: return "idle";
            case 2: return "buffering";
            case 3: return "ready";
            case 4: return "ended";
            default: return "?" + state;
        }
    }
}
