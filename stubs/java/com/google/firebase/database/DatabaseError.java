// Stand-in for DatabaseError of Firebase Realtime Database (see FirebaseDatabase). The local tree
// cancels no listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError implements c {
}
