package com.alsavo.policecar;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

/**
 * The main menu, opened by LoadActivity.startMainMenu once the interstitial is closed or failed
 * to load.
 */
public class Mainmenu extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mainmenu);
		// Hardware volume keys then adjust the music stream, even while no sound is playing.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
