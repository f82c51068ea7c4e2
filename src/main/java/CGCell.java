import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * One cell of the crossword board. A cell is fixed once its letter belongs to a finished turn.
 */
public class CGCell extends CGLetterSlot {
	
	/**
	 * <code>true</code> once the letter of this cell has been fixed.
	 */
	public boolean fixed = false;
	
	/**
	 * Constructs an empty cell.
	 * 
	 * @param parent	The board.
	 * @param game		The game this cell belongs to.
	 */
	public CGCell(Composite parent, CrosswordGame game) {
		super(parent, game);
	}
	
	/**
	 * Colours the background of this cell.
	 */
	public void highlight() {
		setBackground(getDisplay().getSystemColor(SWT.COLOR_YELLOW));
	}
	
	/**
	 * Empties this cell, makes it not fixed and gives it the default background again.
	 */
	public void initialize() {
		super.initialize();
		fixed = false;
		setBackground(null);
	}
}
