/*
 * Starts MainActivity under Robolectric through JsHost. It checks that the activity shows a root
 * view running the "dorrorex" component, and that the host has the five view managers in package
 * order and the LiveIm module.
 */
package com.dorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dorrorex.LiveIm.LiveImModule;
import com.facebook.react.ReactRootView;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void mainActivityStartsTheComponentWithTheAppsViewsAndModule() {
        JsHost host = new JsHost();
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        // ReactActivity.onCreate sets the ReactRootView as the content view, so it is the content
        // frame's first child.
        assertEquals("dorrorex", ((ReactRootView) content.getChildAt(0)).getJSModuleName());
        List<String> names = new ArrayList<>();
        for (ViewManager manager : host.instanceManager.getViewManagers()) {
            names.add(manager.getName());
        }
        // The order matches the order of the list in DorrorexPackage.createViewManagers.
        assertEquals(Arrays.asList("LiveIm", "LivePlayer", "LivePusher", "RecordVideo", "VodPlayer"), names);
        assertTrue(host.module("LiveIm") instanceof LiveImModule);
    }
}
