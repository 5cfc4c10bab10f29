/*
 * Walks the app's screens from the launcher intent the way a user would. Each started activity is
 * built and taken to resumed, the main looper is drained, and its name and extras are printed. A
 * showing alert dialog gets its positive button pressed. The next started intent then drives the
 * loop until the app starts nothing more.
 */
package com.alsavo.policecar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android would, with Robolectric as the host: `mvn -q test -Dtest=Launch`.
 * Surefire's default includes skip this class, so the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoadActivity.class);
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Robolectric.buildActivity(screen, intent).setup();
			// Runs posted work, such as the ad's load answer, which may start the next screen.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(screen.getSimpleName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
			// The latest dialog can belong to an earlier screen, so it is pressed only while it is
			// showing.
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("  dialog: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage());
				System.out.println("  pressing [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Each call takes one intent off the queue; null ends the walk.
			intent = shadowOf(app).getNextStartedActivity();
		}
	}
}
