// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
