/*
 * Tests AdultCPRList in its modes and the AdultCPRContents walkthrough that its adult mode opens.
 * The list helper builds the activity with an optional CPR_MODE extra. The tap helper clicks a row
 * and returns the intent that was started. The title helper reads a row's toptext. Rows exist only
 * after the shadow list view populates them.
 */
package com.galvarix.FirstAid;

import static com.galvarix.FirstAid.NewCPRTest.click;
import static com.galvarix.FirstAid.NewCPRTest.read;
import static com.galvarix.FirstAid.NewCPRTest.slideshow;
import static com.galvarix.FirstAid.NewCPRTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** AdultCPRList and the older walkthrough it opens. */
@RunWith(RobolectricTestRunner.class)
public class AdultCPRTest {

	/**
	 * The static screen size set by building Main in the tablet test must not leak into the next
	 * test.
	 */
	@After
	public void forgetScreenSize() {
		Main.deviceWidth = 0;
		Main.deviceHeight = 0;
	}

	/**
	 * A null mode leaves the extra out, so the test can check what the list does when no mode is
	 * given.
	 */
	private static AdultCPRList list(Integer mode) {
		Intent intent = new Intent();
		if (mode != null)
			intent.putExtra(Main.CPR_MODE, mode);
		return Robolectric.buildActivity(AdultCPRList.class, intent).setup().get();
	}

	/** Taps the row and returns the intent it started. */
	private static Intent tap(AdultCPRList activity, int row) {
		ListView view = activity.getListView();
		// The row index is passed as both position and id.
		view.performItemClick(view.getChildAt(row), row, row);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String title(AdultCPRList activity, int row) {
		return ((TextView) activity.getListView().getChildAt(row).findViewById(R.id.toptext)).getText().toString();
	}

	@Test
	public void newModeListsEightStepsAndOpensNewCprAtTheRowIndex() {
		// Both a missing extra and NEWCPR_MODE must give the same eight-row list.
		for (Integer mode : new Integer[] { null, Main.NEWCPR_MODE }) {
			AdultCPRList activity = list(mode);
			// populateItems creates the row views so getChildAt(row) returns a view to read or
			// click.
			shadowOf(activity.getListView()).populateItems();
			assertEquals(8, activity.getListView().getCount());
			// Numbered rows prefix a one-based digit to the string: row 0 shows "1" and row 5
			// shows "6". Row 7 carries no number.
			assertEquals("1" + activity.getString(R.string.new_home), title(activity, 0));
			assertEquals("6" + activity.getString(R.string.repeat), title(activity, 5));
			assertEquals(activity.getString(R.string.haimirich), title(activity, 7));

			Intent chest = tap(activity, 2);
			assertEquals(NewCPR.class.getName(), chest.getComponent().getClassName());
			// The tapped row index travels as KEY_LIST_INDEX; row 2 equals NewCPR.CHESTPRESS.
			assertEquals(NewCPR.CHESTPRESS, chest.getIntExtra(AdultCPRList.KEY_LIST_INDEX, 0));
		}
	}

	@Test
	public void adultModeListsTenStepsAndOpensAdultContents() {
		AdultCPRList activity = list(Main.ADULTCPR_MODE);
		shadowOf(activity.getListView()).populateItems();
		// Adult mode has ten rows, with the same one-based numbering: row 6 shows "7".
		assertEquals(10, activity.getListView().getCount());
		assertEquals("7" + activity.getString(R.string.rescueandbreath), title(activity, 6));

		// Row 8 opens AdultCPRContents at REST.
		Intent rest = tap(activity, 8);
		assertEquals(AdultCPRContents.class.getName(), rest.getComponent().getClassName());
		assertEquals(AdultCPRContents.REST, rest.getIntExtra(AdultCPRList.KEY_LIST_INDEX, 0));
	}

	@Test
	public void adultWalkthroughGoesStepByStepBackToMain() {
		AdultCPRContents cpr = Robolectric.buildActivity(AdultCPRContents.class).setup().get();
		// With no KEY_LIST_INDEX the walkthrough starts at HOME, and each right press advances one
		// state in the order of the array below.
		assertEquals(AdultCPRContents.HOME, cpr.getCurrentState());
		int[] states = { AdultCPRContents.HELP119, AdultCPRContents.AIRWAY, AdultCPRContents.BREATH,
				AdultCPRContents.RESCUE, AdultCPRContents.CHESTPRESS };
		for (int state : states) {
			click(cpr, R.id.cpr_btnRight);
			assertEquals(state, cpr.getCurrentState());
		}
		assertEquals("흉부압박 30회 실시", text(cpr, R.id.cpr_title));
		click(cpr, R.id.cpr_btnRight);
		assertEquals(AdultCPRContents.RESCUEANDBREATH, cpr.getCurrentState());
		// RESCUEANDBREATH shows two images. After the centre button, only one remains.
		assertEquals(2, slideshow(cpr).getChildCount());
		assertEquals("홈으로 돌아가기", text(cpr, R.id.cpr_btnCenter));

		click(cpr, R.id.cpr_btnCenter);
		Intent next = shadowOf(cpr).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The read flag is stored under KEY_READ in the "registry" preferences.
		assertTrue(read(cpr, AdultCPRContents.KEY_READ));
		assertEquals(1, slideshow(cpr).getChildCount());
	}

	@Test
	public void adultRestSetsReadAndCloses() {
		// Starting at BREATH, left goes to REST. Right there sets the read flag and finishes
		// without going to Main.
		Intent intent = new Intent().putExtra(AdultCPRList.KEY_LIST_INDEX, AdultCPRContents.BREATH);
		AdultCPRContents cpr = Robolectric.buildActivity(AdultCPRContents.class, intent).setup().get();
		click(cpr, R.id.cpr_btnLeft);
		assertEquals(AdultCPRContents.REST, cpr.getCurrentState());
		click(cpr, R.id.cpr_btnRight);
		assertTrue(read(cpr, AdultCPRContents.KEY_READ));
		assertTrue(cpr.isFinishing());
	}

	@Test
	@Config(qualifiers = "w600dp-h1024dp")
	public void adultWalkthroughRunsEveryStepOnTheTablet() {
		Robolectric.buildActivity(Main.class).setup();
		// The states are consecutive ints from HOME to RESCUEANDBREATH, and each one given as the
		// start index becomes the current state on the tablet.
		for (int state = AdultCPRContents.HOME; state <= AdultCPRContents.RESCUEANDBREATH; state++) {
			Intent intent = new Intent().putExtra(AdultCPRList.KEY_LIST_INDEX, state);
			assertEquals(state, Robolectric.buildActivity(AdultCPRContents.class, intent).setup().get().getCurrentState());
		}
		AdultCPRContents cpr = Robolectric.buildActivity(AdultCPRContents.class).setup().get();
		assertEquals("환자의 어깨를 가볍게 치며, 큰소리로 \"여보세요, 괜찮으세요\"라고 불러봅니다.",
				text(cpr, R.id.cpr_body));
	}
}
