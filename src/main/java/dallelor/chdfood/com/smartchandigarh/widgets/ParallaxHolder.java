/*
 * Pairs a child view id with the speed factor used to shift it.
 */
package dallelor.chdfood.com.smartchandigarh.widgets;

public class ParallaxHolder {
	public int id;
	public float speed;

	public ParallaxHolder(int id, float speed) {
		this.id = id;
		this.speed = speed;
	}
}
