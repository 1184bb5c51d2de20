// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.opengl.texture;

public class TextureManager {
}
