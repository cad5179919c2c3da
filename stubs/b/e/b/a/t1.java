// Stand-in for ExoPlayer (shrunk names; b.e.b.a.t1 = where the library kept the listener's default bodies). It does no decoding.
package b.e.b.a;

import b.e.b.a.y2.c0;

import java.util.List;

/** The default bodies that the code's listener overrides hand on to: each ignores its event. */
public final class t1 {
    private t1() {
    }

    public static void a(r1.e_2 listener, r1.b_2 commands) {
    }

    public static void b(r1.e_2 listener, List<?> metadata) {
    }

    public static void c(r1.e_2 listener, b.e.b.a.l2.a_2 attributes) {
    }

    public static void d(r1.e_2 listener, int volume, boolean muted) {
    }

    public static void e(r1.e_2 listener, r1 player, r1.d_2 events) {
    }

    public static void f(r1.e_2 listener, boolean isPlaying) {
    }

    public static void g(r1.e_2 listener, boolean value) {
    }

    public static void h(r1.e_2 listener, g1 mediaItem, int reason) {
    }

    public static void i(r1.e_2 listener, h1 metadata) {
    }

    public static void j(r1.e_2 listener, b.e.b.a.q2.a_2 metadata) {
    }

    public static void k(r1.e_2 listener, boolean playWhenReady, int reason) {
    }

    public static void m(r1.e_2 listener, int playbackState) {
    }

    public static void n(r1.e_2 listener, int value) {
    }

    public static void p(r1.e_2 listener, o1 error) {
    }

    public static void q(r1.e_2 listener, r1.f_2 oldPosition, r1.f_2 newPosition, int reason) {
    }

    public static void r(r1.e_2 listener) {
    }

    public static void u(r1.e_2 listener, boolean enabled) {
    }

    public static void v(r1.e_2 listener, int width, int height) {
    }

    public static void w(r1.e_2 listener, f2 timeline, int reason) {
    }

    public static void y(r1.e_2 listener, c0 videoSize) {
    }

    public static void z(r1.e_2 listener, float volume) {
    }
}
