/*
 * Drives the call carousel in QCircleActivity in two ways: finger turns on the ring's touch layer,
 * and clicks on the slot layouts. After each move it checks which call the centre shows and which
 * picture views moved between slots. phone() registers the stub providers and marks the guide
 * seen, so each launch goes straight to browsing. Every gesture ends with Start.idle, so slide and
 * fade animations are finished before an assertion reads the views.
 */
package com.welsania.circlecalllogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * Slots above CENTER show older calls and slots below it newer ones, as the clicks in these
	 * tests show.
	 */
	static final int CENTER = QCircleActivity.LAYOUT_CENTER_IDX;

	@Before
	public void phone() {
		Start.registerPhone();
		Start.guideSeen();
	}

	/** Calls named "Call 0" (newest) to "Call n-1", numbered 02555000i. */
	static QCircleActivity launchWith(int calls) throws Exception {
		for (int i = 0; i < calls; i++) {
			// Dates fall by one per call, so the newest-first order puts Call 0 in the centre. For
			// example, i = 9 gives date 99991 and type 1 + 9 % 3 = 1.
			Start.addCall("Call " + i, "02555000" + i, 1 + i % 3, 100000 - i);
		}
		return Start.launch().get();
	}

	@Test
	public void ringTurnsAndSideTapsBrowseBetweenBothEnds() throws Exception {
		QCircleActivity activity = launchWith(10);
		View ring = activity.mLayout_circular_touch;
		ImageView nextView = activity.mImageViews[CENTER + 1];
		turn(ring, 0, 20); // clockwise: older
		assertEquals("Call 1", Start.text(activity, R.id.name));
		assertSame(nextView, activity.mImageViews[CENTER]);
		// The call three ahead gets a new picture, and it must end fully opaque: view alpha times
		// image alpha over 255 equals 1.
		ImageView fetched = activity.mImageViews[CENTER + 3]; // faded in
		assertEquals(1f, fetched.getAlpha() * fetched.getImageAlpha() / 255f, 0f);
		// 170 to 190 degrees crosses the line where an angle in -180..180 changes sign. One
		// clockwise step is expected here, not a large backward turn.
		turn(ring, 170, 190); // across the seam
		assertEquals("Call 2", Start.text(activity, R.id.name));
		turn(ring, 190, 170); // anticlockwise across the seam: newer
		turn(ring, 0, -20);
		assertEquals("Call 0", Start.text(activity, R.id.name));
		turn(ring, 0, 10); // less than a step
		turn(ring, 90, 120); // inside 60% of the radius: no step (see turn)
		assertEquals("Call 0", Start.text(activity, R.id.name));

		activity.mLayouts[CENTER - 1].performClick(); // the newest end
		assertEquals("Call 0", Start.text(activity, R.id.name));
		// Twelve clicks against nine older calls, so the last three must stop at the oldest call.
		// The idle after each click lets one move finish before the next.
		for (int i = 0; i < 12; i++) {
			activity.mLayouts[CENTER + 1].performClick();
			Start.idle();
		}
		assertEquals("Call 9", Start.text(activity, R.id.name)); // the oldest end
		// At the oldest end no older call exists, so the slot to the right of the centre holds no
		// picture view.
		assertNull(activity.mImageViews[CENTER + 1]);
		// A click three slots away still moves only one call newer: from Call 9 to Call 8.
		activity.mLayouts[CENTER - 3].performClick();
		Start.idle();
		assertEquals("Call 8", Start.text(activity, R.id.name));
	}

	@Test
	public void theCentreEntryFollowsThePictureWithFewCalls() throws Exception {
		QCircleActivity activity = launchWith(2);
		ImageView second = activity.mImageViews[CENTER + 1];
		// With two calls, one step moves the second picture view itself into the centre.
		activity.mLayouts[CENTER + 1].performClick();
		Start.idle();
		assertSame(second, activity.mImageViews[CENTER]);
		assertEquals("Call 1", Start.text(activity, R.id.name));
		// The right slot is now empty, so this click changes nothing.
		activity.mLayouts[CENTER + 1].performClick();
		assertEquals("Call 1", Start.text(activity, R.id.name));
	}

	@Test
	public void tappingTheCentreFlipsItThenDialsTheCentreNumber() throws Exception {
		QCircleActivity activity = launchWith(3);
		activity.mLayouts[CENTER + 1].performClick();
		Start.idle();
		ImageView centre = activity.mImageViews[CENTER];
		activity.mLayouts[CENTER].performClick();
		Start.idle();
		// The first tap only swaps the centre view's bitmap to mCallBitmap. No call is started
		// yet.
		assertSame(activity.mCallBitmap, ((BitmapDrawable) centre.getDrawable()).getBitmap());
		activity.mLayouts[CENTER].performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The second tap dials the centred entry, Call 1, whose number is 025550001.
		assertEquals("tel:025550001", call.getDataString());

		activity.mLayouts[CENTER + 1].performClick(); // moving on flips it back
		Start.idle();
		// The view that was flipped gets its own picture back after the move.
		assertNotSame(activity.mCallBitmap, ((BitmapDrawable) centre.getDrawable()).getBitmap());
		activity.mLayouts[CENTER].performClick(); // a new first tap flips, and dials nothing
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** A finger on the screen turning from one angle to another, in degrees, on the outer ring
	 * (250 px from the centre of the 600 px circle) or, from 90 degrees, inside it (150 px). */
	static void turn(View ring, double from, double to) {
		// Only gestures that start at 90 degrees use the inner radius. 150 px is half of the 300
		// px radius, so those gestures fall inside the 60% bound and take no step.
		float r = from == 90 ? 150 : 250;
		View screen = ring.getRootView();
		// Down, a single move and up, so the whole turn arrives as one jump of the given size.
		screen.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, from, r));
		screen.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, to, r));
		screen.dispatchTouchEvent(at(MotionEvent.ACTION_UP, to, r));
		Start.idle();
	}

	static MotionEvent at(int action, double degrees, float r) {
		double a = Math.toRadians(degrees);
		// Screen y grows downward, so rising angles run clockwise. For example, 0 degrees at r 250
		// is (550, 300), and 90 degrees at r 150 is (300, 450).
		return MotionEvent.obtain(0, 0, action, 300 + r * (float) Math.cos(a), 300 + r * (float) Math.sin(a), 0);
	}
}
