// Stand-in for ExoPlayer (shrunk names; b.e.b.a.w2.l = a data source, l.a_2 a factory of them). It does no decoding.
package b.e.b.a.w2;

/** A data source; only its factory type is used, and nothing here opens a source. */
public interface l {
    /** A data source factory. */
    interface a_2 {
    }
}
