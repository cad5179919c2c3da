// Stand-in for ExoPlayer (shrunk names; b.e.b.a.q2.a_2 = stream metadata). It does no decoding.
package b.e.b.a.q2;

/** Metadata of a stream: only a listener parameter type here. */
public final class a_2 {
}
