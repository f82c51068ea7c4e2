import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The crossword board: SIZE x SIZE cells. x is the column and y the row. Letters on cells that
 * aren't fixed are the inserted letters of the turn now going on.
 */
public class CGCrossword extends Composite {
	
	private static final int SIZE = 15;
	
	private final CGCell[][] cells = new CGCell[SIZE][SIZE];
	
	/**
	 * The cells fixed by the last <code>fixWords</code>, in row order.
	 */
	private final Vector<CGCell> lastTurn = new Vector<CGCell>();
	
	private final CrosswordGame game;
	
	/**
	 * Builds the board of empty cells.
	 * 
	 * @param shell		The parent of the board.
	 * @param game		The game this board belongs to.
	 */
	public CGCrossword(Shell shell, CrosswordGame game) {
		super(shell, SWT.NONE);
		this.game = game;
		setLayout(new GridLayout(SIZE, true));
		// Cells are created row by row, so the grid shows cells[x][y] at column x and row y.
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				cells[x][y] = new CGCell(this, game);
	}
	
	/**
	 * Returns the cell at column x and row y.
	 * 
	 * @param x		The column, 0 to SIZE - 1.
	 * @param y		The row, 0 to SIZE - 1.
	 * @return		The cell.
	 */
	public CGCell getCrosswordCell(int x, int y) {
		return cells[x][y];
	}
	
	/**
	 * Returns the column of the given cell.
	 * 
	 * @param cell	A cell of this board.
	 * @return		Its column, or -1 when it isn't on this board.
	 */
	public int xOf(CGCell cell) {
		for (int x = 0; x < SIZE; x++)
			for (int y = 0; y < SIZE; y++)
				if (cells[x][y] == cell) return x;
		return -1;
	}
	
	/**
	 * Returns the row of the given cell.
	 * 
	 * @param cell	A cell of this board.
	 * @return		Its row, or -1 when it isn't on this board.
	 */
	public int yOf(CGCell cell) {
		for (int x = 0; x < SIZE; x++)
			for (int y = 0; y < SIZE; y++)
				if (cells[x][y] == cell) return y;
		return -1;
	}
	
	/**
	 * Empties and enables every cell; there is no last turn.
	 */
	public void initialize() {
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++) {
				cells[x][y].initialize();
				cells[x][y].enable();
			}
		lastTurn.clear();
	}
	
	/**
	 * Returns the number of cells that hold a letter.
	 * 
	 * @return	The number of letters on the board.
	 */
	public int countLetters() {
		int count = 0;
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				if (filled(x, y)) count++;
		return count;
	}
	
	/**
	 * Enables the cells that aren't fixed.
	 */
	public void enable() {
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				if (!cells[x][y].fixed) cells[x][y].enable();
	}
	
	/**
	 * Disables every cell.
	 */
	public void disable() {
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				cells[x][y].disable();
	}
	
	/**
	 * Puts the inserted letters back into the player's row.
	 * 
	 * @param send	<code>true</code> to tell a connected opponent.
	 */
	public void cancelWords(boolean send) {
		returnWords(game.playerSlots);
		if (send && game.connection.connected &&
			!game.connection.sendMove(new CGMove(game, null, null, "6")))
			game.disconnected();
	}
	
	/**
	 * Puts the inserted letters back into the opponent's row.
	 */
	public void cancelOpponentWords() {
		returnWords(game.opponentSlots);
	}
	
	private void returnWords(CGLetterSlots slots) {
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				if (inserted(x, y)) {
					slots.nextEmpty().setLetter(cells[x][y].getLetter());
					cells[x][y].clear();
				}
	}
	
	/**
	 * Fixes the inserted letters and keeps their cells as the last turn.
	 */
	public void fixWords() {
		lastTurn.clear();
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				if (inserted(x, y)) {
					cells[x][y].fixed = true;
					cells[x][y].disable();
					lastTurn.add(cells[x][y]);
				}
	}
	
	/**
	 * Puts the letters of the last turn back into the player's row.
	 */
	public void undoPlayer() {
		undo(game.playerSlots);
	}
	
	/**
	 * Puts the letters of the last turn back into the opponent's row.
	 */
	public void undoOpponent() {
		undo(game.opponentSlots);
	}
	
	private void undo(CGLetterSlots slots) {
		for (int i = 0; i < lastTurn.size(); i++) {
			CGCell cell = lastTurn.elementAt(i);
			slots.nextEmpty().setLetter(cell.getLetter());
			cell.initialize();
			cell.enable();
		}
		lastTurn.clear();
	}
	
	/**
	 * Returns the word through the first inserted letter, row by row: along its row when the row
	 * holds another inserted letter, along its column when the column does, else along the row
	 * when that word has two or more letters, else along the column.
	 * 
	 * @return	The word, or "" when nothing is inserted.
	 */
	public String getInsertedWord() {
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				if (inserted(x, y)) {
					boolean inRow = false;
					boolean inColumn = false;
					for (int i = 0; i < SIZE; i++) {
						inRow |= i != x && inserted(i, y);
						inColumn |= i != y && inserted(x, i);
					}
					String across = run(x, y, 1, 0);
					if (inRow || (!inColumn && across.length() >= 2)) return across;
					return run(x, y, 0, 1);
				}
		return "";
	}
	
	/**
	 * Counts the points of the inserted letters: every run of two or more letters across or down
	 * that holds an inserted letter gives a point per letter.
	 * 
	 * @return	The points.
	 */
	public int countPoints() {
		int points = 0;
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++) {
				// Each run is counted once, from its first letter.
				if (!filled(x - 1, y)) points += runPoints(x, y, 1, 0);
				if (!filled(x, y - 1)) points += runPoints(x, y, 0, 1);
			}
		return points;
	}
	
	private int runPoints(int x, int y, int dx, int dy) {
		int length = 0;
		boolean hasInserted = false;
		for (; filled(x, y); x += dx, y += dy) {
			length++;
			hasInserted |= !cells[x][y].fixed;
		}
		return (length >= 2 && hasInserted) ? length : 0;
	}
	
	private String run(int x, int y, int dx, int dy) {
		while (filled(x - dx, y - dy)) {
			x -= dx;
			y -= dy;
		}
		String word = "";
		for (; filled(x, y); x += dx, y += dy)
			word += cells[x][y].getText();
		return word;
	}
	
	private boolean filled(int x, int y) {
		return x >= 0 && y >= 0 && x < SIZE && y < SIZE && !cells[x][y].isEmpty();
	}
	
	private boolean inserted(int x, int y) {
		return filled(x, y) && !cells[x][y].fixed;
	}
}
