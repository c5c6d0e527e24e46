// Stand-in for the live-video SDK's pusher: a logged stand-in camera on the view; pushing ends at the licence check.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private static final String TAG = "TXLivePusher";
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private TXCloudVideoView preview;
    private boolean front = true;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    /**
     * Nothing is drawn on the view; the camera-opened event is posted to the main looper right
     * away.
     */
    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
        Log.i(TAG, "camera opened, front " + front + ", mirror " + config.mirror);
        main.post(() -> {
            if (listener != null) listener.onPushEvent(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC, new Bundle());
        });
    }

    public void switchCamera() {
        // This only flips the logged flag; no camera changes.
        front = !front;
        Log.i(TAG, "camera switched, front " + front);
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        preview = null;
        Log.i(TAG, "camera closed");
    }

    public int startPusher(String url) {
        Log.i(TAG, "startPusher " + url);
        return TXLiveBase.checkLicence(TXLiveBase.getInstance().url, TXLiveBase.getInstance().key);
    }

    /** No push ever starts (see startPusher), so there is nothing to stop. */
    public void stopPusher() {
    }

    /** A blank frame of the preview's size, on the main looper; nothing once the preview is stopped. */
    public void snapshot(ITXSnapshotListener l) {
        if (preview == null) return;
        // This is a blank ARGB_8888 bitmap of the preview's size; the live-video SDK gives the
        // camera's current frame.
        Bitmap bmp = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        Log.i(TAG, "snapshot " + bmp.getWidth() + "x" + bmp.getHeight());
        main.post(() -> l.onSnapshot(bmp));
    }
}
