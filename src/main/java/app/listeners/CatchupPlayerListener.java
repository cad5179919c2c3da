/*
 * Reacts to callbacks from the catch-up activity's player, and all its work goes through the
 * activity reference passed in. Four callbacks only log. The state callback toggles the activity's
 * loading view and its playerState string, and the error callback re-drives the activity's player
 * with the activity's mediaSource. The remaining callbacks either do nothing or forward this
 * listener and their arguments to static helpers on t1, s1 or y2.y. The activity's player,
 * loadingView and mediaSource must therefore be set before callbacks arrive.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.synolix.tvmaster.CatchupPlayerActivity;

import java.util.List;

public class CatchupPlayerListener implements b.e.b.a.r1.e_2 {
    /**
     * Activity whose player, views and fields the callbacks read and write; it is fixed for the
     * listener's lifetime.
     */
    public final CatchupPlayerActivity activity;

    public CatchupPlayerListener(CatchupPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Q(b.e.b.a.s2.t0 trackGroups, b.e.b.a.u2.l trackSelections) {
        Log.v("XCIPTV_TAG", "Listener-onTracksChanged...");
    }

    @Override
    public void X(b.e.b.a.q1 playbackParameters) {
        Log.v("XCIPTV_TAG", "Listener-onPlaybackParametersChanged...");
    }

    @Override
    public void l(boolean playWhenReady, int playbackState) {
        // Only state value 2, which the code labels buffering, shows the loading view and records
        // "buffering". Every other value hides it and records "playing", so 2 gives
        // VISIBLE/"buffering" while 3 gives INVISIBLE/"playing".
        if (playbackState == 2) {  // buffering
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.playerState = "buffering";
        } else {
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.playerState = "playing";
        }

        Log.v("XCIPTV_TAG", "Listener-onPlayerStateChanged..." + playbackState);
    }

    @Override
    public void m(boolean isLoading) {

        Log.v("XCIPTV_TAG", "Listener-onLoadingChanged...isLoading:" + isLoading);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.v("XCIPTV_TAG", "Listener-onRepeatModeChanged...");
    }

    @Override
    public void y(b.e.b.a.o1 error) {
        Log.v("XCIPTV_TAG", "Listener-onPlayerError...");
        // The error argument is not read. Every error leads to the same three calls on the
        // activity's player, in this order, with the activity's current mediaSource passed to the
        // middle one, so mediaSource must still be set when an error arrives.
        activity.player.h0(false);
        activity.player.a0(activity.mediaSource, true);
        activity.player.e(true);
    }

    @Override
    public void A(List list) {
        // From here on, each callback with a body keeps no logic of its own: it passes this
        // listener and its arguments unchanged to a static helper.
        b.e.b.a.t1.b(this, list);
    }

    @Override
    public void G(b.e.b.a.f2 source, int value) {
        b.e.b.a.t1.w(this, source, value);
    }

    @Override
    public void H(float value) {
        b.e.b.a.t1.z(this, value);
    }

    @Override
    public void N(int value) {
        b.e.b.a.t1.m(this, value);
    }

    @Override
    public void O(boolean flag, int value) {
        b.e.b.a.t1.k(this, flag, value);
    }

    @Override
    public void S(b.e.b.a.h1 data) {
        b.e.b.a.t1.i(this, data);
    }

    /**
     * Left empty, so this callback has no effect; the same holds for c() and p().
     */
    @Override
    public void V(boolean flag) {
    }

    @Override
    public void W(int first, int second) {
        b.e.b.a.t1.v(this, first, second);
    }

    @Override
    public void Y(b.e.b.a.q2.a_2 data) {
        b.e.b.a.t1.j(this, data);
    }

    @Override
    public void a(boolean flag) {
        b.e.b.a.t1.u(this, flag);
    }

    @Override
    public void b() {
        b.e.b.a.t1.r(this);
    }

    @Override
    public void b0(b.e.b.a.r1 player, b.e.b.a.r1.d_2 details) {
        b.e.b.a.t1.e(this, player, details);
    }

    @Override
    public void c() {
    }

    @Override
    public void e(b.e.b.a.y2.c0 data) {
        b.e.b.a.t1.y(this, data);
    }

    @Override
    public void e0(b.e.b.a.o1 error) {
        b.e.b.a.t1.p(this, error);
    }

    @Override
    public void g(b.e.b.a.r1.f_2 previous, b.e.b.a.r1.f_2 current, int value) {
        b.e.b.a.t1.q(this, previous, current, value);
    }

    @Override
    public void h0(b.e.b.a.l2.a_2 data) {
        b.e.b.a.t1.c(this, data);
    }

    @Override
    public void i0(int value, boolean flag) {
        b.e.b.a.t1.d(this, value, flag);
    }

    @Override
    public void k(int value) {
        b.e.b.a.t1.n(this, value);
    }

    @Override
    public void k0(boolean flag) {
        b.e.b.a.t1.g(this, flag);
    }

    @Override
    public void p(int value) {
    }

    @Override
    public void q(int first, int second, int third, float ratio) {
        // Unlike its neighbours, this callback forwards to y2.y rather than t1.
        b.e.b.a.y2.y.a(this, first, second, third, ratio);
    }

    @Override
    public void r(List list) {
        // Forwards to s1 rather than t1.
        b.e.b.a.s1.q(this, list);
    }

    @Override
    public void v(boolean flag) {
        b.e.b.a.t1.f(this, flag);
    }

    @Override
    public void x(b.e.b.a.g1 item, int value) {
        b.e.b.a.t1.h(this, item, value);
    }

    @Override
    public void z(b.e.b.a.r1.b_2 data) {
        b.e.b.a.t1.a(this, data);
    }
}
