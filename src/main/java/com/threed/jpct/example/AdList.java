/*
 * Receives ad callbacks and only writes a log line when an ad arrives, fails to arrive or opens
 * its screen; dismissal and leaving the app are ignored.
 */
package com.threed.jpct.example;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.threed.jpct.Logger;

public class AdList implements AdListener {

	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		Logger.log("epic fail");
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		Logger.log("I am here");
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		Logger.log("Everything ok");	
	}

}
