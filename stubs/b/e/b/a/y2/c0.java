// Stand-in for ExoPlayer (shrunk names; b.e.b.a.y2.c0 = a video size). It does no decoding.
package b.e.b.a.y2;

/** A video size: only a listener parameter type here. */
public final class c0 {
}
