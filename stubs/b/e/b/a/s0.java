// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s0 = the renderers factory). It does no decoding.
package b.e.b.a;

import android.content.Context;

/** The renderers factory: it keeps the flags the code sets; the stand-in's renderers render nothing. */
public class s0 {
    /** A decoder flag the code sets to true. */
    public boolean c;
    /** Extension renderer mode (1: use extension decoders when there are any; here there are none). */
    public int b_4;
    private final Context context;

    public s0(Context context) {
        this.context = context;
    }
}
