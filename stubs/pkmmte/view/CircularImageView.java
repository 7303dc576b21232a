/*
 * Stand-in for the open-source round picture view pkmmte.view.CircularImageView, written from the
 * calls that QCircleActivity makes: it shows its picture clipped to a circle, with a border ring of
 * the given colour and width when it has one, and a drop shadow when asked.
 */
package pkmmte.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
	private boolean mHasBorder;
	private boolean mHasShadow;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClip = new Path();

	/**
	 * Only a Context constructor here, unlike the library view, which also takes an AttributeSet
	 * so that it can be declared in layout files.
	 */
	public CircularImageView(Context context) {
		super(context);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mShadowPaint.setColor(Color.BLACK);
		mShadowPaint.setShadowLayer(4f, 0f, 2f, Color.argb(160, 0, 0, 0));
	}

	public void setHasBorder(boolean hasBorder) {
		mHasBorder = hasBorder;
		invalidate();
	}

	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
		invalidate();
	}

	public void setBorderWidth(int width) {
		mBorderPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setShadow(boolean shadow) {
		mHasShadow = shadow;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// room for the border and the shadow inside the view's bounds
		float radius = Math.min(cx, cy) - mBorderPaint.getStrokeWidth() - (mHasShadow ? 4f : 0f);
		if (radius <= 0) {
			return;
		}
		if (mHasShadow) {
			canvas.drawCircle(cx, cy, radius, mShadowPaint);
		}
		mClip.reset();
		mClip.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
		if (mHasBorder) {
			canvas.drawCircle(cx, cy, radius, mBorderPaint);
		}
	}
}
