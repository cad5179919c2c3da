// Stand-in for ExoPlayer's HLS source (real class name, shrunk member names). It does no decoding.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import b.e.b.a.s2.f0;
import b.e.b.a.s2.y0.g_2;
import b.e.b.a.w2.l;

/** An HLS source: it remembers its Uri (in f0) and loads nothing. */
public final class HlsMediaSource extends f0 {
    private HlsMediaSource(Uri uri) {
        super(uri);
    }

    /** Makes HLS sources; it remembers its data source and extractor factories. */
    public static final class Factory {
        /** The extractor factory. */
        public g_2 b_4;
        private final l.a_2 dataSourceFactory;

        public Factory(l.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource. */
        public HlsMediaSource a(Uri uri) {
            // b_4 goes unused; ExoPlayer hands it on.
            return new HlsMediaSource(uri);
        }
    }
}
