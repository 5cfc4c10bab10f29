/*
 * Decides at startup whether the user is probably in the EU. It then either sends a first-time EU
 * user to LegalNotice or loads a full-screen interstitial ad and opens Mainmenu when the ad closes
 * or fails. onCreate runs the region check and stores it in showCookieHint. onStart reads that
 * field together with the saved "isFirstRun" flag, so the check must finish before onStart. The
 * static isVisible is set in onStart and cleared in onStop; it decides whether a loaded ad is
 * shown or dropped, and all instances of this activity share it.
 */
package com.alsavo.policecar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class LoadActivity extends Activity {
	
	private InterstitialAd interstitial;
	/**
	 * Once true, loadadmobinter requests no further ad in this instance, even after interstitial
	 * is set back to null.
	 */
	public boolean fullScreenAdShown = false;
	protected static boolean isVisible = true;
	/**
	 * Set to 1 when an ad is shown and passed on as the "AdWasAlreadyShown" extra, so it stays 0
	 * when loading fails.
	 */
	int adShown = 0;
	public static final String ADMOBFS = "ca-app-pub-0000000000000000/0000000000";
	public boolean showCookieHint = false; //eu only

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loading);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		showCookieHint();
	}
	
	/**
	 * Tries the SIM country, then the network country, then the default time zone ID, and returns
	 * true at the first EU match. With no match it still returns true if any check threw or the
	 * zone ID is shorter than 10 characters. Example: "UTC" has 3 characters, so the result is
	 * true. "America/New_York" has 16 and no "euro", so with a non-EU SIM and network the result
	 * is false.
	 */
	boolean showCookieHint(){
		final List<String> europe = new ArrayList<String>();
		europe.add("AT"); //austria
		europe.add("BE");
		europe.add("BG");
		europe.add("HR");
		europe.add("CY");
		europe.add("CZ");
		europe.add("DK");
		europe.add("EE");
		europe.add("FI");
		europe.add("FR");
		europe.add("GF");
		europe.add("PF");
		europe.add("TF");
		europe.add("DE");
		europe.add("GR");
		europe.add("HU");
		europe.add("IE");
		europe.add("IT");
		europe.add("LV");
		europe.add("LT");
		europe.add("LU");
		europe.add("MT");
		europe.add("NL");
		europe.add("PL");
		europe.add("PT");
		europe.add("RO");
		europe.add("SK");
		europe.add("SI");
		europe.add("ES");
		europe.add("SE");
		europe.add("ES");
		europe.add("GB");
		
		boolean setDefaultAdOrCookie = false;
		
		//country of the sim card
		try{
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String countryCode = tm.getSimCountryIso();
			// An empty code, as with no SIM, skips the match without setting the fallback flag.
			if(countryCode != null && countryCode.length() == 2){
				countryCode = countryCode.toUpperCase();
				for(int i=0; i<europe.size(); i++){
					if(europe.get(i).equalsIgnoreCase(countryCode)){
						showCookieHint = true;
						return true;
					}
				}
			}
		}catch(Exception e){
			setDefaultAdOrCookie = true; //better to be safe ...
		}
		
		//country of the network, not reliable on CDMA phones
		try{
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			int phoneType = tm.getPhoneType(); 
			// On CDMA phones this whole check is skipped without setting the fallback flag.
			if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
			    	String networkCountry = tm.getNetworkCountryIso();
			    	if(networkCountry != null && networkCountry.length() == 2){
			    		networkCountry = networkCountry.toUpperCase();
			    			for(int i=0; i<europe.size(); i++){
			    				if(europe.get(i).equalsIgnoreCase(networkCountry)){
			    					showCookieHint = true;
			    					return true;
			    				}
			    			}
			    		}
			    } 
		}catch(Exception e){
			setDefaultAdOrCookie = true; //better to be safe ...
		}
		
		
		try{
			// A zone such as "Europe/Berlin" lowercases to "europe/berlin", which contains "euro"
			// and matches.
			String str = TimeZone.getDefault().getID().toLowerCase();
		       // Short IDs such as "UTC" or "GMT" name no region, so they force the fallback
		       // result.
		       if(str.length() >= 10){
		           if(str.contains("euro")){
		        	   showCookieHint = true;
		        	   return true;
		           }
		       }else{
		           setDefaultAdOrCookie = true;
		           }
			}catch(Exception e){
				setDefaultAdOrCookie = true; //better to be safe ...
			}
		
		try{
			String str = TimeZone.getDefault().getID().toLowerCase();
		       if(str.length() >= 10){
		           if(str.contains("europe")){
		        	   showCookieHint = true;
		        	   return true;
		           }
		       }else{
		           setDefaultAdOrCookie = true;
		           }
			}catch(Exception e){
				setDefaultAdOrCookie = true; //better to be safe ...
			}
		
		if(setDefaultAdOrCookie == true) { //no EU match, but at least one check failed
			showCookieHint = true;
			return true; //still better to be safe ...
		}
		else{
			showCookieHint = false;
			return false; //everything was fine and we know that the user obviously does NOT live in an EU-country
		}
		
	}

	private void loadadmobinter(){
		 // Once an ad has been shown, or while one is loading, no further ad is requested in this
		 // instance.
		 if (fullScreenAdShown == false && interstitial == null){
			interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(ADMOBFS);
		    AdRequest adRequest = new AdRequest.Builder()
		        .build();
		    interstitial.loadAd(adRequest);
		    interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					startMainMenu();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// If the activity is stopped, nulling interstitial lets the next onStart
					// request a fresh ad.
					if(isVisible == true)
						startMainMenu();
					else
						interstitial = null;
					fullScreenAdShown = false;
				}

				@Override
				public void onAdLeftApplication() { //user clicked on ad which then opens in separate activity
	
				}

				@Override
				public void onAdOpened() {

				}
		        @Override
		        public void onAdLoaded(){
		        	// isVisible is false from onStop until onStart, which then requests a new ad.
		        	if(isVisible == true){ //only show the ad while visible
		        		fullScreenAdShown = true;
		        		adShown = 1;
		        		interstitial.show();
		        		}
		        	else
		        		interstitial = null;
		        	}
		    	});
		 }
		 }
	
	@Override
	public void onStart()
	{
		super.onStart();
		isVisible = true;
		SharedPreferences settings = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		// "isFirstRun" reads as true until LegalNotice stores false, so an EU user gets the notice
		// once, until pressing its button.
		if (settings.getBoolean("isFirstRun", true) && showCookieHint){
			startEuLegalNotice();
		}else
			loadadmobinter(); //move on immediately
	}
	
	@Override
	public void onStop()
	{
		// Clearing this before super.onStop makes ad callbacks that arrive while stopped drop the
		// ad instead of showing it.
		isVisible = false;
		super.onStop();
	}
	
	private void startEuLegalNotice() {
		Intent myIntent = new Intent(this, LegalNotice.class); 
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		myIntent.putExtra("AdWasAlreadyShown", adShown); 
    	startActivityForResult(myIntent, 0);
    	// Finishing here means LegalNotice later starts a fresh LoadActivity, which runs the
    	// region check again.
    	finish();
	}

	protected void startMainMenu() {
		Intent myIntent = new Intent(this, Mainmenu.class); 
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		myIntent.putExtra("AdWasAlreadyShown", adShown); 
    	startActivityForResult(myIntent, 0);
    	// Finishing keeps the back key in Mainmenu from returning to the loading screen.
    	finish();
	}
}
