/*
 * Mirrors a RecyclerView's scroll state into the static ORPlayerMainActivity.scrollIdle flag,
 * which is true only when idle. Because the flag is static, every list using such a listener
 * shares one value.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.tvmaster.ORPlayerMainActivity;

public class ORPlayerMainScrollListener extends RecyclerView.OnScrollListener {
    public ORPlayerMainScrollListener(PlayerRowAdapter.RowHolder holder) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) { ORPlayerMainActivity.scrollIdle = true; }
        else { ORPlayerMainActivity.scrollIdle = false; }
    }
}
