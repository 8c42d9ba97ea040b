/*
 * Tests how ButtonEx builds its background and text colour, both from a layout and from a
 * three-piece set of left, center and right drawables. Measuring the button is what sizes the
 * pieces and installs a StateListDrawable. Later measures must keep the same width. A background
 * swapped in after inflation must still cover the disabled and focused states.
 */
package com.galvarix.FirstAid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;

import com.galvarix.FirstAid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ButtonExTest {
	/**
	 * A new activity is built for each test instance and serves as the context for inflating and
	 * constructing buttons.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Only the normal-state pieces are given; the center piece is the one that stretches.
	 */
	private ButtonEx threePartButton() {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.backgroundNormalLeft, "@drawable/icon_m")
				.addAttribute(R.attr.backgroundNormalCenter, "@drawable/bg_btn_area")
				.addAttribute(R.attr.backgroundNormalRight, "@drawable/icon_q")
				.build();
		return new ButtonEx(activity, attrs);
	}

	@Test
	public void layoutButtonHasStateBackgroundAndPressColour() {
		View page = LayoutInflater.from(activity).inflate(R.layout.useaedcontents, null);
		ButtonEx button = (ButtonEx) page.findViewById(R.id.leftbtn);
		button.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// bg_btn_area sets the size and backs every state.
		assertEquals(150, button.getMeasuredWidth());
		assertEquals(48, button.getMeasuredHeight());
		// The same button is drawn first unpressed and then pressed, and the current text colour
		// is read after each draw: white, then the pressed yellow.
		assertTrue(button.getBackground() instanceof StateListDrawable);

		Canvas canvas = new Canvas(Bitmap.createBitmap(150, 48, Bitmap.Config.ARGB_8888));
		button.layout(0, 0, 150, 48);
		button.draw(canvas);
		assertEquals(0xFFFFFFFF, button.getCurrentTextColor());
		button.setPressed(true);
		button.draw(canvas);
		assertEquals(0xFFFFEB3B, button.getCurrentTextColor());
	}

	@Test
	public void threePartBackgroundStretchesCenterToMeasuredWidth() {
		ButtonEx button = threePartButton();
		button.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));

		assertEquals(200, button.getMeasuredWidth());
		// The height comes out at 32, under the 100 AT_MOST limit, so the limit does not clip it.
		assertEquals(32, button.getMeasuredHeight()); // the left piece's height
		// The center piece gets what the side pieces leave: 200 - 32 - 32 = 136, so each side
		// piece is 32 wide.
		assertEquals(200 - 32 - 32, button.bgNormal3[1].getBounds().width());
		// The combined normal drawable reports the full measured width, 200.
		assertEquals(200, button.bgNormal.getIntrinsicWidth());
		assertTrue(button.getBackground() instanceof StateListDrawable);
	}

	@Test
	@Config(qualifiers = "hdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the host's default mode gives bitmaps no density
	public void threePartBackgroundKeepsItsWidthOnLaterMeasures() {
		ButtonEx button = threePartButton();
		// The same measure is repeated on the already-built background, and both passes must
		// report 200.
		for (int pass = 0; pass < 2; pass++) {
			button.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
			assertEquals(200, button.getMeasuredWidth());
		}
	}

	@Test
	public void changedBackgroundBacksFocusAndDisabledAfterMeasure() {
		View page = LayoutInflater.from(activity).inflate(R.layout.useaedcontents, null);
		ButtonEx button = (ButtonEx) page.findViewById(R.id.leftbtn);
		button.changeBackgroundDrawable(R.drawable.bg_btn_area_long, R.drawable.bg_btn_area, false);
		button.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		StateListDrawable states = (StateListDrawable) button.getBackground();
		// In the button's StateListDrawable, index 0 is the disabled state and index 3 is the
		// focused state; the comments name them because only the index is visible.
		assertSame(button.bgNormal, states.getStateDrawable(0)); // disabled
		assertSame(button.bgPress, states.getStateDrawable(3)); // focused
	}
}
