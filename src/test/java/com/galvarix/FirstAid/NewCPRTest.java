/*
 * Tests the NewCPR walkthrough and holds the static helpers that the AED, adult CPR and phone
 * layout tests import. Every helper finds views on the page currently shown by the root
 * ViewFlipper under android.R.id.content, so lookups stay within the page on screen. start builds
 * NewCPR with an optional KEY_LIST_INDEX extra and keeps the controller for recreation. The tests
 * cover the main path, the side branches and their returns, which exits set the read flag,
 * recreation, and tablet resources.
 */
package com.galvarix.FirstAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewCPRTest {
	/**
	 * Kept from the last start call so recreationShowsTheSameState can recreate that activity.
	 */
	private ActivityController<NewCPR> controller;

	@After
	public void forgetScreenSize() {
		// Main's static screen size would otherwise carry the tablet test's values into later
		// tests.
		Main.deviceWidth = 0;
		Main.deviceHeight = 0;
	}

	private NewCPR start(Integer index) {
		Intent intent = new Intent();
		// A null index omits the extra, and the activity then starts at HOME as the first test
		// asserts.
		if (index != null)
			intent.putExtra(AdultCPRList.KEY_LIST_INDEX, index);
		controller = Robolectric.buildActivity(NewCPR.class, intent).setup();
		return controller.get();
	}

	/** The page on screen of the two in the layout's root flipper (the CPR and AED walkthroughs). */
	static View page(android.app.Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The root flipper is the first child of the content frame. getCurrentView gives the page
		// the user sees.
		return ((ViewFlipper) content.getChildAt(0)).getCurrentView();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) page(activity).findViewById(id)).getText().toString();
	}

	static boolean shown(android.app.Activity activity, int id) {
		return page(activity).findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void click(android.app.Activity activity, int id) {
		page(activity).findViewById(id).performClick();
	}

	static ViewFlipper slideshow(android.app.Activity activity) {
		return (ViewFlipper) page(activity).findViewById(R.id.viewFlipper);
	}

	static void assertAssetPage(android.app.Activity activity, String name) throws Exception {
		WebView web = (WebView) page(activity).findViewById(R.id.cpr_webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertFalse(shown(activity, R.id.cpr_title));
		assertEquals("file:///android_asset/" + name, shadowOf(web).getLastLoadedUrl());
		// open throws if the asset is missing, so a wrong or absent file name fails the test even
		// though the shadow web view loads nothing.
		activity.getAssets().open(name).close();
	}

	static boolean read(android.app.Activity activity, String key) {
		// Read flags live in the private "registry" preferences. The false default makes an
		// unwritten key read as unset.
		return activity.getSharedPreferences("registry", Context.MODE_PRIVATE).getBoolean(key, false);
	}

	@Test
	public void mainPathFromHomeToRepeatReturnsToMain() {
		NewCPR cpr = start(null);
		assertEquals(NewCPR.HOME, cpr.getCurrentState());
		assertEquals("의식확인 방법", text(cpr, R.id.cpr_title));
		assertEquals("의식이 없음", text(cpr, R.id.cpr_btnRight));
		// On HOME the left button row is shown and the centre row is hidden.
		assertTrue(shown(cpr, R.id.cpr_btnLeft_layout));
		assertFalse(shown(cpr, R.id.cpr_btnCenter_layout));
		assertEquals("환자에게 의식이 있습니까?", text(cpr, R.id.cpr_question));

		click(cpr, R.id.cpr_btnRight);
		assertEquals("119신고 및 도움요청", text(cpr, R.id.cpr_title));
		click(cpr, R.id.cpr_btnRight);
		// Two right presses from HOME reach CHESTPRESS, whose three-image slideshow starts
		// flipping.
		assertEquals(NewCPR.CHESTPRESS, cpr.getCurrentState());
		ViewFlipper chestSlides = slideshow(cpr);
		assertEquals(3, chestSlides.getChildCount());
		assertTrue(chestSlides.isFlipping());
		assertEquals("AED 사용하기", text(cpr, R.id.cpr_btnLeft));

		click(cpr, R.id.cpr_btnRight);
		// Leaving CHESTPRESS stops its slideshow and trims it back to the layout's image.
		assertEquals(1, chestSlides.getChildCount());
		assertFalse(chestSlides.isFlipping());
		assertEquals("기도유지", text(cpr, R.id.cpr_title));
		click(cpr, R.id.cpr_btnRight);
		assertEquals("인공호흡 2회 실시", text(cpr, R.id.cpr_title));
		click(cpr, R.id.cpr_btnRight);
		assertEquals(NewCPR.REPEAT, cpr.getCurrentState());
		// REPEAT shows four images, hides the left row and offers only the centre button.
		assertEquals(4, slideshow(cpr).getChildCount());
		assertFalse(shown(cpr, R.id.cpr_btnLeft_layout));
		assertEquals("홈으로 돌아가기", text(cpr, R.id.cpr_btnCenter));

		click(cpr, R.id.cpr_btnCenter);
		// The centre button starts Main with FLAG_ACTIVITY_CLEAR_TOP, marks the walkthrough read
		// and finishes.
		Intent next = shadowOf(cpr).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(read(cpr, NewCPR.KEY_NEWCPR_READ));
		assertTrue(cpr.isFinishing());
	}

	@Test
	public void sideBranchesReturnToTheirStates() throws Exception {
		// CPR_GUIDELINE opens as an asset page, and its centre button leads into HOME.
		NewCPR cpr = start(NewCPR.CPR_GUIDELINE);
		assertAssetPage(cpr, "newCPR.html");
		assertEquals("2010 AHA CPR을 시작합니다.", text(cpr, R.id.cpr_btnCenter));
		click(cpr, R.id.cpr_btnCenter);
		assertEquals(NewCPR.HOME, cpr.getCurrentState());

		// Left on HOME opens the PATIENT page; its centre button returns to HOME and restores the
		// text views.
		click(cpr, R.id.cpr_btnLeft);
		assertEquals(NewCPR.PATIENT, cpr.getCurrentState());
		assertAssetPage(cpr, "Confirm.html");
		assertFalse(shown(cpr, R.id.viewFlipper));
		click(cpr, R.id.cpr_btnCenter);
		assertEquals(NewCPR.HOME, cpr.getCurrentState());
		// The page that showed the web page shows text again.
		assertTrue(shown(cpr, R.id.cpr_title));

		cpr = start(NewCPR.RESCUE);
		// From RESCUE, left goes to REAIRWAY and left again to RUNHAIMRICH. Right opens the
		// HAIMRICH page, whose centre button returns to RUNHAIMRICH.
		click(cpr, R.id.cpr_btnLeft);
		assertEquals(NewCPR.REAIRWAY, cpr.getCurrentState());
		click(cpr, R.id.cpr_btnLeft);
		assertEquals(NewCPR.RUNHAIMRICH, cpr.getCurrentState());
		click(cpr, R.id.cpr_btnRight);
		assertEquals(NewCPR.HAIMRICH, cpr.getCurrentState());
		assertAssetPage(cpr, "Heimlich.html");
		click(cpr, R.id.cpr_btnCenter);
		assertEquals(NewCPR.RUNHAIMRICH, cpr.getCurrentState());
		click(cpr, R.id.cpr_btnLeft);
		assertEquals(NewCPR.RESCUE, cpr.getCurrentState());
		// Left from RESCUE reaches REAIRWAY as before, and right from there lands on CHESTPRESS
		// with its three images rebuilt.
		click(cpr, R.id.cpr_btnLeft);
		click(cpr, R.id.cpr_btnRight);
		assertEquals(NewCPR.CHESTPRESS, cpr.getCurrentState());
		assertEquals(3, slideshow(cpr).getChildCount());
	}

	@Test
	public void exitsSetTheReadFlagOnlyWhenFinishedProperly() {
		NewCPR cpr = start(NewCPR.CHESTPRESS);
		// Left on CHESTPRESS hands over to UseAEDContents and finishes without setting the read
		// flag.
		click(cpr, R.id.cpr_btnLeft);
		assertEquals(UseAEDContents.class.getName(),
				shadowOf(cpr).getNextStartedActivity().getComponent().getClassName());
		assertTrue(cpr.isFinishing());
		assertFalse(read(cpr, NewCPR.KEY_NEWCPR_READ));

		cpr = start(NewCPR.BREATH);
		// BREATH's left button leads to REST. Right there finishes with no new activity and does
		// set the flag.
		click(cpr, R.id.cpr_btnLeft);
		assertEquals(NewCPR.REST, cpr.getCurrentState());
		click(cpr, R.id.cpr_btnRight);
		assertTrue(cpr.isFinishing());
		assertNull(shadowOf(cpr).getNextStartedActivity());
		assertTrue(read(cpr, NewCPR.KEY_NEWCPR_READ));
	}

	@Test
	public void recreationShowsTheSameState() {
		NewCPR cpr = start(null);
		click(cpr, R.id.cpr_btnRight);
		click(cpr, R.id.cpr_btnRight);
		// The recreated activity shows CHESTPRESS with its title and three images, so the state
		// survives recreation.
		NewCPR again = controller.recreate().get();
		assertEquals(NewCPR.CHESTPRESS, again.getCurrentState());
		assertEquals("흉부압박 30회 실시", text(again, R.id.cpr_title));
		assertEquals(3, slideshow(again).getChildCount());
	}

	static String imageOf(android.app.Activity activity) {
		ImageView image = (ImageView) page(activity).findViewById(R.id.cpr_img);
		// Robolectric's shadow bitmap description records the source resource and any scaling,
		// which the tablet test checks.
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription();
	}

	@Test
	@Config(qualifiers = "w1024dp-h600dp")
	public void tabletUsesItsTextsAndScaledImagesOnEveryStep() {
		// Building Main under the tablet qualifiers comes first, so NewCPR picks the tablet body
		// text and scaled images.
		Robolectric.buildActivity(Main.class).setup();
		NewCPR cpr = start(null);
		assertEquals("환자의 어깨를 가볍게 치며, 큰소리로 \"여보세요, 괜찮으세요\"라고 불러봅니다.",
				text(cpr, R.id.cpr_body));
		// Under these qualifiers the first image is scaled to 600 x 338.
		assertTrue(imageOf(cpr).contains("img_01 scaled to 600 x 338"));
		// Every state from CPR_GUIDELINE to REPEAT, given as the start index, becomes the current
		// state on the tablet too.
		for (int state = NewCPR.CPR_GUIDELINE; state <= NewCPR.REPEAT; state++)
			assertEquals(state, start(state).getCurrentState());

		cpr = start(NewCPR.BREATH);
		// REST shows img_09 and REAIRWAY shows img_05.
		click(cpr, R.id.cpr_btnLeft);
		assertTrue(imageOf(cpr).contains("img_09"));
		cpr = start(NewCPR.RESCUE);
		click(cpr, R.id.cpr_btnLeft);
		assertTrue(imageOf(cpr).contains("img_05"));
	}
}
