/*
 * Draws a puzzle on a square grid and turns touch strokes into paths. A press on an endpoint
 * restarts that flow's path from it, and a press on the last cell of a drawn path resumes it.
 * Moves then add side-by-side free cells or cut the path back to a cell already on it. Each stroke
 * that changes a path counts as one move. Once every flow is joined, the count is stored through
 * FlowAdapter and the best score line is refreshed. The view's context is cast to TitleActivity
 * and GameActivity to set the title and score text.
 */
package com.ixnorex.Freejoin.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixnorex.Freejoin.GameActivity;
import com.ixnorex.Freejoin.TitleActivity;
import com.ixnorex.Freejoin.db.FlowAdapter;

import java.util.ArrayList;

/**
 * Shows one puzzle of a challenge as a grid and lets the player draw each flow's path by dragging
 * from one of its endpoints, or from the end of its path, through side-by-side free cells. The
 * puzzle is solved when every flow joins its endpoints.
 */
public class Board extends View {

	private Challenge challenge;
	private Puzzle puzzle;
	private int color;
	/**
	 * Counts the strokes that changed a path since the puzzle was last shown or reset.
	 */
	private int moves;
	// The flow drawn by the current stroke, and its path when the stroke began
	private Flow current;
	private ArrayList<Integer> pathBefore;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Board(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the puzzle whose id matches puzzleId. If none matches, nothing new is shown.
	 */
	public void initializeBoard(Challenge challenge, int puzzleId) {
		this.challenge = challenge;
		for (Puzzle puzzle : challenge.getPuzzles()) {
			if (puzzle.getId() == puzzleId) {
				showPuzzle(puzzle);
			}
		}
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	/**
	 * Steps by list position, not by id.
	 */
	public void setNextPuzzle() {
		showPuzzleAt(challenge.getPuzzles().indexOf(puzzle) + 1);
	}

	public void setPreviousPuzzle() {
		showPuzzleAt(challenge.getPuzzles().indexOf(puzzle) - 1);
	}

	/**
	 * Clears every drawn path so only the endpoints remain, and starts the move count again at 0.
	 */
	public void reset() {
		for (Flow flow : puzzle.getFlows()) {
			flow.getPath().clear();
		}
		moves = 0;
		invalidate();
	}

	private void showPuzzleAt(int index) {
		ArrayList<Puzzle> puzzles = challenge.getPuzzles();
		// Clamps the index so stepping past either end stays on the first or last puzzle. For
		// example, index 3 of three puzzles becomes 2.
		showPuzzle(puzzles.get(Math.max(0, Math.min(index, puzzles.size() - 1))));
	}

	private void showPuzzle(Puzzle puzzle) {
		this.puzzle = puzzle;
		// Runs after the puzzle is set, so the paths cleared are the new puzzle's.
		reset();
		((TitleActivity) getContext()).setTitleTextView(challenge.getName() + " - " + puzzle.getId());
		showHighscore();
	}

	private void showHighscore() {
		// best is 0 until the level is solved, and 0 is shown as "-".
		int best = new FlowAdapter(getContext()).getBestMoves(challenge.getPack().getName(),
				challenge.getName(), puzzle.getId());
		((GameActivity) getContext()).setHighscoreTextView("Best: " + (best > 0 ? "" + best : "-"));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// cell is -1 when the touch falls outside the grid.
		int cell = cellAt(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			current = null;
			for (Flow flow : puzzle.getFlows()) {
				ArrayList<Integer> path = flow.getPath();
				boolean endpoint = cell == flow.getStart() || cell == flow.getEnd();
				// Pressing an endpoint restarts the path from that cell, which also turns around a
				// path drawn from the other end. Pressing the last cell of a path keeps the path
				// and draws on from there.
				if (endpoint || (!path.isEmpty() && path.get(path.size() - 1) == cell)) {
					current = flow;
					// Copied so that ACTION_UP can tell whether the stroke changed anything.
					pathBefore = new ArrayList<Integer>(path);
					if (endpoint) {
						path.clear();
						path.add(cell);
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (current == null || cell < 0) {
				break;
			}
			ArrayList<Integer> path = current.getPath();
			int index = path.indexOf(cell);
			if (index >= 0) {
				// Moving back onto a cell of the path cuts off everything after it. For example,
				// path 0,1,2,3 and a move to 1 leave 0,1.
				path.subList(index + 1, path.size()).clear();
			} else if (!current.isJoined() && isNeighbour(path.get(path.size() - 1), cell) && isFree(cell)) {
				path.add(cell);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (current != null) {
				// A tap leaves a lone endpoint, which is dropped so that no one-cell path remains.
				if (current.getPath().size() == 1) {
					current.getPath().clear();
				}
				// A tap on an endpoint of an empty flow ends empty again, equal to pathBefore, so
				// it adds no move.
				if (!pathBefore.equals(current.getPath())) {
					moves++;
					checkSolved();
				}
			}
			current = null;
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Returns at the first flow that is not joined. Otherwise it stores moves, and FlowAdapter
	 * keeps that count only when it beats the stored best.
	 */
	private void checkSolved() {
		for (Flow flow : puzzle.getFlows()) {
			if (!flow.isJoined()) {
				return;
			}
		}
		Toast.makeText(getContext(), "Solved in " + moves + " moves!", Toast.LENGTH_SHORT).show();
		new FlowAdapter(getContext()).setLevelDone(challenge.getPack().getName(), challenge.getName(),
				puzzle.getId(), moves);
		showHighscore();
	}

	/**
	 * A cell is free for the current flow unless another flow has an endpoint or path there.
	 */
	private boolean isFree(int cell) {
		for (Flow flow : puzzle.getFlows()) {
			if (flow != current && (cell == flow.getStart() || cell == flow.getEnd()
					|| flow.getPath().contains(cell))) {
				return false;
			}
		}
		return true;
	}

	private boolean isNeighbour(int a, int b) {
		int size = puzzle.getSize();
		// The row and column differences must sum to 1. On a 5 x 5 board, cells 4 and 5 sit at row
		// 0 column 4 and row 1 column 0, which gives 1 + 4 = 5, so they are not neighbours.
		return Math.abs(a / size - b / size) + Math.abs(a % size - b % size) == 1;
	}

	private float cellSize() {
		// Cells are square and sized to fit the shorter side, so on a non-square view the grid
		// fills the top-left square.
		return (float) Math.min(getWidth(), getHeight()) / puzzle.getSize();
	}

	private int cellAt(float x, float y) {
		int size = puzzle.getSize();
		int column = (int) (x / cellSize());
		int row = (int) (y / cellSize());
		// The negative checks are needed because casting -0.5 to int gives 0, which would land on
		// row or column 0.
		return x < 0 || y < 0 || column >= size || row >= size ? -1 : row * size + column;
	}

	private float centre(int position) {
		// Gives the pixel centre of a row or column. For example, position 2 with 100-pixel cells
		// gives 250.
		return (position + 0.5f) * cellSize();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (puzzle == null) {
			return;
		}
		int size = puzzle.getSize();
		float side = size * cellSize();
		paint.setColor(color);
		paint.setStrokeWidth(2);
		// size + 1 lines in each direction frame size cells.
		for (int i = 0; i <= size; i++) {
			canvas.drawLine(i * cellSize(), 0, i * cellSize(), side, paint);
			canvas.drawLine(0, i * cellSize(), side, i * cellSize(), paint);
		}
		for (Flow flow : puzzle.getFlows()) {
			paint.setColor(flow.getColor());
			paint.setStrokeWidth(cellSize() / 3);
			ArrayList<Integer> path = flow.getPath();
			// Joins the centres of consecutive path cells, so a path of n cells draws n - 1
			// segments.
			for (int i = 1; i < path.size(); i++) {
				canvas.drawLine(centre(path.get(i - 1) % size), centre(path.get(i - 1) / size),
						centre(path.get(i) % size), centre(path.get(i) / size), paint);
			}
			canvas.drawCircle(centre(flow.getStart() % size), centre(flow.getStart() / size), cellSize() / 3, paint);
			canvas.drawCircle(centre(flow.getEnd() % size), centre(flow.getEnd() / size), cellSize() / 3, paint);
		}
	}
}
