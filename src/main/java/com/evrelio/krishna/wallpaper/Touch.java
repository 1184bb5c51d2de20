package com.evrelio.krishna.wallpaper;

import org.andengine.entity.Entity;

/** The touch effect of the wallpaper: an entity that answers each touch at a point of the scene. */
public abstract class Touch extends Entity {
	/**
	 * The point is in scene coordinates, so it already includes the camera's scroll.
	 */
	public abstract void touch(float x, float y);
}
