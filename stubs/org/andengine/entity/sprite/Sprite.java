// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A rectangle that shows a texture region; its position is its top left corner. */
public class Sprite extends Entity implements ITouchArea {
	private final float mWidth, mHeight;
	private final ITextureRegion mTextureRegion;

	public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureRegion = pTextureRegion;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public ITextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	@Override
	public boolean contains(float pX, float pY) {
		// Ignores rotation, unlike AndEngine, which tests the turned rectangle.
		return pX >= getX() && pX <= getX() + mWidth && pY >= getY() && pY <= getY() + mHeight;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return new float[] { pX - getX(), pY - getY() };
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
