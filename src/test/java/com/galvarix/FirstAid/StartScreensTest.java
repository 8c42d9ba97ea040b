/*
 * Robolectric tests that launch the launcher chain and check where each screen goes next. Title
 * waits out its delay or takes a tap and then opens Agreement or Main. Which one it opens depends
 * on the boolean "agreement" in the private "registry" preferences. Agreement writes that flag on
 * its first tap, Main opens one screen per list row, and the CPR row reads a second flag. Started
 * intents are read from the shadow's queue, so each check consumes one launch.
 */
package com.galvarix.FirstAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Title, Agreement and Main as the launcher reaches them. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	/**
	 * Both the screens and the tests use this preferences file. Robolectric gives each test a
	 * fresh application, so flags written here start empty in the next test.
	 */
	private static SharedPreferences registry() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("registry", Context.MODE_PRIVATE);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so repeated calls check successive
	 * launches. If nothing was started it returns null and the component lookup fails the test.
	 */
	private static void assertStarted(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}

	@Test
	public void titleOpensAgreementAfterTheDelayWhenNotAgreed() {
		Title title = Robolectric.buildActivity(Title.class).setup().get();
		// Idling to 100 ms short of the delay must start nothing. The next 200 ms carries the
		// clock 100 ms past it, so the launch falls inside that second window.
		shadowOf(title.getMainLooper()).idleFor(Duration.ofMillis(Title.TITLE_OFF_DELAY - 100));
		assertNull(shadowOf(title).getNextStartedActivity());
		assertFalse(title.isFinishing());

		shadowOf(title.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertStarted(title, Agreement.class);
		assertTrue(title.isFinishing());
	}

	@Test
	public void titleTapOpensMainOnceWhenAgreed() {
		// With the flag already true, a tap goes straight to Main instead of Agreement.
		registry().edit().putBoolean("agreement", true).commit();
		Title title = Robolectric.buildActivity(Title.class).setup().get();
		title.findViewById(R.id.layout_title).performClick();
		assertStarted(title, Main.class);
		assertTrue(title.isFinishing());

		// The timer was cancelled by the tap: nothing starts a second time.
		shadowOf(title.getMainLooper()).idleFor(Duration.ofMillis(Title.TITLE_OFF_DELAY * 2));
		assertNull(shadowOf(title).getNextStartedActivity());
	}

	@Test
	public void agreementFirstTapStoresAndOpensMainThenOnlyCloses() throws Exception {
		Agreement first = Robolectric.buildActivity(Agreement.class).setup().get();
		// The page is loaded from the packaged asset, and opening it below fails with an
		// IOException if the file is absent.
		String url = shadowOf((android.webkit.WebView) first.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/Agreement.html", url);
		first.getAssets().open("Agreement.html").close();
		Button button = (Button) first.findViewById(R.id.btn_agreement);
		assertEquals("위의 내역에 동의합니다.", button.getText().toString());
		// The first label is the one shown before agreement; isAgree starts false because nothing
		// is stored yet.
		assertFalse(first.isAgree());

		button.performClick();
		assertTrue(registry().getBoolean("agreement", false));
		assertStarted(first, Main.class);
		assertTrue(first.isFinishing());

		// A new instance reads the stored flag, so it shows the second label and its tap only
		// finishes.
		Agreement again = Robolectric.buildActivity(Agreement.class).setup().get();
		button = (Button) again.findViewById(R.id.btn_agreement);
		assertEquals("약관에 동의 하였습니다. / 메뉴로 이동.", button.getText().toString());
		button.performClick();
		assertNull(shadowOf(again).getNextStartedActivity());
		assertTrue(again.isFinishing());
	}

	@Test
	public void mainShowsFourRowsThatOpenTheirScreens() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		DisplayMetrics dm = main.getResources().getDisplayMetrics();
		// Main keeps the display size in static fields that other screens can read after Main is
		// created.
		assertEquals(dm.widthPixels, Main.deviceWidth);
		assertEquals(dm.heightPixels, Main.deviceHeight);

		ListView list = main.getListView();
		// The list has no child views until they are laid out here, and getChildAt depends on
		// them.
		shadowOf(list).populateItems();
		assertEquals(4, list.getCount());
		String[][] texts = {
				{ main.getString(R.string.main_list_zero_toptext), main.getString(R.string.main_list_zero_bottomtext) },
				{ main.getString(R.string.main_list_second_toptext), main.getString(R.string.main_list_second_bottomtext) },
				{ main.getString(R.string.main_list_third_toptext), main.getString(R.string.main_list_third_bottomtext) },
				{ main.getString(R.string.main_list_fourth_toptext), main.getString(R.string.main_list_fourth_bottomtext) } };
		int[] icons = { R.drawable.icon_cpr, R.drawable.icon_aed, R.drawable.icon_road, R.drawable.icon_cprsong };
		Class<?>[] opens = { NewCPR.class, UseAEDContents.class, SafeGuide.class, CPRSong.class };
		for (int row = 0; row < 4; row++) {
			View item = list.getChildAt(row);
			assertEquals(texts[row][0], ((TextView) item.findViewById(R.id.mainlist_text_top)).getText().toString());
			assertEquals(texts[row][1], ((TextView) item.findViewById(R.id.mainlist_text_bottom)).getText().toString());
			ImageView icon = (ImageView) item.findViewById(R.id.mainlist_icon_symbol);
			assertEquals(icons[row], shadowOf(icon.getBackground()).getCreatedFromResId());
			// Position and id are both the row index; the launch each row causes is consumed
			// before the next row is clicked.
			list.performItemClick(item, row, row);
			assertStarted(main, opens[row]);
		}

		main.findViewById(R.id.btn_agree).performClick();
		assertStarted(main, Agreement.class);
	}

	@Test
	public void mainCprRowOpensTheStepListOnceNewCprIsRead() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// A missing key reads as not read.
		assertFalse(main.isNewCPRRead());
		assertFalse(main.isRead());

		// The flag is written after Main is created, so the test expects the row to read it at
		// click time.
		registry().edit().putBoolean(NewCPR.KEY_NEWCPR_READ, true).commit();
		ListView list = main.getListView();
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AdultCPRList.class.getName(), next.getComponent().getClassName());
		// The default 0 is what getIntExtra returns if the extra is missing.
		assertEquals(Main.NEWCPR_MODE, next.getIntExtra(Main.CPR_MODE, 0));
	}
}
