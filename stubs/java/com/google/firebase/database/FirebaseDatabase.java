// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no registry
// here serves: a local JSON tree read from the file that the system property firebase.database.file
// names and written back to it (kept in memory, starting empty, while the property is unset). Reads at
// or under the comma-separated paths that the system property firebase.database.denied names are
// cancelled, as the database's security rules would deny them.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final JSONObject memory = new JSONObject();

    /**
     * No FirebaseApp is needed in this stub, while the library's getInstance throws
     * IllegalStateException when the default app has not been initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private static File file() {
        String name = System.getProperty("firebase.database.file");
        return name == null || name.isEmpty() ? null : new File(name);
    }

    // The file, when one is named, is read anew on each access, so it always holds the tree.
    private JSONObject load() throws IOException, JSONException {
        File file = file();
        if (file == null) {
            return memory;
        }
        return file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
    }

    /** A copy of the node at path: a JSONObject, a String, Number or Boolean, or null. */
    synchronized Object read(String path) {
        try {
            Object node = load();
            for (String key : DatabaseReference.keys(path)) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            return node instanceof JSONObject ? new JSONObject(node.toString()) : node;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts value (null removes) at path, making the parents it lacks. */
    synchronized void write(String path, Object value) {
        try {
            JSONObject root = load();
            JSONObject node = root;
            String[] keys = DatabaseReference.keys(path);
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.opt(keys[i]);
                if (!(next instanceof JSONObject)) {
                    node.put(keys[i], next = new JSONObject());
                }
                node = (JSONObject) next;
            }
            node.put(keys[keys.length - 1], value);
            File file = file();
            if (file != null) {
                Files.write(file.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
