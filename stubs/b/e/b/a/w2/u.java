// Stand-in for ExoPlayer (shrunk names; b.e.b.a.w2.u = the HTTP data source factory). It does no decoding.
package b.e.b.a.w2;

/** The HTTP data source factory: it remembers the user agent and settings it is given; it opens no connection. */
public final class u implements l.a_2 {
    private final String userAgent;
    private final q listener;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final boolean allowCrossProtocolRedirects;

    /** With the timeouts the code gives elsewhere (8000 ms) and no cross-protocol redirects. */
    public u(String userAgent, q listener) {
        this(userAgent, listener, 8000, 8000, false);
    }

    public u(String userAgent, q listener, int connectTimeoutMs, int readTimeoutMs,
             boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }
}
