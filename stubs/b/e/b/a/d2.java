// Stand-in for ExoPlayer (shrunk names; b.e.b.a.d2 = the player, d2.b_2 = its builder). It does no decoding.
package b.e.b.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import b.e.b.a.s2.f0;
import b.e.b.a.s2.t0;
import b.e.b.a.u2.j;
import b.e.b.a.v2.o;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The player. It keeps what it is given: the media source, play/pause (playWhenReady), the position, the volume and
 * its listeners. Playback states: 1 idle, 2 buffering, 3 ready, 4 ended.
 * <ul>
 * <li>{@link #a0} sets the media source and prepares it (the code never calls a separate prepare): the state
 *     becomes 2 at once, and 3 on the next turn of the main looper.</li>
 * <li>{@link #h0} (stop) and {@link #b0} (release) go back to 1; release also drops the source and the listeners.</li>
 * <li>Each state change is told to the listeners as {@code l(playWhenReady, state)} then {@code N(state)}, posted
 *     to the main looper (never from inside a call), in the order the changes happened.</li>
 * <li>Tracks: {@link #a0} sets the track selector's mapped track info back to null. For an {@link HlsMediaSource}
 *     the playlist is then read from its Uri off the main thread, and if it names tracks they are mapped on the main
 *     looper: the #EXT-X-STREAM-INF variants as one group of the video renderer, each #EXT-X-MEDIA rendition of
 *     TYPE=AUDIO or TYPE=SUBTITLES as a group of the audio or text renderer, labelled by its NAME (else LANGUAGE).
 *     Variants with no TYPE=AUDIO rendition carry their audio inside, mapped as one audio group of one unlabelled track.
 *     Any other source, or a playlist that names none (a media playlist), maps nothing.</li>
 * </ul>
 * Nothing is decoded, so: the length of a stream is never known and {@link #getDuration()} is 0; the position moves
 * only when seeked; state 4 (ended) and errors never happen.
 * <p>
 * Test fixture: {@link #setDuration(long)} gives the stream a known length, for jobs that need one (seeking with
 * clamping, saving the position on exit); the app never calls it.
 */
public class d2 implements r1 {
    /** The volume, 0 to 1. */
    public float J = 1f;
    /** The internal player, whose renderers the code asks for their track type. */
    public final Internal e = new Internal();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<r1.e_2> listeners = new CopyOnWriteArrayList<>();
    private final b.e.b.a.u2.f_2 trackSelector;
    private f0 mediaSource;
    private boolean playWhenReady;
    private int state = 1;
    private long positionMs;
    private long durationMs;
    /** Bumped by every a0/h0/b0, so that a pending "ready" or track map of an earlier source is dropped. */
    private int generation;

    d2(b.e.b.a.u2.f_2 trackSelector) {
        this.trackSelector = trackSelector;
    }

    /** setMediaSource(source, resetPosition), which here also prepares the source. */
    public void a0(f0 source, boolean resetPosition) {
        mediaSource = source;
        if (resetPosition) {
            positionMs = 0;
        }
        int current = ++generation;
        changeState(2);
        mainHandler.post(() -> {
            if (current == generation) {
                changeState(3);
            }
        });
        if (trackSelector != null) {
            trackSelector.c = null;
            if (source instanceof HlsMediaSource) {
                mapTracks(source.getUri(), current);
            }
        }
    }

    /** Reads an HLS playlist off the main thread and maps the tracks it names (see the class comment). */
    private void mapTracks(Uri uri, int current) {
        Thread reader = new Thread(() -> {
            List<String> variants = new ArrayList<>();
            List<List<String>> audio = new ArrayList<>();
            List<List<String>> text = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(uri.toString()).openStream(),
                    StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String name = attribute(line, "NAME");
                    String label = name != null ? name : attribute(line, "LANGUAGE");
                    if (line.startsWith("#EXT-X-STREAM-INF:")) {
                        variants.add(label);
                    } else if (line.startsWith("#EXT-X-MEDIA:") && "AUDIO".equals(attribute(line, "TYPE"))) {
                        audio.add(Collections.singletonList(label));
                    } else if (line.startsWith("#EXT-X-MEDIA:") && "SUBTITLES".equals(attribute(line, "TYPE"))) {
                        text.add(Collections.singletonList(label));
                    }
                }
            } catch (IOException unreadable) {
                return;
            }
            if (variants.isEmpty() && audio.isEmpty() && text.isEmpty()) {
                return;
            }
            if (audio.isEmpty() && !variants.isEmpty()) {
                audio.add(Collections.singletonList(null)); // the variants' own audio
            }
            j.a_2 info = new j.a_2();
            info.a = e.d.length;
            info.b_4 = new int[info.a];
            info.c = new t0[info.a];
            for (int i = 0; i < info.a; i++) {
                info.b_4[i] = e.d[i].w();
                info.c[i] = new t0(info.b_4[i] == 1 ? audio : info.b_4[i] == 3 ? text
                        : variants.isEmpty() ? Collections.emptyList() : Collections.singletonList(variants));
            }
            mainHandler.post(() -> {
                if (current == generation) {
                    trackSelector.c = info;
                }
            });
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** An attribute's value in a playlist tag line (quotes removed), or null. */
    private static String attribute(String line, String name) {
        Matcher m = Pattern.compile("[:,]" + name + "=(\"([^\"]*)\"|[^,]*)").matcher(line);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** The media source last set; a readable name for tests, the app never asks. */
    public f0 getMediaSource() {
        return mediaSource;
    }

    /** setPlayWhenReady: play (true) or pause (false). */
    public void e(boolean play) {
        // Listeners get no l(play, state) call for this in this stub, unlike ExoPlayer, which
        // reports a play/pause change to its listeners.
        playWhenReady = play;
    }

    public boolean isPlaying() {
        // Playback suppression is not checked here, unlike ExoPlayer, whose isPlaying is also
        // false while playback is suppressed.
        return playWhenReady && state == 3;
    }

    public int getPlaybackState() {
        return state;
    }

    /** stop(reset): back to idle; with reset the source and the position are dropped too. */
    public void h0(boolean reset) {
        generation++;
        if (reset) {
            mediaSource = null;
            positionMs = 0;
        }
        changeState(1);
    }

    /** release: back to idle, without source and listeners; nothing is reported any more. */
    public void b0() {
        generation++;
        listeners.clear();
        mediaSource = null;
        state = 1;
    }

    /** seekTo(positionMs); a position below 0 is taken as 0. */
    public void T(long position) {
        positionMs = Math.max(0, position);
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    /** The length of the stream: unknown, since nothing is decoded, so 0 unless a test set one. */
    public long getDuration() {
        // An unknown length gives 0 in this stub, unlike ExoPlayer, which reports C.TIME_UNSET.
        return durationMs;
    }

    /** Test fixture (see the class comment): the length getDuration() reports. */
    public void setDuration(long durationMs) {
        this.durationMs = durationMs;
    }

    /** setVolume, kept between 0 and 1. */
    public void g0(float volume) {
        J = Math.max(0f, Math.min(1f, volume));
    }

    /** addListener. */
    public void i(r1.e_2 listener) {
        listeners.add(listener);
    }

    /** removeListener. */
    public void t(r1.e_2 listener) {
        listeners.remove(listener);
    }

    /** verifyApplicationThread: the player is used from the main thread only. */
    public void j0() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    private void changeState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        boolean play = playWhenReady;
        mainHandler.post(() -> {
            for (r1.e_2 listener : listeners) {
                listener.l(play, newState);
                listener.N(newState);
            }
        });
    }

    /** The internal player: its renderers, one per track type (2 video, 1 audio, 3 text). */
    public static final class Internal {
        public final Renderer[] d = {new Renderer(2), new Renderer(1), new Renderer(3)};
    }

    /** A renderer, which here renders nothing; {@link #w()} is its track type. */
    public static final class Renderer {
        private final int trackType;

        Renderer(int trackType) {
            this.trackType = trackType;
        }

        public int w() {
            return trackType;
        }
    }

    /** The builder. It remembers what it is given; the stand-in player needs none of it. */
    public static final class b_2 {
        /** The load control. */
        public q0 f;
        /** Whether a() has built the player. */
        public boolean t;
        private final Context context;
        private final s0 renderersFactory;
        private b.e.b.a.u2.f_2 trackSelector;
        private boolean option;

        public b_2(Context context, s0 renderersFactory) {
            this.context = context;
            this.renderersFactory = renderersFactory;
        }

        /** setTrackSelector. */
        public b_2 c(b.e.b.a.u2.f_2 selector) {
            o.g(!t);
            trackSelector = selector;
            return this;
        }

        /** A boolean option; the call does not tell which, and the stand-in has no use for it. */
        public b_2 b(boolean value) {
            o.g(!t);
            option = value;
            return this;
        }

        /** build: once only. */
        public d2 a() {
            o.g(!t);
            t = true;
            return new d2(trackSelector);
        }
    }
}
