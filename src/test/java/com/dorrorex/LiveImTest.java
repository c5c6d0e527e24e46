/*
 * Tests LiveIm as JavaScript uses it. Commands go to a rendered LiveIm view, and each reply
 * arrives as a "LiveIm" device event whose type is the command name and which carries a code. Each
 * test builds a fresh host and view. The helpers send a command and await the next reply of that
 * type, so tests read replies strictly in order. Group rules are checked by logging in as "ann"
 * and "bob" in turn on the same view.
 */
package com.dorrorex;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dorrorex.LiveIm.LiveImModule;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LiveImTest {
    private final JsHost js = new JsHost();
    private final View im = js.render("LiveIm");
    /**
     * A random group ID gives each test its own group name.
     */
    private final String g = UUID.randomUUID().toString();

    private ReadableMap run(String command, Object... args) {
        js.command(im, command, args);
        return js.await("LiveIm", command);
    }

    private int code(String command, Object... args) {
        return run(command, args).getInt("code");
    }

    private void signIn(String user) {
        assertEquals(0, code("initSDK", 1400000001));
        assertEquals(0, code("login", user, "sig"));
    }

    private void switchTo(String user) {
        assertEquals(0, code("logout"));
        assertEquals(0, code("login", user, "sig"));
    }

    @Test
    public void connect() {
        assertEquals(0, code("initSDK", 1400000001));
        ((LiveImModule) js.module("LiveIm")).initSDK(1400000001);
        // The direct module call answers with an onConnect event carrying the same code as the
        // command reply.
        assertEquals(0, js.await("LiveIm", "onConnect").getInt("code"));
    }

    @Test
    public void connectRefusesAppIdZero() {
        // App id 0 gives 6017 both as the command reply and in onConnect.
        assertEquals(6017, code("initSDK", 0));
        ((LiveImModule) js.module("LiveIm")).initSDK(0);
        assertEquals(6017, js.await("LiveIm", "onConnect").getInt("code"));
    }

    @Test
    public void signInAndProfile() {
        signIn("ann");
        assertEquals(0, code("setSelfInfo", "Ann"));
        assertEquals(0, code("logout"));
    }

    @Test
    public void signInNeedsInitAndUserSig() {
        // This is not awaited, so the login below is the first reply read.
        js.command(im, "unInitSDK");
        // Login before init gives 6013. After init, an empty user signature gives 6017, and
        // setSelfInfo without a login gives 6014.
        assertEquals(6013, code("login", "ann", "sig"));
        assertEquals(0, code("initSDK", 1400000001));
        assertEquals(6017, code("login", "ann", ""));
        assertEquals(6014, code("setSelfInfo", "Ann"));
    }

    @Test
    public void groups() {
        signIn("ann");
        // The reply echoes the requested group ID.
        assertEquals(g, run("createGroup", "AVChatRoom", g, "live").getString("groupID"));
        assertEquals(0, code("dismissGroup", g));
    }

    /**
     * Trace: the owner joining gives 0. An unknown group gives 10010 with an empty groupID. The
     * owner quitting gives 10009. As bob, joining gives 0, dismissing gives 10007, the first quit
     * gives 0, and a second quit gives 10007.
     */
    @Test
    public void groupRules() {
        signIn("ann");
        run("createGroup", "AVChatRoom", g, "live");
        ReadableMap joined = run("joinGroup", g);
        assertEquals(0, joined.getInt("code"));
        assertEquals(g, joined.getString("groupID"));
        ReadableMap unknown = run("joinGroup", "no-" + g);
        assertEquals(10010, unknown.getInt("code"));
        assertEquals("", unknown.getString("groupID"));
        assertEquals(10009, code("quitGroup", g));
        switchTo("bob");
        assertEquals(0, code("joinGroup", g));
        assertEquals(10007, code("dismissGroup", g));
        assertEquals(0, code("quitGroup", g));
        assertEquals(10007, code("quitGroup", g));
    }

    @Test
    public void messages() {
        signIn("ann");
        // A second initSDK after login still replies 0. Because it is the second initSDK reply,
        // await returns the next event rather than the first.
        assertEquals(0, code("initSDK", 1400000001));
        // A second LiveIm view is initialised and dropped before any message is sent.
        View dropped = js.render("LiveIm");
        js.command(dropped, "initSDK", 1400000001);
        js.drop(dropped);
        assertEquals(0, code("setSelfInfo", "Ann"));
        run("createGroup", "AVChatRoom", g, "live");
        assertEquals("hi", run("sendGroupTextMessage", g, "hi").getString("text"));
        ReadableMap msg = js.await("LiveIm", "onRecvGroupTextMessage");
        assertEquals(g + " ann Ann hi", msg.getString("groupID") + " " + msg.getString("userID") + " "
                + msg.getString("nickname") + " " + msg.getString("text"));
        js.idle();
        // After idling, exactly one receive event exists, so the dropped view adds no second
        // delivery.
        assertEquals(1, js.events("LiveIm", "onRecvGroupTextMessage").size());
    }

    @Test
    public void groupEventsAndRefusedMessage() {
        signIn("ann");
        run("createGroup", "AVChatRoom", g, "live");
        switchTo("bob");
        assertEquals(0, code("joinGroup", g));
        // Joining emits onMemberEnter with the joining member's userID inside "member".
        assertEquals("bob", js.await("LiveIm", "onMemberEnter").getMap("member").getString("userID"));
        assertEquals(0, code("quitGroup", g));
        assertEquals(g, js.await("LiveIm", "onMemberLeave").getString("groupID"));
        // Once bob has quit, sending to the group is refused with 10007 and an empty text.
        ReadableMap refused = run("sendGroupTextMessage", g, "hi");
        assertEquals(10007, refused.getInt("code"));
        assertEquals("", refused.getString("text"));
        switchTo("ann");
        assertEquals(0, code("dismissGroup", g));
        // Only the owner, ann, can dismiss, and that emits onGroupDismissed for the group.
        assertEquals(g, js.await("LiveIm", "onGroupDismissed").getString("groupID"));
    }
}
