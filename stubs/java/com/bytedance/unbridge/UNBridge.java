// Stand-in for the UNBridge library (the Unity-to-Android bridge). Modules register their
// @UNBridgeMethod methods by callName; the Unity side calls a callName with a JSON object of params
// and hears answers and registered events through its UnitySide.
package com.bytedance.unbridge;

import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UNBridge {

    /** The game's end of the bridge. */
    public interface UnitySide {
        void onAnswer(String callName, Object result);

        void onEvent(String event, JSONObject data);
    }

    private static final class Target {
        final Object module;
        final Method method;

        Target(Object module, Method method) {
            this.module = module;
            this.method = method;
        }
    }

    private static final Map<String, Target> METHODS = new ConcurrentHashMap<>();
    private static final Set<String> EVENTS = ConcurrentHashMap.newKeySet();
    private static volatile UnitySide unitySide;

    private UNBridge() {
    }

    public static void setUnitySide(UnitySide side) {
        unitySide = side;
    }

    /** Indexes each @UNBridgeMethod of the module by its callName; a later module wins. */
    public static void registerModule(Object module) {
        for (Method method : module.getClass().getMethods()) {
            UNBridgeMethod annotation = method.getAnnotation(UNBridgeMethod.class);
            if (annotation != null) {
                METHODS.put(annotation.callName(), new Target(module, method));
            }
        }
    }

    public static void registerEvent(String event) {
        EVENTS.add(event);
    }

    /** Delivers an event to the Unity side; events that were never registered are dropped. */
    public static void sendEvent(String event, JSONObject data) {
        UnitySide side = unitySide;
        if (side != null && EVENTS.contains(event)) {
            side.onEvent(event, data);
        }
    }

    static void answer(String callName, Object result) {
        UnitySide side = unitySide;
        if (side != null) {
            side.onAnswer(callName, result);
        }
    }

    /**
     * Calls the method registered for callName with the params read from the JSON object. A sync
     * method's return value is returned and answered; others answer through their
     * UNBridgeContext.
     */
    public static Object call(String callName, JSONObject params) throws JSONException {
        Target target = METHODS.get(callName);
        if (target == null) {
            throw new IllegalArgumentException("no bridge method for " + callName);
        }
        Method method = target.method;
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == UNBridgeContext.class) {
                args[i] = new UNBridgeContext(callName);
            } else {
                args[i] = convert(params.opt(paramName(annotations[i])), types[i]);
            }
        }
        Object result;
        try {
            result = method.invoke(target.module, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
        if (method.getAnnotation(UNBridgeMethod.class).sync()) {
            answer(callName, result);
        }
        return result;
    }

    private static String paramName(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof UNBridgeParam) {
                return ((UNBridgeParam) annotation).value();
            }
        }
        return "";
    }

    private static Object convert(Object value, Class<?> type) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return defaultOf(type);
        }
        if (type == String.class) {
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        } else if (type == JSONObject.class) {
            return value instanceof JSONObject ? value : new JSONObject(value.toString());
        } else if (type == JSONArray.class) {
            return value instanceof JSONArray ? value : new JSONArray(value.toString());
        } else if (type == List.class) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i));
            }
            return list;
        }
        return value;
    }

    private static Object defaultOf(Class<?> type) {
        if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == double.class) {
            return 0d;
        } else if (type == boolean.class) {
            return false;
        }
        return null;
    }
}
