// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** A texture of a fixed size that holds images read from the assets, each at its place. */
public class BitmapTextureAtlas {
	private final int mWidth, mHeight;
	private final ArrayList<Source> mSources = new ArrayList<Source>();
	private boolean mLoaded;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public List<Source> getSources() {
		return mSources;
	}

	public void addSource(Source pSource) {
		if (pSource.x < 0 || pSource.y < 0 || pSource.x + pSource.width > mWidth || pSource.y + pSource.height > mHeight)
			throw new IllegalArgumentException(pSource.assetPath + " does not fit the " + mWidth + "x" + mHeight + " atlas");
		mSources.add(pSource);
	}

	public void clearTextureAtlasSources() {
		mSources.clear();
	}

	public boolean isLoadedToHardware() {
		return mLoaded;
	}

	/**
	 * Loaded at once here; AndEngine's turns true only after the GL thread uploads it.
	 */
	public void load() {
		mLoaded = true;
	}

	public void unload() {
		mLoaded = false;
	}

	/** An asset image placed in the atlas. */
	public static class Source {
		public final String assetPath;
		public final int x, y, width, height;

		public Source(String pAssetPath, int pX, int pY, int pWidth, int pHeight) {
			assetPath = pAssetPath;
			x = pX;
			y = pY;
			width = pWidth;
			height = pHeight;
		}
	}
}
