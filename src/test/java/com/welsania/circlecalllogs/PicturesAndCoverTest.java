/*
 * The first test walks the carousel one call at a time and checks each centre picture: a contact's
 * photo when one exists, otherwise a drawable chosen from the number's prefix. The second sends
 * cover broadcasts through the application. It checks that a closed cover keeps the window's
 * flags, that an open cover starts the call log and finishes, and that a destroyed activity no
 * longer reacts.
 */
package com.welsania.circlecalllogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CallLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PicturesAndCoverTest {

	@Before
	public void phone() {
		Start.registerPhone();
		Start.guideSeen();
	}

	@Test
	public void picturesAreContactPhotosElseChosenByPrefix() throws Exception {
		// The app's own drawable supplies real image bytes. The path is relative to the project
		// directory the tests run from.
		byte[] photo = Files.readAllBytes(Paths.get("src/main/res/drawable/call.png"));
		Start.addContact("0211112222", photo);
		Start.addContact("0233334444", null);
		// Dates 100, 99 and so on make the array order newest first, so each step right shows the
		// next entry.
		String[][] calls = { { null, "0211112222" }, { null, "0233334444" }, { null, "12025550123" },
				{ null, "120255" }, { null, "0012025550123" }, { "Kim", "01012345678" },
				{ null, "01012345678" }, { null, "79161234567" }, { null, "821012345678" } };
		for (int i = 0; i < calls.length; i++) {
			Start.addCall(calls[i][0], calls[i][1], 1, 100 - i);
		}
		QCircleActivity activity = Start.launch().get();
		// Entry i is the picture expected for calls[i]. Entry 0 is unused, because the contact
		// photo is compared by identity. A contact without a photo falls back to its 02 prefix. 1
		// plus ten digits is expected as usa, a short number as anonymous, and a 001 number as
		// global. Named and unnamed mobiles, 7 and 82 each get their own picture.
		List<Integer> expected = Arrays.asList(0, R.drawable.korea_local, R.drawable.usa,
				R.drawable.anonymous, R.drawable.global, R.drawable.anon_man, R.drawable.anonymous,
				R.drawable.russia, R.drawable.korea);
		for (int i = 0; i < calls.length; i++) {
			Bitmap shown = ((BitmapDrawable) activity.mImageViews[QCircleActivity.LAYOUT_CENTER_IDX].getDrawable()).getBitmap();
			int picture = shadowOf(shown).getCreatedFromResId();
			if (i == 0) { // the contact's photo, kept once found
				// openPhoto returns the very Bitmap shown, so a found photo is kept and reused.
				assertSame(activity.openPhoto(calls[i][1]), shown);
			} else if (expected.get(i) == R.drawable.anon_man) {
				// Either picture is accepted, since the test does not fix which one a named mobile
				// gets.
				assertTrue(picture == R.drawable.anon_man || picture == R.drawable.anon_woman);
			} else {
				assertEquals(calls[i][1], (int) expected.get(i), picture);
			}
			activity.mLayouts[QCircleActivity.LAYOUT_CENTER_IDX + 1].performClick();
			Start.idle();
		}

		// a number without a photo is asked again
		assertNull(activity.openPhoto("0255556666"));
		// A miss is not kept, so adding the contact now makes the next lookup find the photo.
		Start.addContact("0255556666", photo);
		assertNotNull(activity.openPhoto("0255556666"));
	}

	@Test
	public void coverClosedKeepsTheWindowAndOpenedHandsOverToTheCallLog() throws Exception {
		ActivityController<QCircleActivity> controller = Start.launch();
		QCircleActivity activity = controller.get();
		// The flags are cleared first, so the closed event has to set them again.
		activity.getWindow().clearFlags(LaunchTest.WINDOW_FLAGS);
		cover(QCircleActivity.EXTRA_ACCESSORY_COVER_CLOSED);
		assertEquals(LaunchTest.WINDOW_FLAGS, activity.getWindow().getAttributes().flags & LaunchTest.WINDOW_FLAGS);
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		cover(null); // no state reads as opened
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(CallLog.Calls.CONTENT_TYPE, view.getType());
		assertTrue(activity.isFinishing());

		// getNextStartedActivity already took the earlier intent, so null afterwards means the
		// destroyed activity started nothing new.
		controller.destroy();
		cover(QCircleActivity.EXTRA_ACCESSORY_COVER_OPENED);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	static void cover(Integer state) {
		Intent event = new Intent(QCircleActivity.ACTION_ACCESSORY_COVER_EVENT);
		// A null state leaves the extra out entirely, which tests the case of a missing extra.
		if (state != null) {
			event.putExtra(QCircleActivity.EXTRA_ACCESSORY_COVER_STATE, state);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(event);
		Start.idle();
	}
}
