/*
 * Exposes LivePusher to JS as "LivePusher". It maps six command names to ids 1 to 6 and forwards
 * each id to the matching view method. setLicence and startPusher read their strings from the
 * command's argument array. Dropping the view stops the push and then the camera preview.
 */
package com.dorrorex.LivePusher;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class LivePusherManager extends SimpleViewManager<LivePusher> {

    ReactApplicationContext mCallerContext;
    /**
     * Holds the last created view and is overwritten on each creation; commands use the instance
     * passed in.
     */
    private LivePusher livePusher;

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // A new map is built on each call; the ids must match the cases in receiveCommand.
        Map<String, Integer> map = new HashMap<>();
        map.put("setLicence", 1);
        map.put("startPusher", 2);
        map.put("switchCamera", 3);
        map.put("stopPusher", 4);
        map.put("stopCameraPreview", 5);
        map.put("snapshot", 6);
        return map;
    }

    @Override
    public void receiveCommand(LivePusher livePusher, int commandId, @Nullable ReadableArray args) {
        switch (commandId){
            case 1: //setLicence
                // Expects the licence URL at index 0 and the key at index 1.
                livePusher.setLicence(args.getString(0),args.getString(1));
                break;
            case 2: //startPusher
                // Expects the push URL at index 0; the view trims it.
                livePusher.startPusher(args.getString(0));
                break;
            case 3: //switchCamera
                livePusher.switchCamera();
                break;
            case 4: //stopPusher
                livePusher.stopPusher();
                break;
            case 5: //stopCameraPreview
                livePusher.stopCameraPreview();
                break;
            case 6: //snapshot
                livePusher.snapshot();
                break;
            // Unknown ids are ignored.
            default:
                break;
        }
    }

    public LivePusherManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return "LivePusher";
    }

    @Override
    protected LivePusher createViewInstance(ThemedReactContext reactContext) {
        livePusher = new LivePusher(reactContext);
        return livePusher;
    }

    @Override
    public void onDropViewInstance(LivePusher livePusher) {
        super.onDropViewInstance(livePusher);
        // The push is stopped before stopCameraPreview clears the listener and destroys the view.
        livePusher.stopPusher();
        livePusher.stopCameraPreview();
    }
}
