import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * The menu bar of the game window.
 */
public class CGMenu {

	// ========== FIELDS ================================================== 

	private Menu menuBar;

	/**
	 * These texts are shown by exit(). The _CONNECTED variant also says that the connection to the
	 * opponent will be cut.
	 */
	private static final String EXIT_CONFIRMATION_TITLE = "Varmistus: pelin lopettaminen";
	private static final String EXIT_CONFIRMATION_MESSAGE_CONNECTED = "Pelin lopettaminen merkitsee sitä, että\n" +
		"yhteys vastapelaajaan katkaistaan ja\n" +
		"tiedot pelilaudalla olevista kirjaimista\n" +
		"menetetään.\n\n" + "Oletko varma että haluat lopettaa pelin?";
	private static final String EXIT_CONFIRMATION_MESSAGE = "Pelin lopettaminen merkitsee sitä, että\n" +
		"tiedot pelilaudalla olevista kirjaimista\n" +
		"menetetään.\n\n" + "Oletko varma että haluat lopettaa pelin?";
	
	private final MenuItem undo;
	private final MenuItem player1;
	private final MenuItem player2;

	private final CrosswordGame game;
	
	private final Shell shell;
	
	// ========== CONSTRUCTORS ============================================ 

	/**
	 * Builds the menu bar and sets it to the given shell.
	 * 
	 * @param shell
	 * @param game
	 */
	public CGMenu(Shell shell, CrosswordGame game) {
		
		this.shell = shell;
		this.game = game;
		
		menuBar = new Menu(shell, SWT.BAR);
		
		///////////////////////////////////////
		// "Peli"-menu

		MenuItem gameHeader = new MenuItem(menuBar, SWT.CASCADE);
		// Each '&' marks the following letter as the item's keyboard mnemonic.
		gameHeader.setText("&Peli");
		Menu gameMenu = new Menu(shell, SWT.DROP_DOWN);
		gameHeader.setMenu(gameMenu);
		
		MenuItem dictionary = new MenuItem(gameMenu, SWT.PUSH);
		dictionary.setText("Sanas&to");
		dictionary.addSelectionListener(new dictionaryListener());

		undo = new MenuItem(gameMenu, SWT.PUSH);
		undo.setText("Ku&moa");
		undo.addSelectionListener(new undoListener());

		new MenuItem(gameMenu, SWT.SEPARATOR);

		MenuItem reset = new MenuItem(gameMenu, SWT.PUSH);
		reset.setText("&Nollaa");
		reset.addSelectionListener(new resetListener());

		MenuItem exit = new MenuItem(gameMenu, SWT.PUSH);
		exit.setText("&Lopeta");
		exit.addSelectionListener(new exitListener());
		
		///////////////////////////////////////
		// "Asetukset"-menu

		MenuItem settingsHeader = new MenuItem(menuBar, SWT.CASCADE);
		settingsHeader.setText("A&setukset");
		Menu settingsMenu = new Menu(shell, SWT.DROP_DOWN);
		settingsHeader.setMenu(settingsMenu);

		MenuItem player = new MenuItem(settingsMenu, SWT.CASCADE);
		player.setText("Pel&aaja");
		Menu playerMenu = new Menu(shell, SWT.DROP_DOWN);
		player.setMenu(playerMenu);
		
		// RADIO items in the same menu form a group, so selecting one clears the other.
		player1 = new MenuItem(playerMenu, SWT.RADIO);
		player1.setText("Pelaaja &1");
		player1.addSelectionListener(new playerListener());

		player2 = new MenuItem(playerMenu, SWT.RADIO);
		player2.setText("Pelaaja &2");
		player2.addSelectionListener(new playerListener());
		
		// Any stored value other than 2 shows player 1 as selected.
		if(game.settings.getPlayer() == 2)
			player2.setSelection(true);
		else 
			player1.setSelection(true);
		
		MenuItem address = new MenuItem(settingsMenu, SWT.PUSH);
		address.setText("&Vastustajan IP-osoite");
		address.addSelectionListener(new addressListener());
		
		shell.setMenuBar(menuBar);
	}

	// ========== METHODS ==================================================

	public void disable() {
		menuBar.setEnabled(false);
	}

	public void enable() {
		menuBar.setEnabled(true);
	}
	
	public void disableUndo() {
		undo.setEnabled(false);
	}
	
	public void enableUndo() {
		undo.setEnabled(true);
	}

	
	// ========== HELPER CLASSES ============================================ 

	/**
	 * Undoes the opponent's last turn and notifies the opponent if connected.
	 */
	private class undoListener implements SelectionListener {
		public void widgetSelected(SelectionEvent event) {
	
			// The order matters. The player's own inserted letters go back to its row (and the
			// opponent is told), and the opponent's refill goes back to the pool, before the board
			// is rolled back. The alphabet counter is refreshed only after the
			// letters are back.
			game.crossword.cancelWords(true);
			game.opponentSlots.undo();
			game.crossword.undoOpponent();
			game.scoreTable.setAlphabetCounter();
			// undoPts holds the score of the opponent's last turn, set when its type 7 move
			// arrived. Negating it reverses that gain, e.g. 12 points becomes -12.
			int minusPts = game.scoreTable.undoPts;
			game.scoreTable.increaseOpponentScore(-minusPts);

			if(game.connection.connected) {
				// The opponent executes this type 8 move to reverse its own turn, and this side
				// then waits for its turn again.
				CGMove move = new CGMove(game, "8", minusPts);
				game.connection.sendMove(move);
				game.connection.waitForTurn();
			}
		}
		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
		}
	}
	
	private class dictionaryListener implements SelectionListener {
		public void widgetSelected(SelectionEvent event) {
			// The dictionary opens on the word currently inserted on the board.
			game.dictionary.open(game.crossword.getInsertedWord());
		}
		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
		}
	}

	private class resetListener implements SelectionListener {
		public void widgetSelected(SelectionEvent event) {
			// The game resets only after the user confirms.
			if(game.confirmed())
				game.initialize();
		}
		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
		}
	}

	/**
	 * Closes the shell, asking for confirmation first.
	 *
	 */
	public void exit() {
		try {
  		    // With nothing played and no connection, the shell is disposed without a prompt.
  		    if(game.noMovesMade() && !game.connection.connected)
	  		    shell.dispose();
	  		if(game.confirmed(EXIT_CONFIRMATION_TITLE, 
	  			EXIT_CONFIRMATION_MESSAGE, 
	  			EXIT_CONFIRMATION_MESSAGE_CONNECTED))
	  		    shell.dispose();
		}
		catch(SWTException e) {
			// ignored: the shell may already be disposed
		}
	}
	
	private class exitListener implements SelectionListener {
		public void widgetSelected(SelectionEvent event) {
			exit();
		}
		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
		}
	}

	private class playerListener implements SelectionListener {
		public void widgetSelected(SelectionEvent event) {
			// SWT tells both the item that is left and the one that is chosen; only the chosen
			// one counts. Any item other than player1 means player 2.
			if(!((MenuItem)event.widget).getSelection())
				return;
			if(event.widget == player1)
				game.settings.setPlayer(1);
			else
				game.settings.setPlayer(2);
		}
		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
		}
	}
	
	private class addressListener implements SelectionListener {
		public void widgetSelected(SelectionEvent event) {
			CGAddressDialog dialog = new CGAddressDialog(shell, game);
			dialog.open();
		}
		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
		}
	}

}
