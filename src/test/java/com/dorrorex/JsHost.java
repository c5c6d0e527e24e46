/*
 * Acts as JavaScript and the React Native host for tests. It starts MainActivity the way Android
 * does and takes the instance manager and context from the application's host. It then renders
 * views, sets props, sends commands and drops views through their managers. Results are read back
 * from the context's recorded JS calls. The await methods idle the main looper repeatedly until
 * the next unseen event for a key appears, so each test reads events in order.
 */
package com.dorrorex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays the React Native host's and JavaScript's part for the app started as Android starts it. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class JsHost {
    public final MainActivity activity;
    public final ReactInstanceManager instanceManager;
    public final ReactApplicationContext context;
    private final ThemedReactContext themedContext;
    // This maps each rendered view to its manager, so setProps, command and drop need only the
    // view.
    private final Map<View, ViewManager> managers = new HashMap<>();
    // For each event key, this holds how many events earlier awaits have already returned.
    private final Map<String, Integer> awaited = new HashMap<>();
    // Tags start at 1 and rise by one per render, so every view in one host gets a distinct tag.
    private int nextTag = 1;

    public JsHost() {
        // setup takes the activity through create, start and resume, so ReactActivity.onCreate has
        // already built the root view.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        instanceManager = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        context = (ReactApplicationContext) instanceManager.getCurrentReactContext();
        // One themed context, tied to the activity, is shared by every view rendered here.
        themedContext = new ThemedReactContext(context, activity);
    }

    public <T extends View> T render(String managerName, Object... props) {
        for (ViewManager manager : instanceManager.getViewManagers()) {
            if (manager.getName().equals(managerName)) {
                View view = manager.createView(nextTag++, themedContext);
                managers.put(view, manager);
                // Props are applied before render returns, so a view given a Uri has started its
                // work when the test gets it.
                setProps(view, props);
                return (T) view;
            }
        }
        throw new AssertionError("no view manager " + managerName);
    }

    public void setProps(View view, Object... nameValues) {
        // The arguments alternate names and values, for example "Uri", url, "Loop", true.
        managers.get(view).updateProperties(view, JavaOnlyMap.of(nameValues));
    }

    public void command(View view, String name, Object... args) {
        ViewManager manager = managers.get(view);
        // The command name is turned into the manager's command id through getCommandsMap, so the
        // names must match that map exactly.
        manager.receiveCommand(view, (Integer) manager.getCommandsMap().get(name), JavaOnlyArray.of(args));
    }

    /** Unmounts the view, as React Native does when JS stops rendering it. */
    public void drop(View view) {
        // The view leaves the map, so later setProps, command or drop calls on it no longer find a
        // manager.
        managers.remove(view).onDropViewInstance(view);
    }

    public <T extends NativeModule> T module(String name) {
        for (NativeModule module : instanceManager.getNativeModules()) {
            if (module.getName().equals(name)) {
                return (T) module;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** Device events emitted on the channel, in order. */
    public List<ReadableMap> events(String channel) {
        List<ReadableMap> events = new ArrayList<>();
        for (Object[] call : context.getJSCalls()) {
            // Two-element calls are read as device events (channel, payload). Three-element calls
            // are read as direct events (view id, event name, payload).
            if (call.length == 2 && call[0].equals(channel)) {
                events.add((ReadableMap) call[1]);
            }
        }
        return events;
    }

    /** Direct events of that name sent to the view, in order. */
    public List<ReadableMap> events(View view, String name) {
        List<ReadableMap> events = new ArrayList<>();
        for (Object[] call : context.getJSCalls()) {
            if (call.length == 3 && call[0].equals(view.getId()) && call[1].equals(name)) {
                events.add((ReadableMap) call[2]);
            }
        }
        return events;
    }

    /** Device events of that type emitted on the channel, in order. */
    public List<ReadableMap> events(String channel, String type) {
        List<ReadableMap> typed = new ArrayList<>();
        for (ReadableMap event : events(channel)) {
            // Events without a "type" string never match.
            if (type.equals(event.getString("type"))) {
                typed.add(event);
            }
        }
        return typed;
    }

    public ReadableMap await(String channel, String type) {
        // The key is the channel and type, for example "LiveIm/login". Repeated awaits on it step
        // through that type's events.
        return await(channel + "/" + type, () -> events(channel, type));
    }

    public ReadableMap await(View view, String name) {
        return await(view.getId() + "/" + name, () -> events(view, name));
    }

    private ReadableMap await(String key, java.util.function.Supplier<List<ReadableMap>> events) {
        // Example: the first await for "LiveIm/initSDK" returns event 0 and stores 1. The next
        // await for the same key waits until a second event exists, so one reply is never read
        // twice.
        int index = awaited.getOrDefault(key, 0);
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            // Each pass runs posted main-looper work first. Results that background threads post
            // only appear after this.
            idle();
            List<ReadableMap> found = events.get();
            if (found.size() > index) {
                awaited.put(key, index + 1);
                return found.get(index);
            }
            try {
                // The short sleep lets background threads make progress between idles. After ten
                // seconds the loop gives up.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws AssertionError, so the null return is never reached.
        fail("no event " + key);
        return null;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
