package com.evrelio.krishna.wallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings screen: saves its choices to the preferences file that LiveWallpaperService reads. */
public class WallpaperPreference extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, or the choices are saved to the default
		// file instead of this one.
		getPreferenceManager().setSharedPreferencesName("com.evrelio.krishna.wallpaper");
		addPreferencesFromResource(R.xml.preferences);
	}
}
