// Stand-in for ExoPlayer (shrunk names; b.e.b.a.q1 = playback parameters). It does no decoding.
package b.e.b.a;

/** Playback parameters: only a listener parameter type here. */
public final class q1 {
}
