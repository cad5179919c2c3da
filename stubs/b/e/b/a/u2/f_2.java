// Stand-in for ExoPlayer (shrunk names; b.e.b.a.u2.f_2 = the track selector, with d_2 its parameters and e_2 their builder). It does no decoding.
package b.e.b.a.u2;

import android.content.Context;

import b.e.b.a.s2.t0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The track selector: it keeps its parameters and its mapped track info. The members that only the app's track
 * dialog calls have ExoPlayer's readable names (buildUpon, setRendererDisabled, setSelectionOverride, ...).
 */
public class f_2 {
    /** The default parameters. */
    public static final d_2 d = new d_2(new HashSet<>(), new HashMap<>());
    /**
     * The mapped track info: which renderers have which tracks. The stand-in player sets it once it has read an HLS
     * playlist that names tracks, and sets it back to null for each new source; otherwise it stays null (the code
     * skips its track work while it is null).
     */
    public j.a_2 c;
    private final Context context;
    private final b.e.b.a.u2.d_2.b_2 selectionFactory;
    private d_2 parameters = d;

    public f_2(Context context, b.e.b.a.u2.d_2.b_2 selectionFactory) {
        this.context = context;
        this.selectionFactory = selectionFactory;
    }

    /** setParameters. */
    public void i(d_2 newParameters) {
        // Only stores them; ExoPlayer's setParameters also makes the player select tracks again.
        parameters = newParameters;
    }

    /** getParameters. */
    public d_2 d() {
        return parameters;
    }

    /** A choice of tracks within one group of a renderer. */
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }

    /** Parameters for the selection: the disabled renderers and each renderer's override for its track groups. */
    public static final class d_2 {
        private final Set<Integer> disabled;
        private final Map<Integer, Map<t0, SelectionOverride>> overrides;

        private d_2(Set<Integer> disabled, Map<Integer, Map<t0, SelectionOverride>> overrides) {
            this.disabled = disabled;
            this.overrides = overrides;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return disabled.contains(rendererIndex);
        }

        /** The override of a renderer for these track groups, or null. */
        public SelectionOverride getSelectionOverride(int rendererIndex, t0 groups) {
            Map<t0, SelectionOverride> forRenderer = overrides.get(rendererIndex);
            return forRenderer == null ? null : forRenderer.get(groups);
        }

        /** A builder that starts from these parameters. */
        public e_2 buildUpon() {
            return new e_2(this);
        }
    }

    /** The parameters builder. */
    public static final class e_2 {
        private final Set<Integer> disabled = new HashSet<>();
        private final Map<Integer, Map<t0, SelectionOverride>> overrides = new HashMap<>();

        /**
         * The context is ignored; ExoPlayer's builder reads display and caption defaults from it.
         */
        public e_2(Context context) {
        }

        private e_2(d_2 parameters) {
            disabled.addAll(parameters.disabled);
            parameters.overrides.forEach((renderer, forRenderer) -> overrides.put(renderer, new HashMap<>(forRenderer)));
        }

        public e_2 setRendererDisabled(int rendererIndex, boolean disable) {
            if (disable) {
                disabled.add(rendererIndex);
            } else {
                disabled.remove(rendererIndex);
            }
            return this;
        }

        public e_2 setSelectionOverride(int rendererIndex, t0 groups, SelectionOverride override) {
            overrides.computeIfAbsent(rendererIndex, r -> new HashMap<>()).put(groups, override);
            return this;
        }

        public e_2 clearSelectionOverrides(int rendererIndex) {
            overrides.remove(rendererIndex);
            return this;
        }

        /** build. */
        public d_2 d() {
            return new d_2(disabled, overrides);
        }
    }
}
