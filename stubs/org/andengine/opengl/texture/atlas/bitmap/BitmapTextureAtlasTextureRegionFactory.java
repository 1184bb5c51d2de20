// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		// No check that the path ends in '/', unlike AndEngine, which throws otherwise.
		sAssetBasePath = pAssetBasePath;
	}

	/** Reads the image's size from the assets and places it in the atlas at the given point. */
	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
		final String path = sAssetBasePath + pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + path, e);
		}
		if (options.outWidth <= 0)
			throw new IllegalArgumentException("Not an image: " + path);
		pBitmapTextureAtlas.addSource(new BitmapTextureAtlas.Source(path, pTextureX, pTextureY, options.outWidth, options.outHeight));
		return new TextureRegion(pBitmapTextureAtlas, options.outWidth, options.outHeight);
	}
}
