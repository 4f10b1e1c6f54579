package com.dravetix.cartoon.info;

/**
 * Position and size of one layer image in the 480x480 design space, read from the asset "cc".
 */
public class ImageCoordinateInfo {
	public int x;
	public int y;
	public int w;
	public int h;

	/**
	 * Values are stored as given, with no range check against the design space.
	 */
	public ImageCoordinateInfo(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
