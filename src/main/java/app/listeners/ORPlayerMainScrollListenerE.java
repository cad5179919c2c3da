/*
 * Writes a RecyclerView's scroll state into the static ORPlayerMainActivity.scrollIdle flag: true
 * when idle, false otherwise. The flag is one static value, so the latest report from any list
 * wins.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.tvmaster.ORPlayerMainActivity;

public class ORPlayerMainScrollListenerE extends RecyclerView.OnScrollListener {
    public ORPlayerMainScrollListenerE(PlayerRowAdapter.RowHolder holder) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) { ORPlayerMainActivity.scrollIdle = true; }
        else { ORPlayerMainActivity.scrollIdle = false; }
    }
}
