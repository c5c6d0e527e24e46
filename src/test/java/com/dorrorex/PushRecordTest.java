/*
 * Drives LivePusher and RecordVideo through JsHost and checks their device events on the
 * "LivePusher" and "RecordVideo" channels. It also counts the "camera closed" messages the two
 * components log under their tags. Both tests set a licence URL on an example domain and expect
 * starting to be refused.
 */
package com.dorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.rtmp.TXLiveConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushRecordTest {
    /**
     * This code must never appear among the pusher's events.
     */
    static final int PUSH_EVT_PUSH_BEGIN = 1002;

    @Test
    public void pusherPreviewsSnapshotsAndIsRefusedByTheLicence() {
        JsHost host = new JsHost();
        View view = host.render("LivePusher");
        // The first event after render carries TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC.
        assertEquals(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC, host.await("LivePusher", "pushEvent").getInt("code"));
        // The view is given an exact 320 by 240 layout so the snapshot below has that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 240);
        host.command(view, "snapshot");
        // The snapshot event carries a Base64 JPEG that must decode to a 320 by 240 bitmap.
        byte[] jpeg = Base64.decode(host.await("LivePusher", "snapshot").getString("base64"), Base64.DEFAULT);
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(320, frame.getWidth());
        assertEquals(240, frame.getHeight());

        host.command(view, "setLicence", "https://licence.example/l.licence", "key");
        // The URL has surrounding spaces, and starting must still produce no push-begin event.
        host.command(view, "startPusher", " rtmp://127.0.0.1/live/s ");
        host.command(view, "switchCamera");
        host.command(view, "stopPusher");
        host.command(view, "stopCameraPreview");
        host.command(view, "snapshot");
        host.idle();
        assertEquals(2, host.events("LivePusher").size()); // 1003 and the first snapshot only
        for (ReadableMap event : host.events("LivePusher")) {
            assertFalse(event.hasKey("code") && event.getInt("code") == PUSH_EVT_PUSH_BEGIN);
        }
        host.drop(host.render("LivePusher"));
        // Across the two pushers, two "camera closed" logs are expected.
        assertEquals(2, cameraClosed("TXLivePusher"));
    }

    @Test
    public void recordIsRefusedByTheLicenceEachTimeAndReleaseClosesTheCamera() {
        JsHost host = new JsHost();
        View view = host.render("RecordVideo");
        host.command(view, "setLicence", "https://licence.example/l.licence", "key");
        host.command(view, "startRecord");
        // Each start is refused separately, so two starts give two events, each with status -5.
        host.command(view, "startRecord");
        // None of these commands adds a "RecordVideo" event. release closes the camera once.
        for (String name : new String[] {"pauseRecord", "resumeRecord", "switchCamera", "deleteAllParts", "release"}) {
            host.command(view, name);
        }
        host.idle();
        assertEquals(2, host.events("RecordVideo").size());
        for (ReadableMap event : host.events("RecordVideo")) {
            assertEquals(-5, event.getInt("status"));
        }
        assertEquals(1, cameraClosed("TXUGCRecord"));
    }

    private static long cameraClosed(String tag) {
        // This counts ShadowLog entries for the tag whose message is exactly "camera closed".
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals("camera closed")).count();
    }
}
