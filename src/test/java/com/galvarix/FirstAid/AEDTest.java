/*
 * Drives UseAEDContents and AEDDefinition under Robolectric by pressing buttons on whichever page
 * the activity's root flipper shows, using the page, text and click helpers imported from
 * NewCPRTest. The tests walk the AED steps forward to the analysis page and take both of its
 * branches to the shared closing page. They step back with the left button and leave from the
 * first page. They repeat the coloured-phrase check under tablet qualifiers, and check which
 * activities the definition screen starts.
 */
package com.galvarix.FirstAid;

import static com.galvarix.FirstAid.NewCPRTest.click;
import static com.galvarix.FirstAid.NewCPRTest.page;
import static com.galvarix.FirstAid.NewCPRTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** UseAEDContents and AEDDefinition. */
@RunWith(RobolectricTestRunner.class)
public class AEDTest {
	/**
	 * The phrases expected in foreground-coloured spans of the closing page's explanation, listed
	 * in the order they start in the text. Both analysis branches and the tablet layout must yield
	 * exactly this list.
	 */
	private static final List<String> RESCUE_PHRASES = Arrays.asList("30회 하였으면, 바로 구조호흡 2회 실시합니다.",
			"흉부압박과 구조호흡을 5회 반복하고, 호흡을 확인 합니다.", "119 구급대원이 도착할 때까지 계속 반복합니다.");

	/**
	 * Main.deviceWidth and deviceHeight are static, so a size set while one test builds Main would
	 * still be there in the next test; zeroing them after each test isolates the tests.
	 */
	@After
	public void forgetScreenSize() {
		Main.deviceWidth = 0;
		Main.deviceHeight = 0;
	}

	/** The image flipper in its slot, index 2 of the shown page's body. */
	private static ViewFlipper images(UseAEDContents aed) {
		// Requiring four children with the explanation last makes a layout change fail here,
		// instead of letting the cast of child 2 silently pick up a different view.
		ViewGroup body = (ViewGroup) page(aed).findViewById(R.id.bodylayout);
		assertEquals(4, body.getChildCount());
		assertTrue(body.getChildAt(3) == page(aed).findViewById(R.id.explain));
		return (ViewFlipper) body.getChildAt(2);
	}

	private static List<String> redPhrases(UseAEDContents aed) {
		// The explanation must be a Spanned for the colour spans to survive; a plain String would
		// fail this cast.
		Spanned body = (Spanned) ((TextView) page(aed).findViewById(R.id.explain)).getText();
		List<ForegroundColorSpan> spans = new ArrayList<>(Arrays.asList(body.getSpans(0, body.length(), ForegroundColorSpan.class)));
		// Spans are sorted by start offset so the result compares against RESCUE_PHRASES in
		// reading order, whatever order getSpans returns them in.
		spans.sort(Comparator.comparingInt(body::getSpanStart));
		List<String> phrases = new ArrayList<>();
		for (ForegroundColorSpan span : spans)
			phrases.add(body.subSequence(body.getSpanStart(span), body.getSpanEnd(span)).toString().replace("\n", ""));
		return phrases;
	}

	/**
	 * Three right presses from the first page pass the power-on and electrode pages and stop on
	 * the analysis page, as the first test checks step by step.
	 */
	private static UseAEDContents startAtAnalysis() {
		UseAEDContents aed = Robolectric.buildActivity(UseAEDContents.class).setup().get();
		for (int i = 0; i < 3; i++)
			click(aed, R.id.rightbtn);
		return aed;
	}

	@Test
	public void bothAnalysisBranchesEndAtHome() throws Exception {
		UseAEDContents aed = Robolectric.buildActivity(UseAEDContents.class).setup().get();
		WebView web = (WebView) page(aed).findViewById(R.id.webview);
		// The first page loads the bundled asset into its web view. Opening the asset throws if it
		// is missing, and the content check confirms the right file.
		assertEquals("file:///android_asset/AboutAED.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream in = aed.getAssets().open("AboutAED.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("자동제세동기"));
		}
		assertEquals("심폐소생술 부터 보기", text(aed, R.id.leftbtn));
		assertEquals("AED사용법 바로보기", text(aed, R.id.rightbtn));

		click(aed, R.id.rightbtn);
		assertEquals(aed.getString(R.string.poweron_title), text(aed, R.id.title));
		assertEquals(aed.getString(R.string.poweron_bottomtext), text(aed, R.id.bottom_text));
		click(aed, R.id.rightbtn);
		assertEquals(aed.getString(R.string.electrode_title), text(aed, R.id.title));
		click(aed, R.id.rightbtn);
		assertEquals(aed.getString(R.string.analysis_title), text(aed, R.id.title));
		assertEquals("불필요", text(aed, R.id.leftbtn));
		assertEquals("필요", text(aed, R.id.rightbtn));

		// The left answer on the analysis page leads to the compression page, whose three images
		// start cycling.
		click(aed, R.id.leftbtn);
		assertEquals("흉부압박 계속 실시", text(aed, R.id.title));
		// The flipper is kept before moving on, so the later isFlipping check is made on the same
		// view that was cycling.
		ViewFlipper cycling = images(aed);
		assertEquals(3, cycling.getChildCount());
		assertTrue(cycling.isFlipping());
		click(aed, R.id.rightbtn);
		assertFalse(cycling.isFlipping());
		assertEquals("구조호흡 2회, 호흡확인 실시", text(aed, R.id.title));
		assertEquals(2, images(aed).getChildCount());
		assertEquals(RESCUE_PHRASES, redPhrases(aed));
		assertEquals(View.GONE, page(aed).findViewById(R.id.leftbtn_layout).getVisibility());
		assertEquals("홈으로 돌아가기", text(aed, R.id.centerbtn));
		click(aed, R.id.centerbtn);
		// The centre button returns to Main with FLAG_ACTIVITY_CLEAR_TOP set and finishes this
		// activity.
		Intent home = shadowOf(aed).getNextStartedActivity();
		assertEquals(Main.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(aed.isFinishing());

		// A fresh activity takes the right answer instead: a one-image shock page, then the same
		// closing page and phrases.
		aed = startAtAnalysis();
		click(aed, R.id.rightbtn);
		assertEquals(aed.getString(R.string.shock_title), text(aed, R.id.title));
		assertEquals(1, images(aed).getChildCount());
		click(aed, R.id.rightbtn);
		assertEquals("구조호흡 2회, 호흡확인 실시", text(aed, R.id.title));
		assertEquals(RESCUE_PHRASES, redPhrases(aed));
	}

	@Test
	public void leftStepsBackAndLeavesFromTheFirstPage() {
		UseAEDContents aed = startAtAnalysis();
		click(aed, R.id.rightbtn);
		click(aed, R.id.leftbtn);
		assertEquals(aed.getString(R.string.analysis_title), text(aed, R.id.title));
		// From analysis, left enters the compression page. Left there steps back to analysis and
		// stops that page's cycling.
		click(aed, R.id.leftbtn);
		ViewFlipper cycling = images(aed);
		click(aed, R.id.leftbtn);
		assertFalse(cycling.isFlipping());
		assertEquals(aed.getString(R.string.analysis_title), text(aed, R.id.title));

		aed = Robolectric.buildActivity(UseAEDContents.class).setup().get();
		click(aed, R.id.rightbtn);
		click(aed, R.id.rightbtn);
		// Left on the electrode page steps back to power-on. Left again returns to the first page,
		// with its web view shown, the image slot hidden and no activity started.
		click(aed, R.id.leftbtn);
		assertEquals(aed.getString(R.string.poweron_title), text(aed, R.id.title));
		click(aed, R.id.leftbtn);
		assertEquals(View.VISIBLE, page(aed).findViewById(R.id.webview).getVisibility());
		assertEquals(View.GONE, images(aed).getVisibility());
		assertNull(shadowOf(aed).getNextStartedActivity());

		// Only on the first page does left leave: it starts AdultCPRList and finishes.
		click(aed, R.id.leftbtn);
		assertEquals(AdultCPRList.class.getName(),
				shadowOf(aed).getNextStartedActivity().getComponent().getClassName());
		assertTrue(aed.isFinishing());
	}

	@Test
	@Config(qualifiers = "w1024dp-h600dp")
	public void tabletColoursTheSamePhrasesOnBothBranches() {
		// Main is built first under the tablet qualifiers, so the pages that follow use the tablet
		// texts that these asserts expect.
		Robolectric.buildActivity(Main.class).setup();
		UseAEDContents aed = startAtAnalysis();
		click(aed, R.id.leftbtn);
		assertTrue(text(aed, R.id.explain).startsWith("양 유두 사이 가슴중앙을 4~5cm"));
		click(aed, R.id.rightbtn);
		assertTrue(text(aed, R.id.explain).contains("바로 구조호흡 2회"));
		assertEquals(RESCUE_PHRASES, redPhrases(aed));

		aed = startAtAnalysis();
		click(aed, R.id.rightbtn);
		click(aed, R.id.rightbtn);
		assertEquals("구조호흡 2회, 호흡확인 실시", text(aed, R.id.title));
	}

	@Test
	public void aedDefinitionShowsThePageAndOpensBothGuides() {
		AEDDefinition definition = Robolectric.buildActivity(AEDDefinition.class).setup().get();
		WebView web = (WebView) definition.findViewById(R.id.webview);
		assertEquals("file:///android_asset/AboutAED.html", shadowOf(web).getLastLoadedUrl());

		definition.findViewById(R.id.btn_adultcpr).performClick();
		Intent list = shadowOf(definition).getNextStartedActivity();
		assertEquals(AdultCPRList.class.getName(), list.getComponent().getClassName());
		// The adult CPR button opens the list with no CPR_MODE extra.
		assertFalse(list.hasExtra(Main.CPR_MODE));
		definition.findViewById(R.id.btn_useaed).performClick();
		assertEquals(UseAEDContents.class.getName(),
				shadowOf(definition).getNextStartedActivity().getComponent().getClassName());
	}
}
