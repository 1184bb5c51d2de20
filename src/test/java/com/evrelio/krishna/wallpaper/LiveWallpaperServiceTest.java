/*
 * Robolectric tests that drive LiveWallpaperService through StartWallpaper as the system would,
 * then check the scene, HUD and camera it builds. Each test commits settings first through
 * settings(), which writes the preferences file the settings screen uses, and then calls start(),
 * so the service reads them while it builds. Touches go in as MotionEvents through the wallpaper
 * engine, and runFrames runs queued frames. The expected numbers assume the default 320 by 470
 * display.
 */
package com.evrelio.krishna.wallpaper;

import static com.evrelio.krishna.wallpaper.StartWallpaper.asset;
import static com.evrelio.krishna.wallpaper.StartWallpaper.runFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts its own service and engine.
	 */
	final StartWallpaper wallpaper = new StartWallpaper();

	static SharedPreferences.Editor settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.evrelio.krishna.wallpaper", Context.MODE_PRIVATE).edit();
	}

	/**
	 * The engine stub offers the event to the HUD in screen coordinates first, then to the scene
	 * shifted by the camera's top left corner.
	 */
	void touch(int action, float x, float y) {
		wallpaper.engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	SmoothCamera camera() {
		return wallpaper.service.getEngine().getCamera();
	}

	@Test
	public void startBuildsTheWallpaperFromTheSavedSettings() {
		settings().putString("forePref", "3").putString("touchPref", "1").putString("leaftype", "2").putString("touchcolor", "4").commit();
		wallpaper.start();
		LiveWallpaperService service = wallpaper.service;
		// Background setting 3 names image 4; the expected asset is always the setting plus one.
		assertEquals("gfx/lord-krishna-wallpaper-4.jpg", asset(service.spriteBkg_back.getTextureRegion()));
		assertTrue(service.spriteBkg_back.getTextureRegion().getTexture().isLoadedToHardware());
		assertEquals("gfx/heart.png", asset(((TouchShine)service.touchEffect).region));
		assertEquals(4, ((TouchShine)service.touchEffect).colour);
		assertEquals(ParticlePetals.PETALS_PER_QUANTITY, service.particlepetals.getChildCount());
		assertEquals("gfx/flower3.png", asset(((Sprite)service.particlepetals.getChildByIndex(0)).getTextureRegion()));
		assertSame(service.sprite_sett, service.mhud.getChildByIndex(0));
		assertTrue(service.sprite_sett.getRotation() > 0);
		// A 320 by 470 display gives a camera centred at half its size.
		assertEquals(160, camera().getCenterX(), 0);
		assertEquals(235, camera().getCenterY(), 0);
	}

	@Test
	public void aBackgroundAboveTenTakesImageTwelve() {
		settings().putString("forePref", "11").commit();
		wallpaper.start();
		assertEquals("gfx/lord-krishna-wallpaper-12.jpg", asset(wallpaper.service.spriteBkg_back.getTextureRegion()));
	}

	@Test
	public void touchEffectAndPetalsOffLeaveNone() {
		settings().putBoolean("touchonoff", false).putBoolean("weedpref", false).commit();
		wallpaper.start();
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		assertNull(wallpaper.service.touchEffect);
		assertNull(wallpaper.service.particlepetals);
		assertEquals(1, wallpaper.service.getEngine().getScene().getChildCount());
	}

	@Test
	public void aTouchShowsAShineInTheColourAtThePointPlusTheScrollThatFades() {
		settings().putString("touchcolor", "3").commit();
		wallpaper.start();
		// Swiping 100 pixels left pans the camera 80 right, to centre 240 and left edge 80; the
		// two seconds also let the first shine fade.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		runFrames(2000);
		Touch effect = wallpaper.service.touchEffect;
		assertEquals(0, effect.getChildCount());
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		Sprite shine = (Sprite)effect.getChildByIndex(0);
		// Screen x 100 lands at scene x 100 + 80, the camera's left edge.
		assertEquals(100 + 80, shine.getX() + shine.getWidth() / 2, 0.01);
		assertEquals(200, shine.getY() + shine.getHeight() / 2, 0.01);
		assertEquals(0, shine.getRed(), 0);
		assertEquals(1, shine.getBlue(), 0);
		// Each 16 ms frame takes 0.032 alpha, so the shine detaches after 32 frames, about 0.51
		// seconds.
		runFrames(600);
		assertEquals(0, effect.getChildCount());
	}

	@Test
	public void aSwipePansTheCameraAQuarterScreenOppositeTheFingerWithinTheBounds() {
		wallpaper.start();
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		touch(MotionEvent.ACTION_MOVE, 294, 300);
		runFrames(2000);
		assertEquals(160, camera().getCenterX(), 0);
		// A 94-pixel move also steps the centre 80, a quarter of the width, so the step does not
		// grow with the move.
		touch(MotionEvent.ACTION_MOVE, 200, 300);
		runFrames(2000);
		assertEquals(240, camera().getCenterX(), 0);
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		runFrames(2000);
		// Another step would reach 400, but the centre is held at 320, so moving back lands one
		// step lower, at 240.
		touch(MotionEvent.ACTION_MOVE, 0, 300);
		runFrames(2000);
		assertEquals(320, camera().getCenterX(), 0);
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		runFrames(2000);
		assertEquals(240, camera().getCenterX(), 0);
	}

	@Test
	public void petalsFallComeBackAtTheTopAndATouchPushesNearOnesAway() {
		wallpaper.start();
		ParticlePetals petals = wallpaper.service.particlepetals;
		Entity petal = petals.getChildByIndex(0);
		float lastY = petal.getY();
		boolean cameBack = false;
		// At the slowest fall, 470 / 6 ≈ 78 pixels a second, crossing 470 pixels takes about 6 of
		// these 8 seconds; only a restart makes y smaller.
		for(int n = 0; n < 80 && !cameBack; n++) {
			runFrames(100);
			cameBack = petal.getY() < lastY;
			lastY = petal.getY();
		}
		assertTrue(cameBack);
		assertTrue(lastY < 10);
		// The touch is 5 pixels from this petal's centre, inside reach (320 / 5 = 64); the
		// camera's top left is still 0, so screen and scene coordinates agree.
		float x = petal.getX() + petals.size / 2 + 5, y = petal.getY() + petals.size / 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		for(int n = 0; n < petals.getChildCount(); n++) {
			Entity near = petals.getChildByIndex(n);
			assertTrue(Math.hypot(near.getX() + petals.size / 2 - x, near.getY() + petals.size / 2 - y) >= petals.reach - 0.01);
		}
	}

	@Test
	public void theSettingsIconTurnsADegreeAFrameAndATapOpensTheSettingsInANewTask() {
		wallpaper.start();
		float turn = wallpaper.service.sprite_sett.getRotation();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(turn + 1, wallpaper.service.sprite_sett.getRotation(), 0);
		// (30, 40) is expected to hit the icon on the HUD, which gets touches before the scene.
		touch(MotionEvent.ACTION_DOWN, 30, 40);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperPreference.class.getName(), intent.getComponent().getClassName());
		// Android needs this flag to start an activity from a service's context.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void aNewSurfaceSizeRebuildsOnceAtThatSizeAndTheSameSizeNothing() {
		wallpaper.start();
		// The new surface must rebuild the background at width 470 without a second icon or
		// emitter.
		wallpaper.engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 470, 320);
		Sprite background = wallpaper.service.spriteBkg_back;
		ParticlePetals petals = wallpaper.service.particlepetals;
		assertEquals(470, background.getWidth(), 0);
		assertEquals(1, wallpaper.service.mhud.getChildCount());
		Scene scene = wallpaper.service.getEngine().getScene();
		int emitters = 0;
		for(int n = 0; n < scene.getChildCount(); n++)
			emitters += scene.getChildByIndex(n) instanceof ParticlePetals ? 1 : 0;
		assertEquals(1, emitters);
		wallpaper.engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 470, 320);
		assertSame(background, wallpaper.service.spriteBkg_back);
		assertSame(petals, wallpaper.service.particlepetals);
		runFrames(2000);
		assertEquals(235, camera().getCenterX(), 0);
		assertEquals(160, camera().getCenterY(), 0);
	}
}
