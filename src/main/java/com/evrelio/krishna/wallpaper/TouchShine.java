package com.evrelio.krishna.wallpaper;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Each touch shows the touch image at the touched point in the chosen colour; it fades out and detaches itself. */
public class TouchShine extends Touch {

	// red, green, blue; the same order as the colour names on the settings screen (arrays.xml)
	static final float[][] PALETTE = {
		{1f, 1f, 1f}, {1f, 0f, 0f}, {0f, 1f, 0f}, {0f, 0f, 1f},
		{1f, 1f, 0f}, {1f, 0.4f, 0.7f}, {0f, 1f, 1f}, {1f, 0.5f, 0f}};
	// alpha lost each second, so a shine is gone half a second after the touch
	static final float FADE_PER_SECOND = 2f;

	/**
	 * Indexes PALETTE, so it must be 0 to 7; a larger value throws only at the first touch.
	 */
	final int colour;
	final float size;
	final ITextureRegion region;
	final VertexBufferObjectManager vbom;

	public TouchShine(int screenWidth, ITextureRegion region, VertexBufferObjectManager vbom, int colour) {
		this.colour = colour;
		this.size = screenWidth / 8f;
		this.region = region;
		this.vbom = vbom;
	}

	@Override
	public void touch(float x, float y) {
		// Top left corner, so the shine is centred on the point.
		Sprite shine = new Sprite(x - size/2, y - size/2, size, size, region, vbom){
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				setAlpha(getAlpha() - FADE_PER_SECOND * pSecondsElapsed);
				// Alpha 1 falls to 0 in half a second, then the shine detaches itself.
				if(getAlpha() <= 0)
					detachSelf();
			}
		};
		float[] rgb = PALETTE[colour];
		shine.setColor(rgb[0], rgb[1], rgb[2]);
		attachChild(shine);
	}
}
