/*
 * Exposes RecordVideo to JS as "RecordVideo". It maps nine command names to ids 1 to 9 and
 * forwards each id to the matching view method; only setLicence reads arguments. It also exports
 * six direct event names. The view itself reports through the device emitter under "RecordVideo".
 * This manager calls release only in response to command 8.
 */
package com.dorrorex.RecordVideo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RecordVideoManager extends SimpleViewManager<RecordVideo> {
    ReactApplicationContext mCallerContext;
    /**
     * Holds the last created view and is overwritten on each creation; commands act on the
     * instance React passes in.
     */
    private RecordVideo recordVideo;

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // RecordVideo sends its data through the device emitter under "RecordVideo", not under
        // these names.
        return MapBuilder.builder()
                .put("onPlayBegin", MapBuilder.of("registrationName", "onPlayBegin"))
                .put("onPlayLoading", MapBuilder.of("registrationName", "onPlayLoading"))
                .put("onPlayLoadingEnd", MapBuilder.of("registrationName", "onPlayLoadingEnd"))
                .put("onPlayProgress", MapBuilder.of("registrationName", "onPlayProgress"))
                .put("onPlayEnd", MapBuilder.of("registrationName", "onPlayEnd"))
                .put("onPlayFail", MapBuilder.of("registrationName", "onPlayFail"))
                .build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // A new map is built on each call; the ids must match the switch below, for example
        // "deleteAllParts" is 9.
        Map<String, Integer> map = new HashMap<>();
        map.put("startRecord", 1);
        map.put("pauseRecord", 2);
        map.put("resumeRecord", 3);
        map.put("stopRecord", 4);
        map.put("stopCameraPreview", 5);
        map.put("setLicence", 6);
        map.put("switchCamera", 7);
        map.put("release", 8);
        map.put("deleteAllParts",9);
        return map;
    }

    @Override
    public void receiveCommand(RecordVideo recordVideo, int commandId, @Nullable ReadableArray args) {
        switch (commandId){
            case 1:
                recordVideo.startRecord();
                break;
            case 2:
                recordVideo.pauseRecord();
                break;
            case 3:
                recordVideo.resumeRecord();
                break;
            case 4:
                recordVideo.stopRecord();
                break;
            case 5:
                recordVideo.stopCameraPreview();
                break;
            case 6:
                // The only command that reads args: licence URL at index 0 and key at index 1.
                recordVideo.setLicence(args.getString(0),args.getString(1));
                break;
            case 7:
                recordVideo.switchCamera();
                break;
            case 8:
                // Clears the listener, stops recording and the camera preview, deletes recorded parts,
                // stops audio and destroys the view.
                recordVideo.release();
                break;
            case 9:
                recordVideo.deleteAllParts();
                break;
            // Unknown ids are ignored.
            default:
                break;
        }
    }

    public RecordVideoManager(ReactApplicationContext reactContext){
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return "RecordVideo";
    }

    @Override
    protected RecordVideo createViewInstance(ThemedReactContext reactContext) {
        // Each new view opens the camera preview in its constructor.
        recordVideo = new RecordVideo(reactContext);
        return recordVideo;
    }
}
