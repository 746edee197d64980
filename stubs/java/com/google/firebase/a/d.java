// Stand-in: the short name of StorageReference (Firebase Storage), which does the work.
package com.google.firebase.a;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public interface d {

    d a(String path);

    Task<Uri> c();
}
