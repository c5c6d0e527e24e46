// Stand-in for React Native's ReactContext. No JavaScript engine runs here: a JavaScript module is a
// proxy that keeps each call, in order, on the ReactApplicationContext, where JavaScript's side reads it.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * getJSModule gives a proxy that only adds each call's arguments, without the method name, to a
 * list; React Native sends the calls to the JavaScript engine.
 */
public class ReactContext extends ContextWrapper {

    /** The arguments of each JavaScript module call, in the order they were made. */
    private final List<Object[]> mJSCalls = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    /** The context whose list receives this context's JavaScript calls. */
    protected ReactContext getJSCallsHolder() {
        return this;
    }

    public List<Object[]> getJSCalls() {
        return getJSCallsHolder().mJSCalls;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    getJSCalls().add(args);
                    return null;
                }));
    }
}
