/*
 * Holds one picture's state as a Serializable value: a scene position, a file name, an optional
 * float color array, tab and grid selection indices and a packed int color. The richer
 * constructors chain to the two-argument one and then fill their extra fields, so any field a
 * constructor does not set stays at 0 or null. Fields are public, so the getters and setters are
 * only one of two ways to the same data.
 */
package com.dravetix.cartoon.info;

import java.io.Serializable;

public class MyImageInfo implements Serializable {
	public int sencePos;
	public String Filename;
	public int mcurTabPosition;
	public int mgridviewposition;
	public int mColorTabPosition;
	public int mColorGridViewPosition;
	public int mIntColor;
	/**
	 * Null until a constructor or setColor supplies an array; the reference is stored and returned
	 * as is, so element changes show through every holder of it.
	 */
	public float[] color = null;

	/**
	 * Leaves the four position fields and mIntColor at 0.
	 */
	public MyImageInfo(int s, String filename, float[] color) {
		this(s, filename);
		this.color = color;
	}

	public MyImageInfo(int s, String filename, float[] color,int mcurTabPosition,int mgridviewposition,
			int mColorTabPosition,
			int mColorGridViewPosition,
			int mIntColor) {
		this(s, filename);
		this.color = color;
		this.mcurTabPosition=mcurTabPosition;
		this.mgridviewposition=mgridviewposition;
		this.mColorTabPosition=mColorTabPosition;
		this.mColorGridViewPosition=mColorGridViewPosition;
		this.mIntColor = mIntColor;
	}

	public MyImageInfo(int s, String filename) {
		this.sencePos = s;
		this.Filename = filename;
	}

	public String getFilename() {
		return Filename;
	}

	public void setFilename(String filename) {
		Filename = filename;
	}

	public int getSencePos() {
		return sencePos;
	}

	public void setSencePos(int sencePos) {
		this.sencePos = sencePos;
	}

	public float[] getColor() {
		return color;
	}

	public void setColor(float[] color) {
		this.color = color;
	}

	public int getCurTabPosition() {
		return mcurTabPosition;
	}

	public void setCurTabPosition(int mcurTabPosition) {
		this.mcurTabPosition = mcurTabPosition;
	}

	public int getGridviewPosition() {
		return mgridviewposition;
	}

	public void setGridviewPosition(int mgridviewposition) {
		this.mgridviewposition = mgridviewposition;
	}

	public int getColorTabPosition() {
		return mColorTabPosition;
	}

	public void setColorTabPosition(int mColorTabPosition) {
		this.mColorTabPosition = mColorTabPosition;
	}

	public int getColorGridViewPosition() {
		return mColorGridViewPosition;
	}

	public void setColorGridViewPosition(int mColorGridViewPosition) {
		this.mColorGridViewPosition = mColorGridViewPosition;
	}


	public int getIntColor() {
		return mIntColor;
	}

	public void setIntColor(int mIntColor) {
		this.mIntColor = mIntColor;
	}
}
