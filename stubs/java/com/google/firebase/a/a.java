// Stand-in: the short name of FirebaseStorage (Firebase Storage), which does the work.
package com.google.firebase.a;

import com.google.firebase.storage.FirebaseStorage;

public interface a {

    static a a() {
        return FirebaseStorage.getInstance();
    }

    d c();
}
