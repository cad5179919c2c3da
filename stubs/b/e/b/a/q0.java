// Stand-in for ExoPlayer (shrunk names; b.e.b.a.q0 = the load control). It does no decoding.
package b.e.b.a;

import b.e.b.a.w2.p;

/**
 * The load control: how much to buffer. The stand-in buffers nothing; it keeps the allocator and the
 * minimum and maximum buffer the code chose (the other arguments are fixed at the call).
 */
public class q0 {
    private final p allocator;
    private final int minBufferMs;
    private final int maxBufferMs;

    public q0(p allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
              int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSize,
              int backBufferDurationMs, boolean retainBackBufferFromKeyframe) {
        // The arguments go unchecked in this stub, unlike ExoPlayer's DefaultLoadControl, whose
        // constructor rejects out-of-range buffer values.
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
    }

    /** Requires value to be at least min; otherwise IllegalArgumentException naming both. */
    public static void a(int value, int min, String name, String minName) {
        if (value < min) {
            throw new IllegalArgumentException(name + " cannot be less than " + minName);
        }
    }
}
