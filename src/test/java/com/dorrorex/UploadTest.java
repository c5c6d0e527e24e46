/*
 * Tests uploading through LiveIm's uploadFile command against a local upload server. The server's
 * port is written into the manifest meta-data that the upload code reads. Progress events and one
 * uploadComplete event are read from the "LiveIm" channel, and the stored files are fetched back
 * by their URLs and compared byte for byte. A second test checks refused starts and an unreachable
 * server.
 */
package com.dorrorex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final JsHost host = new JsHost();
    private final View im = host.render("LiveIm");

    private void setServer(int port) {
        shadowOf(host.context.getPackageManager()).getInternalMutablePackageInfo(host.context.getPackageName())
                .applicationInfo.metaData.putString("com.dorrorex.videoupload.SERVER", "http://localhost:" + port);
    }

    private File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // The random seed is the size, so a file's content depends only on its size.
        new java.util.Random(size).nextBytes(bytes);
        return Files.write(tmp.getRoot().toPath().resolve(name), bytes).toFile();
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadFileSendsProgressThenTheURLsOfTheStoredFiles() throws Exception {
        HttpServer server = UploadServer.start(0, tmp.newFolder());
        try {
            setServer(server.getAddress().getPort());
            File video = file("v.mp4", 100_000), cover = file("c.jpg", 3_000);
            host.command(im, "uploadFile", "sig", video.getPath(), cover.getPath());
            ReadableMap done = host.await("LiveIm", "uploadComplete");
            assertEquals(0, done.getInt("code"));
            var events = host.events("LiveIm");
            // The event just before uploadComplete reports progress 100. The first event reports
            // less, since the 103,000 bytes go out in 8,192-byte chunks.
            assertEquals(100, events.get(events.size() - 2).getInt("progress"));
            assertTrue(events.get(0).getInt("progress") < 100);
            // Fetching each returned URL must give back the uploaded bytes exactly.
            assertArrayEquals(Files.readAllBytes(video.toPath()), get(done.getString("videoURL")));
            assertArrayEquals(Files.readAllBytes(cover.toPath()), get(done.getString("coverURL")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refusedStartAndUnreachableServiceFail() throws Exception {
        int port;
        // The port is free once the socket closes, so the upload later gets a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        setServer(port);
        File video = file("v.mp4", 1000);
        host.command(im, "uploadFile", "sig", video.getPath() + "x", "");
        host.command(im, "uploadFile", "sig", file("empty.mp4", 0).getPath(), "");
        host.command(im, "uploadFile", "", video.getPath(), "");
        // These three arrive in the order they were sent: a missing path gives -2, an empty file
        // gives -2, and an empty signature gives -1.
        for (int code : new int[] {-2, -2, -1}) {
            assertEquals(code, host.await("LiveIm", "uploadComplete").getInt("code"));
        }
        host.command(im, "uploadFile", "sig", video.getPath(), "");
        ReadableMap done = host.await("LiveIm", "uploadComplete");
        assertNotEquals(0, done.getInt("code"));
        // The connection failure gives a nonzero code and no videoURL key.
        assertFalse(done.hasKey("videoURL"));
    }
}
