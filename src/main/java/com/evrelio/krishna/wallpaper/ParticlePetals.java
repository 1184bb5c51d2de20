package com.evrelio.krishna.wallpaper;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Falling petals: each starts at y somewhere over the given width, falls with some sideways drift
 * and turn, and starts again at the top once past the bottom of the screen. A touch pushes the
 * petals near it away.
 */
public class ParticlePetals extends Entity {

	// petals for each step of the quantity setting
	static final int PETALS_PER_QUANTITY = 10;

	final Random random = new Random();
	final int screenHeight, startY;
	final float width, size, reach;

	public ParticlePetals(int screenWidth, int screenHeight, float width, int y, ITextureRegion region,
			VertexBufferObjectManager vbom, int quantity) {
		this.screenHeight = screenHeight;
		this.startY = y;
		this.width = width;
		// A 320 px wide screen gives 32 px petals, and a touch pushes them out to 64 px from its
		// point.
		this.size = screenWidth / 10f;
		this.reach = screenWidth / 5f;
		for(int n = 0; n < quantity * PETALS_PER_QUANTITY; n++)
			attachChild(new Petal(region, vbom));
	}

	/** Moves each petal whose centre is nearer than reach to the point out to that distance. */
	public void touch(float x, float y) {
		for(int n = 0; n < getChildCount(); n++) {
			Entity petal = getChildByIndex(n);
			// Positions are top left corners, so half the size is added to measure from the
			// centre.
			float dx = petal.getX() + size/2 - x, dy = petal.getY() + size/2 - y;
			float distance = (float)Math.hypot(dx, dy);
			if(distance >= reach)
				continue;
			// a touch right on a petal's centre pushes it to the right
			float ux = distance > 0 ? dx / distance : 1, uy = distance > 0 ? dy / distance : 0;
			// Moving along the unit vector by reach minus distance leaves the centre exactly reach
			// away.
			petal.setPosition(petal.getX() + ux * (reach - distance), petal.getY() + uy * (reach - distance));
		}
	}

	class Petal extends Sprite {
		float speedX, speedY, spin;

		Petal(ITextureRegion region, VertexBufferObjectManager vbom) {
			super(0, 0, size, size, region, vbom);
			restart();
		}

		void restart() {
			setPosition(random.nextFloat() * (width - size), startY);
			// Falls between a sixth and a third of the screen height a second: 80 to 160 px on a
			// 480 px screen.
			speedY = screenHeight * (1 + random.nextFloat()) / 6;
			speedX = size * (random.nextFloat() - 0.5f);
			spin = 90 * (random.nextFloat() - 0.5f);
		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			setPosition(getX() + speedX * pSecondsElapsed, getY() + speedY * pSecondsElapsed);
			setRotation(getRotation() + spin * pSecondsElapsed);
			if(getY() > screenHeight)
				restart();
		}
	}
}
