/*
 * Drives LivePlayer against local server sockets and VodPlayer against a test clip, reading events
 * from JsHost. VodPlayer time moves only as the main looper clock is advanced, so playback
 * positions are checked exactly after play(seconds). Live events come from connection attempts, so
 * those checks sleep and idle before counting.
 */
package com.dorrorex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final JsHost host = new JsHost();
    /**
     * This is the URL of the clip.mp4 test resource. The vod test expects a 3.0-second, 320 by 240
     * clip.
     */
    private final String clip = getClass().getResource("/clip.mp4").toString();

    private ServerSocket server() throws Exception {
        // Port 0 picks a free port. A backlog of 2 on loopback lets connections complete before
        // accept is called.
        return new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
    }

    private void play(int seconds) {
        // This advances the main looper's clock, running every post due in that span, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String time(View view) {
        List<ReadableMap> progress = host.events(view, "onPlayProgress");
        // The value is the currentTime string of the latest progress event, for example "1.0". It
        // fails if no progress was reported.
        return progress.get(progress.size() - 1).getString("currentTime");
    }

    @Test
    public void livePlayLoadsBeginsOnConnectAndEndsWhenThePeerCloses() throws Exception {
        try (ServerSocket server = server()) {
            String url = "rtmp://127.0.0.1:" + server.getLocalPort() + "/live/s";
            View view = host.render("LivePlayer", "Uri", url);
            host.await(view, "onPlayLoading");
            // onPlayBegin comes before the server accepts, since the backlog already completed the
            // connection.
            host.await(view, "onPlayBegin");
            host.command(view, "pause");
            host.command(view, "resume");
            // The player is stopped before the peer closes, so closing the accepted socket below
            // must not produce onPlayEnd.
            host.command(view, "stop");
            server.accept().close();
            Thread.sleep(200);
            host.idle();
            assertEquals(0, host.events(view, "onPlayEnd").size());

            // Setting the Uri again restarts play. This time the peer closing gives onPlayEnd.
            host.setProps(view, "Uri", url);
            host.await(view, "onPlayBegin");
            server.accept().close();
            host.await(view, "onPlayEnd");

            View dropped = host.render("LivePlayer", "Uri", url);
            host.await(dropped, "onPlayBegin");
            // A dropped player, like a stopped one, reports no end when its peer closes.
            host.drop(dropped);
            server.accept().close();
            Thread.sleep(200);
            host.idle();
            assertEquals(0, host.events(dropped, "onPlayEnd").size());
        }
    }

    @Test
    public void livePlayEndsOnAClosedPortAndRefusesOtherUrls() throws Exception {
        int port;
        try (ServerSocket server = server()) {
            // The socket is closed when the try ends, so nothing listens on this port afterwards.
            port = server.getLocalPort();
        }
        host.await(host.render("LivePlayer", "Uri", "rtmp://127.0.0.1:" + port + "/live/s"), "onPlayEnd");
        View http = host.render("LivePlayer", "Uri", "http://127.0.0.1:" + port + "/live/s");
        host.idle();
        // An http URL gets no onPlayLoading at all; only rtmp URLs start.
        assertEquals(0, host.events(http, "onPlayLoading").size());
    }

    @Test
    public void vodPlaysTheClipWithProgressSeekPauseAndEnd() {
        View view = host.render("VodPlayer", "Uri", clip);
        host.await(view, "onPlayLoading");
        host.await(view, "onPlayLoadingEnd");
        ReadableMap begin = host.await(view, "onPlayBegin");
        assertEquals("3.0", begin.getString("duration"));
        assertEquals(320, begin.getInt("width"));
        assertEquals(240, begin.getInt("height"));
        play(1);
        assertEquals("1.0", time(view));
        // Seeking to 1.5 and playing one more second gives "2.5".
        host.command(view, "seek", "1.5");
        play(1);
        assertEquals("2.5", time(view));
        host.command(view, "pause");
        play(2);
        // The count stays at the two events from the two play(1) calls, so a paused player reports
        // no progress.
        assertEquals(2, host.events(view, "onPlayProgress").size());
        host.command(view, "resume");
        play(1);
        // 2.5 plus one second stops at the clip's 3.0 duration, with one onPlayEnd.
        assertEquals("3.0", time(view));
        assertEquals(1, host.events(view, "onPlayEnd").size());
    }

    @Test
    public void vodLoopsAndFailsOnAMissingFileOrNotAnMp4() throws Exception {
        View view = host.render("VodPlayer", "Uri", clip, "Loop", true);
        host.await(view, "onPlayBegin");
        play(4);
        // Four seconds on a 3-second looping clip ends at "1.0", and no onPlayEnd is sent.
        assertEquals("1.0", time(view));
        assertEquals(0, host.events(view, "onPlayEnd").size());
        host.drop(view);
        play(2);
        // After the drop, two more seconds bring no new progress.
        assertEquals("1.0", time(view));

        host.await(host.render("VodPlayer", "Uri", "/no/such/clip.mp4"), "onPlayFail");
        File text = folder.newFile("text.mp4");
        Files.writeString(text.toPath(), "not a video");
        // A file named .mp4 that holds text fails like a missing file.
        host.await(host.render("VodPlayer", "Uri", text.getPath()), "onPlayFail");
    }
}
