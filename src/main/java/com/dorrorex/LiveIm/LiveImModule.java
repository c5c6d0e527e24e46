/*
 * Gives JavaScript a native module, also named LiveIm, whose initSDK starts the Tencent IM SDK
 * with the application context and a default config. The connection result reaches JS through
 * onConnect as a LiveIm device event of type onConnect, the same event name the LiveIm view uses.
 * The connecting and kicked-offline callbacks emit nothing to JS.
 */
package com.dorrorex.LiveIm;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;

public class LiveImModule extends ReactContextBaseJavaModule {

    //SDKAppID 占位值，需替换为实际值
    private static final int SDK_APP_ID = 0;

    private Context mContext;

    //构造函数
    public LiveImModule(ReactApplicationContext context) {
        super(context);
        mContext = context.getApplicationContext();

    }

    @ReactMethod
    public void initSDK(int sdkAppId) {
        System.out.println("shishssnidajsdiasd----------------------------------1");
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // Unlike the view's initSDK, this sets no log level and registers no message or group
        // listeners.
        V2TIMManager.getInstance().initSDK(mContext, sdkAppId, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                System.out.println("shishssnidajsdiasd----------------------------------21");
            }

            @Override
            public void onConnectSuccess() {
                System.out.println("shishssnidajsdiasd----------------------------------2");
                onConnect(0, "");
            }

            @Override
            public void onConnectFailed(int code, String error) {
                System.out.println("shishssnidajsdiasd----------------------------------3");
                onConnect(code, error);
            }

            @Override
            public void onKickedOffline() {

            }
        });
    }

    /**
     * Code 0 with an empty msg means connected; otherwise the SDK's code and error text are passed
     * on unchanged.
     */
    public void onConnect(int code,String msg){
        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        map.putString("type", "onConnect");
        System.out.println("shishssnidajsdiasd------------------------------------");
        this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("LiveIm", map);
    }

    @Override
    public String getName() {
        return "LiveIm";
    }
}
