// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s2.t0 = the track groups of a renderer). It does no decoding.
package b.e.b.a.s2;

import java.util.List;

/** Track groups, each a list of tracks known by their labels (what an HLS playlist names; null where it names none). */
public final class t0 {
    /** The number of groups. */
    public int e;
    /**
     * Compared by identity, unlike ExoPlayer, which compares the groups.
     */
    private final List<List<String>> groups;

    public t0(List<List<String>> groups) {
        this.groups = groups;
        e = groups.size();
    }

    /** The number of tracks of a group (TrackGroup.length). */
    public int length(int group) {
        return groups.get(group).size();
    }

    /** The label of a track (its Format's label), or null. */
    public String label(int group, int track) {
        return groups.get(group).get(track);
    }
}
