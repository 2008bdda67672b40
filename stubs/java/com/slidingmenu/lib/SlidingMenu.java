/*
 * Stand-in for the SlidingMenu library's SlidingMenu: a menu laid out behind the activity's
 * content, shown by shifting the content to the right. Only toggle() opens and closes it; there is
 * no swiping and no animation.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** The menu sits at the left. The only mode this stand-in has. */
	public static final int LEFT = 0;
	/** Swiping never opens the menu. The only touch mode this stand-in has. */
	public static final int TOUCHMODE_NONE = 2;
	/** attachToActivity wraps the activity's content view. */
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	/** Holds the activity's content, above the menu. */
	private final FrameLayout mContent;
	private View mMenu;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_NONE;
	private int mBehindWidth;
	private float mFadeDegree;
	private boolean mOpen;
	private OnOpenListener mOpenListener;
	private OnCloseListener mCloseListener;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	/** Width of the menu in px, and how far the content moves when it opens. */
	public void setBehindWidth(int width) {
		mBehindWidth = width;
		if (mMenu != null) {
			mMenu.setLayoutParams(menuParams());
		}
		if (mOpen) {
			mContent.setTranslationX(shift());
		}
	}

	/** Kept only: the menu appears at once, so there is nothing to fade. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/**
	 * Moves the view the activity set as its content into this menu's content holder, and puts this
	 * menu in its place under android.R.id.content.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup frame = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
		while (frame.getChildCount() > 0) {
			View child = frame.getChildAt(0);
			frame.removeViewAt(0);
			mContent.addView(child);
		}
		frame.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Inflates the menu layout behind the content. A closed menu is INVISIBLE, never GONE, so it is
	 * still measured and laid out (its lists build their rows) while hidden.
	 */
	public void setMenu(int layoutRes) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		mMenu.setVisibility(mOpen ? VISIBLE : INVISIBLE);
		addView(mMenu, 0, menuParams());
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	/** Opens a closed menu or closes an open one, then tells the matching listener. */
	public void toggle() {
		mOpen = !mOpen;
		if (mMenu != null) {
			mMenu.setVisibility(mOpen ? VISIBLE : INVISIBLE);
		}
		mContent.setTranslationX(mOpen ? shift() : 0);
		if (mOpen && mOpenListener != null) {
			mOpenListener.onOpen();
		} else if (!mOpen && mCloseListener != null) {
			mCloseListener.onClose();
		}
	}

	private LayoutParams menuParams() {
		int width = mBehindWidth > 0 ? mBehindWidth : LayoutParams.MATCH_PARENT;
		return new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT);
	}

	/** Without a behind width the menu fills the screen and the content moves fully aside. */
	private int shift() {
		return mBehindWidth > 0 ? mBehindWidth : getWidth();
	}
}
