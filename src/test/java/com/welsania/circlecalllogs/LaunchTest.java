/*
 * Checks the first screen after launch: the window flags, the 600 px circle, and how the centre
 * call's number, name, date and type icon are shown. It also checks which slots hold picture
 * views, what an empty log shows, and two static helpers. The default time zone is fixed to UTC so
 * the formatted dates do not depend on the host.
 */
package com.welsania.circlecalllogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	static final long DATE = 1797413400000L; // 26-12-16 09:30:00 UTC
	/** The window flags of the round window: shown over the lock screen, full screen, kept on. */
	static final int WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			| WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

	@Before
	public void phone() {
		Start.registerPhone();
		// setDefault lasts for the rest of the JVM, so later tests in the same run also format in
		// UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@Test
	public void launchShowsTheNewestCallInTheCentreAndTheNextThreeToTheRight() throws Exception {
		// inserted oldest first: the activity asks for the newest first
		for (int i = 5; i > 0; i--) {
			Start.addCall("Caller " + i, "0255500" + i, 2, DATE - i * 60000L);
		}
		// This call is the newest, so it is centred. It has no cached name, and its ten digits are
		// expected back grouped with dashes.
		Start.addCall(null, "2125550123", 1, DATE);
		QCircleActivity activity = Start.launch().get();

		// Masking keeps only these three bits, so any other flags the window has do not matter.
		assertEquals(WINDOW_FLAGS, activity.getWindow().getAttributes().flags & WINDOW_FLAGS);
		RelativeLayout.LayoutParams circle = (RelativeLayout.LayoutParams) activity.mMainLayout.getLayoutParams();
		assertEquals(600, circle.width);
		assertEquals(600, circle.height);
		assertEquals(600, activity.mMainLayout.getWidth());

		assertEquals("212-555-0123", Start.text(activity, R.id.tvNumber));
		TextView name = (TextView) activity.findViewById(R.id.name);
		assertEquals("unknown", name.getText().toString());
		assertEquals(Color.YELLOW, name.getCurrentTextColor());
		assertEquals("26-12-16 09:30:00", Start.text(activity, R.id.tvDate));
		ImageView type = (ImageView) activity.findViewById(R.id.callType);
		assertEquals(R.drawable.recv, shadowOf(type.getDrawable()).getCreatedFromResId());
		for (int i = 0; i < QCircleActivity.LAYOUT_CNT; i++) {
			// Nothing is newer than the centred call, so every slot to its left is empty, and the
			// centre and every slot to its right hold a view.
			assertEquals("slot " + i, i >= QCircleActivity.LAYOUT_CENTER_IDX, activity.mImageViews[i] != null);
		}
	}

	@Test
	public void anEmptyCallLogShowsNoLog() throws Exception {
		QCircleActivity activity = Start.launch().get();
		// With no calls inserted, the name field shows the nolog string and the centre has no
		// picture.
		assertEquals(activity.getString(R.string.nolog), Start.text(activity, R.id.name));
		assertNull(activity.mImageViews[QCircleActivity.LAYOUT_CENTER_IDX]);
	}

	@Test
	public void helpersPlaceAToastUnderAViewAndConvertDp() throws Exception {
		QCircleActivity activity = Start.launch().get();
		View toastView = new View(activity);
		toastView.setMinimumWidth(100);
		Toast toast = new Toast(activity);
		toast.setView(toastView);
		// the centre slot is 200 px square at (200, 200) in the 600 px circle
		QCircleActivity.positionToast(toast, activity.findViewById(R.id.layout_center),
				activity.getWindow(), 5, 7);
		assertEquals(Gravity.TOP | Gravity.LEFT, toast.getGravity());
		// x is the slot's left edge plus half of the width left over: 200 + (200 - 100) / 2 = 250,
		// plus the offset of 5, centring the toast under the slot.
		assertEquals(200 + 50 + 5, toast.getXOffset());
		// y is the slot's bottom edge, 200 + 200, plus 7, so the toast sits just below the slot.
		assertEquals(200 + 200 + 7, toast.getYOffset());

		RuntimeEnvironment.setQualifiers("+hdpi");
		// hdpi has density 1.5, so 3 dp is 4.5 px. The expected 4 means the fraction is dropped,
		// not rounded.
		assertEquals(4, QCircleActivity.convertDpToPixel(3, RuntimeEnvironment.getApplication()));
	}
}
