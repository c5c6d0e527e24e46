/*
 * A React Native view that plays an RTMP live stream into itself through a TXLivePlayer and
 * reports three playback events to JS. The constructor creates the player and binds its rendering
 * to this view. startPlay starts the stream and installs a listener that turns begin, loading and
 * network-disconnect codes into onPlayBegin, onPlayLoading and onPlayEnd. Each of those sends an
 * empty direct event addressed to this view's id.
 */
package com.dorrorex.LivePlayer;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePlayer extends TXCloudVideoView {

    /**
     * Created once per view and rendered into this view; every control method below acts on this
     * one player.
     */
    private TXLivePlayer mLivePlayer;

    public LivePlayer(Context context) {
        super(context);

        mLivePlayer = new TXLivePlayer(context);
        // 设置画面渲染方式 : 可选择 全屏 or 自适应
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        // 设置渲染View
        mLivePlayer.setPlayerView(this);
    }

    /**
     * The Uri is passed unchanged and always played as RTMP live; the manager calls this from its
     * Uri prop setter.
     */
    public void startPlay(String Uri) {
        // 开始直播，参数2为播放类型
        mLivePlayer.startPlay(Uri, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);

        // 监听播放事件
        mLivePlayer.setPlayListener(new ITXLivePlayListener(){

            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Only three event codes are forwarded; every other play event and all network
                // status reports are dropped.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN){
                    onPlayBegin();
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING){
                    onPlayLoading();
                } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT){
                    onPlayEnd();
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
    }

    public void pause() {
        mLivePlayer.pause();
    }
    public void resume() {
        mLivePlayer.resume();
    }
    public void stop() {
        // 参数:是否清除最后一帧画面
        mLivePlayer.stopPlay(true);
        // Runs after stopPlay, so the player is stopped before the view is destroyed.
        onDestroy();
    }

    // 开始播放
    public void onPlayBegin() {
        // The payload is empty, so JS learns only the event name.
        WritableMap event = Arguments.createMap();
        // The cast holds because the manager builds this view with a ThemedReactContext, which is
        // a ReactContext.
        ReactContext reactContext = (ReactContext)getContext();
        // getId is the view's React tag, so the event reaches the JS component that rendered this
        // view; the name must be a key in the manager's exported direct event map.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayBegin", event);
    }

    // 加载中
    public void onPlayLoading() {
        WritableMap event = Arguments.createMap();
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayLoading", event);
    }

    // 播放结束
    public void onPlayEnd() {
        WritableMap event = Arguments.createMap();
        ReactContext reactContext = (ReactContext)getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayEnd", event);
    }
}
