/*
 * Tests SafeGuide's eight-row topic list, the item dialog some rows open, and the SafeGuidePage
 * they start. pageUrl starts SafeGuidePage with subject and index extras and returns the asset URL
 * its web view loaded. The tests check how topics open dialogs or pages, how both numbers map into
 * the file name, and that an asset exists for every subject and item.
 */
package com.galvarix.FirstAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** SafeGuide's topics and dialogs, and the SafeGuidePage they open. */
@RunWith(RobolectricTestRunner.class)
public class SafeGuideTest {
	/**
	 * Item arrays for subjects 0 to 4, indexed by subject. Subjects past the end of this array are
	 * treated as having a single page.
	 */
	private static final int[] LISTS = { R.array.safeguide_group1_list, R.array.safeguide_group2_list,
			R.array.safeguide_group3_list, R.array.safeguide_group4_list, R.array.safeguide_group5_list };

	private static String pageUrl(int subject, int index) {
		Intent intent = new Intent().putExtra("subject", subject).putExtra("index", index);
		SafeGuidePage page = Robolectric.buildActivity(SafeGuidePage.class, intent).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void topicsOpenTheirDialogOrPage() {
		SafeGuide guide = Robolectric.buildActivity(SafeGuide.class).setup().get();
		ListView list = guide.getListView();
		shadowOf(list).populateItems();
		assertEquals(8, list.getCount());
		assertEquals("자연재난 길잡이", ((TextView) list.getChildAt(0).findViewById(R.id.list_text)).getText().toString());
		assertEquals("소화기사용법", ((TextView) list.getChildAt(7).findViewById(R.id.list_text)).getText().toString());
		// Row 4 shows the ic_menu_more icon while row 5 keeps its icon slot invisible.
		ImageView more = (ImageView) list.getChildAt(4).findViewById(R.id.list_btn);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(android.R.drawable.ic_menu_more, shadowOf(more.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, list.getChildAt(5).findViewById(R.id.list_btn).getVisibility());

		// Row 3 opens a dialog listing safeguide_group4_list; item 2 starts the page with subject
		// 3 and index 2.
		list.performItemClick(list.getChildAt(3), 3, 3);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("세부항목선택", shadowOf(dialog).getTitle().toString());
		assertEquals(guide.getResources().getStringArray(R.array.safeguide_group4_list).length,
				shadowOf(dialog).getItems().length);
		shadowOf(dialog).clickOnItem(2);
		Intent page = shadowOf(guide).getNextStartedActivity();
		assertEquals(SafeGuidePage.class.getName(), page.getComponent().getClassName());
		assertEquals(3, page.getIntExtra("subject", -1));
		assertEquals(2, page.getIntExtra("index", -1));

		list.performItemClick(list.getChildAt(0), 0, 0);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The neutral button only closes row 0's dialog. The looper idle lets the dismissal run,
		// and no activity is started.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(guide.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(guide).getNextStartedActivity());

		// Row 6 opens its page directly with index 0.
		list.performItemClick(list.getChildAt(6), 6, 6);
		page = shadowOf(guide).getNextStartedActivity();
		assertEquals(6, page.getIntExtra("subject", -1));
		assertEquals(0, page.getIntExtra("index", -1));
	}

	@Test
	public void pageUrlNumbersSubjectAndIndexFromOne() {
		// Both numbers are shifted up by one and padded to two digits: (4, 9) gives Group05_10.
		assertEquals("file:///android_asset/Group01_03.html", pageUrl(0, 2));
		assertEquals("file:///android_asset/Group05_10.html", pageUrl(4, 9));
		assertEquals("file:///android_asset/Group08_01.html", pageUrl(7, 0));
	}

	@Test
	public void everyTopicItemHasItsPage() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (int subject = 0; subject < 8; subject++) {
			// Subjects beyond LISTS, 5 to 7, have one page each; the positive count guards against
			// an empty array skipping the inner loop.
			int items = subject < LISTS.length ? res.getStringArray(LISTS[subject]).length : 1;
			assertTrue(items > 0);
			for (int index = 0; index < items; index++) {
				String url = pageUrl(subject, index);
				// Stripping the URL prefix leaves the asset name, and open throws if that file is
				// missing.
				res.getAssets().open(url.substring("file:///android_asset/".length())).close();
			}
		}
	}
}
