/*
 * Checks that LegalNotice shows a dialog that cannot be cancelled. Pressing its positive button
 * must store acceptance, finish the notice and start LoadActivity, which then goes straight to
 * Mainmenu.
 */
package com.alsavo.policecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LegalNoticeTest {

	/**
	 * Read when the test instance is built, before the test changes the JVM-wide default zone.
	 */
	private final TimeZone machineZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// startedFrom sets the default zone for the whole JVM, so it is put back after each test.
		TimeZone.setDefault(machineZone);
	}

	@Test
	public void closeStoresAcceptanceAndGoesOnToMainmenu() {
		LegalNotice notice = Robolectric.buildActivity(LegalNotice.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets work posted by the click handler run before its effects are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The default of true makes a missing key fail; only a stored false passes.
		assertFalse(notice.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
		assertTrue(notice.isFinishing());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), started.getComponent().getClassName());

		// Still in the EU: the stored acceptance keeps LegalNotice from showing again.
		assertEquals(Mainmenu.class.getName(), LoadActivityTest.startedFrom("Europe/Berlin").getComponent().getClassName());
	}
}
