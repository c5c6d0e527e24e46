/*
 * A camera view for short-video recording through a TXUGCRecord obtained with getInstance. The
 * constructor starts a simple preview with a fixed config and installs an inner listener. That
 * listener sends progress, events and completion to JS as device events named "RecordVideo", each
 * tagged with a "type". The isRecord flag gates starting and stopping, and showCamera lets the
 * preview be stopped once only. release tears everything down in order and then destroys the view.
 */
package com.dorrorex.RecordVideo;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.liteav.audio.impl.Record.TXCAudioSysRecord;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCBase;
import com.tencent.ugc.TXUGCRecord;

public class RecordVideo extends TXCloudVideoView {

    private Context context;  //上下文
    /**
     * Created before the recorder is set up, so it can be attached right after the preview starts.
     */
    private ITXVideoRecordListener mVideoRecordListener;  //短视频录制回调
    private TXUGCRecord mRecordVideo;  //短视频录制核心类（分段录制，单次录制）

    /**
     * Flipped before each switchCamera call, so the value passed is the camera being switched to.
     */
    private boolean isFront = true;  //是否前置摄像头
    /**
     * Set false by stopCameraPreview and never set true again in this class.
     */
    private boolean showCamera = true;  //是否显示摄像头预览
    /**
     * True only between a start that returned 0 and the next stopRecord.
     */
    private boolean isRecord = false;  //是否正在录制

    public RecordVideo(Context context) {
        super(context);
        this.context = context;
        mVideoRecordListener = new ITXVideoRecordListener();

        // 初始化资源
        mRecordVideo = TXUGCRecord.getInstance(context);
        // 初始化配置
        TXRecordCommon.TXUGCSimpleConfig mCustomConfig = new TXRecordCommon.TXUGCSimpleConfig();
        mCustomConfig.videoQuality = 0;  //视频质量
        // Durations are in milliseconds: 1 * 1000 is a 1 s minimum and 60 * 1000 is a 60 s
        // maximum.
        mCustomConfig.minDuration = 1 * 1000;  //最短录制时间
        mCustomConfig.maxDuration = 60 * 1000;  //最长录制时间

        // 设置摄像头预览view
        mRecordVideo.startCameraSimplePreview(mCustomConfig, this);
        // 短视频监听事件
        mRecordVideo.setVideoRecordListener(mVideoRecordListener);
    }

    //--------------------------------------------- Main Funcs -----------------------------------------------------------

    /***
     * 设置licence
     * @param Url
     * @param Key
     */
    public void setLicence(String Url, String Key) {
        TXUGCBase.getInstance().setLicence(context, Url, Key);
    }

    /***
     * 开始录制
     */
    public void startRecord() {
        //防止重复点击
        if (isRecord) {
            return;
        }

        // 视频输出路径 && 视频缩略图路径
        String basePath = context.getExternalFilesDir(null).getPath();
        // The names are fixed, so every recording writes to the same TXUGC/dsp.mp4 and dsp.jpg
        // under the app's external files directory.
        String videoOutputPath = basePath + "/TXUGC/" + "dsp" + ".mp4";
        String coverOutputPath = basePath + "/TXUGC/" + "dsp" + ".jpg";

        int result = mRecordVideo.startRecord(videoOutputPath, coverOutputPath);
        // Only a started recording (code 0) is flagged, so a refused start can be tried again.
        isRecord = result == 0;

        //传递数据到前端
        WritableMap map = Arguments.createMap();
        // The raw start result is sent whether or not it is 0, so JS can see why a start was
        // refused.
        map.putInt("status", result);
        map.putString("type", "startStatus");
        sendEvent(map);
    }

    /***
     * 暂停录制
     */
    public void pauseRecord() {
        mRecordVideo.pauseRecord();
    }

    /***
     * 恢复录制
     */
    public void resumeRecord() {
        mRecordVideo.resumeRecord();
    }

    /***
     * 停止录制
     */
    public void stopRecord() {
        if (isRecord) {
            // Completion arrives later through onRecordComplete, not as a return value.
            mRecordVideo.stopRecord();
            isRecord = false;
        }
    }

    /***
     * 切换摄像头
     */
    public void switchCamera() {
        isFront = !isFront;
        // Starting from the front camera (true), the first switch passes false.
        mRecordVideo.switchCamera(isFront);
    }

    /***
     * 停止摄像头预览
     */
    public void stopCameraPreview() {
        if (showCamera) {
            showCamera = false;
            mRecordVideo.stopCameraPreview();
        }
    }

    /***
     * 删除片段
     */
    public void deleteAllParts() {
        mRecordVideo.getPartsManager().deleteAllParts();
    }

    /***
     * 释放视频片段，关闭录音
     */
    public void release() {
        // The listener is cleared first, so the teardown steps below send no events to JS.
        mRecordVideo.setVideoRecordListener(null);
        // stopRecord and stopCameraPreview are skipped internally when not needed, so release
        // works whether or not recording or the preview is active.
        stopRecord();
        stopCameraPreview();
        mRecordVideo.getPartsManager().deleteAllParts(); //删除视频碎片
        // Stops the shared system audio recorder instance as well.
        TXCAudioSysRecord.getInstance().stop();

        onDestroy();
    }

    //--------------------------------------------- Listener Funcs -----------------------------------------------------------

    /*
     视频录制监听器
     */
    public class ITXVideoRecordListener implements TXRecordCommon.ITXVideoRecordListener {

        @Override
        public void onRecordProgress(long time) {
            WritableMap map = Arguments.createMap();
            // The time is sent as a string, not a number, so JS must parse it.
            map.putString("second", Long.toString(time));
            map.putString("type", "recordProgress");
            sendEvent(map);
        }

        @Override
        public void onRecordEvent(int event, Bundle bundle) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", event);
            map.putString("type", "recordEvent");
            sendEvent(map);
        }

        @Override
        public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", result.retCode);
            map.putString("msg", result.descMsg);
            map.putString("type", "recordComplete");
            // Paths are added only for a non-negative retCode; a negative code sends only code and
            // msg.
            if (result.retCode >= 0) {
                map.putString("videoPath", result.videoPath);
                map.putString("coverPath", result.coverPath);
            }
            sendEvent(map);
        }
    }

    //--------------------------------------------- Other Funcs -----------------------------------------------------------

    //传递数据给前端
    public void sendEvent(WritableMap map) {
        // The same broadcast pattern as LivePusher: every JS listener of "RecordVideo" receives
        // it, with no view id.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("RecordVideo", map);
    }

}
