// Stand-in for ExoPlayer (shrunk names; b.e.b.a.v2.o = assertions). It does no decoding.
package b.e.b.a.v2;

/** Assertions. */
public final class o {
    private o() {
    }

    /** checkState: IllegalStateException when the condition is false. */
    public static void g(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
