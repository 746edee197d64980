// Stand-in: the short name of DatabaseError (Firebase Realtime Database).
package com.google.firebase.database;

public interface c {
}
