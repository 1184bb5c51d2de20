// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/**
 * A camera whose centre moves toward the target given to setCenter at the max velocity, in pixels
 * a second; setCenterDirect jumps. With bounds enabled, each move keeps the centre within them.
 */
public class SmoothCamera {
	private final float mMaxVelocityX, mMaxVelocityY;
	private float mCenterX, mCenterY, mTargetX, mTargetY, mWidth, mHeight;
	private boolean mBoundsEnabled, mResizeOnSurfaceSizeChanged;
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;
	private HUD mHUD;

	/**
	 * pMaxZoomFactorChange is ignored in this stub and there is no zoom; AndEngine's SmoothCamera
	 * uses it to limit zoom change per second.
	 */
	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX, float pMaxVelocityY, float pMaxZoomFactorChange) {
		mWidth = pWidth;
		mHeight = pHeight;
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		setCenterDirect(pX + pWidth / 2, pY + pHeight / 2);
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mTargetX = pCenterX;
		mTargetY = pCenterY;
	}

	public void setCenterDirect(float pCenterX, float pCenterY) {
		mCenterX = mTargetX = pCenterX;
		mCenterY = mTargetY = pCenterY;
		ensureInBounds();
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
	}

	public void setBounds(float pBoundsXMin, float pBoundsYMin, float pBoundsXMax, float pBoundsYMax) {
		mBoundsXMin = pBoundsXMin;
		mBoundsYMin = pBoundsYMin;
		mBoundsXMax = pBoundsXMax;
		mBoundsYMax = pBoundsYMax;
	}

	public void setResizeOnSurfaceSizeChanged(boolean pResizeOnSurfaceSizeChanged) {
		mResizeOnSurfaceSizeChanged = pResizeOnSurfaceSizeChanged;
	}

	public void setSurfaceSize(int pSurfaceX, int pSurfaceY, int pSurfaceWidth, int pSurfaceHeight) {
		if (mResizeOnSurfaceSizeChanged) {
			mWidth = pSurfaceWidth;
			mHeight = pSurfaceHeight;
		}
	}

	public HUD getHUD() {
		return mHUD;
	}

	public void setHUD(HUD pHUD) {
		mHUD = pHUD;
	}

	public void onUpdate(float pSecondsElapsed) {
		mCenterX = approach(mCenterX, mTargetX, mMaxVelocityX * pSecondsElapsed);
		mCenterY = approach(mCenterY, mTargetY, mMaxVelocityY * pSecondsElapsed);
		ensureInBounds();
	}

	private static float approach(float pFrom, float pTo, float pMaxStep) {
		return pFrom + Math.max(-pMaxStep, Math.min(pTo - pFrom, pMaxStep));
	}

	/**
	 * This stub clamps the centre itself; AndEngine's BoundCamera applies the bounds to the
	 * camera's edges, so its width and height count.
	 */
	private void ensureInBounds() {
		if (mBoundsEnabled) {
			mCenterX = Math.max(mBoundsXMin, Math.min(mCenterX, mBoundsXMax));
			mCenterY = Math.max(mBoundsYMin, Math.min(mCenterY, mBoundsYMax));
		}
	}
}
