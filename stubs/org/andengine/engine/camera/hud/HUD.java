// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** A scene fixed to the camera: its touches come in screen coordinates. */
public class HUD extends Scene {
}
