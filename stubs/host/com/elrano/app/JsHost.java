package com.elrano.app;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.ReactChoreographer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JS host, whose engine can't run on the JVM: it creates the native modules of
 * MainApplication's own packages and calls their @ReactMethods by name, as the React bridge does.
 */
public class JsHost {
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    /** What each promise was resolved or rejected with, in order. */
    public final List<Object> answers = new ArrayList<>();

    public JsHost(Activity current) throws ReflectiveOperationException {
        ReactChoreographer.initialize();
        ReactApplicationContext context = new ReactApplicationContext(current.getApplication());
        context.onHostResume(current);
        ReactNativeHost host = ((ReactApplication) current.getApplication()).getReactNativeHost();
        Method packages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        packages.setAccessible(true);
        for (Object p : (List<?>) packages.invoke(host)) {
            try {
                for (NativeModule module : ((ReactPackage) p).createNativeModules(context)) {
                    modules.put(module.getName(), module);
                }
            } catch (RuntimeException | LinkageError e) {
                System.out.println(p.getClass().getSimpleName() + " needs the native bridge: passed over");
            }
        }
    }

    /** Calls "Module.method" with a JSON array of arguments: an object becomes a ReadableMap. */
    public void call(String name, String json) throws ReflectiveOperationException {
        String[] parts = name.split("\\.");
        NativeModule module = modules.get(parts[0]);
        JSONArray args = JSON.parseArray(json);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(parts[1]) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0, a = 0; i < types.length; i++) {
                    if (types[i] == Promise.class) {
                        values[i] = new PromiseImpl(v -> answer(name, "resolved", v[0]), v -> answer(name, "rejected", v[0]));
                    } else if (types[i] == ReadableMap.class) {
                        List<Object> keysAndValues = new ArrayList<>();
                        args.getJSONObject(a++).forEach((k, v) -> { keysAndValues.add(k); keysAndValues.add(v); });
                        values[i] = JavaOnlyMap.of(keysAndValues.toArray());
                    } else {
                        values[i] = args.getObject(a++, types[i]);
                    }
                }
                // Unlike the React bridge, which runs native methods later on its own
                // native-modules thread, this invokes the method at once on the caller's thread,
                // so call returns only after the method has run.
                method.invoke(module, values);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private void answer(String name, String how, Object value) {
        answers.add(value);
        System.out.println(name + " " + how + ": " + value);
    }
}
