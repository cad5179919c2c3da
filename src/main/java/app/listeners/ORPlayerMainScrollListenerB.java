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
        // The value 0 here is RecyclerView.SCROLL_STATE_IDLE.
        if (newState == 0) { ORPlayerMainActivity.scrollIdle = true; }
        else { ORPlayerMainActivity.scrollIdle = false; }
    }
}
