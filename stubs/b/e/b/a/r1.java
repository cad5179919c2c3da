// Stand-in for ExoPlayer (shrunk names; b.e.b.a.r1 = the Player type and its nested types). It does no decoding.
package b.e.b.a;

import b.e.b.a.s2.t0;
import b.e.b.a.y2.c0;

import java.util.List;

/** The player type, as listeners receive it. */
public interface r1 {
    /** The commands a player offers (nothing reads them). */
    final class b_2 {
    }

    /** The set of events of one turn (nothing reads it). */
    final class d_2 {
    }

    /** A playback position (nothing reads it). */
    final class f_2 {
    }

    /**
     * The player listener: the 32 methods that the code's listeners override. Each body is empty here, so a listener
     * overrides only what it wants; the stand-in player calls {@link #l} and {@link #N} (see d2).
     */
    interface e_2 {
        /** Tracks changed. */
        default void Q(t0 trackGroups, b.e.b.a.u2.l trackSelections) {
        }

        /** Playback parameters changed. */
        default void X(q1 parameters) {
        }

        /** Player state changed: playWhenReady and the playback state (1 idle, 2 buffering, 3 ready, 4 ended). */
        default void l(boolean playWhenReady, int playbackState) {
        }

        /** Loading changed. */
        default void m(boolean isLoading) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        /** Player error. */
        default void y(o1 error) {
        }

        /** Static metadata changed. */
        default void A(List<?> metadata) {
        }

        /** Timeline changed. */
        default void G(f2 timeline, int reason) {
        }

        /** Volume changed. */
        default void H(float volume) {
        }

        /** Playback state changed (1 idle, 2 buffering, 3 ready, 4 ended). */
        default void N(int playbackState) {
        }

        /** playWhenReady changed. */
        default void O(boolean playWhenReady, int reason) {
        }

        /** Media metadata changed. */
        default void S(h1 metadata) {
        }

        default void V(boolean enabled) {
        }

        /** Surface size changed. */
        default void W(int width, int height) {
        }

        /** Metadata of the stream. */
        default void Y(b.e.b.a.q2.a_2 metadata) {
        }

        /** Skip-silence changed. */
        default void a(boolean enabled) {
        }

        /** First frame rendered. */
        default void b() {
        }

        /** The events of one turn. */
        default void b0(r1 player, r1.d_2 events) {
        }

        /** Seek processed. */
        default void c() {
        }

        /** Video size changed. */
        default void e(c0 videoSize) {
        }

        /** A second error callback. */
        default void e0(o1 error) {
        }

        /** Position discontinuity. */
        default void g(r1.f_2 oldPosition, r1.f_2 newPosition, int reason) {
        }

        /** Audio attributes changed. */
        default void h0(b.e.b.a.l2.a_2 attributes) {
        }

        /** Device volume changed. */
        default void i0(int volume, boolean muted) {
        }

        default void k(int value) {
        }

        default void k0(boolean value) {
        }

        default void p(int value) {
        }

        /** Video size changed (width, height, rotation, pixel ratio). */
        default void q(int width, int height, int rotationDegrees, float pixelRatio) {
        }

        /** Subtitle cues. */
        default void r(List<?> cues) {
        }

        /** isPlaying changed. */
        default void v(boolean isPlaying) {
        }

        /** Media item transition. */
        default void x(g1 mediaItem, int reason) {
        }

        /** Available commands changed. */
        default void z(r1.b_2 commands) {
        }
    }
}
