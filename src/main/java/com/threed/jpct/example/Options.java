package com.threed.jpct.example;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import mad.racer.free.R;

/**
 * The settings screen. Its values live in the default SharedPreferences, which HelloWorld reads
 * on every resume.
 */
public class Options extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
