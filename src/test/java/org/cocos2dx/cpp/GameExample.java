/*
 * Replays a call script against the bridge, then prints the whole database tree and the stored
 * contestId. A line is either signIn with Firebase uid, provider uid and display name, or set with
 * a path and a text value, or a FirebaseDatabaseService method name followed by its arguments. A
 * non-static method takes the path for setup as its first argument word. Blank lines and lines
 * starting with # are skipped.
 */
package org.cocos2dx.cpp;

import com.fenrotor.Game.Firebase.FirebaseDatabaseService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the host: starts the app, then makes the calls in the file that the system property
 * "calls" names, one a line, as the game's C++ half makes them through JNI.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Sends Robolectric's log output to standard output, so Log calls appear beside the
		// replayed lines.
		ShadowLog.stream = System.out;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// The limit keeps the last field whole, so a set value or display name may hold
			// spaces: "signIn f1 p1 Ann Lee" gives f1, p1 and "Ann Lee"; a limit of 0 splits at
			// every run of spaces.
			String[] words = line.split("\\s+", line.startsWith("set ") ? 3 : line.startsWith("signIn ") ? 4 : 0);
			if (words[0].equals("signIn")) {
				FirebaseAuth.getInstance().signIn(new FirebaseUser(words[1], words[2], words[3]));
			} else if (words[0].equals("set")) {
				FirebaseDatabase.getInstance().getReference().child(words[1]).setValue(words[2]);
			} else {
				// The first declared method with that name is taken, and get() throws if no method
				// matches.
				Method method = Arrays.stream(FirebaseDatabaseService.class.getDeclaredMethods())
						.filter(m -> m.getName().equals(words[0])).findFirst().get();
				boolean isStatic = Modifier.isStatic(method.getModifiers());
				// An instance method runs on the singleton after setup with the second word:
				// "getUserdata userdata fp1" calls setup("userdata").getUserdata("fp1").
				Object target = isStatic ? null : FirebaseDatabaseService.getInstance().setup(words[1]);
				Object[] args = Arrays.copyOfRange(words, isStatic ? 1 : 2, words.length, Object[].class);
				Class<?>[] types = method.getParameterTypes();
				// Converts int and boolean parameters from text; Integer.valueOf throws on
				// non-numbers, and Boolean.valueOf gives false for anything but "true" in any
				// case. Too few words for the parameters makes args[i] go out of bounds.
				for (int i = 0; i < types.length; i++) {
					args[i] = types[i] == int.class ? Integer.valueOf((String) args[i])
							: types[i] == boolean.class ? Boolean.valueOf((String) args[i]) : args[i];
				}
				method.setAccessible(true);
				Object result = method.invoke(target, args);
				if (result != null) {
					System.out.println("= " + result);
				}
			}
		}
		// The listener runs at once here, so the full tree prints before the contestId line.
		FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				System.out.println("database: " + dataSnapshot.getValue());
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
		System.out.println("contestId: " + FirebaseDatabaseService.getInstance().sharedPref.getString("contestId", null));
	}
}
