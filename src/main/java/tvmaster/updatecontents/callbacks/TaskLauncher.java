/*
 * Runnable that starts a download of one URL: each run builds a fresh DownloadTask on the outer
 * EZServerUpdateContents instance reached through the ContentTask owner.
 */
package tvmaster.updatecontents.callbacks;

import com.synolix.tvmaster.updatecontents.EZServerUpdateContents;

public class TaskLauncher implements Runnable {
    public final EZServerUpdateContents.ContentTask owner;
    public final String url;

    public TaskLauncher(EZServerUpdateContents.ContentTask owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // start a new download task on the enclosing activity
        EZServerUpdateContents.DownloadTask task = owner.outer.new DownloadTask();
        String[] params = new String[1];
        params[0] = url;

        task.execute(params);
    }
}
