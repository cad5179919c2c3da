// Stand-in for ExoPlayer's SmoothStreaming source (real class name, shrunk member names). It does no decoding.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import b.e.b.a.s2.f0;
import b.e.b.a.s2.z0.b_2;
import b.e.b.a.w2.l;

/** A SmoothStreaming source: it remembers its Uri (in f0) and loads nothing. */
public final class SsMediaSource extends f0 {
    private SsMediaSource(Uri uri) {
        super(uri);
    }

    /** Makes SmoothStreaming sources; it remembers its chunk source and manifest data source factories. */
    public static final class Factory {
        private final b_2.a_2 chunkSourceFactory;
        private final l.a_2 manifestDataSourceFactory;

        public Factory(b_2.a_2 chunkSourceFactory, l.a_2 manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        /** createMediaSource. */
        public SsMediaSource a(Uri uri) {
            // The factories go unused here; ExoPlayer loads manifests through them.
            return new SsMediaSource(uri);
        }
    }
}
