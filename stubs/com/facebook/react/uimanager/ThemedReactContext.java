// Stand-in for React Native's ThemedReactContext: the context views are made in; it wraps the
// app's ReactApplicationContext and hands its JavaScript calls to it.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {

    private final ReactApplicationContext mReactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        mReactApplicationContext = reactApplicationContext;
    }

    @Override
    protected ReactContext getJSCallsHolder() {
        return mReactApplicationContext;
    }
}
