/*
 * Registers VodPlayer as a React Native native view named "VodPlayer". One VodPlayer is created
 * per JS element, and the Uri and Loop props map onto startPlay and setLoop. pause, resume, stop
 * and seek are exposed as numbered commands. The six event names the view emits are declared here
 * so JS handlers of the same names receive them, and a dropped view is stopped.
 */
package com.dorrorex.VodPlayer;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class VodPlayerManager extends SimpleViewManager<VodPlayer> {

  private VodPlayer vodPlayer;
  ReactApplicationContext mCallerContext;

  //注册事件
  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    // Each name must match the string passed to receiveEvent in VodPlayer; registrationName is the
    // JS prop that receives it.
    return MapBuilder.builder()
      .put("onPlayBegin", MapBuilder.of("registrationName","onPlayBegin"))
      .put("onPlayLoading", MapBuilder.of("registrationName","onPlayLoading"))
      .put("onPlayLoadingEnd", MapBuilder.of("registrationName","onPlayLoadingEnd"))
      .put("onPlayProgress", MapBuilder.of("registrationName","onPlayProgress"))
      .put("onPlayEnd", MapBuilder.of("registrationName","onPlayEnd"))
      .put("onPlayFail", MapBuilder.of("registrationName","onPlayFail"))
      .build();
  }

  @Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    // These ids must stay in step with the cases in receiveCommand.
    return MapBuilder.of(
      "pause", 1,
      "resume", 2,
      "stop", 3,
      "seek", 4
    );
  }

  @Override
  public void receiveCommand(VodPlayer root, int commandId, @Nullable ReadableArray args) {
    // Unknown command ids match no case and are ignored.
    switch (commandId) {
      case 1:
        root.pause();
        break;
      case 2:
        root.resume();
        break;
      case 3:
        root.stop();
        break;
      case 4:
        // seek expects args to hold the time as a string at index 0.
        root.seek(args.getString(0));
        break;

    }
  }

  public VodPlayerManager(ReactApplicationContext reactApplicationContext){
    mCallerContext = reactApplicationContext;
  }

  @Override
  protected VodPlayer createViewInstance(ThemedReactContext reactContext) {
    vodPlayer = new VodPlayer(reactContext);
    return vodPlayer;
  }

  @Override
  public void onDropViewInstance(VodPlayer view) {
    super.onDropViewInstance(view);
    // Stops playback and destroys the view after React removes it.
    view.stop();
  }

  @ReactProp(name = "Uri")
  public void setUri(VodPlayer view, String uri){
    // Every change to the Uri prop starts playback of the new address.
    view.startPlay(uri);
  }

  @ReactProp(name = "Loop")
  public void setLoop(VodPlayer view, boolean isLoop){
    view.setLoop(isLoop);
  }

  @Override
  public String getName() {
    return "VodPlayer";
  }
}
