/*
 * Registers LiveIm as a React Native view named LiveIm and forwards JavaScript commands to the
 * view instance. getCommandsMap gives JS a numeric ID for each command name, and receiveCommand
 * maps that ID back to a LiveIm method, reading arguments by position from the array. Results do
 * not come back through this class; the view emits them as LiveIm device events. When React drops
 * a view, its message listener is removed.
 */
package com.dorrorex.LiveIm;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class LiveImManager extends SimpleViewManager<LiveIm> {

    ReactApplicationContext mCallerContext;
    /**
     * Holds the most recently created view; receiveCommand acts on the root passed to it instead.
     */
    private LiveIm liveIm;

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // These IDs must match the case labels in receiveCommand; a name mapped to a different
        // number would run the wrong method.
        Map<String, Integer> map = new HashMap<>();
        map.put("login",1);
        map.put("joinGroup",2);
        map.put("sendGroupTextMessage",3);
        map.put("quitGroup",4);
        map.put("createGroup",5);
        map.put("dismissGroup",6);
        map.put("logout",7);
        map.put("setSelfInfo",8);
        map.put("unInitSDK",9);
        map.put("initSDK",10);
        map.put("uploadFile",11);
        return map;
    }


    @Override
    public void receiveCommand(LiveIm root, int commandId, @Nullable ReadableArray args) {
        // Argument order follows each LiveIm method's parameters; for example, createGroup reads
        // type, uuid and groupName from indexes 0 to 2. An ID with no case is ignored, and
        // commands 7 and 9 read no arguments.
        switch (commandId){
            case 1:
                root.login(args.getString(0),args.getString(1));
                break;
            case 2:
                root.joinGroup(args.getString(0));
                break;
            case 3:
                root.sendGroupTextMessage(args.getString(0),args.getString(1));
                break;
            case 4:
                root.quitGroup(args.getString(0));
                break;
            case 5:
                root.createGroup(args.getString(0),args.getString(1),args.getString(2));
                break;
            case 6:
                root.dismissGroup(args.getString(0));
                break;
            case 7:
                root.logout();
                break;
            case 8:
                root.setSelfInfo(args.getString(0));
                break;
            case 9:
                root.unInitSDK();
                break;
            case 10:
                root.initSDK(args.getInt(0));
                break;
            case 11:
                root.uploadFile(args.getString(0),args.getString(1),args.getString(2));
                break;
        }
    }

    public LiveImManager(ReactApplicationContext callerContext){
        mCallerContext = callerContext;
    }


    @Override
    protected LiveIm createViewInstance(ThemedReactContext reactContext) {
        liveIm = new LiveIm(reactContext);
        return liveIm;
    }

    /** An unmounted view stops hearing group messages, so the IM SDK no longer holds it. */
    @Override
    public void onDropViewInstance(LiveIm liveIm) {
        super.onDropViewInstance(liveIm);
        liveIm.removeGroupListener();
    }

    @Override
    public String getName() {
        return "LiveIm";
    }
}
