// Stand-in for ExoPlayer (shrunk names; b.e.b.a.m2.t = the DRM session manager provider). It does no decoding.
package b.e.b.a.m2;

import b.e.b.a.g1;

/** Gives the DRM session manager for a media item. The stand-in has no DRM: every item gets {@link Manager#NONE}. */
public final class t {
    public Manager b(g1 mediaItem) {
        return Manager.NONE;
    }

    /** A DRM session manager. */
    public static final class Manager {
        /** The one manager: no DRM. */
        public static final Manager NONE = new Manager();

        private Manager() {
        }
    }
}
