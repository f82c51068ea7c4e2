/*
 * Builds the game window with SWT, creates the settings, dictionary, alphabet, menus and board
 * components in a fixed order, then runs the event loop until the window is disposed. Every
 * component gets this object and reaches the others through its public fields. The initialize
 * methods reset the connection, move queue, letter slots, board and score table for a new game.
 * After the loop ends, settings are saved, the connection is reset and the display is disposed.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class CrosswordGame {
	private static final String MAIN_TITLE = "Ristisanapeli";
	private static final String OPPONENT_LETTERS = "Vastustajan kirjaimet";
	private static final String PLAYER_LETTERS = "Omat kirjaimet";
	private static final String RESET_CONFIRMATION_TITLE = "Varmistus: pelin nollaaminen";
	private static final String RESET_CONFIRMATION_MESSAGE_CONNECTED = 
		"Pelin nollaaminen merkitsee sitä, että\n"
		+ "- yhteys vastapelaajaan katkaistaan\n"
		+ "- pelilauta tyhjennetään kirjaimista\n"
		+ "- pelaajille arvotaan uudet kirjaimet.\n\n"
		+ "Oletko varma että haluat nollata pelin?"
	;
	private static final String RESET_CONFIRMATION_MESSAGE =
		"Pelin nollaaminen merkitsee sitä, että\n"
		+ "- pelilauta tyhjennetään kirjaimista\n"
		+ "- pelaajille arvotaan uudet kirjaimet.\n\n"
		+ "Oletko varma että haluat nollata pelin?"
	;
	private static final String INITIALIZED = "Valmis.";
	private static final String CONNECTION_LOST = "Yhteys vastapelaajaan katkesi odottamattomasti.";
	public static final String DISCONNECTED = "Yhteys vastapelaajaan katkaistiin.";
	
	private final Shell shell;
	public final CGSettings settings;
	public final CGDictionary dictionary;
	public final CGMenu menus;
	public final CGAlphabet alphabet;
	public final CGCrossword crossword;
	public CGLetterSlots playerSlots;
	public CGLetterSlots opponentSlots;
	public CGQueue queue;
	public CGActionButtonSet actionButtons;
	public CGScoreTable scoreTable;
	private final Label status;
	public CGConnection connection = null;
	
	/**
	 * The constructor runs for the whole life of the program and returns only after the shell has
	 * been disposed.
	 */
	private CrosswordGame() {
		
		final Display display = new Display();
		
		// use SWT.RESIZE if needed when testing
		shell = new Shell(display, SWT.MIN);
		GridLayout gl = new GridLayout();
		shell.setLayout(gl);
		shell.setSize(450, 667);
		shell.setText(MAIN_TITLE);
		
		// Settings are loaded before the dictionary, and the alphabet settings only after the
		// dictionary has loaded, so CGAlphabet is built after both.
		settings = new CGSettings();
		settings.load();
		dictionary = new CGDictionary(shell);
		dictionary.load();
		settings.loadAlphabet();
		alphabet = new CGAlphabet(this);
		menus = new CGMenu(shell, this);
		shell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				// Setting doit to false vetoes the close, so closing the window always goes
				// through menus.exit().
				event.doit = false;
				menus.exit();
			}
		});
		
		
		// The GridLayout has its default single column, so components stack top to bottom in
		// creation order: opponent letters, board, own letters, buttons, score table, status.
		opponentSlots = new CGLetterSlots(OPPONENT_LETTERS, shell, this);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		opponentSlots.setLayoutData(gd);
		
		// The crossword takes all the space not needed by the other components.
		crossword = new CGCrossword(shell, this);
		gd = new GridData(GridData.FILL_BOTH);
		crossword.setLayoutData(gd);
		
		playerSlots = new CGLetterSlots(PLAYER_LETTERS, shell, this);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		playerSlots.setLayoutData(gd);
		
		actionButtons = new CGActionButtonSet(shell, this);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		actionButtons.setLayoutData(gd);
		
		scoreTable = new CGScoreTable(shell, this);
		status = new Label(shell, SWT.CENTER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		status.setLayoutData(gd);
		
		// This must follow creation of every component it resets. On this first call connection is
		// still null, so no old connection is reset.
		initialize();
		
		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		settings.save();
		// connection is never null here, because initialize() assigned one before the loop
		// started.
		connection.initialize();
		try {
			display.dispose();
		} catch (SWTException ex) {
			// Exit directly if the display can't be disposed cleanly.
			System.exit(0);
		}
	}
	
	private void initializeConnection() {
		initializeConnection(false);
	}
	
	/**
	 * With beforeConnecting true the old connection is still reset and replaced, but the action
	 * buttons are left as they are.
	 */
	private void initializeConnection(boolean beforeConnecting) {
		if (connection != null) {
			connection.initialize();
		}
		connection = new CGConnection(this);
		if (!beforeConnecting) {
			actionButtons.disconnectToConnect();
			actionButtons.connecting = false;
		}
	}
	
	public void disconnected() {
		disconnected(CONNECTION_LOST);
	}
	
	public void disconnected(final String statusMsg) {
		// A fresh CGConnection replaces the lost one before the controls are re-enabled and the
		// status message is shown.
		initializeConnection();
		
		enable();
		
		actionButtons.disconnectToConnect();
		setStatus(statusMsg);
		blink();
	}
	
	public void initialize() {
		initialize(false);
	}
	
	public void initialize(boolean beforeConnecting) {
		initializeConnection(beforeConnecting);
		queue = new CGQueue(this);
		
		alphabet.initialize();
		opponentSlots.initialize();
		// The opponent's slots are disabled here, and neither disable() nor enable() touches them
		// afterwards.
		opponentSlots.disable();
		playerSlots.initialize();
		
		// An empty alphabet (size 0) leaves nothing to swap, so the swap action is turned off.
		if (alphabet.size() <= 0) {
			actionButtons.disableSwap();
		}
		
		crossword.initialize();
		scoreTable.initialize();
		menus.disableUndo();
		
		status.setText(INITIALIZED);
	}
	
	/**
	 * Returns true only when the board holds zero letters.
	 */
	public boolean noMovesMade() {
		if (crossword.countLetters() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean confirmed() {
		return confirmed(
			RESET_CONFIRMATION_TITLE,
			RESET_CONFIRMATION_MESSAGE,
			RESET_CONFIRMATION_MESSAGE_CONNECTED
		);
	}
	
	public boolean confirmed(final String title, final String message) {
		return confirmed(title, message, message);
	}
	
	/**
	 * The connected variant of the message is shown only while connection.connected is true.
	 */
	public boolean confirmed(final String title,
			final String message, final String connectedMessage) {
		final MessageBox messageBox = new MessageBox(shell,
				SWT.ICON_WARNING | SWT.YES | SWT.NO);
		messageBox.setText(title);
		messageBox.setMessage(connection.connected ? connectedMessage : message);
		final int selection = messageBox.open();
		// Any result other than YES, for example the dialog being dismissed, leaves confirmation
		// false.
		boolean confirmation = false;
		switch(selection) {
			case SWT.YES:
				confirmation = true;
				break;
			case SWT.NO:
				confirmation = false;
		}
		return confirmation;
	}
	
	public static void main(String[] arg) {
		new CrosswordGame();
	}
	
	public void setStatus(String s) {
		status.setText(s);
	}
	
	/**
	 * This covers menus, own slots, board, buttons and score table.
	 */
	public void disable() {
		menus.disable();
		playerSlots.disable();
		crossword.disable();
		actionButtons.disable();
		scoreTable.disable();
	}
	
	public void enable() {
		menus.enable();
		playerSlots.enable();
		crossword.enable();
		actionButtons.enable();
		scoreTable.enable();
	}
	
	public void blink() {
		// forceActive brings the window to the front to draw attention to the status change.
		shell.forceActive();
	}
}
