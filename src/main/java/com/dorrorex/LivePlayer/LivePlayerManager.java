/*
 * Exposes LivePlayer to JS as the native view "LivePlayer". It exports three direct event names,
 * maps the command names pause, resume and stop to ids 1 to 3, and forwards each id to the
 * matching view method. Setting the Uri prop starts playback, and dropping the view stops it.
 */
package com.dorrorex.LivePlayer;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class LivePlayerManager extends SimpleViewManager<LivePlayer> {
    ReactApplicationContext mCallerContext;
    /**
     * Holds the most recently created view and is overwritten on each creation; commands act on
     * the instance React passes in.
     */
    private LivePlayer livePlayer;

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each key is a name LivePlayer passes to receiveEvent; registrationName is the JS prop
        // that receives it, identical here.
        return MapBuilder.builder()
                .put("onPlayBegin", MapBuilder.of("registrationName", "onPlayBegin"))
                .put("onPlayLoading", MapBuilder.of("registrationName", "onPlayLoading"))
                .put("onPlayEnd", MapBuilder.of("registrationName", "onPlayEnd"))
                .build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // These ids must match the cases in receiveCommand; for example the JS command "stop"
        // arrives as 3 and calls stop.
        return MapBuilder.of(
                "pause", 1,
                "resume", 2,
                "stop", 3);
    }

    @Override
    public void receiveCommand(LivePlayer livePlayer, int commandId, @Nullable ReadableArray args) {
        // An id with no case falls through and does nothing.
        switch (commandId){
            case 1: //pause
                livePlayer.pause();
                break;
            case 2: //resume
                livePlayer.resume();
                break;
            case 3: //stop
                livePlayer.stop();
                break;
        }
    }

    public LivePlayerManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return "LivePlayer";
    }

    @Override
    protected LivePlayer createViewInstance(ThemedReactContext reactContext) {
        livePlayer = new LivePlayer(reactContext);
        return livePlayer;
    }

    /** An unmounted view stops its player even when JS sent no stop. */
    @Override
    public void onDropViewInstance(LivePlayer livePlayer) {
        super.onDropViewInstance(livePlayer);
        livePlayer.stop();
    }

    @ReactProp(name="Uri")
    public void setUri(LivePlayer livePlayer, String Uri) {
        // Each new Uri value calls startPlay again on the same player; the prop name is
        // capitalized, so JS must pass exactly "Uri".
        livePlayer.startPlay(Uri);
    }
}
