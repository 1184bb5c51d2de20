package com.evrelio.krishna.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric binds no wallpaper, so this does the system's part. It binds
 * LiveWallpaperService, takes its wallpaper engine, gives that a surface of the display's size,
 * makes it visible, lets two seconds of frames run and prints what the wallpaper shows.
 * Run it with: mvn -q test -Dtest=StartWallpaper
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
	LiveWallpaperService service;
	WallpaperService.Engine engine;

	void start() {
		// create() runs onCreate, which builds the AndEngine engine from the wallpaper's options.
		service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		engine = service.onCreateEngine();
		DisplayMetrics display = service.getResources().getDisplayMetrics();
		engine.onSurfaceCreated(null);
		// The first surface change builds the game.
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, display.widthPixels, display.heightPixels);
		engine.onVisibilityChanged(true);
		// The stub steps frames of 16 ms, so two seconds run 125 frames.
		runFrames(2000);
	}

	static void runFrames(long millis) {
		// Advances the main looper's clock, running every frame posted in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The asset that the region's atlas holds now. */
	static String asset(ITextureRegion region) {
		return region.getTexture().getSources().get(0).assetPath;
	}

	@Test
	public void run() {
		// No assertions: this passes whenever the start and the printing do not throw.
		start();
		SmoothCamera camera = service.getEngine().getCamera();
		System.out.println("background:   " + asset(service.spriteBkg_back.getTextureRegion()));
		System.out.println("touch effect: " + (service.touchEffect == null ? "off"
				: asset(service.regionTouchShine) + " in colour " + ((TouchShine)service.touchEffect).colour));
		System.out.println("petals:       " + (service.particlepetals == null ? 0 : service.particlepetals.getChildCount())
				+ " of " + asset(service.region_leaf));
		System.out.println("settings icon turned " + service.sprite_sett.getRotation() + " degrees");
		System.out.println("camera centre (" + camera.getCenterX() + ", " + camera.getCenterY() + ")");
	}
}
