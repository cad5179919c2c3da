package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.synolix.tvmaster.ORPlayerMainActivity;

/**
 * Tracks the scroll state of a RecyclerView inside ORPlayerMainActivity and tells the Activity
 * whether the list is currently idle by flipping the static ORPlayerMainActivity.scrollIdle flag.
 */
public class ORPlayerMainScrollListenerB extends RecyclerView.OnScrollListener {
    /**
     * The holder argument is not kept. Only the scroll state matters to this listener.
     */
    public ORPlayerMainScrollListenerB(PlayerGridAdapter.GridHolder holder) {}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) { ORPlayerMainActivity.scrollIdle = true; }
        else { ORPlayerMainActivity.scrollIdle = false; }
    }
}
