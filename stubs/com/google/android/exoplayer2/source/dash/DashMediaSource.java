// Stand-in for ExoPlayer's DASH source (real class name, shrunk member names). It does no decoding.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import b.e.b.a.s2.f0;
import b.e.b.a.s2.x0.j;
import b.e.b.a.w2.l;

/** A DASH source: it remembers its Uri (in f0) and loads nothing. */
public final class DashMediaSource extends f0 {
    private DashMediaSource(Uri uri) {
        super(uri);
    }

    /** Makes DASH sources; it remembers its chunk source and manifest data source factories. */
    public static final class Factory {
        private final j.a_2 chunkSourceFactory;
        private final l.a_2 manifestDataSourceFactory;

        public Factory(j.a_2 chunkSourceFactory, l.a_2 manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        /** createMediaSource. */
        public DashMediaSource a(Uri uri) {
            // The factories go unused here; ExoPlayer loads manifests through them.
            return new DashMediaSource(uri);
        }
    }
}
