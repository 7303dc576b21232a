/*
 * Shared harness for the other tests and a runnable demo. The start test reads calls from a CSV,
 * launches the activity, prints the centre entry and renders the window to a PNG. registerPhone
 * must run before addCall, addContact or launch, since those go through the ContentResolver to the
 * stub providers. launch blocks until the activity's background load has posted its last step, and
 * idle then runs the animations that are due.
 */
package com.welsania.circlecalllogs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import phone.CallLogProvider;
import phone.ContactsProvider;

/**
 * The start: Robolectric stands in for the phone. It registers the phone's providers from stubs/,
 * inserts the calls of the CSV file named by -Dcalls (stubs/calls.csv by default; one call a line:
 * cached name, number, type, date in epoch ms, and optionally a picture file for the caller's
 * contact), launches QCircleActivity, waits until the calls are loaded, prints the centre entry and
 * writes the screen to target/screen.png. Run: mvn -q test -Dtest=Start [-Dcalls=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		registerPhone();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/calls.csv")))) {
			// Limit -1 keeps trailing empty fields, so a line ending in a comma has an empty fifth
			// field, which is then skipped. Lines with fewer than four fields are ignored. Any
			// other line must have a numeric type and date, or parsing throws.
			String[] f = line.split(",", -1);
			if (f.length < 4) {
				continue;
			}
			// A blank name is stored as null, as for a call without a cached name.
			addCall(f[0].trim().isEmpty() ? null : f[0].trim(), f[1].trim(),
					Integer.parseInt(f[2].trim()), Long.parseLong(f[3].trim()));
			if (f.length > 4 && !f[4].trim().isEmpty()) {
				addContact(f[1].trim(), Files.readAllBytes(Paths.get(f[4].trim())));
			}
		}
		QCircleActivity activity = launch().get();
		System.out.println("number: " + text(activity, R.id.tvNumber));
		System.out.println("name:   " + text(activity, R.id.name));
		System.out.println("date:   " + text(activity, R.id.tvDate));
		View screen = activity.getWindow().getDecorView();
		// The NATIVE graphics mode on the class is what makes draw put real pixels into this
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Maven creates target before the tests run, so the file can be written there.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}

	/** Registers the stand-ins for the phone's call-log and contacts providers. */
	static void registerPhone() {
		Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	static void addCall(String cachedName, String number, int type, long date) {
		ContentValues values = new ContentValues();
		values.put(Calls.CACHED_NAME, cachedName);
		values.put(Calls.NUMBER, number);
		values.put(Calls.TYPE, type);
		values.put(Calls.DATE, date);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, values);
	}

	/** Adds a contact for the number, with the photo's bytes or none when photo is null. */
	static void addContact(String number, byte[] photo) {
		ContentValues values = new ContentValues();
		values.put(PhoneLookup.NUMBER, number);
		// A null photo is stored as NULL, which the stub provider reports as a contact without a
		// thumbnail.
		values.put(Photo.PHOTO, photo);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(ContactsContract.Contacts.CONTENT_URI, values);
	}

	/** Stores what a finished guide stores, as on every launch after the first. */
	static void guideSeen() {
		// Mode 0 is MODE_PRIVATE. commit writes at once, so the value is there before the next
		// launch reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("CircleCallLogs", 0).edit()
				.putBoolean("FIRSTRUN", false).commit();
	}

	/** Launches the activity as the phone does and waits until its call-log thread is done. */
	static ActivityController<QCircleActivity> launch() throws InterruptedException {
		// setup() takes the activity through create, start, resume and visible, with layout,
		// before returning.
		ActivityController<QCircleActivity> controller =
				Robolectric.buildActivity(QCircleActivity.class).setup();
		QCircleActivity activity = controller.get();
		ImageView back = (ImageView) activity.findViewById(R.id.back);
		// The ten-second limit makes a load that never finishes fail instead of hanging the run.
		long deadline = System.currentTimeMillis() + 10000;
		// showGuide is the thread's last post: it sets the guide's tag or the back button's image
		while (activity.mLayout_circular_touch.getTag() == null && back.getDrawable() == null) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("the call log did not load");
			}
			// Sleeping gives the loading thread time. Idling the main looper then runs whatever it
			// posted, which would otherwise stay queued.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		idle();
		return controller;
	}

	/** Lets the pending animations run to their end. */
	static void idle() {
		// Advances the main looper's clock by 500 ms and runs everything due by then, so an
		// animation longer than that would still be partway through.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static String text(QCircleActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
