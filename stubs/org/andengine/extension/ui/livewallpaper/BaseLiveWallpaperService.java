// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * A wallpaper service that runs a game: on the first surface its wallpaper engine runs
 * onCreateResources, onCreateScene and onPopulateScene, each from the callback of the one before;
 * every surface change reaches onSurfaceChanged; while visible, about 60 frames a second update
 * the engine on the main looper; touches reach _onTouch.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	private static final long FRAME_MILLIS = 1000 / 60;

	protected org.andengine.engine.Engine mEngine;
	private final GLState mGLState = new GLState();

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
	}

	public void _onTouch(MotionEvent pMotionEvent) {
		mEngine.onTouchEvent(pMotionEvent);
	}

	@Override
	public Engine onCreateEngine() {
		return new GameWallpaperEngine();
	}

	protected class GameWallpaperEngine extends Engine implements OnCreateResourcesCallback, OnCreateSceneCallback, OnPopulateSceneCallback {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private final Runnable mFrame = new Runnable() {
			@Override
			public void run() {
				// Always 16 ms, from integer division of 1000 by 60, whatever time passed;
				// AndEngine passes the measured interval.
				mEngine.onUpdate(FRAME_MILLIS / 1000f);
				mHandler.postDelayed(this, FRAME_MILLIS);
			}
		};
		private boolean mGameCreated;

		@Override
		public void onSurfaceChanged(SurfaceHolder pHolder, int pFormat, int pWidth, int pHeight) {
			if (!mGameCreated) {
				mGameCreated = true;
				try {
					onCreateResources(this);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
			BaseLiveWallpaperService.this.onSurfaceChanged(mGLState, pWidth, pHeight);
		}

		@Override
		public void onCreateResourcesFinished() {
			try {
				onCreateScene(this);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void onCreateSceneFinished(Scene pScene) {
			mEngine.setScene(pScene);
			try {
				onPopulateScene(pScene, this);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void onPopulateSceneFinished() {
		}

		@Override
		public void onVisibilityChanged(boolean pVisible) {
			mHandler.removeCallbacks(mFrame);
			if (pVisible)
				mHandler.post(mFrame);
		}

		@Override
		public void onTouchEvent(MotionEvent pEvent) {
			_onTouch(pEvent);
		}

		@Override
		public void onDestroy() {
			mHandler.removeCallbacks(mFrame);
		}
	}
}
