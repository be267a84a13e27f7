package com.ixnorex.Freejoin.game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Two endpoint cells of one color and the path the player draws from one of them.
 */
public class Flow implements Serializable {

	/**
	 * One row per color theme of the settings ("style_selection" "0", "1").
	 */
	public static int[][] colors = {
		{ 0xFFFF0000, 0xFF00C000, 0xFF2060FF, 0xFFFFFF00, 0xFFFF8000, 0xFF00FFFF },
		{ 0xFFFF80C0, 0xFFA0FF80, 0xFF80C0FF, 0xFFFFE0A0, 0xFFC080FF, 0xFFFFFFFF } };

	private int start;
	private int end;
	private int color;
	private ArrayList<Integer> path = new ArrayList<Integer>();

	public Flow(int start, int end, int color) {
		this.start = start;
		this.end = end;
		this.color = color;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getColor() {
		return color;
	}

	public ArrayList<Integer> getPath() {
		return path;
	}

	public boolean isJoined() {
		return path.contains(start) && path.contains(end);
	}
}
