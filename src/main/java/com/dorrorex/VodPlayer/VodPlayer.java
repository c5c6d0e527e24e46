/*
 * Wraps a TXVodPlayer in a video view that React Native can render, forwarding playback control
 * calls to the player and turning player events into named JS events for this view. The
 * constructor binds the player to the view. startPlay begins playback and installs a listener that
 * maps SDK event codes onto the onPlay* methods. Each of those methods builds a map and emits it
 * through RCTEventEmitter, keyed by the view id.
 */
package com.dorrorex.VodPlayer;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VodPlayer extends TXCloudVideoView{
  // 播放器
  private TXVodPlayer mVodPlayer;
 
  public VodPlayer(Context context) {
    super(context);

    // Each view instance owns exactly one player, created here and bound to this view for
    // rendering.
    mVodPlayer = new TXVodPlayer(context);
    // 关键 player 对象与界面view
    mVodPlayer.setPlayerView(this);
    // 画面的填充模式
    mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
  }

  public void startPlay(String Uri){
    mVodPlayer.startPlay(Uri);
    // Each call installs a new anonymous listener. It reacts only to the event codes below and
    // silently ignores every other code.
    mVodPlayer.setVodListener(new ITXVodPlayListener() {
      @Override
      public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) { // 视频播放开始
          // Width and height are read from the player at the moment playback begins.
          VodPlayer.this.onPlayBegin(txVodPlayer.getDuration(),VodPlayer.this.mVodPlayer.getWidth(),VodPlayer.this.mVodPlayer.getHeight());
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) { // 视频播放加载loading
          VodPlayer.this.onPlayLoading();
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_LOADING_END) { // 视频播放加载loading结束
          VodPlayer.this.onPlayLoadingEnd();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END){ // 视频播放结束
          VodPlayer.this.onPlayEnd();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS){ // 视频播放进度
          VodPlayer.this.onPlayProgress(txVodPlayer.getCurrentPlaybackTime(),txVodPlayer.getDuration());
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) { // 视频播放断开连接
          VodPlayer.this.onPlayFail();
        } else if (event == TXLiveConstants.PLAY_WARNING_VIDEO_DECODE_FAIL) { // 视频播放失败
          VodPlayer.this.onPlayFail();
        }
      }

      @Override
      public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

      }
    });
  }

  public void setLoop(boolean isLoop){
    mVodPlayer.setLoop(isLoop);
  }

  public void pause(){
    mVodPlayer.pause();
  }

  public void resume() {
    mVodPlayer.resume();
  }

  public void seek(String time){
    // The time arrives as text from the JS command arguments, so "12.5" seeks to 12.5. Non-numeric
    // text makes Float.parseFloat throw NumberFormatException.
    mVodPlayer.seek(Float.parseFloat(time));
  }

  public void stop() {
    // The player is stopped first, then the view's own onDestroy is called.
    mVodPlayer.stopPlay(true);
    //这里应该要销毁页面上的player
    this.onDestroy();
  }

  public void onPlayBegin(float duration,int width,int height){
    // getContext is cast to ReactContext, so the view must be created with a React context. getId
    // makes JS deliver the event to the matching element.
    WritableMap event = Arguments.createMap();
    // Duration is sent as a string through concatenation, e.g. 12.5f becomes "12.5".
    event.putString("duration", duration+"");
    event.putInt("width",width);
    event.putInt("height",height);
    ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayBegin",event);
  }

  public void onPlayLoading(){
    // The payload is an empty map; only the event name carries meaning.
    WritableMap event = Arguments.createMap();
    ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayLoading",event);
  }

  public void onPlayLoadingEnd(){
    WritableMap event = Arguments.createMap();
    ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayLoadingEnd",event);
  }

  public void onPlayProgress(float currentTime,float duration){
    WritableMap event = Arguments.createMap();
    // Both values are sent as strings, like duration in onPlayBegin.
    event.putString("currentTime", currentTime+"");
    event.putString("duration", duration+"");
    ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayProgress",event);
  }

  public void onPlayEnd(){
    WritableMap event = Arguments.createMap();
    ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayEnd",event);
  }

  public void onPlayFail(){
    WritableMap event = Arguments.createMap();
    ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onPlayFail",event);
  }
}
