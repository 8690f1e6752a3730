// Stand-in for the Baidu Map SDK (not the real SDK): a plain view holding a BaiduMap. Dragging the view pans the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws no map, only the centre and zoom as text, unlike the SDK's MapView, which renders map
 * tiles.
 */
public class MapView extends View {
	private final BaiduMap mMap = new BaiduMap(this);
	private float mLastX, mLastY, mDownX, mDownY;
	private final Paint mPaint = new Paint();

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.rgb(0xe8, 0xe4, 0xd8));
		setClickable(true);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextSize(28f);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/**
	 * Empty here; the SDK's MapView resumes rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		mMap.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = mDownX = event.getX();
			mLastY = mDownY = event.getY();
			mMap.drag(0, 0, 0);
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < 10 && mMap.tap(event.getX(), event.getY())) {
				return true;
			}
			// fall through: the end of a drag
		case MotionEvent.ACTION_MOVE:
			mMap.drag(event.getX() - mLastX, event.getY() - mLastY, event.getActionMasked() == MotionEvent.ACTION_UP ? 2 : 1);
			mLastX = event.getX();
			mLastY = event.getY();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MapStatus s = mMap.getMapStatus();
		canvas.drawText(String.format(java.util.Locale.ROOT, "%.5f, %.5f  z%.0f", s.target.latitude, s.target.longitude, s.zoom),
				16, 40, mPaint);
	}
}
