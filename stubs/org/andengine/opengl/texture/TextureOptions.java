// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
