// Stand-in for React Native's ReactInstanceManager: builds one ReactApplicationContext and the
// packages' native modules and view managers; no JavaScript bundle is loaded here.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final ReactApplicationContext mReactContext;
    private final List<NativeModule> mNativeModules = new ArrayList<>();
    private final List<ViewManager> mViewManagers = new ArrayList<>();

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            mNativeModules.addAll(reactPackage.createNativeModules(mReactContext));
            mViewManagers.addAll(reactPackage.createViewManagers(mReactContext));
        }
    }

    /**
     * This is never null in this stub, unlike React Native, where it is null until the context has
     * been created in the background.
     */
    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public List<NativeModule> getNativeModules() {
        return mNativeModules;
    }

    public List<ViewManager> getViewManagers() {
        return mViewManagers;
    }
}
