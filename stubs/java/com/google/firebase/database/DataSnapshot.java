// Stand-in for DataSnapshot of Firebase Realtime Database (see FirebaseDatabase): a copy of one node
// of the local tree and its key.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

public class DataSnapshot implements b {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public long getChildrenCount() {
        return node instanceof JSONObject ? ((JSONObject) node).length() : 0;
    }

    /** The node as type: a record made with its no-arg constructor, filled through its public setters and fields. */
    public <T> T getValue(Class<T> type) {
        try {
            return type.cast(convert(node, type));
        } catch (ReflectiveOperationException | IllegalArgumentException | ClassCastException e) {
            // Conversion failures surface as IllegalStateException in this stub, while the library
            // throws DatabaseException.
            throw new IllegalStateException("Failed to convert the value at " + key + " to " + type.getName(), e);
        }
    }

    @Override
    public <T> T a(Class<T> type) {
        return getValue(type);
    }

    @Override
    public String c() {
        return key;
    }

    private static Object convert(Object value, Class<?> type) throws ReflectiveOperationException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        // A node read as Object stays a JSONObject in this stub, and one read as a Map cannot be
        // built, while the library gives a Map for both.
        if (!(value instanceof JSONObject) || type.isInstance(value)) {
            return value;
        }
        JSONObject json = (JSONObject) value;
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object record = constructor.newInstance();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String name = it.next();
            Method setter = setter(type, name);
            if (setter != null) {
                setter.setAccessible(true);
                setter.invoke(record, convert(json.opt(name), setter.getParameterTypes()[0]));
                continue;
            }
            try {
                Field field = type.getField(name);
                field.setAccessible(true);
                field.set(record, convert(json.opt(name), field.getType()));
            } catch (NoSuchFieldException e) {
                // Firebase skips a key that the record has no setter or field for.
            }
        }
        return record;
    }

    private static Method setter(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterCount() == 1
                    && DatabaseReference.property(method.getName().substring(3)).equals(name)) {
                return method;
            }
        }
        return null;
    }
}
