// Stand-in for StorageReference of Firebase Storage (see FirebaseStorage): a path in the storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import java.io.File;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        return new StorageReference(this.path.isEmpty() ? path : this.path + "/" + path);
    }

    /** Succeeds with the file's http://127.0.0.1:PORT/path URL when the file exists, else fails. */
    public Task<Uri> getDownloadUrl() {
        File file = FirebaseStorage.file(path);
        if (file == null || !file.isFile()) {
            // Fails with a plain Exception in this stub, while the library fails with a
            // StorageException whose code marks the object as not found.
            return new Task<>(null, new Exception("Object does not exist at location: " + path));
        }
        return new Task<>(new Uri.Builder().scheme("http").encodedAuthority("127.0.0.1:" + FirebaseStorage.port()).path(path).build(), null);
    }

    public StorageReference a(String path) {
        return child(path);
    }

    public Task<Uri> c() {
        return getDownloadUrl();
    }
}
