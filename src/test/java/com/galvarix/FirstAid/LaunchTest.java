/*
 * Resolves the launcher intent for the app's package and checks that it targets Title. It then
 * builds Title from that intent and asserts that its title layout is on screen and the app name
 * string matches.
 */
package com.galvarix.FirstAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does. `mvn -B test -Dtest=LaunchTest` is the README's start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherIntentStartsTitleShowingItsScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Title.class.getName(), launch.getComponent().getClassName());

		// setup runs create, start and resume, so isShown is tested on a visible window.
		Title title = Robolectric.buildActivity(Title.class, launch).setup().get();
		View layout = title.findViewById(R.id.layout_title);
		assertTrue(layout.isShown());
		assertEquals("응급처치", app.getString(R.string.app_name));
	}
}
