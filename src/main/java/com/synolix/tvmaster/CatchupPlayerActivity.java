package com.synolix.tvmaster;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import b.e.b.a.d2;
import b.e.b.a.g1;
import b.e.b.a.m2.t;
import b.e.b.a.s0;
import b.e.b.a.s2.f0;
import b.e.b.a.s2.k;
import b.e.b.a.w2.s;
import b.e.b.a.w2.u;
import b.e.b.a.w2.v;
import b.e.b.a.x2.k0;
import app.listeners.CatchupPlayerListener;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.synolix.tvmaster.util.Config;

/**
 * Plays one catch-up stream, given as the "streamurl" extra (and its "name"), in an ExoPlayer;
 * CatchupPlayerListener shows the loading view while it buffers and restarts it after an error.
 */
public class CatchupPlayerActivity extends Activity {
    public final Context context = this;
    public d2 player;
    public f0 mediaSource;
    public PlayerView playerView;
    public ProgressBar loadingView;
    public String playerState = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup_player);
        playerView = findViewById(R.id.player_view);
        loadingView = findViewById(R.id.progress_bar);
        // The starting intent must carry extras: getExtras() returns null without them, and
        // "streamurl" must be present for Uri.parse.
        final Bundle bundle = this.getIntent().getExtras();
        setTitle(bundle.getString("name"));
        startPlayback(bundle.getString("streamurl"));
    }

    /**
     * Each call builds a new player and overwrites the player and mediaSource fields.
     */
    public void startPlayback(String url) {
        s0 factory = new s0(this);
        d2.b_2 playerBuilder = new d2.b_2(this, factory);
        player = playerBuilder.a();
        player.i(new CatchupPlayerListener(this));
        playerView.setPlayer(player);
        f0 source = mediaSource = buildMediaSource(context, Uri.parse(url));
        player.a0(source, true);
        player.e(true);
    }

    /** An HLS source for an .m3u8 URL, else a progressive one (live .ts and files), as the player builds them. */
    public static f0 buildMediaSource(Context context, Uri uri) {
        // Every request of either source kind, HLS or progressive, sends Config.USER_AGENT.
        s sourceFactory = new s(context, new u(Config.USER_AGENT, null));
        if (k0.F(uri.getLastPathSegment()) == 2) {
            return new HlsMediaSource.Factory(sourceFactory).a(uri);
        }
        g1.c_2 itemBuilder = new g1.c_2();
        itemBuilder.b_4 = uri;
        g1 mediaItem = itemBuilder.a();
        return new b.e.b.a.s2.k0(mediaItem, sourceFactory, new k(new b.e.b.a.o2.f_2()), new t().b(mediaItem),
                new v(), 1048576, null);
    }

    @Override
    public void onDestroy() {
        // player is set by startPlayback from onCreate. It is null here only if onCreate threw
        // before that point.
        player.b0();
        super.onDestroy();
    }
}
