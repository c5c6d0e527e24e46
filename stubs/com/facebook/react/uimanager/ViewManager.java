// Stand-in for React Native's ViewManager: what the app's managers override, plus the host's
// calls: createView for a react tag and updateProperties through the @ReactProp setters by name,
// and onDropViewInstance when a view is unmounted.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public @Nullable Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, @Nullable ReadableArray args) {
    }

    public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    /** Creates the view for a react tag; the view's id is the tag, as events address it by getId(). */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    /** Called by the host when the view is unmounted. */
    public void onDropViewInstance(T view) {
    }

    public void updateProperties(T viewToUpdate, ReadableMap props) {
        Map<String, Object> values = props.toHashMap();
        for (Method setter : getClass().getMethods()) {
            ReactProp prop = setter.getAnnotation(ReactProp.class);
            if (prop != null && values.containsKey(prop.name())) {
                try {
                    setter.invoke(this, viewToUpdate, values.get(prop.name()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("prop " + prop.name(), e);
                }
            }
        }
    }
}
