// Stand-in for ExoPlayer (shrunk names; b.e.b.a.y2.y = where the library kept a video-listener default body). It does no decoding.
package b.e.b.a.y2;

import b.e.b.a.r1;

/** The default body of the old video-size callback: it ignores the size. */
public final class y {
    private y() {
    }

    public static void a(r1.e_2 listener, int width, int height, int rotationDegrees, float pixelRatio) {
    }
}
