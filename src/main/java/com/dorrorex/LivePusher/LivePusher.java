/*
 * A camera view that starts previewing as soon as it is built and can push that camera to an RTMP
 * URL through a TXLivePusher. Push events and snapshots go to JS as global device events named
 * "LivePusher". Each payload carries a "type" field, "pushEvent" or "snapshot", so one JS listener
 * can tell them apart. stopCameraPreview detaches the listener, stops the preview and destroys the
 * view.
 */
package com.dorrorex.LivePusher;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.ByteArrayOutputStream;

public class LivePusher extends TXCloudVideoView {

    /**
     * Kept for the licence call, which needs a Context.
     */
    private Context context;
    private TXLivePusher mLivePusher;
    /**
     * Read only once, when the constructor builds the push config, where it is false; switchCamera
     * flips it afterwards.
     */
    private boolean mode = false;

    public LivePusher(Context context) {
        super(context);
        this.context = context;
        setVisibility(View.VISIBLE);
        TXLivePushConfig mLivePushConfig = new TXLivePushConfig();
        // Mirroring is off at construction because mode starts false.
        mLivePushConfig.setVideoEncoderXMirror(mode);

        // 创建LivePusher对象
        mLivePusher = new TXLivePusher(context);
        mLivePusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                // Only the raw event code is sent; the param bundle is not passed to JS.
                WritableMap map = Arguments.createMap();
                map.putInt("code", event);
                map.putString("type", "pushEvent");
                sendEvent(map);
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });

        // The config is applied before the preview starts below.
        mLivePusher.setConfig(mLivePushConfig);

        // The camera opens when the view is created, before any push is started.
        mLivePusher.startCameraPreview(this);
    }

    //设置licence
    public void setLicence(String Url, String Key) {
        TXLiveBase.getInstance().setLicence(context, Url, Key);
    }

    //推流开启
    public void startPusher(String url) {
        // Surrounding whitespace is trimmed, so a URL that ends in a newline is pushed without it.
        mLivePusher.startPusher(url.trim());
    }

    //关闭推流
    public void stopPusher() {
        mLivePusher.stopPusher();
    }

    //停止摄像头预览
    public void stopCameraPreview() {
        // The listener is cleared first, so no more push events reach JS from a view that is being
        // destroyed.
        mLivePusher.setPushListener(null);
        mLivePusher.stopCameraPreview(true/*是否清除最后一帧画面*/);
        onDestroy();
    }

    //截屏
    public void snapshot() {
        mLivePusher.snapshot(new TXLivePusher.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bmp) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Encoded as JPEG at quality 80, then Base64 with DEFAULT flags, which wraps lines
                // every 76 characters; JS must accept embedded newlines.
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                byte[] bytes = out.toByteArray();
                String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                WritableMap map = Arguments.createMap();
                map.putString("base64", base64);
                map.putString("type", "snapshot");
                sendEvent(map);
            }
        });
    }

    //--------------------------------------------- Other Funcs -----------------------------------------------------------
    //切换摄像头
    public void switchCamera() {
        mode = !mode;
        mLivePusher.switchCamera();
    }

    //传递数据给前端
    public void sendEvent(WritableMap map) {
        // The device emitter broadcasts to every JS listener of "LivePusher" and carries no view
        // id, so events from two pusher views can't be told apart by source.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("LivePusher", map);
    }

}
