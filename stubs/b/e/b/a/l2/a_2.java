// Stand-in for ExoPlayer (shrunk names; b.e.b.a.l2.a_2 = audio attributes). It does no decoding.
package b.e.b.a.l2;

/** Audio attributes: only a listener parameter type here. */
public final class a_2 {
}
