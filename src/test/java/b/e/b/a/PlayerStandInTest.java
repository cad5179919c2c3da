package b.e.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import b.e.b.a.s2.f0;
import b.e.b.a.x2.k0;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ExoPlayer stand-in: states, listener reports, position and volume; content type from a file name. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStandInTest {
    @Test
    public void preparedSourceReportsBufferingThenReady() {
        Context context = RuntimeEnvironment.getApplication();
        d2 player = new d2.b_2(context, new s0(context)).a();
        List<String> heard = new ArrayList<>();
        player.i(new r1.e_2() {
            @Override
            public void l(boolean playWhenReady, int state) {
                heard.add("l" + playWhenReady + state);
            }

            @Override
            public void N(int state) {
                heard.add("N" + state);
            }
        });
        f0 source = new HlsMediaSource.Factory(null).a(Uri.parse("http://host/live/1.m3u8"));
        player.a0(source, true);
        player.e(true);
        assertEquals(2, player.getPlaybackState());
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("lfalse2", "N2", "ltrue3", "N3"), heard);
        assertTrue(player.isPlaying());
        assertSame(source, player.getMediaSource());

        player.T(-5);
        assertEquals(0, player.getCurrentPosition());
        player.T(90_000);
        player.g0(1.5f);
        assertEquals(1f, player.J, 0f);
        player.h0(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N1", heard.get(heard.size() - 1));
        assertEquals(90_000, player.getCurrentPosition());
        assertEquals(0, player.getDuration());
    }

    @Test
    public void contentTypeFromFileName() {
        assertEquals(0, k0.F("a.MPD"));
        assertEquals(1, k0.F("Manifest"));
        assertEquals(2, k0.F("1.m3u8"));
        assertEquals(4, k0.F("1.ts"));
        assertEquals(4, k0.F(null));
    }
}
