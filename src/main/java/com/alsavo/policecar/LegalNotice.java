/*
 * Shows the notice text in a dialog that can't be dismissed, and leads back to LoadActivity once
 * the user presses its only button. Pressing it stores "isFirstRun" as false in the
 * "localPreferences" file, so LoadActivity's onStart no longer routes here. This activity then
 * finishes itself.
 */
package com.alsavo.policecar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class LegalNotice extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loading);	
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
		// message into link spans; LinkMovementMethod below makes them clickable.
		SpannableString s = new SpannableString(getString(R.string.cookie_message));
		Linkify.addLinks(s, Linkify.ALL);	
		
		final AlertDialog alertDialog =	new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.cookie_title))
	    .setMessage(s)
	    .setCancelable(false)
	    .setPositiveButton(R.string.cookie_close, new DialogInterface.OnClickListener()
	    {
			public void onClick(DialogInterface dialog, int which)
			{
				startMainMenu();
			}               
	    })
	    .create();

        // show() has to come before the findViewById calls, because the dialog's message view
        // exists only once the dialog has been shown; an earlier lookup would return null.
        alertDialog.show();
		
        ((TextView) alertDialog.findViewById(android.R.id.message)).setTextSize(12); //in sp font
        ((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	protected void startMainMenu() {
		SharedPreferences mSettings = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the flag is stored before the new LoadActivity reads
		// it in onStart.
		mSettings.edit().putBoolean("isFirstRun", false).commit(); //notice has been accepted
		
		Intent myIntent = new Intent(this, LoadActivity.class); 
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	startActivityForResult(myIntent, 0);
    	// Finishing removes the notice from the back stack, so going back from the next screen
    	// does not reopen it.
    	finish();
	}
}
