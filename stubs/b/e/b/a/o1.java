// Stand-in for ExoPlayer (shrunk names; b.e.b.a.o1 = a playback error). It does no decoding.
package b.e.b.a;

/** A playback error. The stand-in player never fails, so nothing makes one. */
public class o1 extends Exception {
    /** The kind of error: 0 source, 1 renderer, 2 unexpected. */
    public int d;

    /** The error's message, for the log. */
    public String a() {
        return getMessage();
    }
}
