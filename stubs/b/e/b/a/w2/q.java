// Stand-in for ExoPlayer (shrunk names; b.e.b.a.w2.q = the bandwidth meter). It does no decoding.
package b.e.b.a.w2;

/** The bandwidth meter, also given to data sources as their transfer listener. Nothing is transferred, so it measures nothing. */
public final class q {
}
