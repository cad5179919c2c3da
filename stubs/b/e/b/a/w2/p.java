// Stand-in for ExoPlayer (shrunk names; b.e.b.a.w2.p = the buffer allocator). It does no decoding.
package b.e.b.a.w2;

/** The buffer allocator: it remembers its settings and allocates nothing. */
public final class p {
    private final boolean trimOnReset;
    private final int segmentSize;

    /**
     * No check on segmentSize here; ExoPlayer's allocator rejects sizes below one.
     */
    public p(boolean trimOnReset, int segmentSize) {
        this.trimOnReset = trimOnReset;
        this.segmentSize = segmentSize;
    }
}
