// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.entity;

import java.util.ArrayList;

public class Entity {
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private int mZIndex;
	private float mX, mY, mRotation, mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void attachChild(Entity pEntity) {
		// No check for an existing parent; AndEngine throws IllegalStateException if the entity
		// has one.
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public boolean detachSelf() {
		if (mParent == null)
			return false;
		mParent.mChildren.remove(this);
		mParent = null;
		return true;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	/** Runs this entity's update, which updates its children after its own work. */
	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(float pSecondsElapsed) {
		// A copy, so that a child may detach itself while it is updated.
		for (Entity child : new ArrayList<Entity>(mChildren))
			child.onUpdate(pSecondsElapsed);
	}

	public void setZIndex(int pZIndex) {
		mZIndex = pZIndex;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public float getRed() {
		return mRed;
	}

	public float getBlue() {
		return mBlue;
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}
}
