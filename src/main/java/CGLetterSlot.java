import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * CGLetterSlot is a button that holds a CGLetter with a string representation
 * of itself as "text", and a state "empty" that indicates whether or not this
 * instance can be used for moving letters around. CGLetterSlot also handles
 * connection communication: when instances are clicked, they notify the game
 * object through CGConnection's method sendMove when the queue is not empty.
 */
public class CGLetterSlot extends Composite implements MouseListener, 
	SelectionListener {
	
	// ========== FIELDS ================================================== 

	/**
     * SWT Button object.
     */
    public final Button button;
	
	/**
	 * The <code>CGLetter</code> object this class represents.
	 */
	private CGLetter letter;
    
	private final CrosswordGame game;
	
	// ========== CONSTRUCTORS ============================================ 

    /**
     * CGLetterSlot initializes an SWT button and automatically adds
     * listeners to itself.
     *
     * @param parent  The parent of this CGLetterSlot.
     * @param game    The game this CGLetterSlot belongs to.
     */
    public CGLetterSlot(Composite parent, CrosswordGame game) {
        
    	// SWT.BORDER draws the slot outline even while the button inside is hidden.
    	super(parent, SWT.BORDER);

    	this.game = game;
    	
        // initialize layout:
        GridLayout gl = new GridLayout(1, true);
        // Zero margins let the 23x23 button fill the 23x23 slot exactly.
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        GridData gd = new GridData();
        gd.widthHint = 23;
        gd.heightHint = 23;
        setLayout(gl);
        setLayoutData(gd);
        
        // initialize button:
        button = new Button(this, SWT.PUSH);
        GridData gdbutton = new GridData();
        gdbutton.widthHint = 23;
        gdbutton.heightHint = 23;
        button.setLayoutData(gdbutton);
        // The button stays hidden until setLetter receives a non-empty letter. While it is hidden,
        // clicks land on the composite itself and reach mouseUp.
        button.setVisible(false);
        
        // initialize letter:
        setLetter(new CGLetter());
        
        // initialize listeners:
        addMouseListener(this);
        // Filled slots are clicked through the button (widgetSelected) and empty ones through the
        // composite (mouseUp), so both listeners are needed.
        button.addSelectionListener(this);
    }
    
    // ========== METHODS ==================================================

    /**
     * Calls <code>initialize</code>.
     *
     */
    public void clear() {
    	initialize();
    }
    
    /**
     * Initialize sets the letter object of this instance to an empty
	 * <code>CGLetter</code> object.
     *
     */
    public void initialize() {
    	setLetter(new CGLetter());
    }
    
    /**
     * Disables the button and this slot.
     *
     */
    public void disable() {
        button.setEnabled(false);
        setEnabled(false);
    }
    
    /**
     * Enables the button and this slot.
     *
     */
    public void enable() {
        button.setEnabled(true);
        setEnabled(true);
    }
    
    /**
     * Sets the letter this CGLetterSlot represents to letter and updates
     * the button's image and visibility accordingly.
     *
     * @param newLetter  The letter to be set
     */
    public void setLetter(CGLetter newLetter) {
    	// newLetter must not be null, because its image is read straight away.
    	letter = newLetter;
        button.setImage(letter.getLetterImage());
        
    	// check if new letter is empty:
    	if (letter.isEmpty()) {
    		button.setVisible(false);
    	}
    	else {
    		button.setVisible(true);
    		// The button copies the slot's own enabled state, so a slot disabled before a letter
    		// arrives does not show a clickable button. SWT greys the new image only when the
    		// button turns disabled, so it is enabled first.
    		button.setEnabled(true);
    		if (!getEnabled()) button.setEnabled(false);
    	}
    }
    
    /**
     * Returns the letter object of this instance.
     *
     * @return The letter object 
     */
    public CGLetter getLetter() {
    	return letter;
    }
    
	/**
	 * Reports whether this instance is empty.
	 *
	 * @return <code>true</code> if this instance is empty, <code>false</code>
	 * 			otherwise
	 */
	public boolean isEmpty() {
		return letter.isEmpty();
	}

	//////////////// MOUSE EVENT HANDLING ///////////////////

    /**
	 * Nothing happens when this CGLetterSlot instance is double clicked. The is 
	 * needed to implement MouseListener and can be left blank.
	 * 
	 * @param e	An event generated by the system.
	 */
	public void mouseDoubleClick(MouseEvent e) {}

	/**
	 * Nothing happens when the mouse button is pressed on this instance.
	 * This is needed to implement MouseListener.
	 * 
	 * @param	e	An event generated by the system.
	 */
	public void mouseDown(MouseEvent e) {}
	
	/**
	 * When the mouse button is released over this <code>CGLetterSlot</code>
	 * instance, the following is done: 
	 * <ul><li>If the queue is not empty, the move is sent to the opponent.</
	 * li><li>The letter that is on the queue is placed in this instance.</li>
	 * </ul>
	 * 
	 * @param e	An event generated by the system.
	 */
	public void mouseUp(MouseEvent e) {
		
		// send runs before queue.get(), so the move is built from the queue's current source slot.
		// Nothing is sent when the queue is empty.
		if (!game.queue.isEmpty()) send(this);

		// if this instance is a cell, highlight it:
		if (this instanceof CGCell) ((CGCell)this).highlight();

		setLetter(game.queue.get());
	}
	
	/**
	 * Implements the <tt>SelectionListener</tt> type and defines the action
	 * when this instances <tt>widgetSelected</tt> method is called. The 
	 * definition is done through a call to the <tt>widgetDefaultSelected</tt>
	 * method. 
	 *
	 * @param e the SelectionEvent
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Both selection paths share one action.
		widgetDefaultSelected(e);
	}
	
	/**
	 * Defines the action when this instances <tt>widgetDefaultSelected</tt> 
	 * method is called. If the queue is not empty, player's move as described
	 * by this instance and the queue is sent to the opponent; the letter in
	 * this instance is queued.
	 *
	 * @param e the SelectionEvent
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		if (!game.queue.isEmpty()) {
			send(this);
		}
		// swap runs even when the queue was empty and nothing was sent.
		game.queue.swap(this);
	}

	/**
	 * Returns the string representation of the letter in this 
	 * <tt>CGLetterSlot</tt> instance's button.
	 * 
	 * @return	The string representation of this instance.
	 */
	public String getText() {
		return letter.toString();
	}

	private void send(CGLetterSlot target) {
		
		if (game.connection.connected) {

			// The codes match CGMove: 1 cell to cell, 2 cell to slot, 3 slot to cell, 4 slot to
			// slot. The source kind comes from queue.isCell() and the target kind from this slot's
			// class.
			String moveType = "4";
			if 		(game.queue.isCell() && target instanceof CGCell) moveType="1"; 
			else if (game.queue.isCell())					  		  moveType="2"; 
			else if (target instanceof CGCell)				  		  moveType="3";

			// encode looks up slot indices in game.playerSlots, so any slot endpoint must belong
			// to that row.
			CGMove sendMove = new CGMove(game, game.queue.slot, target, moveType);
			
			if (game.connection.sendMove(sendMove)) {
				game.setStatus("");
			}
			else {
				// A failed send is treated as a lost connection.
				game.disconnected();
			}
		}
		else {
			// Without a connection the move stays local and only the status is cleared.
			game.setStatus("");
		}
	}
}
