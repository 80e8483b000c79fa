/* Part of the stand-in for Firebase's Realtime Database client: a local read never fails, so no error is made. */
package com.google.firebase.database;

public class DatabaseError {
}
