// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.engine;

import java.util.ArrayList;

import android.view.MotionEvent;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Holds the camera, the scene and the update handlers; each frame updates them. */
public class Engine {
	private final SmoothCamera mCamera;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private Scene mScene;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public SmoothCamera getCamera() {
		return mCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** One frame: the update handlers, then the scene's and the HUD's entities, then the camera. */
	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
			handler.onUpdate(pSecondsElapsed);
		if (mScene != null)
			mScene.onUpdate(pSecondsElapsed);
		if (mCamera.getHUD() != null)
			mCamera.getHUD().onUpdate(pSecondsElapsed);
		mCamera.onUpdate(pSecondsElapsed);
	}

	/** The HUD's touch areas get the touch in screen coordinates; if none takes it, the scene's get it in scene coordinates. */
	public boolean onTouchEvent(MotionEvent pMotionEvent) {
		final int action = pMotionEvent.getActionMasked();
		final HUD hud = mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(new TouchEvent(action, pMotionEvent.getX(), pMotionEvent.getY())))
			return true;
		// Adds the camera's top left without scaling; AndEngine also scales from surface to camera
		// size.
		final float left = mCamera.getCenterX() - mCamera.getWidth() / 2, top = mCamera.getCenterY() - mCamera.getHeight() / 2;
		return mScene != null && mScene.onSceneTouchEvent(new TouchEvent(action, pMotionEvent.getX() + left, pMotionEvent.getY() + top));
	}
}
