// Stand-in for the short-video SDK's recorder: a logged stand-in camera on the view; recording ends at the licence check.
package com.tencent.ugc;

import android.content.Context;
import android.util.Log;

import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    private static final String TAG = "TXUGCRecord";
    private static TXUGCRecord instance;
    private final TXUGCPartsManager parts = new TXUGCPartsManager();
    /**
     * The listener is stored but never called in this stub, whereas the SDK's recorder reports
     * events, progress and the final result through it.
     */
    private TXRecordCommon.ITXVideoRecordListener listener;

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) instance = new TXUGCRecord();
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public void startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        Log.i(TAG, "camera opened on view " + view.getId() + ", quality " + config.videoQuality);
    }

    public void switchCamera(boolean front) {
        Log.i(TAG, "camera switched, front " + front);
    }

    public void stopCameraPreview() {
        Log.i(TAG, "camera closed");
    }

    public int startRecord(String videoPath, String coverPath) {
        Log.i(TAG, "startRecord " + videoPath);
        TXUGCBase base = TXUGCBase.getInstance();
        return TXLiveBase.checkLicence(base.url, base.key);
    }

    // No recording ever starts (see startRecord), so there is nothing to pause, resume or stop.
    public void pauseRecord() {
    }

    public void resumeRecord() {
    }

    public void stopRecord() {
    }

    public TXUGCPartsManager getPartsManager() {
        return parts;
    }
}
