// Stand-in for ExoPlayer (shrunk names; b.e.b.a.w2.s = the default data source factory). It does no decoding.
package b.e.b.a.w2;

import android.content.Context;

/** The default data source factory over an upstream (HTTP) factory: it remembers what it is given. */
public final class s implements l.a_2 {
    private final Context context;
    private final q listener;
    private final l.a_2 upstreamFactory;

    public s(Context context, l.a_2 upstreamFactory) {
        this(context, null, upstreamFactory);
    }

    public s(Context context, q listener, l.a_2 upstreamFactory) {
        this.context = context;
        this.listener = listener;
        this.upstreamFactory = upstreamFactory;
    }
}
