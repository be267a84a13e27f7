/*
 * Keeps puzzle progress in a SQLite database of three tables, packs, challenges and levels, where
 * each child row holds its parent's row id. The insert methods add a row or return the id of the
 * matching row already stored, so inserting the same pack, challenge or level again gives back the
 * same id. The read and update methods find a level by pack name, challenge name and puzzle number
 * through one shared join. Each call opens the database and closes it again before returning.
 */
package com.ixnorex.Freejoin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnorex.Freejoin.packs.Pack;

/**
 * Stores the packs, their challenges and the levels with their done state and best move count.
 */
public class FlowAdapter {

	/**
	 * Shared tail of the level queries. Its three placeholders take pack name, challenge name and
	 * puzzle number in that order, so a statement that uses it must list its own parameters around
	 * these.
	 */
	private static final String LEVEL_FROM = " FROM levels l JOIN challenges c ON l.challenge_id = c._id"
			+ " JOIN packs p ON c.pack_id = p._id WHERE p.name = ? AND c.name = ? AND l.puzzle_id = ?";

	private SQLiteOpenHelper helper;

	public FlowAdapter(Context context) {
		helper = new SQLiteOpenHelper(context, "freejoin.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The UNIQUE constraints on name, on (pack_id, name) and on (challenge_id,
				// puzzle_id) are what let insert ignore a repeated row and look up the old id
				// instead.
				db.execSQL("CREATE TABLE packs (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "name TEXT UNIQUE, description TEXT, file TEXT)");
				db.execSQL("CREATE TABLE challenges (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "pack_id INTEGER, name TEXT, UNIQUE (pack_id, name))");
				db.execSQL("CREATE TABLE levels (_id INTEGER PRIMARY KEY AUTOINCREMENT, challenge_id INTEGER, "
						+ "puzzle_id INTEGER, done INTEGER, moves INTEGER, UNIQUE (challenge_id, puzzle_id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public long insertPack(Pack pack) {
		ContentValues values = new ContentValues();
		values.put("name", pack.getName());
		values.put("description", pack.getDescription());
		values.put("file", pack.getFile());
		return insert("packs", values, "name = ?", pack.getName());
	}

	public long insertChallenge(int packId, String name) {
		ContentValues values = new ContentValues();
		values.put("pack_id", packId);
		values.put("name", name);
		return insert("challenges", values, "pack_id = ? AND name = ?", "" + packId, name);
	}

	/**
	 * A level that is already stored keeps its done state.
	 */
	public long insertLevel(int challengeId, int puzzleId, boolean done) {
		ContentValues values = new ContentValues();
		values.put("challenge_id", challengeId);
		values.put("puzzle_id", puzzleId);
		// done is stored as 1 or 0, which getLevelDone compares with 1. moves stays NULL until
		// setLevelDone first writes it.
		values.put("done", done);
		return insert("levels", values, "challenge_id = ? AND puzzle_id = ?", "" + challengeId, "" + puzzleId);
	}

	public boolean getLevelDone(String packName, String challengeName, int puzzleId) {
		// A level with no stored row reads as 0, so it counts as not done.
		return readLevel("l.done", packName, challengeName, puzzleId) == 1;
	}

	/**
	 * The fewest moves the level was solved in, 0 while it is not solved.
	 */
	public int getBestMoves(String packName, String challengeName, int puzzleId) {
		return readLevel("l.moves", packName, challengeName, puzzleId);
	}

	/**
	 * Marks the level done and keeps the move count when it is fewer than the stored one.
	 */
	public void setLevelDone(String packName, String challengeName, int puzzleId, int moves) {
		try (SQLiteDatabase db = helper.getWritableDatabase()) {
			// The row changes only while it has no count or the new count is smaller. For example,
			// stored 5 then 6 leaves 5, and then 4 writes 4. The parameters are moves, the three
			// LEVEL_FROM values, then moves again for the comparison.
			db.execSQL("UPDATE levels SET done = 1, moves = ? WHERE _id IN (SELECT l._id" + LEVEL_FROM
					+ ") AND (moves IS NULL OR moves > ?)",
					new Object[] { moves, packName, challengeName, puzzleId, moves });
		}
	}

	private int readLevel(String column, String packName, String challengeName, int puzzleId) {
		try (SQLiteDatabase db = helper.getWritableDatabase();
				Cursor cursor = db.rawQuery("SELECT " + column + LEVEL_FROM,
						new String[] { packName, challengeName, "" + puzzleId })) {
			// The unique constraints leave at most one matching row. The first column of that row
			// is returned, and no match gives 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
	}

	/**
	 * Returns the new row id, or the id of the row that already matches where.
	 */
	private long insert(String table, ContentValues values, String where, String... whereArgs) {
		try (SQLiteDatabase db = helper.getWritableDatabase()) {
			long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			// With CONFLICT_IGNORE the insert returns -1 instead of failing when a UNIQUE
			// constraint matches. The existing id is then read with the given where clause, which
			// must select that same row.
			if (id == -1) {
				Cursor cursor = db.query(table, new String[] { "_id" }, where, whereArgs, null, null, null);
				cursor.moveToFirst();
				id = cursor.getLong(0);
				cursor.close();
			}
			return id;
		}
	}
}
