/*
 * Reports a RecyclerView's scroll state through the static ORPlayerMainActivity.scrollIdle flag,
 * which is set true only at SCROLL_STATE_IDLE. The flag is static and shared, so the most recent
 * state change from any list using such a listener decides its value.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.tvmaster.ORPlayerMainActivity;

public class ORPlayerMainScrollListenerD extends RecyclerView.OnScrollListener {
    public ORPlayerMainScrollListenerD(PlayerGridAdapter.GridHolder holder) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any state other than RecyclerView.SCROLL_STATE_IDLE marks the list as
        // scrolling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) { ORPlayerMainActivity.scrollIdle = true; }
        else { ORPlayerMainActivity.scrollIdle = false; }
    }
}
