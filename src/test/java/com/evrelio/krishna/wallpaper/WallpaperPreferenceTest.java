/*
 * Robolectric tests for the settings screen: one clicks through its list and checks what is saved
 * under the keys LiveWallpaperService reads; the other commits settings while a wallpaper runs and
 * checks that each takes effect.
 */
package com.evrelio.krishna.wallpaper;

import static com.evrelio.krishna.wallpaper.LiveWallpaperServiceTest.settings;
import static com.evrelio.krishna.wallpaper.StartWallpaper.asset;
import static com.evrelio.krishna.wallpaper.StartWallpaper.runFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferenceTest {

	/**
	 * performItemClick needs the row's view, built here from the adapter; idling the main looper
	 * then runs what the click posted, such as showing a dialog.
	 */
	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aListChoiceAndAClearedSwitchAreSavedAsTheServiceReadsThem() {
		WallpaperPreference screen = Robolectric.buildActivity(WallpaperPreference.class).setup().get();
		ListView list = screen.getListView();
		click(list, 2); // touch colour
		// The fifth colour entry is saved as the string 4.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking the touch effect row is expected to clear its switch.
		click(list, 3); // touch effect
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("com.evrelio.krishna.wallpaper", Context.MODE_PRIVATE);
		assertEquals("4", saved.getString("touchcolor", null));
		assertFalse(saved.getBoolean("touchonoff", true));
	}

	@Test
	public void savedChangesReachTheRunningWallpaper() {
		StartWallpaper wallpaper = new StartWallpaper();
		wallpaper.start();
		LiveWallpaperService service = wallpaper.service;
		Sprite background = service.spriteBkg_back;
		// The background changes at commit, before any frame runs: the same sprite keeps its
		// place, and its atlas now holds image 6.
		settings().putString("forePref", "5").commit();
		assertSame(background, service.spriteBkg_back);
		assertEquals("gfx/lord-krishna-wallpaper-6.jpg", asset(background.getTextureRegion()));
		settings().putString("touchcolor", "2").putBoolean("weedpref", false).commit();
		// Colour and petal changes are expected only once frames run; with no touch image saved
		// here, particle.png is expected.
		runFrames(100);
		assertEquals(2, ((TouchShine)service.touchEffect).colour);
		assertEquals("gfx/particle.png", asset(((TouchShine)service.touchEffect).region));
		assertNull(service.particlepetals);
	}
}
