/* Part of the stand-in for Firebase's Realtime Database client: a listener for the data at a path. */
package com.google.firebase.database;

public interface ValueEventListener {
	void onDataChange(DataSnapshot dataSnapshot);

	void onCancelled(DatabaseError databaseError);
}
