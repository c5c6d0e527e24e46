// Stand-in for React Native's ReactNativeHost: makes the app's one ReactInstanceManager from its packages.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Unlike React Native, the manager is built directly from the packages, with no builder settings.
 */
public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
        }
        return mReactInstanceManager;
    }

    protected abstract List<ReactPackage> getPackages();
}
