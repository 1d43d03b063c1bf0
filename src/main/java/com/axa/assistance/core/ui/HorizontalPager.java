/*
 * Pages between full-size children by scrolling the group sideways: child i sits at i times the
 * pager's width, and screen i shows when scrollX equals that offset. onInterceptTouchEvent claims
 * a gesture once the finger moves past the touch slop. onTouchEvent drags the content and, on
 * release, picks a target screen, which setCurrentScreen or a direct Scroller run animates to
 * through computeScroll. mCurrentScreen is the screen shown or being animated to, and layout,
 * touch handling and setCurrentScreen all share it.
 */
package com.axa.assistance.core.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, each as wide as the pager, and shows one at a time. A horizontal
 * swipe moves to the neighbouring screen; each switch is told to the listener.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	/**
	 * Fling threshold in pixels per second, the unit computeCurrentVelocity(1000) gives.
	 */
	private static final int SNAP_VELOCITY = 1000;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private OnScreenSwitchListener mOnScreenSwitchListener;
	private int mCurrentScreen;
	private float mLastMotionX;
	private boolean mDragging;

	public HorizontalPager(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/**
	 * Shows the screen, scrolling to it when animated, and tells the listener.
	 */
	public void setCurrentScreen(int screen, boolean animate) {
		// Clamps to the children: with three children a request for 5 becomes 2, and with none it
		// becomes 0.
		mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = mCurrentScreen * getWidth() - getScrollX();
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		if (animate) {
			// The duration in milliseconds equals the distance in pixels, so a 500-pixel move
			// takes 500 ms.
			mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		} else {
			scrollBy(dx, 0);
		}
		invalidate();
		if (mOnScreenSwitchListener != null) {
			mOnScreenSwitchListener.onScreenSwitched(mCurrentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Snaps to the current screen only when no animation runs, so a relayout does not cut an
		// animation short.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// Asks for another frame so the scroll keeps advancing until the Scroller finishes.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = event.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging = Math.abs(event.getX() - mLastMotionX) > mTouchSlop;
			break;
		}
		// Returning false for taps and small moves leaves those events to the children.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (mLastMotionX - event.getX()), 0);
			mLastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getXVelocity();
			// A fling moves one screen; a slow drag lands on the screen most in view.
			int screen = (getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1);
			// A positive velocity means the finger moved right, so the pager shows the previous
			// screen. For a slow drag with width 400 and scrollX 650, (650 + 200) / 400 picks
			// screen 2, and Math.max keeps a zero width from dividing by zero.
			if (velocity > SNAP_VELOCITY) {
				screen = mCurrentScreen - 1;
			} else if (velocity < -SNAP_VELOCITY) {
				screen = mCurrentScreen + 1;
			}
			screen = Math.max(0, Math.min(screen, getChildCount() - 1));
			if (screen != mCurrentScreen) {
				setCurrentScreen(screen, true);
			} else {
				// When the screen is unchanged, the pager scrolls back to its offset with the
				// Scroller's default duration and does not call the listener.
				mScroller.startScroll(getScrollX(), 0, mCurrentScreen * getWidth() - getScrollX(), 0);
				invalidate();
			}
			// The tracker is released after each gesture, and a new one is obtained at the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}
}
