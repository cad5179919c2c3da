// Stand-in for ExoPlayer's FFmpeg extension (real class name, shrunk member name). It does no decoding.
package com.google.android.exoplayer2.ext.ffmpeg;

/** The FFmpeg decoder library, which is not here. */
public final class FfmpegLibrary {
    private FfmpegLibrary() {
    }

    /** isAvailable: false, there is no decoder. */
    public static boolean b() {
        // Always false, unlike ExoPlayer, which reports whether FFmpeg loaded.
        return false;
    }
}
