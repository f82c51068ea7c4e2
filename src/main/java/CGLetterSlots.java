import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * CGLetterSlots is a set of MAXSLOTS buttons implemented as CGLetterSlot
 * objects. The buttons are laid out on a horizontal line.
 */
public class CGLetterSlots extends Composite {
	
	/**
	 * Maximum number of available slots.
	 */
	public static final int MAXSLOTS = 7;
	
	/**
	 * The buttons.
	 */
	private final Vector<CGLetterSlot> slots = new Vector<CGLetterSlot>();
	
	/**
	 * This vector is a buffer to save pointers to the slots that contain
	 * letters filled by <tt>fill</tt> method.
	 */
	private final Vector<CGLetterSlot> undoBuffer = new Vector<CGLetterSlot>();
	
	private final CrosswordGame game;
	
	
	/**
	 * CGLetterSlots initializes a horizontal set of 7 SWT buttons.
	 * 
	 * @param title		The title shown above the buttons; none if empty.
	 * @param shell		The parent of this composite set of SWT button
	 * 					objects.
	 * @param game		The game these slots belong to.
	 */
	public CGLetterSlots(String title, Shell shell, CrosswordGame game) {

		super(shell, SWT.BORDER);
		
		this.game = game;

		// initialize layout:
		GridLayout gl = new GridLayout();
		// One column per slot keeps all slots on a single row.
		gl.numColumns = MAXSLOTS;
		setLayout(gl);

		// initialize title:
		if(title != null && !title.equals("")) {
			Label titleLabel = new Label(this, SWT.CENTER);
			titleLabel.setText(title);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			// Spanning every column puts the title on its own row above the slots. With a null or
			// empty title no label is created.
			gd.horizontalSpan = MAXSLOTS;
			titleLabel.setLayoutData(gd);
		}

		// initialize slots:
		for(int i = 0; i < MAXSLOTS; i++) {
			slots.addElement(new CGLetterSlot(this, game));
			slots.elementAt(i).setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		}
	}

	/**
	 * Initializes all MAXSLOTS slots in this <code>CGLetterSlots</code>.
	 * 
	 */
	public void initialize() {
		// Every slot gets a new letter, whether or not it was empty.
		for(int i = 0; i < slots.size(); i++)
			slots.elementAt(i).setLetter(new CGLetter(game.alphabet.pick()));
	}
	
	/**
	 * Returns the <tt>CGLetterSlot</tt> instance at index i.
	 * 
	 * @param i				The index of the <tt>CGLetterSlot</tt> instance
	 * 						that will be returned.
	 * @return 				The <tt>CGLetterSlot</tt> instance at index i.
	 */
	public CGLetterSlot elementAt(int i) {
		return slots.elementAt(i);
	}
	
	/**
	 * Returns <tt>true</tt> if this <tt>CGLetterSlots</tt> object contains
	 * the specified element.
	 * 
	 * @param slot	A <tt>CGLetterSlot</tt> object whose membership in this
	 * 				set is being determined.
	 * @return		<tt>true</code> if an element equal to slot is found in this
	 * 				<tt>CGLetterSlots</tt> object; <tt>false</tt> otherwise
	 */
	public boolean contains(CGLetterSlot slot) {
		return slots.contains(slot);
	}

	/**
	 * Returns the size of this <tt>CGLetterSlots</tt> class. Since this 
	 * constrained set always contains the maximum number of letter slots,
	 * this method always returns <tt>CGLetterSlots.MAXSLOTS</tt>.
	 * 
	 * @return			The number of <code>CGLetterSlots</code> buttons.
	 */
	public int size() {
		return slots.size();
	}

	/**
	 * Disables all available letter buttons.
	 * 
	 */
	public void disable() {
		for(int i = 0; i < slots.size(); i++)
			slots.elementAt(i).disable();
	}
	
	/**
	 * Enables all available letter buttons.
	 * 
	 */
	public void enable() {
		for(int i = 0; i < slots.size(); i++)
			slots.elementAt(i).enable();
	}
	
	/**
	 * Returns the index of given CGLetterSlot within
	 * slots. If given CGLetterSlot is not found <tt>-1</tt>
	 * is returned. 
	 * 
	 * @param slot	The <tt>CGLetterSlot</tt> object whose location is 
	 * 				being determined.
	 * @return		<tt>i</tt> where <tt>slot</tt> is the <tt>i:th</tt> number
	 * 				in this set of <tt>MAXSLOTS</tt> elements.
	 */
	public int indexOf(CGLetterSlot slot) {
		// Returns -1 when the slot belongs to another row.
		if(slots.contains(slot))
			return slots.indexOf(slot);
		else
			return -1;
	}
	
	/**
	 * Returns a pointer to the first empty slot found in this set.
     *
	 * @return			The first empty slot found in this set of buttons;
     * 					currently the slots are checked at the indexes: 0-6.
	 */
	public CGLetterSlot nextEmpty() {
		
		for(int i = 0; i < slots.size(); i++) {
			if(slots.elementAt(i).isEmpty())
				return slots.elementAt(i);
		}
		
		// null means every slot holds a letter; fill relies on this to stop.
		return null;
	}
	
	/**
	 * Picks a letter from the alphabet to each empty slot until no slot
	 * is empty or the alphabet returns "?".
	 * 
	 */
	public void fill() {
		// The buffer is cleared first, so undo reverts only the most recent fill.
		undoBuffer.removeAllElements();
		String letter;
		CGLetterSlot empty;
		// The loop stops at whichever comes first: no empty slot is left, or the alphabet answers
		// "?". Every slot filled along the way is recorded for undo.
		while((empty = nextEmpty()) != null &&
			(letter = game.alphabet.pick()) != "?") {	
			empty.setLetter(new CGLetter(letter));
			undoBuffer.add(empty);
		}
	}
	
	/**
	 * Undoes the effect of the last <tt>fill</tt> method.
	 * 
	 */
	public void undo() {
		for(int i = 0; i < undoBuffer.size(); i++) {
			CGLetterSlot slot = undoBuffer.elementAt(i);
			// Each filled slot's letter goes back to the alphabet. Only slots of game.playerSlots
			// are re-enabled; the opponent's stay as they are.
			game.alphabet.pushBack(slot);
			if(game.playerSlots.contains(slot))
				slot.enable();
		}
	}
	
	/**
	 * Returns the text contents of this slots as a string.
	 * 
	 */
	public String toString() {
		String result = "";
		for(int i = 0; i < slots.size(); i++) {
			CGLetterSlot nextSlot = slots.elementAt(i);
			String nextLetter = nextSlot.getLetter().toString();
			// An empty letter becomes a space, the same marker set() reads back as an empty slot.
			if(nextLetter.equals(""))
				result += " ";
			else
				result += nextLetter;
		}
		return result;
	}
	
	/**
	 * Sets the letters in these slots to given letters.
	 * 
	 * @param letters 	The letters to be set.
	 * @return			<tt>true</tt> if the letters were successfully set, 
	 * 					<tt>false</tt> otherwise.
	 */
	public boolean set(String letters) {
		// Null, or any length other than MAXSLOTS, is rejected without touching a slot. For
		// example, "AB CDEF" puts A and B in slots 0-1, empties slot 2, and fills slots 3-6 with C
		// to F.
		if(letters == null)
			return false;
		else if(letters.length() == 0 || letters.length() != MAXSLOTS)
			return false;
		
		for(int i = 0; i < letters.length(); i++) {
			String nextLetter = letters.substring(i, i + 1);
			if(nextLetter.equals(" "))
				slots.elementAt(i).setLetter(new CGLetter());
			else
				slots.elementAt(i).setLetter(new CGLetter(nextLetter));
		}
		
		return true;
	}

}
