/*
 * Copies a RecyclerView's scroll state into the static ORPlayerMainActivity.scrollIdle flag: true
 * at idle, false while dragging or settling. Whichever list reported a change last decides the
 * shared value.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.tvmaster.ORPlayerMainActivity;

public class ORPlayerMainScrollListenerC extends RecyclerView.OnScrollListener {
    public ORPlayerMainScrollListenerC(PlayerRowAdapter.RowHolder holder) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) { ORPlayerMainActivity.scrollIdle = true; }
        else { ORPlayerMainActivity.scrollIdle = false; }
    }
}
