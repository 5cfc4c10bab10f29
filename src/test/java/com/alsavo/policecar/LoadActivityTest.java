/*
 * Tests how LoadActivity picks its next screen from the default time zone, the SIM and network
 * country, connectivity and its own visibility. startedFrom, also used by LegalNoticeTest, sets
 * the zone, builds the activity and idles the main looper. The idle is needed because the ad's
 * load answer is posted there, and the next screen is started only from that answer.
 */
package com.alsavo.policecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	private final TimeZone machineZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(machineZone);
	}

	/** Creates LoadActivity in the given zone, lets the ad answer and returns what it started. */
	static Intent startedFrom(String zone) {
		// Changes the zone for the whole JVM; callers must restore it, as both test classes do
		// after each test.
		TimeZone.setDefault(TimeZone.getTimeZone(zone));
		Robolectric.buildActivity(LoadActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Null when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void showCookieHintRules() {
		// Built but not created, so showCookieHint runs without onCreate starting anything.
		LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).get();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		assertFalse("no country, non-EU zone", activity.showCookieHint());
		// The method also keeps its last result in this field.
		assertFalse(activity.showCookieHint);

		// A listed SIM country gives true even in a non-EU zone.
		phone.setSimCountryIso("de");
		assertTrue("SIM country listed", activity.showCookieHint());
		assertTrue(activity.showCookieHint);

		phone.setSimCountryIso("");
		phone.setNetworkCountryIso("fr");
		assertTrue("network country listed", activity.showCookieHint());

		phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		// With a CDMA phone type the network country is ignored, so "fr" no longer counts.
		assertFalse("CDMA network country not read", activity.showCookieHint());

		phone.setNetworkCountryIso("");
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// With no country known, a zone ID without a region part, such as UTC, is expected to show
		// the hint.
		assertTrue("short zone ID", activity.showCookieHint());
	}

	@Test
	public void firstRunInEuStartsLegalNotice() {
		// Robolectric gives each test empty preferences, so this is a first run.
		assertEquals(LegalNotice.class.getName(), startedFrom("Europe/Berlin").getComponent().getClassName());
	}

	@Test
	public void outsideEuShowsAdThenMainmenu() {
		Intent started = startedFrom("America/New_York");
		assertEquals(Mainmenu.class.getName(), started.getComponent().getClassName());
		// The default of -1 tells a missing extra apart; 1 means the ad loaded and was shown.
		assertEquals(1, started.getIntExtra("AdWasAlreadyShown", -1));

		Mainmenu menu = Robolectric.buildActivity(Mainmenu.class, started).setup().get();
		// The first child of the content frame is the root of the inflated mainmenu layout.
		ViewGroup layout = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(menu.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
	}

	@Test
	public void withoutNetworkAdFailsAndMainmenuFollows() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the load fails, so Mainmenu gets 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent started = startedFrom("America/New_York");
		assertEquals(Mainmenu.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra("AdWasAlreadyShown", -1));
	}

	@Test
	public void adAnswersOnlyWhileSplashIsShown() {
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// Paused and stopped before the idle, so the ad's answer arrives while the splash is
		// hidden.
		ActivityController<LoadActivity> splash = Robolectric.buildActivity(LoadActivity.class).create().start().resume().pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertNull("left while loading", app.getNextStartedActivity());

		// Two more trips to the background and back must still lead to a single Mainmenu start.
		splash.restart().resume().pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Mainmenu.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertNull("one ad after coming back", app.getNextStartedActivity());
	}
}
