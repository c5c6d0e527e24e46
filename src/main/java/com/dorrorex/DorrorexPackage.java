/*
 * Gives React Native the app's one native module and five view managers, all built with the
 * ReactApplicationContext the host passes in. MainApplication lists this package as its only one,
 * so every view and module reaches JavaScript through here.
 */
package com.dorrorex;

import com.dorrorex.LiveIm.LiveImManager;
import com.dorrorex.LiveIm.LiveImModule;
import com.dorrorex.LivePlayer.LivePlayerManager;
import com.dorrorex.LivePusher.LivePusherManager;
import com.dorrorex.RecordVideo.RecordVideoManager;
import com.dorrorex.VodPlayer.VodPlayerManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's native views and the LiveIm module with React Native.
 */
public class DorrorexPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new LiveImModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The list order is the order getViewManagers reports. AppTest expects LiveIm, LivePlayer,
        // LivePusher, RecordVideo, VodPlayer, so reordering these lines breaks that test.
        return Arrays.asList(
                new LiveImManager(reactContext),
                new LivePlayerManager(reactContext),
                new LivePusherManager(reactContext),
                new RecordVideoManager(reactContext),
                new VodPlayerManager(reactContext));
    }
}
