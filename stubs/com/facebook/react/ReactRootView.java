// Stand-in for React Native's ReactRootView: the view that runs a JavaScript component; here it
// keeps which component was started, as no JavaScript runs.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private String mJSModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * This only records the name; React Native runs the named JavaScript component here.
     */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        mJSModuleName = moduleName;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }
}
