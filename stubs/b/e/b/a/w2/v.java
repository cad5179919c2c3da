// Stand-in for ExoPlayer (shrunk names; b.e.b.a.w2.v = the load error policy). It does no decoding.
package b.e.b.a.w2;

/** The load error policy; nothing loads, so it never decides anything. */
public final class v {
}
