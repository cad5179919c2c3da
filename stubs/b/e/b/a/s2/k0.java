// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s2.k0 = a progressive media source). It does no decoding.
package b.e.b.a.s2;

import b.e.b.a.g1;
import b.e.b.a.m2.t;
import b.e.b.a.w2.l;
import b.e.b.a.w2.q;
import b.e.b.a.w2.v;

/** A progressive (plain file or TS) source for a media item; it remembers the item's Uri (in f0) and loads nothing. */
public final class k0 extends f0 {
    public k0(g1 mediaItem, l.a_2 dataSourceFactory, k extractorFactory, t.Manager drmSessionManager,
              v loadErrorPolicy, int continueLoadingCheckIntervalBytes, q transferListener) {
        // Other arguments are dropped, unlike ExoPlayer's source.
        super(mediaItem.c.a);
    }
}
