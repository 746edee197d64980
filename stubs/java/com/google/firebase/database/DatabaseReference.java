// Stand-in for DatabaseReference of Firebase Realtime Database (see FirebaseDatabase): a path in the
// local tree. Listeners get the data once, on the main looper, unless they are removed before that;
// a listener on a denied path (see FirebaseDatabase) is cancelled instead.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseReference {

    private static Handler main;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String[] keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys.toArray(new String[0]);
    }

    public DatabaseReference child(String path) {
        // The path is not checked in this stub, while the library throws DatabaseException for one
        // holding '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, this.path + "/" + path);
    }

    /** Writes the value: a String, Number or Boolean as it is, a record as its public fields and getters. */
    public void setValue(Object value) {
        // Writes at once and returns nothing in this stub, while the library's setValue returns a
        // Task<Void> that completes when the write is done.
        try {
            database.write(path, toJson(value));
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the listener's child-added method once for each child there is, in key order (or cancels it). */
    public void addChildEventListener(final ChildEventListener listener) {
        final Object node = database.read(path);
        final boolean denied = denied();
        main().postAtTime(() -> {
            if (denied) {
                listener.onCancelled(new DatabaseError());
                return;
            }
            if (!(node instanceof JSONObject)) {
                return;
            }
            String previous = null;
            for (String key : sortedKeys((JSONObject) node)) {
                listener.a(new DataSnapshot(key, ((JSONObject) node).opt(key)), previous);
                previous = key;
            }
        }, listener, SystemClock.uptimeMillis());
    }

    /** Drops the listener's delivery that has not run yet. */
    public void removeEventListener(ChildEventListener listener) {
        main().removeCallbacksAndMessages(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        main().removeCallbacksAndMessages(listener);
    }

    // One handler, so that a listener's pending delivery can be found again and dropped.
    private static synchronized Handler main() {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    public DatabaseReference a(String path) {
        return child(path);
    }

    public void a(Object value) {
        setValue(value);
    }

    public void a(ChildEventListener listener) {
        addChildEventListener(listener);
    }

    /** Calls the listener's data-changed method once with the node (or cancels it). */
    public void a(final ValueEventListener listener) {
        String[] keys = keys(path);
        final DataSnapshot snapshot = new DataSnapshot(keys.length == 0 ? null : keys[keys.length - 1], database.read(path));
        final boolean denied = denied();
        main().postAtTime(() -> {
            if (denied) {
                listener.onCancelled(new DatabaseError());
            } else {
                listener.onDataChange(snapshot);
            }
        }, listener, SystemClock.uptimeMillis());
    }

    // Whether the path is at or under one that the system property firebase.database.denied names.
    private boolean denied() {
        String at = String.join("/", keys(path)) + "/";
        for (String denied : System.getProperty("firebase.database.denied", "").split(",")) {
            if (!denied.isEmpty() && at.startsWith(String.join("/", keys(denied)) + "/")) {
                return true;
            }
        }
        return false;
    }

    // Firebase's key order: keys that are 32-bit integers first, by value, then the others as text.
    private static List<String> sortedKeys(JSONObject node) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = node.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        keys.sort((x, y) -> {
            Integer i = index(x);
            Integer j = index(y);
            return i != null && j != null ? i.compareTo(j) : i != null ? -1 : j != null ? 1 : x.compareTo(y);
        });
        return keys;
    }

    private static Integer index(String key) {
        try {
            Integer index = Integer.valueOf(key);
            return index.toString().equals(key) ? index : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object toJson(Object value) throws ReflectiveOperationException, JSONException {
        // Lists, maps and enums get no special handling in this stub, so they are written through
        // their getters, while the library writes a list or map as child nodes and an enum as its
        // name.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        JSONObject json = new JSONObject();
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                json.put(field.getName(), toJson(field.get(value)));
            }
        }
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix > 0 && name.length() > prefix && method.getParameterCount() == 0
                    && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                method.setAccessible(true);
                json.put(property(name.substring(prefix)), toJson(method.invoke(value)));
            }
        }
        return json;
    }

    /** The property a getter or setter names: "ImageUrl" gives "imageUrl", "URL" gives "url". */
    static String property(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
