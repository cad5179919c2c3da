// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s2.k = the progressive extractor factory). It does no decoding.
package b.e.b.a.s2;

import b.e.b.a.o2.f_2;

/** Makes extractors for progressive streams from the extractors factory it is given; it extracts nothing. */
public final class k {
    private final f_2 extractorsFactory;

    public k(f_2 extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }
}
