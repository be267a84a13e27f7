package com.ixnorex.Freejoin.game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One level: a square board of size x size cells, numbered row by row from 0, and its flows.
 */
public class Puzzle implements Serializable {

	private int id;
	private int size;
	private Challenge challenge;
	private ArrayList<Flow> flows = new ArrayList<Flow>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public Challenge getChallenge() {
		return challenge;
	}

	public void setChallenge(Challenge challenge) {
		this.challenge = challenge;
	}

	public ArrayList<Flow> getFlows() {
		return flows;
	}

	/**
	 * Reads flows written as "start,end;start,end;...", each a pair of cell numbers. Flow i gets
	 * color i of the given theme.
	 */
	public void setFlows(String flows, int colorTheme) {
		this.flows.clear();
		for (String flow : flows.trim().split(";")) {
			String[] cells = flow.split(",");
			this.flows.add(new Flow(Integer.parseInt(cells[0].trim()), Integer.parseInt(cells[1].trim()),
					Flow.colors[colorTheme][this.flows.size()]));
		}
	}
}
