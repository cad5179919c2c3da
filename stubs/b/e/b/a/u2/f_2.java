// Stand-in for ExoPlayer (shrunk names; b.e.b.a.u2.f_2 = the track selector, with d_2 its parameters and e_2 their builder). It does no decoding.
package b.e.b.a.u2;

import android.content.Context;

/** The track selector: it keeps its parameters and its mapped track info. */
public class f_2 {
    /** The default parameters. */
    public static final d_2 d = new d_2();
    /**
     * The mapped track info: which renderers have which tracks. Only decoding a stream would tell, so it stays null
     * (the code skips its track work while it is null).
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
        parameters = newParameters;
    }

    /** getParameters. */
    public d_2 d() {
        return parameters;
    }

    /** Parameters for the selection (the code sets none of them). */
    public static final class d_2 {
        private d_2() {
        }
    }

    /** The parameters builder. */
    public static final class e_2 {
        private final Context context;

        public e_2(Context context) {
            this.context = context;
        }

        /** build. */
        public d_2 d() {
            return new d_2();
        }
    }
}
