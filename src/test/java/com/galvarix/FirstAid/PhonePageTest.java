/*
 * Under 320x533 dp hdpi qualifiers, which is 480x800 px, checks that the NewCPR chest-press step
 * and the UseAEDContents electrode step each give their body text some height and keep every
 * listed button inside the window.
 */
package com.galvarix.FirstAid;

import static com.galvarix.FirstAid.NewCPRTest.click;
import static com.galvarix.FirstAid.NewCPRTest.page;
import static com.galvarix.FirstAid.NewCPRTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A step page on a 480x800 phone keeps its body text and buttons on screen beside its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class PhonePageTest {

	private static void assertFits(Activity activity, int body, int... buttons) {
		// The 100 ms idle lets pending layout passes finish before sizes and positions are read.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
		int window = activity.getWindow().getDecorView().getHeight();
		assertTrue(page(activity).findViewById(body).getHeight() > 0);
		for (int id : buttons) {
			View button = page(activity).findViewById(id);
			int[] at = new int[2];
			button.getLocationInWindow(at);
			// The button's bottom edge in window coordinates must not pass the decor view's
			// height.
			assertTrue(at[1] + button.getHeight() <= window);
		}
	}

	@Test
	public void chestPressAndElectrodePagesFit() {
		Intent chest = new Intent().putExtra(AdultCPRList.KEY_LIST_INDEX, NewCPR.CHESTPRESS);
		assertFits(Robolectric.buildActivity(NewCPR.class, chest).setup().get(), R.id.cpr_body, R.id.cpr_btnLeft,
				R.id.cpr_btnRight);

		UseAEDContents aed = Robolectric.buildActivity(UseAEDContents.class).setup().get();
		// Two right presses from the first AED page reach the electrode page.
		click(aed, R.id.rightbtn);
		click(aed, R.id.rightbtn);
		assertEquals(aed.getString(R.string.electrode_title), text(aed, R.id.title));
		assertFits(aed, R.id.explain, R.id.leftbtn, R.id.rightbtn);
	}
}
