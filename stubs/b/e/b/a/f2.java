// Stand-in for ExoPlayer (shrunk names; b.e.b.a.f2 = a timeline). It does no decoding.
package b.e.b.a;

/** A timeline: only a listener parameter type here. */
public class f2 {
    /** A window of the timeline. */
    public static final class c_2 {
        /** The id of the single window of a one-item timeline. */
        public static final Object a = new Object();

        private c_2() {
        }
    }
}
