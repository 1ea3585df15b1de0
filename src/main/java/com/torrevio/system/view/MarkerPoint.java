/*
 * A circular marker on an image, made of a centre, a radius and a type that is either normal or
 * marked, with a test for whether a point falls inside the circle.
 */
package com.torrevio.system.view;

public class MarkerPoint {
	
	public static int TYPE_NORMAL = 0;
	public static int TYPE_MARKED = 1;
	
	private float x, y, radius;
	private int type;
	
	public MarkerPoint(){
		x = 0;
		y = 0;
		radius = 0;
		type = TYPE_MARKED;
	}
	
	public MarkerPoint(float x, float y, float radius, int type){
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.setType(type);
	}
	
	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int getType() {
		return type;
	}

	/**
	 * Any value other than TYPE_NORMAL is stored as TYPE_MARKED, so 5 becomes 1.
	 */
	public void setType(int type) {
		if(type == TYPE_NORMAL){
			this.type = TYPE_NORMAL;
		} else {
			this.type = TYPE_MARKED;
		}
	}
	
	/**
	 * A point exactly on the rim counts as inside. With centre (0,0) and radius 5, the point (3,4)
	 * is at distance 5, which is not greater than 5, so the result is true.
	 */
	public boolean isInside(float x2, float y2) {
		return Math.hypot(x2 - x, y2 - y) > radius ? false : true;
	}
}
