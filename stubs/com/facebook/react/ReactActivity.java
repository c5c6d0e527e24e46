// Stand-in for React Native's ReactActivity: on create it starts the host's React instance and shows a
// root view that starts getMainComponentName().
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactRootView rootView = new ReactRootView(this);
        rootView.startReactApplication(
                ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager(),
                getMainComponentName());
        setContentView(rootView);
    }
}
