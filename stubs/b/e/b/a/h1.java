// Stand-in for ExoPlayer (shrunk names; b.e.b.a.h1 = media metadata). It does no decoding.
package b.e.b.a;

/** Media metadata: only a listener parameter type here. */
public final class h1 {
}
