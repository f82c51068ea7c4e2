import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The buttons of a turn in a row: connect or disconnect, cancel the inserted words, swap the
 * letters, and end the turn.
 */
public class CGActionButtonSet extends Composite {
	
	private static final String CONNECT = "Yhdistä";
	private static final String DISCONNECT = "Katkaise";
	private static final String CANCEL = "Palauta";
	private static final String SWAP = "Vaihda";
	private static final String DONE = "Valmis";
	private static final String WAITING_FOR_CONNECTION = "Odotetaan yhteyttä...";
	
	/**
	 * <code>true</code> from a click on the connect button until the connection stands or ends.
	 */
	public boolean connecting = false;
	
	private final Button connect;
	private final Button cancel;
	private final Button swap;
	private final Button done;
	
	private final CrosswordGame game;
	
	/**
	 * Builds the buttons.
	 * 
	 * @param shell		The parent of the buttons.
	 * @param game		The game these buttons belong to.
	 */
	public CGActionButtonSet(Shell shell, final CrosswordGame game) {
		super(shell, SWT.NONE);
		this.game = game;
		setLayout(new GridLayout(4, true));
		
		connect = createButton(CONNECT);
		connect.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (connecting || game.connection.connected)
					game.disconnected(CrosswordGame.DISCONNECTED);
				else if (game.noMovesMade() || game.confirmed()) {
					game.initialize(true);
					connecting = true;
					connect.setText(DISCONNECT);
					game.disable();
					game.setStatus(WAITING_FOR_CONNECTION);
					game.connection.connect();
				}
			}
		});
		
		cancel = createButton(CANCEL);
		cancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				game.crossword.cancelWords(true);
			}
		});
		
		swap = createButton(SWAP);
		swap.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				game.crossword.cancelWords(false);
				for (int i = 0; i < game.playerSlots.size(); i++)
					game.alphabet.pushBack(game.playerSlots.elementAt(i));
				send(new CGMove(game, null, null, "5"));
				game.playerSlots.initialize();
				game.menus.disableUndo();
				if (game.connection.connected) game.connection.waitForTurn();
			}
		});
		
		done = createButton(DONE);
		done.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				int pts = game.crossword.countPoints();
				game.crossword.fixWords();
				game.playerSlots.fill();
				game.scoreTable.increasePlayerScore(pts);
				game.scoreTable.setAlphabetCounter();
				game.menus.disableUndo();
				send(new CGMove(game, "7", pts));
				if (game.connection.connected) game.connection.waitForTurn();
			}
		});
	}
	
	private Button createButton(String text) {
		Button button = new Button(this, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}
	
	/**
	 * Sends the move when connected; a failed send counts as a lost connection.
	 */
	private void send(CGMove move) {
		if (game.connection.connected && !game.connection.sendMove(move))
			game.disconnected();
	}
	
	/**
	 * Shows the connect text on the first button again.
	 */
	public void disconnectToConnect() {
		connect.setText(CONNECT);
	}
	
	/**
	 * Disables the swap button.
	 */
	public void disableSwap() {
		swap.setEnabled(false);
	}
	
	/**
	 * Disables every button but the first, so the player can still disconnect.
	 */
	public void disable() {
		cancel.setEnabled(false);
		swap.setEnabled(false);
		done.setEnabled(false);
	}
	
	/**
	 * Enables every button.
	 */
	public void enable() {
		connect.setEnabled(true);
		cancel.setEnabled(true);
		swap.setEnabled(true);
		done.setEnabled(true);
	}
}
