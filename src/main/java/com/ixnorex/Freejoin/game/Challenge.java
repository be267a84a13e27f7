/*
 * Holds a challenge's name, its pack and its puzzles in the order they were added. getPuzzles
 * returns the list itself, and Board steps between puzzles by its order.
 */
package com.ixnorex.Freejoin.game;

import com.ixnorex.Freejoin.packs.Pack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named group of puzzles inside a pack.
 */
public class Challenge implements Serializable {

	private String name;
	private Pack pack;
	private ArrayList<Puzzle> puzzles = new ArrayList<Puzzle>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Pack getPack() {
		return pack;
	}

	public void setPack(Pack pack) {
		this.pack = pack;
	}

	public ArrayList<Puzzle> getPuzzles() {
		return puzzles;
	}

	public void addPuzzle(Puzzle puzzle) {
		puzzles.add(puzzle);
	}
}
