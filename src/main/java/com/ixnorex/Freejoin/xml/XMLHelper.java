/*
 * Loads game content from XML files bundled in the app's assets using the DOM parser. readPacks
 * parses a fixed index file into Pack objects, each naming another asset file. readChallenges is
 * then given one of those Packs, opens its file, and builds Challenge objects that hold Puzzle
 * objects, with each puzzle linked to its challenge and each challenge linked to its pack. When an
 * asset cannot be opened, or the parser fails, both methods log the error and return an empty list
 * rather than throwing.
 */
package com.ixnorex.Freejoin.xml;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.ixnorex.Freejoin.game.Challenge;
import com.ixnorex.Freejoin.game.Puzzle;
import com.ixnorex.Freejoin.packs.Pack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLHelper {

	/**
	 * Asset-relative path of the pack index, whose pack elements each carry name, description and
	 * file children.
	 */
	private static final String 	        PACK_PATH = "packs/packs.xml";
	
	private static final String             PACK_TAG = "pack";
	private static final String             PACK_NAME = "name";
	private static final String             PACK_DESCRIPTION = "description";
	private static final String             PACK_FILE = "file";
	
	private static final String             CHALLENGE_TAG = "challenge";
	private static final String             CHALLENGE_NAME_ATTR = "name";
	
	private static final String				PUZZLE_TAG = "puzzle";
	private static final String				PUZZLE_NUMBER_ATTR = "id";
	private static final String				PUZZLE_SIZE_TAG = "size";
	private static final String				PUZZLE_FLOWS_TAG = "flows";

	private final static String             LOG_TAG = XMLHelper.class.getName();
	
	
	
	/**
	 * Returns packs in document order, and a pack element at any depth counts. Each pack needs
	 * name, description and file children with text, otherwise item(0) or getFirstChild() yields
	 * null and a NullPointerException escapes, since only checked parser errors are caught.
	 */
	public static ArrayList<Pack> readPacks(Context ctx) {
		ArrayList<Pack> packs = new ArrayList<Pack>();
		
		// Open the packs file from the assets
		InputStream is = null;
		try {
			is = ctx.getAssets().open(PACK_PATH);
		} catch (IOException e) {
			Toast.makeText(ctx, "Error while reading Packs-File!", Toast.LENGTH_SHORT).show();
			Log.e(LOG_TAG, "Error while reading Packs-File!");
		}
		// The open failure has already been reported. Returning here also keeps the finally block
		// from calling close on a null stream.
		if (is == null) {
			return packs;
		}
		
		// Read doc and return packs
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(is);

			// Get all packs from document
			NodeList nList = doc.getElementsByTagName(PACK_TAG);

			for (int i = 0; i < nList.getLength(); i++) {
				Node nNode = nList.item(i);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eNode = (Element) nNode;
					// Only the first text node of the first matching child is read.
					String name = eNode.getElementsByTagName(PACK_NAME).item(0).
								  getFirstChild().getNodeValue();
					String description = eNode.getElementsByTagName(PACK_DESCRIPTION).item(0).
								  		 getFirstChild().getNodeValue();
					String file = eNode.getElementsByTagName(PACK_FILE).item(0).
							  	  getFirstChild().getNodeValue();
					
					packs.add(new Pack(name, description, file));
				}
			}
		} catch (ParserConfigurationException e) {
			// All three checked exceptions can only arise in newDocumentBuilder or parse, before
			// the loop, so the list returned after them is empty.
			e.printStackTrace();
			Log.e(LOG_TAG, "Error while reading " + 
						   "Packs-File!" + e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Error while reading " + 
						   "Packs-File!" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Error while reading " + 
						   "Packs-File!" + e.getMessage());
		} finally {
			// Reached on success and after caught errors; is cannot be null here because of the
			// earlier return.
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return packs;
	}
	
	/**
	 * The pack's file must be a path relative to the assets root. The theme comes from the
	 * "style_selection" preference, which is stored as a string. It is parsed once and passed to
	 * every puzzle's setFlows. A non-numeric value throws NumberFormatException before any file is
	 * opened.
	 */
	public static ArrayList<Challenge> readChallenges(Context ctx, Pack pack) {
		ArrayList<Challenge> challenges = new ArrayList<Challenge>();
		int colorTheme = Integer.parseInt(
						 PreferenceManager.getDefaultSharedPreferences(ctx).
						 getString("style_selection", "0"));
		
		// Open the pack's file from the assets
		InputStream is = null;
		try {
			is = ctx.getAssets().open(pack.getFile());
		} catch (IOException e) {
			Toast.makeText(ctx, "Error while reading Packs-File: "+ pack.getFile(), Toast.LENGTH_SHORT).show();
			Log.e(LOG_TAG, "Error while reading Packs-File: "+ pack.getFile());
		}
		if (is == null) {
			return challenges;
		}
		
		// Read doc and return challenges
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(is);

			// Get all challenges from document
			NodeList nList = doc.getElementsByTagName(CHALLENGE_TAG);

			// Extract the challenges and their puzzles
			for (int i = 0; i < nList.getLength(); i++) {
				Challenge challenge = new Challenge();
				challenge.setPack(pack);
				
				// Get element
				Element challengeElem = (Element)nList.item(i);
				
				// Get name
				String nameAttr = challengeElem.getAttribute(CHALLENGE_NAME_ATTR);
				challenge.setName(nameAttr);
				
				// Matches puzzles among all descendants of this challenge, in document order.
				NodeList puzzleList = challengeElem.getElementsByTagName(PUZZLE_TAG);
				
				// Extract puzzles from current challenge
				for (int j = 0; j < puzzleList.getLength(); j++) {
					Puzzle puzzle = new Puzzle();
					puzzle.setChallenge(challenge);
					
					// Get properties
					Element puzzleElem = (Element)puzzleList.item(j);
					
					// The id attribute must be a decimal integer. A missing or non-numeric id
					// throws NumberFormatException, which is not caught here and ends the whole
					// read.
					String puzzleNumber = puzzleElem.getAttribute(PUZZLE_NUMBER_ATTR);
					puzzle.setId(Integer.parseInt(puzzleNumber));
					
					String size = puzzleElem.getElementsByTagName(PUZZLE_SIZE_TAG).item(0).
								  getFirstChild().getNodeValue();
					String flows = puzzleElem.getElementsByTagName(PUZZLE_FLOWS_TAG).item(0).
								   getFirstChild().getNodeValue();
					
					// The size text must also be a decimal integer. The flows text is handed to
					// Puzzle unparsed, together with the theme read at the start.
					puzzle.setSize(Integer.parseInt(size));
					puzzle.setFlows(flows, colorTheme);
					
					// Add puzzle to challenge
					challenge.addPuzzle(puzzle);
				}
				
				// Add challenge to challenges
				challenges.add(challenge);
			}
		} catch (ParserConfigurationException e) {
			// As in readPacks, these failures all happen before the loop starts, so callers get an
			// empty list.
			e.printStackTrace();
			Log.e(LOG_TAG, "Error while reading " + 
						   "Packs-File!" + e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Error while reading " + 
						   "Packs-File!" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "Error while reading " + 
						   "Packs-File!" + e.getMessage());
		} finally {
			try {
				// The stream is closed only in this finally block, on every path that gets past
				// the null check.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return challenges;
	}
}
