/*
 * Follows the first run: the notice dialog with its packaged page, then five guide pages turned by
 * horizontal swipes, then browsing. Through the guide, the ring's touch view carries the page
 * index as its tag, and the tag becomes null once browsing starts. phone() never marks the guide
 * seen, so it appears; a second launch in the same test shows that finishing it is remembered.
 */
package com.welsania.circlecalllogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
	/**
	 * Index i is the background expected on the touch view while its tag is i.
	 */
	static final int[] GUIDES = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
			R.drawable.guide4, R.drawable.guide5 };

	@Before
	public void phone() {
		Start.registerPhone();
		// Date 2000 is newer, so that call is centred first, and one step right reaches the call
		// with date 1000.
		Start.addCall("Kim", "0212345678", 1, 1000);
		Start.addCall("Lee", "0311234567", 2, 2000);
	}

	@Test
	public void firstRunShowsTheNoticeAndTheGuideOnce() throws Exception {
		QCircleActivity activity = Start.launch().get();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		// The dialog's custom view holds a WebView as its first child. The asset is then opened
		// directly, which throws if the page is not packaged.
		WebView page = (WebView) ((ViewGroup) notice.findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals("file:///android_asset/OSSNotice-QuickCircleCallLog.html", shadowOf(page).getLastLoadedUrl());
		activity.getAssets().open("OSSNotice-QuickCircleCallLog.html").close();
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Start.idle();
		assertFalse(notice.isShowing());

		View touch = activity.mLayout_circular_touch;
		// A rightward swipe on page 0 leaves the tag at 0.
		swipe(touch, 100, 500); // left to right: there is no picture before the first
		assertEquals(0, touch.getTag());
		for (int i = 1; i < GUIDES.length; i++) {
			// 500 to 300 is a leftward swipe to the next page. At i == 2 the finger does not move,
			// so a plain tap must also advance.
			swipe(touch, i == 2 ? 300 : 500, 300); // a tap goes on too
			assertEquals(i, touch.getTag());
			assertEquals(GUIDES[i], shadowOf(touch.getBackground()).getCreatedFromResId());
		}
		// A leftward swipe on the last page, index 4, ends the guide.
		swipe(touch, 500, 200); // past the fifth the guide ends and browsing starts
		assertNull(touch.getTag());
		activity.mLayouts[QCircleActivity.LAYOUT_CENTER_IDX + 1].performClick();
		assertEquals("Kim", Start.text(activity, R.id.name));
		ImageView back = (ImageView) activity.findViewById(R.id.back);
		assertEquals(R.drawable.icon_back, shadowOf(back.getDrawable()).getCreatedFromResId());

		// The latest dialog is still the first one, so no new notice was built, and the null tag
		// shows the guide was skipped.
		QCircleActivity later = Start.launch().get();
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(later.mLayout_circular_touch.getTag());
	}

	@Test
	public void backButtonClosesTheActivity() throws Exception {
		Start.guideSeen();
		QCircleActivity activity = Start.launch().get();
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	static void swipe(View view, float fromX, float toX) {
		// There is no MOVE between the two events, so only the x difference between down and up
		// decides the direction.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 300, 0));
	}
}
