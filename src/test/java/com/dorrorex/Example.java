/*
 * Runs the app once as a walkthrough. It prints each view manager's command map and the native
 * modules, then drives every view with typical props and commands and prints every JS call the
 * context recorded. It asserts only that VodPlayer reports onPlayFail for a missing file within
 * JsHost's ten-second wait.
 */
package com.dorrorex;

import android.view.View;

import com.dorrorex.LiveIm.LiveImModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Starts the app and plays JavaScript's part once for each view: `mvn -q test -Dtest=Example`. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        JsHost host = new JsHost();
        System.out.println("started: " + host.activity.getLocalClassName() + ", component \"dorrorex\"");
        for (ViewManager manager : host.instanceManager.getViewManagers()) {
            System.out.println("view manager " + manager.getName() + " commands " + manager.getCommandsMap());
        }
        host.instanceManager.getNativeModules().forEach(module -> System.out.println("module " + module.getName()));

        View im = host.render("LiveIm");
        // These commands run one after another without awaiting replies; their events are only
        // printed at the end.
        host.command(im, "initSDK", 1400000000);
        host.command(im, "login", "alice", "sig");
        host.command(im, "createGroup", "AVChatRoom", "room1", "Room");
        host.command(im, "sendGroupTextMessage", "room1", "hello");
        ((LiveImModule) host.module("LiveIm")).initSDK(1400000000);
        host.render("LivePlayer", "Uri", "rtmp://localhost:1/live/stream");
        View vod = host.render("VodPlayer", "Uri", "/no/such/file.mp4", "Loop", false);
        View pusher = host.render("LivePusher");
        host.command(pusher, "setLicence", "https://licence.invalid/x.licence", "key");
        host.command(pusher, "startPusher", "rtmp://localhost/live/stream");
        View record = host.render("RecordVideo");
        host.command(record, "startRecord");
        // The path does not exist, so a failure event is expected. The await keeps idling the main
        // looper until it arrives.
        host.await(vod, "onPlayFail");
        // The pause lets background work from the pusher, recorder and live player post its
        // results. idle then runs those posts before the calls are printed.
        Thread.sleep(500);
        host.idle();
        for (Object[] call : host.context.getJSCalls()) {
            System.out.println("event " + Arrays.toString(call));
        }
    }
}
