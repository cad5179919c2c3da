// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s1 = where the library kept a listener default body). It does no decoding.
package b.e.b.a;

import java.util.List;

/** The default body of the cues callback: it ignores the cues. */
public final class s1 {
    private s1() {
    }

    public static void q(r1.e_2 listener, List<?> cues) {
    }
}
