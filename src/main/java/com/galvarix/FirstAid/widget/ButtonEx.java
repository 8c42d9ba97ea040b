/*
 * Extends a Button so that its background, text colour, pressed overlay and vertical text offset
 * come from custom styled attributes. The constructor reads these attributes, and each missing
 * state falls back to another one: disabled and pressed fall back to normal, and focused falls
 * back to pressed. If no single normal background is given, it reads left, center and right pieces
 * instead. onMeasure then either sizes the view from the single normal drawable or joins the
 * pieces into full-width bitmaps, and installs a state-list background. changeBackgroundDrawable
 * later swaps the backgrounds from resource ids, either at once or posted to the view's queue.
 */
package com.galvarix.FirstAid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.galvarix.FirstAid.R;

public class ButtonEx extends Button {
	/**
	 * Index 0 is left, 1 is center and 2 is right; these arrays are filled only when no single
	 * normal background is set.
	 */
	Drawable[] bgNormal3 = new Drawable[3];
	Drawable[] bgPress3 = new Drawable[3];
	Drawable[] bgFocus3 = new Drawable[3];
	int textScrollY;
	int textColorNormal;
	int textColorDisable;
	int textColorPress;
	int textColorFocus;
	Drawable fgPress;
	Drawable bgNormal, bgDisable, bgPress, bgFocus;

	public ButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ButtonEx);
		textScrollY = a.getDimensionPixelSize(
				R.styleable.ButtonEx_textScrollY, 0);

		textColorNormal = a.getColor(R.styleable.ButtonEx_textColorNormal, 0);
		textColorDisable = a.getColor(R.styleable.ButtonEx_textColorDisable,
				textColorNormal);
		textColorPress = a.getColor(R.styleable.ButtonEx_textColorPress,
				textColorNormal);
		// Focus falls back to the press colour, which itself falls back to normal, so setting only
		// the press colour covers focus too.
		textColorFocus = a.getColor(R.styleable.ButtonEx_textColorFocus,
				textColorPress);

		fgPress = a.getDrawable(R.styleable.ButtonEx_foregroundPress);
		if (fgPress != null) {
			// Bounds are set once at intrinsic size, so onDraw paints the overlay at the view's
			// top-left corner.
			fgPress.setBounds(0, 0, fgPress.getIntrinsicWidth(),
					fgPress.getIntrinsicHeight());
		}

		bgNormal = a.getDrawable(R.styleable.ButtonEx_backgroundNormal);
		bgDisable = a.getDrawable(R.styleable.ButtonEx_backgroundDisable);
		if (bgDisable == null) {
			bgDisable = bgNormal;
		}
		bgPress = a.getDrawable(R.styleable.ButtonEx_backgroundPress);
		if (bgPress == null) {
			bgPress = bgNormal;
		}
		bgFocus = a.getDrawable(R.styleable.ButtonEx_backgroundFocus);
		if (bgFocus == null) {
			bgFocus = bgPress;
		}
		if (bgNormal == null) {
			bgNormal3[0] = a.getDrawable(R.styleable.ButtonEx_backgroundNormalLeft);
			bgNormal3[1] = a.getDrawable(R.styleable.ButtonEx_backgroundNormalCenter);
			bgNormal3[2] = a.getDrawable(R.styleable.ButtonEx_backgroundNormalRight);

			bgPress3[0] = a.getDrawable(R.styleable.ButtonEx_backgroundPressLeft);
			bgPress3[1] = a.getDrawable(R.styleable.ButtonEx_backgroundPressCenter);
			bgPress3[2] = a.getDrawable(R.styleable.ButtonEx_backgroundPressRight);
			// Only the left piece is checked; if it is absent, all three press pieces are copied
			// from normal.
			if (bgPress3[0] == null) {
				bgPress3[0] = bgNormal3[0];
				bgPress3[1] = bgNormal3[1];
				bgPress3[2] = bgNormal3[2];
			}

			bgFocus3[0] = a.getDrawable(R.styleable.ButtonEx_backgroundFocusLeft);
			bgFocus3[1] = a.getDrawable(R.styleable.ButtonEx_backgroundFocusCenter);
			bgFocus3[2] = a.getDrawable(R.styleable.ButtonEx_backgroundFocusRight);
			if (bgFocus3[0] == null) {
				bgFocus3[0] = bgPress3[0];
				bgFocus3[1] = bgPress3[1];
				bgFocus3[2] = bgPress3[2];
			}
		}
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// A single drawable fixes the size at its intrinsic size, whatever the measure spec says.
		if (bgNormal != null) {
			width = bgNormal.getIntrinsicWidth();
			height = bgNormal.getIntrinsicHeight();
		} else if (bgNormal3[0] != null) {
			height = bgNormal3[0].getIntrinsicHeight();
			// After this pass bgNormal is a bitmap w by h, so later passes take the first branch
			// and keep that size instead of rebuilding.
			bgNormal = createDrawable(width, height, bgNormal3[0],
					bgNormal3[1], bgNormal3[2]);
			bgDisable = bgNormal;
			bgPress = createDrawable(width, height, bgPress3[0], bgPress3[1],
					bgPress3[2]);
			bgFocus = createDrawable(width, height, bgFocus3[0], bgFocus3[1],
					bgFocus3[2]);
		}
		// The background is rebuilt on every measure pass.
		setStateListBackground(bgNormal, bgPress, bgFocus, bgDisable);
		setMeasuredDimension(width, height);
	}

	public void setStateListBackground(Drawable normal, Drawable press,
			Drawable focus, Drawable disable) {
		StateListDrawable dw = new StateListDrawable();
		// The first matching entry wins, so disabled is checked first; pressed plus focused fails
		// both negated entries and shows the focus drawable.
		dw.addState(new int[] { -android.R.attr.state_enabled }, disable);
		dw.addState(new int[] { -android.R.attr.state_pressed,
				-android.R.attr.state_focused }, normal);
		dw.addState(new int[] { android.R.attr.state_pressed,
				-android.R.attr.state_focused }, press);
		dw.addState(new int[] { android.R.attr.state_focused }, focus);
		setBackgroundDrawable(dw);
	}

	public Drawable createDrawable(int w, int h, Drawable left, Drawable center,
			Drawable right) {
		Bitmap bmp = Bitmap
				.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas();
		Paint p = new Paint();
		p.setFilterBitmap(true);
		c.setBitmap(bmp);
		left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
		left.draw(c);
		c.translate(left.getIntrinsicWidth(), 0);
		// For example, with w=200, left=20 and right=30, the center stretches to 150 starting at
		// x=20, and the right piece is drawn at x=170.
		int centerW = w - left.getIntrinsicWidth() - right.getIntrinsicWidth();
		center.setBounds(0, 0, centerW, center.getIntrinsicHeight());
		center.draw(c);
		c.translate(centerW, 0);
		right.setBounds(0, 0, right.getIntrinsicWidth(),
				right.getIntrinsicHeight());
		right.draw(c);
		Drawable dr = new BitmapDrawable(getResources(), bmp);
		dr.setBounds(0, 0, w, h);
		return dr;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Pressed takes precedence over focused when the text colour is chosen on each draw.
		if (isPressed()) {
			setTextColor(textColorPress);
		} else if (isFocused()) {
			setTextColor(textColorFocus);
		} else {
			setTextColor(textColorNormal);
		}

		if (textScrollY != 0) {
			canvas.save();
			// Only the text is shifted down by textScrollY pixels; the overlay is drawn after
			// restore, so it stays unshifted.
			canvas.translate(0, textScrollY);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}

		if (isPressed() || isFocused()) {
			if (fgPress != null) {
				fgPress.draw(canvas);
			}
		}
	}
	
	public void changeBackgroundDrawable(int normalId, int pressId, boolean post) {
		if (post) {
			// The posted runnable runs later on the UI thread; the other branch runs it at once on
			// the caller's thread.
			post(new ChangeBackgroundRunnable(normalId, pressId));
		} else {
			new ChangeBackgroundRunnable(normalId, pressId).run();
		}
	}
	
	class ChangeBackgroundRunnable implements Runnable {
		int mNormalId;
		int mPressId;
		ChangeBackgroundRunnable(int normalId, int pressId) {
			mNormalId = normalId;
			mPressId = pressId;
		}
		public void run() {
			bgNormal = getContext().getResources().getDrawable(mNormalId);
			bgPress = getContext().getResources().getDrawable(mPressId);
			// Focus and disabled reuse the press and normal drawables, and the next measure pass
			// sizes the view from the new normal drawable.
			bgFocus = bgPress;
			bgDisable = bgNormal;
			setStateListBackground(bgNormal, bgPress, bgPress, bgNormal);
			invalidate();
		}
	}
}
