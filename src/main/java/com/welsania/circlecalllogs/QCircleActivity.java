/*
 * Shows the newest call log entries as a row of circular contact pictures inside a square window
 * sized from system settings, which the user turns by dragging around the edge of the circle or by
 * tapping a side slot. onCreate decodes shared fallback pictures, reads the window geometry and
 * starts a background thread that reads up to 100 calls into mCallLogs. It then posts work to the
 * UI thread that places the first entries, then shows a first-run guide or goes straight to
 * attaching the touch handlers. mImageViews mirrors the seven slots in mLayouts, while
 * mLastFetchedIdx and mFirstLoadingPatchedIdx together decide which log sits in the centre. A
 * cover broadcast reapplies the lock-screen window flags when the cover closes, or opens the
 * regular call log and finishes when it opens.
 */
package com.welsania.circlecalllogs;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import pkmmte.view.CircularImageView;

public class QCircleActivity extends Activity {
	private final boolean DEBUG = true;
	private final String TAG = "CircleCallLogs";
	private static final int NUMBER_OF_GUIDE_PICTURES = 5;
	/**
	 * Starts as opened and is overwritten by mIntentReceiver on each cover event.
	 */
	private int mQuickCoverState = EXTRA_ACCESSORY_COVER_OPENED;
	private Window mWindow = null;
	private ContentResolver mContentResolver = null;
	/**
	 * These geometry fields stay 0 until initializeViewInformationFromDB fills them, which
	 * onCreate does before setCircleLayoutParam reads them.
	 */
	int mCircleWidth = 0;
	int mCircleHeight = 0;
	int mCircleXpos = 0;
	int mCircleYpos = 0;
	int mCircleDiameter = 0;
	private int mCircleTopMargin;
	String mDeviceName = Build.DEVICE;
	/**
	 * Chooses in setCircleLayoutParam whether mCircleYpos is used as the top margin directly or
	 * shifted to centre the diameter vertically.
	 */
	Boolean mIsG3 = false;
	RelativeLayout mMainLayout; // the overall mainLayout
	/**
	 * Shows the guide pictures first, keeping the current guide index in its tag, and later
	 * carries the ring-drag listener from setEventListener.
	 */
	View mLayout_circular_touch; // the view for circular touch event

	private Context mContext;
	Bitmap mCallBitmap;
	/**
	 * Holds contact thumbnails per phone number; only successful lookups are stored, so a number
	 * without a photo is queried again every time.
	 */
	private HashMap<String, Bitmap> mProfileMap = new HashMap<String, Bitmap>();
	private HashMap<String, Bitmap> mSharedBitmap = new HashMap<String, Bitmap>();
	/**
	 * Filled by the background fetching thread while the UI thread reads it; the initial capacity
	 * matches the 100-row query limit.
	 */
	private Vector<MyCallLog> mCallLogs = new Vector<MyCallLog>(100);
	/**
	 * Index of the next log to place in the rightmost slot; loadFirstLogs and fetchNext increment
	 * it and fetchPrev decrements it.
	 */
	private int mLastFetchedIdx = 0;
	private int mFirstLoadingPatchedIdx = 0;

	public final static int LAYOUT_CNT_EACH_SIDE = 3; // layouts of one side
														// (left or right)
	public final static int LAYOUT_CNT = LAYOUT_CNT_EACH_SIDE * 2 + 1;
	/**
	 * Must equal LAYOUT_CNT_EACH_SIDE, because the centre slot follows the left ones in mLayouts.
	 */
	public final static int LAYOUT_CENTER_IDX = 3;
	RelativeLayout[] mLayouts = new RelativeLayout[LAYOUT_CNT];
	CircularImageView[] mImageViews = new CircularImageView[LAYOUT_CNT];
	/**
	 * True while the centre shows mCallBitmap instead of the contact picture; a centre tap in this
	 * state places the call.
	 */
	private boolean mCenterFlipped = false;
	public final static int VIEW_ANIMATION_DURATION = 100;
	/**
	 * Only set by animations into the centre slot; both scroll handlers ignore ticks while it is
	 * true, so slots are not shifted again halfway through a move.
	 */
	private boolean mIsImgViewAnimating = false;
	/**
	 * Static, so these settings values read in initializeViewInformationFromDB are shared by every
	 * instance of the activity.
	 */
	static boolean mQuickCircleEnabled = false;
	static int mQuickCaseType = 0;
	static boolean mQuickCircleClosed = true;

	// LGE-DEFINED CONSTANTS. WE USE THEM AS THEY ARE
	public static final String QUICKCOVERSETTINGS_QUICKCOVER_ENABLE = "quick_view_enable";
	public static final int QUICKCOVERSETTINGS_QUICKCIRCLE = 3;
	/**
	 * The only broadcast action mIntentReceiver is registered for; the state extra below carries
	 * one of the two state values.
	 */
	public static final String ACTION_ACCESSORY_COVER_EVENT = "com.lge.android.intent.action.ACCESSORY_COVER_EVENT";
	public static final String EXTRA_ACCESSORY_COVER_STATE = "com.lge.intent.extra.ACCESSORY_COVER_STATE";
	public static final int EXTRA_ACCESSORY_COVER_OPENED = 0;
	public static final int EXTRA_ACCESSORY_COVER_CLOSED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qcircle);

		mMainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		mLayout_circular_touch = findViewById(R.id.layout_circular_touch);

		mCallBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.call_inv_y);
		// inSampleSize 2 decodes each fallback picture at half width and half height, a quarter of
		// the pixels; mCallBitmap above is decoded at full size.
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inPurgeable = true;
		option.inSampleSize = 2;
		mSharedBitmap.put("anon_man", BitmapFactory.decodeResource(
				getResources(), R.drawable.anon_man, option));
		mSharedBitmap.put("anon_woman", BitmapFactory.decodeResource(
				getResources(), R.drawable.anon_woman, option));
		mSharedBitmap.put("anonymous", BitmapFactory.decodeResource(
				getResources(), R.drawable.anonymous, option));
		mSharedBitmap.put("usa", BitmapFactory.decodeResource(getResources(),
				R.drawable.usa, option));
		mSharedBitmap.put("korea", BitmapFactory.decodeResource(getResources(),
				R.drawable.korea, option));
		mSharedBitmap.put("china", BitmapFactory.decodeResource(getResources(),
				R.drawable.china, option));
		mSharedBitmap.put("japan", BitmapFactory.decodeResource(getResources(),
				R.drawable.japan, option));
		mSharedBitmap.put("india", BitmapFactory.decodeResource(getResources(),
				R.drawable.india, option));
		mSharedBitmap.put("russia", BitmapFactory.decodeResource(
				getResources(), R.drawable.russia, option));
		mSharedBitmap.put("global", BitmapFactory.decodeResource(getResources(),
				R.drawable.global, option));
		mSharedBitmap.put("korea_local", BitmapFactory.decodeResource(
				getResources(), R.drawable.korea_local, option));

		// determine if the user's phone is G3 or not
		mIsG3 = (mDeviceName.equals("g3") || mDeviceName.equals("tiger6"));

		mContext = getApplicationContext();
		mContentResolver = getContentResolver();
		registerIntentReceiver();
		setQuickCircleWindowParam();
		initializeViewInformationFromDB();

		// Reading the call log runs off the UI thread; fetchCallLogs hands all view work back
		// through runOnUiThread.
		Runnable callFetchingRunnable = new Runnable() {
			public void run() {
				fetchCallLogs();
			}
		};
		Thread callFetchingThread = new Thread(callFetchingRunnable);
		callFetchingThread.start();

		// initialize layout array
		mLayouts[0] = (RelativeLayout) findViewById(R.id.layout_left1);
		mLayouts[1] = (RelativeLayout) findViewById(R.id.layout_left2);
		mLayouts[2] = (RelativeLayout) findViewById(R.id.layout_left3);
		mLayouts[3] = (RelativeLayout) findViewById(R.id.layout_center);
		mLayouts[4] = (RelativeLayout) findViewById(R.id.layout_right1);
		mLayouts[5] = (RelativeLayout) findViewById(R.id.layout_right2);
		mLayouts[6] = (RelativeLayout) findViewById(R.id.layout_right3);

		setCircleLayoutParam(mMainLayout);

	}

	
	/**
	 * preX keeps the x of the last ACTION_DOWN in the guide, and guideTouch is set by that down so
	 * the matching up is handled.
	 */
	private float preX =0;
	private boolean guideTouch = false;
	private static final String GUIDE_KEYSTRING = "FIRSTRUN";
	/**
	 * commit() writes the flag synchronously before returning.
	 */
	private void setNeedToGuide(boolean guide) {
		SharedPreferences pref = getSharedPreferences("CircleCallLogs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(GUIDE_KEYSTRING, guide);
		editor.commit();
	}
	/**
	 * Defaults to true, so the guide appears until exitGuide has stored false once.
	 */
	private boolean needToGuide() {
		SharedPreferences pref = getSharedPreferences("CircleCallLogs", Context.MODE_PRIVATE);
		return pref.getBoolean(GUIDE_KEYSTRING,true);
	}
	/**
	 * Must hold NUMBER_OF_GUIDE_PICTURES entries, since the guide listener indexes up to
	 * NUMBER_OF_GUIDE_PICTURES - 1.
	 */
	private int[] getGuidePictures() {
		return new int[]{R.drawable.guide1,R.drawable.guide2,R.drawable.guide3,R.drawable.guide4,R.drawable.guide5};
	}
	/**
	 * A swipe ending left of where it began, or a tap with equal x, moves to the next guide
	 * picture; a swipe to the right goes back one, stopping at 0. For example, with the tag at 4,
	 * the last index, a leftward swipe sets needToExit instead of advancing.
	 */
	private View.OnTouchListener createListener(final int guideResources[]) {

		return new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean needToExit = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					guideTouch = true;
					preX = event.getX();
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					if(guideTouch) {
						int current_guide = (Integer) mLayout_circular_touch.getTag();
						if(preX >= event.getX()) {
							if(current_guide < NUMBER_OF_GUIDE_PICTURES-1) {
								mLayout_circular_touch.setBackgroundResource(android.R.color.transparent);
								mLayout_circular_touch.setBackgroundResource(guideResources[current_guide+1]);
								mLayout_circular_touch.setTag(current_guide+1);
							}
							else {
								needToExit = true;
							}
						} else {
							if(current_guide > 0) {
								mLayout_circular_touch.setBackgroundResource(guideResources[current_guide-1]);
								mLayout_circular_touch.setTag(current_guide-1);
							}
						}
						guideTouch = false;
					}
					// The guide listener is detached before exitGuide, which installs the ring
					// listener on the same view when there are logs.
					if(needToExit) {
						mLayout_circular_touch.setBackgroundResource(android.R.color.transparent);
						mLayout_circular_touch.setTag(null);
						mLayout_circular_touch.setOnTouchListener(null);
						exitGuide();
					}
				}
				// Every event is consumed, so nothing under the guide reacts while it is visible.
				return true;
			}
		
		};
	}
	/**
	 * Called once from fetchCallLogs after every row has been read, so mCallLogs.size() is final
	 * by the time exitGuide checks it. On the first run it opens the notice dialog and the guide
	 * together; otherwise it exits the guide at once.
	 */
	private void showGuide() {
		if(needToGuide()) {
			showOSSNotice();
			if(mLayout_circular_touch != null) {
				mLayout_circular_touch.bringToFront();
				int guideResources[] = getGuidePictures();
				mLayout_circular_touch.setBackgroundResource(guideResources[0]);
				mLayout_circular_touch.setTag(Integer.valueOf(0));
				mLayout_circular_touch.setOnTouchListener(createListener(guideResources));
			}else {
				Log.d(TAG,"Error: No layout_circular_touch");
			}	
		}else {
			exitGuide();
		}
		
	}
	/**
	 * With no logs, setEventListener is skipped and only the back button responds. Storing false
	 * makes later launches skip the guide.
	 */
	private void exitGuide() {
		showBackbutton();
		
		if (mCallLogs.size() > 0) {
			setEventListener();
		}
		setNeedToGuide(false);
	}
	private void showBackbutton() {
		ImageView btn = (ImageView)findViewById(R.id.back);
		if(btn != null) {
			btn.bringToFront();
			btn.setImageResource(R.drawable.icon_back);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
				
			});
		}
		Log.d(TAG,"add button listener");

	}
	/**
	 * The view keeps its original layout size, so the scale is relative to that size and x/y place
	 * its unscaled box. Example: a 100-pixel image moving into a 150-pixel slot gets scaleX 1.5
	 * and x = slot x + 25; scaled about its centre, it then covers exactly the slot. Only moves
	 * into the centre slot raise mIsImgViewAnimating.
	 */
	private void animateImgView(final CircularImageView img, RelativeLayout sourceLayout,
			RelativeLayout targetLayout) {
		float scaleX = (float) targetLayout.getWidth() / img.getWidth();
		float scaleY = (float) targetLayout.getHeight() / img.getHeight();

		int deltaX = (targetLayout.getWidth() - img.getWidth()) / 2;
		int deltaY = (targetLayout.getHeight() - img.getHeight()) / 2;

		ViewPropertyAnimator vpa = img.animate().x(targetLayout.getX() + deltaX)
				.y(targetLayout.getY() + deltaY).scaleX(scaleX).scaleY(scaleY)
				.setDuration(VIEW_ANIMATION_DURATION);
		if (targetLayout == getCenterLayout()) {
			vpa.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					mIsImgViewAnimating = true;
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mIsImgViewAnimating = false;
				}
			});
		}

	}

	/**
	 * The view leaves mMainLayout only when the fade ends, so it stays visible while fading.
	 */
	private void makeItFadingOut(final CircularImageView viewToDisappear) {
		viewToDisappear.animate().alpha(0f)
				.setListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						mMainLayout.removeView(viewToDisappear);
					}
				});
	}

	private MyCallLog getCenterCallLog() {
		int centerIdx = 0;
		// mLastFetchedIdx is the index of the next log to place in the rightmost slot, and
		// mFirstLoadingPatchedIdx its value once the initial load put log 0 in the centre (the
		// number of logs loaded, at most four), so the centre log sits that far before it. After
		// the first four logs load it is 4 and the centre is log 0; after two forward ticks it is 6
		// and the centre is log 2. Until the initial load ends it is 0 and the centre is log 0.
		if (mFirstLoadingPatchedIdx > 0) {
			centerIdx = mLastFetchedIdx - mFirstLoadingPatchedIdx;
		}
		return mCallLogs.elementAt(centerIdx);
	}

	/**
	 * A forward tick: slot 0 fades out, every other picture moves one slot left, the array is
	 * shifted to match and fetchNext fills the rightmost slot. The limit stops the centre at the
	 * last log: with 10 logs it is 13, and centre = 13 - 4 = 9; with 2 logs rightMostCalls is 1,
	 * mFirstLoadingPatchedIdx is 2 and the limit 3 gives centre 1.
	 */
	private void handleNextCallLog() {
		if (mCallLogs.size() == 0 || mIsImgViewAnimating)
			return;
		int rightMostCalls = LAYOUT_CNT_EACH_SIDE;
		if (mCallLogs.size() <= rightMostCalls) {
			rightMostCalls = mCallLogs.size() - 1;
		}
		// prevent movement to circle end if calllogs' amount is small
		if (mLastFetchedIdx >= mCallLogs.size() + rightMostCalls)
			return;

		if (mImageViews[0] != null)
			makeItFadingOut(mImageViews[0]);

		mImageViews[0] = null;

		for (int i = 1; i < LAYOUT_CNT; i++) {
			if (mImageViews[i] != null)
				animateImgView(mImageViews[i], mLayouts[i], mLayouts[i - 1]);
		}

		// The flipped centre is turned back before it leaves; getCenterCallLog still names the old
		// centre because mLastFetchedIdx has not changed yet.
		if (mCenterFlipped) {
			flipBitmap(mImageViews[LAYOUT_CENTER_IDX],
					getCommonPicture(getCenterCallLog()), false);
			mCenterFlipped = !mCenterFlipped;
		}

		//data move
		for (int i = 0; i < LAYOUT_CNT - 1; i++) {
			mImageViews[i] = mImageViews[i + 1];
		}

		// fetchNext refills this slot only while a log remains; past the end it stays empty.
		mImageViews[LAYOUT_CNT - 1] = null;
		fetchNext();
		setCenterInfo();
	}

	/**
	 * A stored contact photo wins; otherwise the number's prefix picks a shared picture, checked
	 * in this order, so "1" needs at least 10 digits and earlier prefixes win. For example,
	 * "8613..." gives "china" and "0044..." gives "global" unless an earlier test matched.
	 */
	private Bitmap getCommonPicture(MyCallLog log) {
		Bitmap contactImg;
		String number = log.getNumber();

		contactImg = openPhoto(number);
		if (contactImg == null) {
			if (number.startsWith("1") && number.length() >= 10)
				contactImg = mSharedBitmap.get("usa");
			else if (number.startsWith("82"))
				contactImg = mSharedBitmap.get("korea");
			else if (number.startsWith("86"))
				contactImg = mSharedBitmap.get("china");
			else if (number.startsWith("81"))
				contactImg = mSharedBitmap.get("japan");
			else if (number.startsWith("91"))
				contactImg = mSharedBitmap.get("india");
			else if (number.startsWith("7"))
				contactImg = mSharedBitmap.get("russia");
			else if (MyCallLog.IsKoreanLocalNumber(number))
				contactImg = mSharedBitmap.get("korea_local");
			else if (number.startsWith("00"))
				contactImg = mSharedBitmap.get("global");
			else if (number.startsWith("010") && log.getCachedName() != null) {
				// The choice is random on each call, so the same log may show a different picture
				// each time it is placed or flipped back.
				if (new Random().nextInt(2) == 0)
					contactImg = mSharedBitmap.get("anon_man");
				else
					contactImg = mSharedBitmap.get("anon_woman");
			} else
				contactImg = mSharedBitmap.get("anonymous");
		}

		return contactImg;
	}

	/**
	 * Fills the number, call-type icon, name and date for getCenterCallLog(); call types without a
	 * case set no icon, so the icon keeps the image it already had.
	 */
	private void setCenterInfo() {
		TextView tvNumber = (TextView) findViewById(R.id.tvNumber);
		MyCallLog centerLog = getCenterCallLog();
		tvNumber.setText(centerLog.getHyphenedNumber());
		ImageView iv = (ImageView) findViewById(R.id.callType);
		switch(centerLog.getCallType()) {
			case android.provider.CallLog.Calls.INCOMING_TYPE:	iv.setImageResource(R.drawable.recv); break;
			case android.provider.CallLog.Calls.OUTGOING_TYPE:	iv.setImageResource(R.drawable.send); break;
			case android.provider.CallLog.Calls.MISSED_TYPE:	iv.setImageResource(R.drawable.miss); break;
			case android.provider.CallLog.Calls.VOICEMAIL_TYPE:
			case android.provider.CallLog.Calls.REJECTED_TYPE:
			default:
		}
		TextView tvName = (TextView) findViewById(R.id.name);
		tvName.setText(centerLog.getRepresentName());
		if(centerLog.isNameEmpty())
			tvName.setTextColor(Color.YELLOW);
		else
			tvName.setTextColor(Color.WHITE);
		
		TextView tvDate = (TextView) findViewById(R.id.tvDate);
		tvDate.setText(centerLog.getDateString());
	}

	/**
	 * The backward tick mirrors handleNextCallLog and stops once the centre holds log 0, which is
	 * when mLastFetchedIdx is back at mFirstLoadingPatchedIdx.
	 */
	private void handlePrevCallLog() {
		if (mIsImgViewAnimating || mCallLogs.size() == 0)
			return;
		if (mLastFetchedIdx == mFirstLoadingPatchedIdx)
			return;
		if (mImageViews[LAYOUT_CNT - 1] != null)
			makeItFadingOut(mImageViews[LAYOUT_CNT - 1]);

		mImageViews[LAYOUT_CNT - 1] = null;

		for (int i = 0; i < LAYOUT_CNT - 1; i++) {
			if (mImageViews[i] != null)
				animateImgView(mImageViews[i], mLayouts[i], mLayouts[i + 1]);
		}

		if (mCenterFlipped) {
			flipBitmap(mImageViews[LAYOUT_CENTER_IDX],
					getCommonPicture(getCenterCallLog()), false);
			mCenterFlipped = !mCenterFlipped;
		}

		// After this shift slot 0 and slot 1 hold the same view, so fetchPrev must either put a
		// new view in slot 0 or the check below clears it.
		for (int i = LAYOUT_CNT - 1; i >= 1; i--) {
			mImageViews[i] = mImageViews[i - 1];
		}

		fetchPrev();
		// fetchPrev loads slot 0 only when the index before decrementing was above 7; below 7
		// afterwards nothing was loaded, so the duplicate reference is dropped. Example: 8 to 7
		// loads log 0 into slot 0; 7 to 6 clears it.
		if (mLastFetchedIdx < LAYOUT_CNT) {
			mImageViews[0] = null;
		}
		setCenterInfo();
	}

	/**
	 * A drag counts only after an ACTION_DOWN beyond 60% of the radius; a down inside that inner
	 * area returns false, so this listener does not consume it. Angles are in [0, 2π], and each
	 * move beyond π/12, 15 degrees, from the last accepted angle triggers one tick.
	 */
	private void setEventListener() {

		mLayout_circular_touch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean handled = false;
				// The radius comes from the width alone, so the touch view is expected to be
				// square.
				float circleCenterX = mLayout_circular_touch.getWidth() / 2;
				float circleCenterY = mLayout_circular_touch.getHeight() / 2;
				float circleRadius = mLayout_circular_touch.getWidth() / 2;
				float dx = event.getX() - circleCenterX; // distance to center
															// along X axis
				float dy = event.getY() - circleCenterY; // distance to center
															// along Y axis
				float r = (float) Math.sqrt(dx * dx + dy * dy);

				String s = String
						.format("circleCenterX = %.2f, circleCenterY = %.2f, circleRadius = %.2f, x = %.2f, y = %.2f, dx = %.2f, dy = %.2f, r = %.2f",
								circleCenterX, circleCenterY, circleRadius,
								event.getX(), event.getY(), dx, dy, r);
				if (DEBUG)
					Log.d(TAG, s);

				boolean isInOutsideTrackingArea = false;
				if (r > circleRadius * 0.6f) {
					isInOutsideTrackingArea = true;
					// This angle is only logged; the tracking below computes its own.
					double a = Math.atan2(dy, dx); // will return [-pi, pi]
					if (DEBUG)
						Log.d(TAG, "a = " + a);
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isInOutsideTrackingArea) {
						mIsTrackingCircleTouch = true;
						// Adding π maps atan2's range of -π to π onto 0 to 2π.
						mTrackingCircleTouchAngle = Math.atan2(dy, dx)
								+ Math.PI;
						handled = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (mIsTrackingCircleTouch) {
						mIsTrackingCircleTouch = false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					double cur = Math.atan2(dy, dx) + Math.PI;
					double prev = mTrackingCircleTouchAngle;
					double da;
					// Example: prev 6.2 and cur 0.2 give prev = 6.2 - 6.283 = -0.083 and da =
					// 0.283, which exceeds π/12 (0.262) and advances one log instead of reading as
					// a jump of about -6.
					if (cur < (Math.PI / 6) && prev > (Math.PI * 11 / 6)) {
						// capture the moment when cur crosses around 360 -> 0
						prev -= (2 * Math.PI);
						da = cur - prev;
					} else if (prev < (Math.PI / 6) && cur > (Math.PI * 11 / 6)) {
						// capture the moment when cur crosses around 0 -> 360
						da = -((2 * Math.PI) + prev - cur);
					} else { // default
						da = cur - prev;
					}

					String sR = String.format(
							"prev = %.2f, cur = %.2f, da = %.2f", prev, cur, da);
					if (DEBUG)
						Log.d(TAG, sR);

					// The reference angle moves only when a tick fires, so a slow drag builds up
					// until it passes 15 degrees.
					if (da > Math.PI / 12) {
						if (DEBUG)
							Log.d(TAG, "increasing tick");
						mTrackingCircleTouchAngle = cur;
						handleNextCallLog();
					} else if (da < -Math.PI / 12) {
						if (DEBUG)
							Log.d(TAG, "decreasing tick");
						mTrackingCircleTouchAngle = cur;
						handlePrevCallLog();
					}

					handled = true;
					break;
				default:
					handled = true;
				}
				return handled;
			}
		});

		View.OnClickListener listenerFetchNext = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick " + v.getId());
				handleNextCallLog();
			}
		};
		View.OnClickListener listenerFetchPrev = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "onClick " + v.getId());
				handlePrevCallLog();
			}
		};
		View.OnClickListener listenerCenter = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleCenterCallLog();
			}
		};

		// Left slots step back, right slots step forward, and the centre flips or calls.
		for (int i = 0; i < LAYOUT_CNT_EACH_SIDE; i++) {
			mLayouts[i].setOnClickListener(listenerFetchPrev);
		}
		for (int i = LAYOUT_CNT_EACH_SIDE + 1; i < LAYOUT_CNT; i++) {
			mLayouts[i].setOnClickListener(listenerFetchNext);
		}
		mLayouts[LAYOUT_CNT_EACH_SIDE].setOnClickListener(listenerCenter);
	}

	/**
	 * The bitmap is swapped when the first half ends, with the view edge-on at 90 degrees, so the
	 * change is not seen. Forward turns 0 to 180 and back turns 180 to 0; only the first half gets
	 * VIEW_ANIMATION_DURATION, and the second keeps the duration from its resource.
	 */
	private void flipBitmap(final ImageView v, final Bitmap end,
			boolean forward) {
		ObjectAnimator animFirst = null;
		final ObjectAnimator animSecond;
		if (forward) {
			animFirst = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext,
					R.animator.flipping_y_0_90);
			animSecond = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext,
					R.animator.flipping_y_90_180);
		} else {
			animFirst = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext,
					R.animator.flipping_y_180_90);
			animSecond = (ObjectAnimator) AnimatorInflater.loadAnimator(mContext,
					R.animator.flipping_y_90_0);
		}

		animFirst.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				v.setImageBitmap(end);
				animSecond.setTarget(v);
				animSecond.start();
			}
		});
		animFirst.setTarget(v);
		animFirst.setDuration(VIEW_ANIMATION_DURATION);
		animFirst.start();
	}

	/**
	 * Measures the toast with unspecified specs to learn its width before it is shown, then
	 * centres it below view, relative to the visible frame. Example: view left 100, width 200,
	 * toast width 120 and no offset give x = 100 + 40 = 140.
	 */
	public static void positionToast(Toast toast, View view, Window window,
			int offsetX, int offsetY) {
		Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int[] viewLocation = new int[2];
		view.getLocationInWindow(viewLocation);
		int viewLeft = viewLocation[0] - rect.left;
		int viewTop = viewLocation[1] - rect.top;

		DisplayMetrics metrics = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
				metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);
		toast.getView().measure(widthMeasureSpec, heightMeasureSpec);

		int toastWidth = toast.getView().getMeasuredWidth();
		
		int toastX = viewLeft + (view.getWidth() - toastWidth) / 2 + offsetX;
		int toastY = viewTop + view.getHeight() + offsetY;
		toast.setGravity(Gravity.TOP | Gravity.LEFT, toastX, toastY);
	}

	/**
	 * The first tap flips the centre to the call picture; a second tap while flipped starts
	 * ACTION_CALL for the centre number. Any exception from starting it is caught and shown as a
	 * centred toast.
	 */
	private void handleCenterCallLog() {
		if (mCenterFlipped == false) {
			flipBitmap(mImageViews[LAYOUT_CENTER_IDX], mCallBitmap, true);

			mCenterFlipped = !mCenterFlipped;
		} else {
			try {
				String uri = "tel:" + getCenterCallLog().getNumber();
				Intent callIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse(uri));
				startActivity(callIntent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(this,
						"Your call has failed...", Toast.LENGTH_SHORT);

				
				// find text view
				
				LinearLayout layout =  (LinearLayout) toast.getView();
				
				if (layout.getChildCount() > 0) {
				    TextView tv = (TextView) layout.getChildAt(0);
				    tv.setGravity(Gravity.CENTER);
				}
				
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
			}
		}
	}

	/**
	 * Bringing views forward in this order stacks them outermost first and innermost last on each
	 * side, then the centre, then the name text over all pictures.
	 */
	private void adjustZOrders() {
		for (int i = 0; i < LAYOUT_CNT_EACH_SIDE; i++)
			if (mImageViews[i] != null)
				mImageViews[i].bringToFront();
		for (int i = LAYOUT_CNT - 1; i >= LAYOUT_CNT_EACH_SIDE + 1; i--)
			if (mImageViews[i] != null)
				mImageViews[i].bringToFront();
		if (mImageViews[LAYOUT_CENTER_IDX] != null)
			mImageViews[LAYOUT_CENTER_IDX].bringToFront();
		TextView tvName = (TextView) findViewById(R.id.name);
		tvName.bringToFront();
	}

	/**
	 * The index advances even when no log is left, so the centre keeps moving toward the last log.
	 * Example: with 10 logs at index 10 no view is added and the index becomes 11.
	 */
	private void fetchNext() {
		if (mCallLogs.size() > mLastFetchedIdx) {
			Log.d(TAG, "fetchNext: call layoutCalllog: "+ mLastFetchedIdx);
			CircularImageView newImg = layoutCallLog(LAYOUT_CNT - 1,
					mCallLogs.elementAt(mLastFetchedIdx));
			newImg.setAlpha(0f);
			newImg.animate().alpha(1f);

		}
		mLastFetchedIdx++;
		Log.d(TAG, "mLastFetchedIdx = " + mLastFetchedIdx);
		adjustZOrders();
	}

	/**
	 * Before the decrement, the log for the new leftmost slot is mLastFetchedIdx - 1 - LAYOUT_CNT.
	 * Example: 9 becomes 8, the centre is log 4 and slot 0 gets log 1.
	 */
	private void fetchPrev() {
		if (mLastFetchedIdx > LAYOUT_CNT_EACH_SIDE + 1) {
			if (mLastFetchedIdx > LAYOUT_CNT) {
				CircularImageView newImg = layoutCallLog(0,
						mCallLogs.elementAt(mLastFetchedIdx - 1 - LAYOUT_CNT));
				newImg.setAlpha(0f);
				newImg.animate().alpha(1f);
			}
		}
		mLastFetchedIdx--;
		Log.d(TAG, "mLastFetchedIdx = " + mLastFetchedIdx);
		adjustZOrders();
	}

	/**
	 * The new view takes the slot layout's LayoutParams, records itself in mImageViews at that
	 * slot and is re-stacked; later moves only change its x, y and scale.
	 */
	private CircularImageView layoutCallLog(int layoutIdx, MyCallLog log) {
		Log.d(TAG, "fetchNext mycalllog = " + log.getNumber());
		CircularImageView imageView = new CircularImageView(this);
		RelativeLayout layout = mLayouts[layoutIdx];
		ViewGroup.LayoutParams param = layout.getLayoutParams();
		mMainLayout.addView(imageView, param);

		imageView.setHasBorder(true);

		imageView.setImageBitmap(getCommonPicture(log));
		imageView.setBorderColor(Color.WHITE);
		imageView.setBorderWidth(convertDpToPixel(1,
				getApplicationContext()));
		imageView.setShadow(true);
		mImageViews[layoutIdx] = imageView;
		adjustZOrders();
		return imageView;
	}

	private int getCenterLayoutIdx() {
		return LAYOUT_CENTER_IDX;
	}

	private RelativeLayout getCenterLayout() {
		return mLayouts[getCenterLayoutIdx()];
	}

	/**
	 * Offsets count outward from the centre: getLeftLayout(3) is mLayouts[0] and getRightLayout(3)
	 * is mLayouts[6].
	 */
	private RelativeLayout getRightLayout(int idx) {
		return mLayouts[getCenterLayoutIdx() + idx];
	}

	private RelativeLayout getLeftLayout(int idx) {
		return mLayouts[getCenterLayoutIdx() - idx];
	}

	/**
	 * Places logs 0 to cnt - 1 in the centre and right slots and fills the centre text after the
	 * first one. cnt is at most 4, so only slots 3 to 6 are used. mFirstLoadingPatchedIdx then
	 * equals cnt; with cnt 0 it stays 0.
	 */
	private void loadFirstLogs(final int cnt) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(TAG, "start gui work");
					for (int i = 0; i < cnt; i++) {
						layoutCallLog(LAYOUT_CENTER_IDX + i,
								mCallLogs.elementAt(i));
						mLastFetchedIdx++;
						if(i==0) setCenterInfo();
					}
					mFirstLoadingPatchedIdx = mLastFetchedIdx;
					Log.d(TAG, "finish gui work");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Runs on the background thread and reads the newest calls first, with " LIMIT 100" appended
	 * to the sort clause. Its three posts to the UI thread run in the order they are made, so
	 * showGuide always follows loadFirstLogs.
	 */
	private void fetchCallLogs() {
		boolean firstFewLogsToLoad = false;
		String[] strFields = { android.provider.CallLog.Calls.CACHED_NAME,
				android.provider.CallLog.Calls.NUMBER,
				android.provider.CallLog.Calls.TYPE,
				android.provider.CallLog.Calls.DATE };
		String strUriCalls = "content://call_log/calls";
		Uri UriCalls = Uri.parse(strUriCalls);
		Cursor cur = getContentResolver()
				.query(UriCalls, strFields, null, null,
						android.provider.CallLog.Calls.DEFAULT_SORT_ORDER
								+ " LIMIT 100");

		while (cur.moveToNext()) {
			String cachedName = cur.getString(cur
					.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
			String number = cur.getString(cur
					.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
			int type = cur.getInt(cur
					.getColumnIndex(android.provider.CallLog.Calls.TYPE));
			long date = cur.getLong(cur
					.getColumnIndex(android.provider.CallLog.Calls.DATE));
			MyCallLog.setUnknownString(getResources()
					.getString(R.string.unknown), getResources().getString(
					R.string.nonumber));
			MyCallLog mc = new MyCallLog(cachedName, number, type, date);
			mCallLogs.add(mc);
			// The check first holds when the fifth row is added, so four logs are already stored;
			// the remaining rows keep loading while the UI places them.
			if (firstFewLogsToLoad == false && mCallLogs.size() > LAYOUT_CNT_EACH_SIDE + 1) {
				firstFewLogsToLoad = true;
				loadFirstLogs(LAYOUT_CNT_EACH_SIDE + 1);
			}
		}
		cur.close();
		// With four rows or fewer, everything read is placed once the cursor is done.
		if (firstFewLogsToLoad == false)
			loadFirstLogs(mCallLogs.size());

		if (mCallLogs.size() == 0) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) findViewById(R.id.name)).setText(R.string.nolog);
				}
			});
		}

		if (DEBUG)
			Log.d(TAG, "calllogs = " + mCallLogs.size());

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showGuide();
			}
		});
	}

	/**
	 * Scales by densityDpi / 160 and truncates; 1 dp at 480 dpi gives 3 pixels.
	 */
	public static int convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) (dp * (metrics.densityDpi / 160f));
	}

	/**
	 * Makes the main layout a square of mCircleDiameter. A negative x position centres it
	 * horizontally; otherwise x becomes the left margin.
	 */
	void setCircleLayoutParam(RelativeLayout layout) {
		RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		layoutParam.width = mCircleDiameter;
		layoutParam.height = mCircleDiameter;

		if (mCircleXpos < 0) {
			layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.CENTER_IN_PARENT);
		} else {
			layoutParam.leftMargin = mCircleXpos;
		}

		// if G3 user, not need y position correction
		// on the contrary, G2 user need y position correction
		if (mIsG3) {
			layoutParam.topMargin = mCircleYpos;
			if (DEBUG)
				Log.i(TAG, "topMargin :" + mCircleYpos);
		} else {
			// Example: height 600, diameter 500 and y 0 give a top margin of 50, centring the
			// circle in the window.
			layoutParam.topMargin = mCircleYpos + (mCircleHeight - mCircleDiameter) / 2;
			if (DEBUG)
				Log.i(TAG, "topMargin :"
						+ (mCircleYpos + (mCircleHeight - mCircleDiameter) / 2));
		}

		// set the initial y position
		mCircleTopMargin = layoutParam.topMargin;

		layout.setLayoutParams(layoutParam);

		// set window flag to show this activity over the lock screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	/**
	 * Looks up a dimension by name in a system package and returns its pixel size, or the given
	 * default when the name is not found.
	 */
	int getCircleResourceValuesInPixel(String keyName, int defaultValue) {
		int id = getResources().getIdentifier(keyName, "dimen",
				"com.lge.internal");

		// id == 0 means the identifier doesn't exist
		if (id == 0) {
			if (DEBUG)
				Log.d(TAG, keyName
						+ " resource identifier doesn't exist, set to default value: " + defaultValue);
		} else {
			defaultValue = getResources().getDimensionPixelSize(id);
			if (DEBUG)
				Log.d(TAG, keyName + " : " + defaultValue);
		}

		return defaultValue;
	}

	/**
	 * Reads the cover settings and the window geometry; when mContentResolver is null, every field
	 * keeps its earlier value.
	 */
	void initializeViewInformationFromDB() {
		if (DEBUG)
			Log.d(TAG, "initializeViewInformationFromDB");
		if (null != mContentResolver) {
			mQuickCircleEnabled = Settings.Global.getInt(mContentResolver,
					QUICKCOVERSETTINGS_QUICKCOVER_ENABLE, 0) != 0;
			if (DEBUG)
				Log.d(TAG, "mQuickCircleEnabled:" + mQuickCircleEnabled);
			mQuickCaseType = Settings.Global.getInt(mContentResolver,
					"cover_type", 0);

			// set display window size and position
			mCircleWidth = getCircleResourceValuesInPixel(
					"config_circle_window_width", 600);
			mCircleHeight = getCircleResourceValuesInPixel(
					"config_circle_window_height", 600);
			mCircleXpos = getCircleResourceValuesInPixel(
					"config_circle_window_x_pos", 0);
			mCircleYpos = getCircleResourceValuesInPixel(
					"config_circle_window_y_pos", 0);

			// set quick circle display diameter
			mCircleDiameter = getCircleResourceValuesInPixel(
					"config_circle_diameter", 600);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		mContext.unregisterReceiver(mIntentReceiver);
	}

	private void registerIntentReceiver() {
		IntentFilter filter = new IntentFilter();

		// quickcover open / close / reopen broadcast
		filter.addAction(ACTION_ACCESSORY_COVER_EVENT);

		mContext.registerReceiver(mIntentReceiver, filter);
	}

	/**
	 * Cover state values other than opened or closed are ignored.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				// on close, keep the circle window; on open, show the regular call log and finish
				if (ACTION_ACCESSORY_COVER_EVENT.equals(action)) {
					Log.d(TAG, "ACTION_ACCESSORY_COVER_EVENT");
					// A missing extra is handled as an open cover.
					mQuickCoverState = intent.getIntExtra(
							EXTRA_ACCESSORY_COVER_STATE, EXTRA_ACCESSORY_COVER_OPENED);
					Log.d(TAG, "mQuickCoverState:" + mQuickCoverState);
					if (mQuickCoverState == EXTRA_ACCESSORY_COVER_CLOSED) {
						setQuickCircleWindowParam();
					} else if (mQuickCoverState == EXTRA_ACCESSORY_COVER_OPENED) {
						Intent viewIntent = new Intent();
						viewIntent.setAction(Intent.ACTION_VIEW);
						viewIntent.setType(android.provider.CallLog.Calls.CONTENT_TYPE);
						startActivity(viewIntent);
						finish();
					}
				}
			}
		}
	};

	/**
	 * Keeps the window above the lock screen, fullscreen and with the screen on.
	 */
	private void setQuickCircleWindowParam() {

		mWindow = getWindow();

		if (null != mWindow) {
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * A cache hit returns at once; otherwise the contact matching the number is looked up for its
	 * thumbnail URI. No cursor, no row or a null URI gives null without caching. The finally block
	 * closes the cursor on those early returns too.
	 */
	public Bitmap openPhoto(String phoneNumber) {

		Uri uri = null;
		Cursor cursor = null;
		String mThumbnailUri = null;// 사진의 Thumbnail URI.
		int mThumbnailColumn;// 사진의 Thumbnail칼럼 인덱스.
		Bitmap result = null;

		if (mProfileMap.containsKey(phoneNumber)) {
			result = mProfileMap.get(phoneNumber);
		} else {
			uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber));
			cursor = getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI }, null,
					null, null);

			if (cursor == null)
				return result;
			try {
				if (cursor.moveToFirst()) {
					mThumbnailColumn = cursor
							.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI);
					mThumbnailUri = cursor.getString(mThumbnailColumn);
					if (mThumbnailUri == null) {
						return result;
					}
				} else {
					return result;
				}
			} finally {
				cursor.close();
			}
			result = loadContactPhotoThumbnail(mThumbnailUri); // 경로로 이미지를
																// 올린다.
			if (result != null) {
				mProfileMap.put(phoneNumber, result);
			}
		}
		return result;
	}

	/**
	 * Returns null when the URI cannot be opened; decodeStream itself gives null for data it
	 * cannot decode, and errors while closing are ignored.
	 */
	private Bitmap loadContactPhotoThumbnail(String photoData) {
		// Decodes the thumbnail image from its content URI.
		Log.d(TAG, "Load Photo thumbnail " + photoData);

		InputStream is = null;
		try {
			Uri thumbUri = Uri.parse(photoData);
			is = this.getContentResolver().openInputStream(thumbUri);
			return BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			Log.d(TAG, "Can't find the thumbnail image of " + photoData);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	private float mEndX;
	private float mEndY;
	private float mInitialX;
	private float mInitialY;
	/**
	 * Set by an ACTION_DOWN in the outer ring and cleared on ACTION_UP.
	 */
	private boolean mIsTrackingCircleTouch;
	/**
	 * Last accepted ring angle in 0 to 2π, compared with each ACTION_MOVE.
	 */
	private double mTrackingCircleTouchAngle;
	private float mTrackingCircleTouch;

	/**
	 * Shows a bundled HTML notice in a WebView dialog sized to the circle plus 30 pixels,
	 * transparent, pinned to the top and shown over the lock screen.
	 */
	private void showOSSNotice() 
	{
		String NOTICE_URL = "file:///android_asset/OSSNotice-QuickCircleCallLog.html";

		WebView wv = new WebView(this);
		wv.loadUrl(NOTICE_URL);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);

		AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		alert.setCancelable(true);
		
		alert.setNegativeButton("Close", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = alert.create();

		dialog.setView(wv, 0, 0, 0, 0);
		
		dialog.show();
		((ViewGroup)wv.getParent().getParent()).setPadding(0,0,0,0);
		Window dialogWindow = dialog.getWindow();

		if (dialogWindow != null) {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialogWindow.getAttributes());
	        lp.width = mCircleWidth + 30;
	        lp.height = mCircleHeight + 30;
	        lp.horizontalMargin = 0;
	        lp.verticalMargin = 0;

	        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
	        
	        dialogWindow.setAttributes(lp);
	        dialogWindow.setGravity(Gravity.TOP);
	        
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		
		
	}
}
