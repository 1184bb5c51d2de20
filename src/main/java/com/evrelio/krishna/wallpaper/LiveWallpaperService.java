/*
 * Runs an Android live wallpaper on AndEngine: a chosen full-screen image that pans sideways when
 * the user drags, with an optional touch-shine effect, optional falling petals, and a spinning
 * settings icon on the HUD that opens the preference screen. The engine first calls
 * onCreateEngineOptions, which sizes the camera to the display, then onCreateResources, which
 * reads the preferences and loads the texture atlases, then onCreateScene, which builds the
 * sprites through LoadResources(false). Preference edits reach onSharedPreferenceChanged. It
 * reloads the background and petal textures at once, but for the touch effect and petals it only
 * sets the touchChanged and petalsChanged flags. The per-frame update handler then rebuilds those
 * objects. onSurfaceChanged tears down and rebuilds the sprites whenever the surface size differs
 * from the stored screen size.
 */
package com.evrelio.krishna.wallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;

/**
 * Also serves as the listener for its own preferences file, so the engine objects and the settings
 * screen share state only through SharedPreferences and the fields below.
 */
public class LiveWallpaperService extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {	

	public final String SHARED_PREFS_NAME = "com.evrelio.krishna.wallpaper";
	/**
	 * Used only to build the RatioResolutionPolicy, so only their 480:720 (2:3) ratio matters; the
	 * camera itself uses the real display size.
	 */
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 720;
	/**
	 * Static, so it holds the preferences opened by the most recent onCreateResources; onDestroy
	 * unregisters the listener from it.
	 */
	private static SharedPreferences mPrefs = null;
	Sprite spriteBkg_back, spriteSky, spriteMoon, sprite_sett;
	Touch touchEffect;
	ParticlePetals particlepetals;
	private SmoothCamera mCamera;
	private Scene mScene;
	private BitmapTextureAtlas atlas9, atlas10, atlas6, atlas7, atlas11, atlas2, atlas1, atlas15, atlas16, atlas17, atlas14, atlas_leaf, atlas_sett;
	ITextureRegion regionBkg_back, regionSunRay, regionMoon, regionTree,
	regionWater, regionfire, regionTouchShine, region_sett, region_leaf,
	regionTouchFlow, regionSplash, regionStar;
	HUD mhud = new HUD();
	/**
	 * Last pointer position from ACTION_DOWN or ACTION_MOVE, used to get the per-event horizontal
	 * drag distance dX.
	 */
	float mTouchX = 0, mTouchY= 0; 
	int i = 1;
	int mback = 0, mfore = 0, mtouch = 0, petals_quantity = 1,  leaftype = 0,  touchcolor = 0;
	/**
	 * touchChanged and petalsChanged are written by the preference listener and consumed and
	 * cleared by the frame update handler in onCreateScene.
	 */
	boolean touchChanged = false, res = false;
	public static boolean petalsOnOff = true;
	public static boolean petalsChanged = false;
	public static boolean touchOnOff = true;

	/**
	 * Start as the display's pixel size and are replaced by the surface size in onSurfaceChanged;
	 * sprite sizes, camera bounds and the pan step all derive from them.
	 */
	int screenWidth;
	int screenHeight;
	ITextureRegion[] regionClouds = new ITextureRegion[3];

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Must run before the camera is built, because the camera is sized from screenWidth and
		// screenHeight.
		getScreenWidthHeight( );
		// SmoothCamera arguments after the size are the maximum x and y velocities (70 units per
		// second) and the maximum zoom change, so setCenter calls glide rather than jump.
		mCamera = new SmoothCamera(0.0f, 0.0f, screenWidth, screenHeight, 70.0f, 70.0f, 5.0f);

		//Center the camera on the screen
		mCamera.setCenterDirect(screenWidth/2, screenHeight/2);
		//To resize the camera when the Surface size changes // Screen orientation changes
		mCamera.setResizeOnSurfaceSizeChanged(true); 

		// The HUD is drawn in camera space, so the settings icon stays fixed while the scene pans
		// under it.
		mCamera.setHUD(mhud);
		mhud.setPosition(0,0);
		// create the engine options parameter
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy( CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// Registering here lets later edits from the settings screen reach
		// onSharedPreferenceChanged; onDestroy removes the registration.
		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE); 
		mPrefs.registerOnSharedPreferenceChangeListener(this); 			

		// Every choice is stored as a string and parsed; Integer.parseInt throws
		// NumberFormatException if a stored value isn't numeric, which would abort resource
		// creation.
		mback = Integer.parseInt(mPrefs.getString("backPref", "0"));
		mfore = Integer.parseInt(mPrefs.getString("forePref", "0"));
		mtouch = Integer.parseInt(mPrefs.getString("touchPref", "0"));
		touchcolor = Integer.parseInt(mPrefs.getString("touchcolor", "0"));
		leaftype = Integer.parseInt(mPrefs.getString("leaftype", "0"));
		touchOnOff = mPrefs.getBoolean("touchonoff", true);
		petalsOnOff = mPrefs.getBoolean("weedpref", true);
		petals_quantity = Integer.parseInt(mPrefs.getString("weedquantity", "1"));

		// Runs the change check against the values just read. AtlasesLoad below must run after the
		// fields are set, because it picks the images from mfore, mtouch and leaftype.
		onSharedPreferenceChanged(mPrefs, "");
		AtlasesLoad(false);	
		// Signals the engine to go on to onCreateScene, which relies on the regions created by
		// AtlasesLoad.
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}
	/**
	 * Feeds raw wallpaper touches to the touch effect and petals in scene coordinates, and turns
	 * horizontal drags into camera pans; a null event is ignored entirely.
	 */
	@Override
	public void _onTouch(MotionEvent te) {
		if(te != null) {

			// horizontal offset of the camera from its centered position
			float camMoveX = mCamera.getCenterX() - screenWidth/2;
			// Adding camMoveX converts a screen x into scene x. For example, with screenWidth 1080
			// and camera centre 810, camMoveX is 270, so a touch at x=100 reaches the effects at
			// x=370; y needs no offset because the camera does not move vertically.
			if(touchEffect != null)
				touchEffect.touch(te.getX() + camMoveX, te.getY());
			if(particlepetals != null)
				particlepetals.touch(te.getX() + camMoveX, te.getY());

			if (te.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchX = te.getX();
				mTouchY = te.getY();
			}

			else if (te.getAction() == MotionEvent.ACTION_MOVE) {

				float eventX = te.getX();

				// dX is measured from the previous event rather than the drag start, so each
				// ACTION_MOVE contributes only its own small step.
				float dX = eventX - mTouchX;

				mTouchX = eventX;
				mTouchY = te.getY();

				// The step is normalised to the screen width and scaled by 5. For example, with
				// width 1080 and dX -54, the amount is 0.25 and is_left is true. A leftward finger
				// movement moves the camera centre right.
				if(dX<0)
				{
					smoothMoveSprites(true, -1 * (dX/screenWidth) * 5f );
				} else
					smoothMoveSprites(false, (dX/screenWidth) * 5f);
			}

			// Forwarding to the base class lets the engine deliver the same touch to the scene and
			// HUD touch areas, such as the settings icon.
			super._onTouch(te);		
		}    
	}
	/**
	 * Moves the camera target one quarter screen from its present centre, to the right when
	 * is_left is true and to the left otherwise; the size of the drag only decides whether a move
	 * happens.
	 */
	void smoothMoveSprites(boolean is_left, float amount){
		// Steps under 0.1 are ignored. Because the amount is |dX|/screenWidth*5, that means drags
		// shorter than screenWidth/50 (21.6 px at width 1080) do nothing.
		if(amount < 0.1f)
			return;
		float cameraX = mCamera.getCenterX();
		float cameraY = mCamera.getCenterY();
		float targetX = 0;

		if(is_left){
			targetX = cameraX + screenWidth/4;
		}
		else{
			targetX = cameraX - screenWidth/4;
		} 

		// Only the x target changes. SmoothCamera moves there at the capped velocity, and the
		// bounds set in LoadResources limit how far it can go.
		mCamera.setCenter(targetX, cameraY);

	}
	/**
	 * Reads the default display's size in pixels.
	 */
	void getScreenWidthHeight( ) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	/**
	 * With release false, it creates and loads atlas9, atlas1, atlas_sett and atlas_leaf. With release
	 * true, it detaches the sprites and unloads and clears the other atlases, but atlas_sett and
	 * atlas_leaf are not released.
	 */
	void AtlasesLoad(boolean release){
		// Sets a global setting of the region factory, so every createFromAsset call in this
		// class, including those in the listener and update handler, reads from the assets/gfx/
		// folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Only the region fields are left pointing at their old values, so the atlases must be
		// recreated with release false before LoadResources(false) can use them again.
		if(release)
		{
			if(spriteBkg_back != null) {
				spriteBkg_back.detachSelf();
				spriteBkg_back = null;
			} 
			if(spriteSky != null) {
				spriteSky.detachSelf();
				spriteSky = null;
			}
			if(spriteMoon != null) {
				spriteMoon.detachSelf();
				spriteMoon = null;
			}
			if(touchEffect != null) {
				touchEffect.detachSelf();
				touchEffect = null; 
			}

			if(atlas9 != null) {
				atlas9.unload();
				atlas9.clearTextureAtlasSources();
				atlas9 = null;
			}
			if(atlas10 != null) {
				atlas10.unload();
				atlas10.clearTextureAtlasSources();
				atlas10 = null;
			}
			if(atlas6 != null) {
				atlas6.unload();
				atlas6.clearTextureAtlasSources();
				atlas6 = null;
			}
			if(atlas7 != null) {
				atlas7.unload();
				atlas7.clearTextureAtlasSources();
				atlas7 = null;
			}
			if(atlas11 != null) {
				atlas11.unload();
				atlas11.clearTextureAtlasSources();
				atlas11 = null;
			}

			if(atlas2 != null) {
				atlas2.unload();
				atlas2.clearTextureAtlasSources();
				atlas2 = null;
			}

			if(atlas1 != null) {
				atlas1.unload();
				atlas1.clearTextureAtlasSources();
				atlas1 = null;
			}

			if(atlas15 != null) {
				atlas15.unload();
				atlas15.clearTextureAtlasSources();
				atlas15 = null;
			}
			if(atlas16 != null) {
				atlas16.unload();
				atlas16.clearTextureAtlasSources();
				atlas16 = null;
			}
			if(atlas17 != null) {
				atlas17.unload();
				atlas17.clearTextureAtlasSources();
				atlas17 = null;
			}
			if(atlas14 != null) {
				atlas14.unload();
				atlas14.clearTextureAtlasSources();
				atlas14 = null;
			}

		}
		else
		{
			// The 540x900 atlas must be at least as large as each background image, because every
			// image is placed at 0,0 in it.
			atlas9 = new BitmapTextureAtlas(getTextureManager(), 540, 900, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			// mfore values 0 to 10 select images 1 to 11; any other value, including negative
			// ones, falls through to image 12.
			if(mfore == 0)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-1.jpg", 0, 0);
			else  if(mfore == 1)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-2.jpg", 0, 0);
			else if(mfore == 2)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-3.jpg", 0, 0);
			else if(mfore == 3)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-4.jpg", 0, 0);
			else if(mfore == 4)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-5.jpg", 0, 0);
			else if(mfore == 5)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-6.jpg", 0, 0);
			else if(mfore == 6)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-7.jpg", 0, 0);
			else if(mfore == 7)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-8.jpg", 0, 0);
			else if(mfore == 8)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-9.jpg", 0, 0);
			else if(mfore == 9)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-10.jpg", 0, 0);
			else if(mfore == 10)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-11.jpg", 0, 0);
			else
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-12.jpg", 0, 0);

			// The region is created before load so the atlas uploads with its source in place.
			atlas9.load();
			// mtouch 0 selects particle.png and 1 selects heart.png; every other value selects
			// z004.png, all placed in a 32x32 atlas.
			atlas1 = new BitmapTextureAtlas(getTextureManager(), 32,32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			if(mtouch == 0)
			{
				regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, this, "particle.png", 0, 0);
			}else if(mtouch == 1)
			{
				regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, this, "heart.png", 0, 0);
			}else 
			{
				regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, this, "z004.png", 0, 0);
			}
			atlas1.load();
			// The settings icon's region size also sets the icon sprite's size in LoadResources.
			atlas_sett = new BitmapTextureAtlas(getTextureManager(), 64,64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region_sett    = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_sett, this, "wiodget_icon_settings.png", 0, 0);
			atlas_sett.load();

			// leaftype 0 to 3 select flower1 to flower4; any other value selects flower5.
			atlas_leaf = new BitmapTextureAtlas(getTextureManager(), 98,99, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			if(leaftype == 0)
			{
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "flower1.png", 0, 0);
			}else if( leaftype == 1) 
			{
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "flower2.png", 0, 0);
			} else if(leaftype == 2) 
			{
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "flower3.png", 0, 0);
			} else if(leaftype == 3) 
			{
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "flower4.png", 0, 0);
			} else 
			{
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "flower5.png", 0, 0);
			}
			atlas_leaf.load();

		}
	}
	/**
	 * true removes the scene sprites, touch effect, settings icon (and its touch area) and petals,
	 * and false rebuilds them from the current regions and preference fields.
	 */
	void LoadResources(boolean release){
		// The release branch also unregisters the icon from the HUD before detaching it, so the
		// removed sprite stops receiving touches.
		if(release)
		{
			if(spriteBkg_back != null) {
				spriteBkg_back.detachSelf();
				spriteBkg_back = null;
			} 
			if(spriteSky != null) {
				spriteSky.detachSelf();
				spriteSky = null;
			}
			if(spriteMoon != null) {
				spriteMoon.detachSelf();
				spriteMoon = null;
			}
			if(touchEffect != null) {
				touchEffect.detachSelf();
				touchEffect = null; 
			}
			if(sprite_sett != null) {
				mhud.unregisterTouchArea(sprite_sett);
				sprite_sett.detachSelf();
				sprite_sett = null;
			}
			if(particlepetals != null) {
				particlepetals.detachSelf();
				particlepetals = null;
			}

		}
		else{

			// The background is stretched to the current screen size whatever the image's own
			// size.
			spriteBkg_back = new Sprite( 0, 0,screenWidth, screenHeight, regionBkg_back, this.getVertexBufferObjectManager());	
			spriteBkg_back.setZIndex(50);
			mCamera.setBoundsEnabled(true);
			// The x bounds run from 0 to the background's width. The y bounds are both half the
			// screen height, which keeps the camera's vertical centre fixed.
			mCamera.setBounds(0 , screenHeight/2 , spriteBkg_back.getWidth(), screenHeight/2);
			mScene.attachChild(spriteBkg_back);
			// touchcolor 0 to 6 are passed to TouchShine as is, and any other value becomes 7;
			// z-index 55 places it above the background (50) and below the petals (70).
			if(touchOnOff)
			{
				if(touchcolor == 0)
				{
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(),0);  
					touchEffect.setZIndex(55);
					mScene.attachChild(touchEffect);
				}
				else if(touchcolor == 1)
				{
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 1);  
					touchEffect.setZIndex(55);
					mScene.attachChild(touchEffect);
				}
				else if(touchcolor == 2)
				{
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 2);  
					touchEffect.setZIndex(55);
					mScene.attachChild(touchEffect);
				}
				else if(touchcolor == 3)
				{
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 3);  
					touchEffect.setZIndex(55);
					mScene.attachChild(touchEffect);
				}
				else if(touchcolor == 4)
				{
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 4);  
					touchEffect.setZIndex(55);
					mScene.attachChild(touchEffect);
				}
				else if(touchcolor == 5)
				{
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 5);  
					touchEffect.setZIndex(55);
					mScene.attachChild(touchEffect);
				}
				else if(touchcolor == 6)
				{
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 6);  
					touchEffect.setZIndex(55);
					mScene.attachChild(touchEffect);
				}
				else{
					touchEffect = new TouchShine(screenWidth, regionTouchShine, this.getVertexBufferObjectManager(), 7);  
					touchEffect.setZIndex(55);
					mScene.attachChild(touchEffect);
				}
			}
			///Icon settings 
			sprite_sett =new Sprite(screenHeight/80, screenHeight/25, region_sett.getWidth(), region_sett.getHeight(), region_sett, this.getVertexBufferObjectManager()){
				// Returning true consumes every event on the icon, so touches on it are not
				// handled further by the HUD; only the down action opens the settings.
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown())
					{
						Intent intent =new Intent(Intent.ACTION_MAIN);
						intent.setClass(getApplicationContext(),  WallpaperPreference.class);      
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
						// the application context of a service, not from an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getApplicationContext().startActivity(intent);

					}
					return true;
				}
				@Override
				protected void onManagedUpdate(float pSecondsElapsed) { 
					super.onManagedUpdate(pSecondsElapsed);
					// Turns the icon one degree per frame update, wrapping with % 360 so the angle
					// stays in 0 to 359.
					this.setRotation((this.getRotation() + 1) % 360); 
				}
			};
			mhud.attachChild(sprite_sett); 
			mhud.registerTouchArea(sprite_sett);
			// Setting the HUD again repeats onCreateEngineOptions; the same HUD object is kept
			// across rebuilds.
			mCamera.setHUD(mhud);
			if(petalsOnOff )
			{ 
				// Uses the background's width, so the background sprite must be built before the
				// petals, both here and in the update handler.
				particlepetals = new ParticlePetals( screenWidth, screenHeight,spriteBkg_back.getWidth(),  -10, region_leaf, 
						this.getVertexBufferObjectManager(), petals_quantity) ;  
				particlepetals.setZIndex(70);
				mScene.attachChild(particlepetals); 

			}
		}
	}
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

		// The preference listener only sets the flags touchChanged and petalsChanged, and this update
		// handler, which runs every engine frame, rebuilds the touch effect and petals once and
		// clears each flag afterwards.
		mEngine.registerUpdateHandler(new FPSLogger() {


			// Replaces FPSLogger's own onUpdate without calling super, so the class only serves as
			// a per-frame hook. The touch and petal objects are rebuilt here, on the engine's
			// update pass, instead of inside the preference listener.
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(touchChanged )
				{
					// The old effect is removed even when the touch effect has just been turned
					// off, which is how disabling it takes effect.
					if(touchEffect != null) {
						touchEffect.detachSelf();
						touchEffect = null; 
					}

					if(touchOnOff)
					{
						// Clearing the old source before adding a new one keeps the 32x32 atlas
						// from holding two images at position 0,0.
						if(atlas1 != null)
						{
							atlas1.clearTextureAtlasSources();
						}
						// The same touch images as AtlasesLoad chooses for each mtouch value.
						if(mtouch == 0)
						{
							regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, LiveWallpaperService.this, "particle.png", 0, 0);
						}
						else if(mtouch == 1)
						{
							regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, LiveWallpaperService.this, "heart.png", 0, 0);
						}
						else
						{
							regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, LiveWallpaperService.this, "z004.png", 0, 0);
						}
						atlas1.load();
						if(touchcolor == 0)
						{
							touchEffect = new TouchShine(screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(),0);  
							touchEffect.setZIndex(55);
							mScene.attachChild(touchEffect);
						}
						else if(touchcolor == 1)
						{
							touchEffect = new TouchShine(screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 1);  
							touchEffect.setZIndex(55);
							mScene.attachChild(touchEffect);
						}
						else if(touchcolor == 2)
						{
							touchEffect = new TouchShine(screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 2);  
							touchEffect.setZIndex(55);
							mScene.attachChild(touchEffect);
						}
						else if(touchcolor == 3)
						{
							touchEffect = new TouchShine(screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 3);  
							touchEffect.setZIndex(55);
							mScene.attachChild(touchEffect);
						}
						else if(touchcolor == 4)
						{
							touchEffect = new TouchShine(screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 4);  
							touchEffect.setZIndex(55);
							mScene.attachChild(touchEffect);
						}
						else if(touchcolor == 5)
						{
							touchEffect = new TouchShine(screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 5);  
							touchEffect.setZIndex(55);
							mScene.attachChild(touchEffect);
						}
						else if(touchcolor == 6)
						{
							touchEffect = new TouchShine(screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 6);  
							touchEffect.setZIndex(55);
							mScene.attachChild(touchEffect);
						}
						else{
							touchEffect = new TouchShine(screenWidth, regionTouchShine, LiveWallpaperService.this.getVertexBufferObjectManager(), 7);  
							touchEffect.setZIndex(55);
							mScene.attachChild(touchEffect);
						}	
					}
					// Cleared only after the rebuild, so one change causes a single rebuild on the
					// next frame.
					touchChanged = false;

				} 
				
				if(petalsChanged )
				{
					if(particlepetals != null) {
						particlepetals.detachSelf();
						particlepetals = null; 
					}

					// Uses the current region_leaf, which the listener may already have replaced,
					// and petals_quantity; turning petals off leaves particlepetals null.
					if(petalsOnOff  ) 
					{ 
						particlepetals = new ParticlePetals(screenWidth, screenHeight,spriteBkg_back.getWidth(), -10, 
								region_leaf, LiveWallpaperService.this.getVertexBufferObjectManager(), petals_quantity) ;  
						particlepetals.setZIndex(70);
						mScene.attachChild(particlepetals);	
					}
					petalsChanged = false;
				}
    
			}

			@Override
			public void reset() {

			} 
		});
		// The scene must exist before LoadResources(false), which attaches every sprite to mScene;
		// the update handler also refers to mScene, but it only runs after this method finishes.
		mScene = new Scene();
		LoadResources(false);
		pOnCreateSceneCallback.onCreateSceneFinished(mScene);

	}
	/**
	 * A size change, such as rotating from 1080x1920 to 1920x1080, rebuilds all sprites at the new
	 * size. The camera surface, camera centre and HUD position are reset on every call, even when
	 * the size is unchanged.
	 */
	@Override
	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {

		if(screenWidth != pWidth || screenHeight != pHeight)
		{
			screenWidth  = pWidth;
			screenHeight = pHeight;
			// Releasing first detaches the old sprites, touch effect, icon and petals, so the
			// rebuild does not leave copies in the scene or HUD.
			LoadResources(true);
			LoadResources(false);
		}
		mCamera.setSurfaceSize(0, 0, pWidth, pHeight);
		// Re-centres at half the new size, which cancels any pan the user made.
		mCamera.setCenter(screenWidth/2, screenHeight/2);
		mhud.setPosition(0,0);
		super.onSurfaceChanged(pGLState, pWidth, pHeight);
	}

	@Override
	public void onDestroy() {
		if(mPrefs != null)
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * The scene is already populated in onCreateScene, so this only tells the engine to continue.
	 */
	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	/**
	 * Every setting is re-read and compared with its field whatever the key, so one call picks up
	 * any number of changed values; unchanged settings cause no work.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) { 
		int fore = Integer.parseInt(sp.getString("forePref", "0"));
		int touchcolor1 = Integer.parseInt(sp.getString("touchcolor", "0"));
		int touch = Integer.parseInt(sp.getString("touchPref", "0"));
		boolean petals = sp.getBoolean("weedpref", true);
		boolean touchon = sp.getBoolean("touchonoff", true);
		int petalsqty = Integer.parseInt(sp.getString("weedquantity", "1"));
		int leaft = Integer.parseInt(sp.getString("leaftype", "0"));

		// Petal and background image changes reload their atlases immediately here, while touch
		// changes are only flagged for the update handler.
		if(leaftype != leaft)
		{
			leaftype = leaft;
			if(atlas_leaf != null)
				atlas_leaf.clearTextureAtlasSources();

			if(leaftype == 0)
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, LiveWallpaperService.this, "flower1.png", 0, 0);
			else  if(leaftype == 1)
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, LiveWallpaperService.this, "flower2.png", 0, 0);
			else if(leaftype == 2)
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, LiveWallpaperService.this, "flower3.png", 0, 0);
			else if(leaftype == 3)
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, LiveWallpaperService.this, "flower4.png", 0, 0);
			else
				region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, LiveWallpaperService.this, "flower5.png", 0, 0);

			atlas_leaf.load();
			// The petal system holds the previous region, so it must be rebuilt to use the new
			// image.
			petalsChanged = true;
		}
		// Only the flag is set here; the update handler removes the effect or rebuilds it with the
		// current mtouch and touchcolor.
		if(!(touchOnOff == touchon)){
			touchOnOff = touchon;
			touchChanged = true;
		}
		// Only the atlas contents and regionBkg_back change; the background sprite itself is not
		// rebuilt here.
		if(mfore != fore)
		{
			mfore = fore;
			if(atlas9 != null)
				atlas9.clearTextureAtlasSources();
			if(mfore == 0)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-1.jpg", 0, 0);
			else  if(mfore == 1)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-2.jpg", 0, 0);
			else if(mfore == 2)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-3.jpg", 0, 0);
			else if(mfore == 3)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-4.jpg", 0, 0);
			else if(mfore == 4)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-5.jpg", 0, 0);
			else if(mfore == 5)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-6.jpg", 0, 0);
			else if(mfore == 6)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-7.jpg", 0, 0);
			else if(mfore == 7)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-8.jpg", 0, 0);
			else if(mfore == 8)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-9.jpg", 0, 0);
			else if(mfore == 9)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-10.jpg", 0, 0);
			else if(mfore == 10)
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-11.jpg", 0, 0);
			else
				regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-krishna-wallpaper-12.jpg", 0, 0);
	 

			atlas9.load();

		}
		// Touch image, touch colour and the touch on/off switch all share touchChanged, so
		// changing any or all of them causes one rebuild.
		if(mtouch != touch)
		{
			mtouch = touch;
			touchChanged = true;
		}
		if(touchcolor != touchcolor1)
		{
			touchcolor = touchcolor1;
			touchChanged = true;
		}
		if(petalsOnOff != petals)
		{
			petalsOnOff = petals;
			petalsChanged = true;
		} 
		// Quantity and the on/off switch share petalsChanged, and the new count takes effect only
		// when the update handler rebuilds the petals.
		if(petals_quantity != petalsqty)
		{
			petals_quantity = petalsqty;
			petalsChanged = true;
		} 
	}


}
