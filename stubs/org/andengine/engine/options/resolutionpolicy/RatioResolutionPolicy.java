// Stand-in for AndEngine (no registry serves it), written from this project's calls; renders nothing.
package org.andengine.engine.options.resolutionpolicy;

/** Nothing is rendered, so the ratio is not applied. */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
