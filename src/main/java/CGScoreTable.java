import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The scores of both players and the number of letters left in the pool.
 */
public class CGScoreTable extends Composite {
	
	private static final String PLAYER_SCORE = "Omat pisteet: ";
	private static final String OPPONENT_SCORE = "Vastustajan pisteet: ";
	private static final String LETTERS_LEFT = "Kirjaimia jäljellä: ";
	
	/**
	 * The points of the opponent's last turn, taken off again when that turn is undone.
	 */
	public int undoPts = 0;
	
	private int playerScore;
	private int opponentScore;
	private int playerLastPts;
	
	private final Label playerLabel;
	private final Label opponentLabel;
	private final Label alphabetLabel;
	
	private final CrosswordGame game;
	
	/**
	 * Builds the score labels.
	 * 
	 * @param shell		The parent of the table.
	 * @param game		The game this table belongs to.
	 */
	public CGScoreTable(Shell shell, CrosswordGame game) {
		super(shell, SWT.NONE);
		this.game = game;
		setLayout(new GridLayout(3, true));
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		playerLabel = new Label(this, SWT.CENTER);
		opponentLabel = new Label(this, SWT.CENTER);
		alphabetLabel = new Label(this, SWT.CENTER);
		playerLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		opponentLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		alphabetLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	/**
	 * Sets both scores to 0 and refreshes the letter counter.
	 */
	public void initialize() {
		playerScore = 0;
		opponentScore = 0;
		playerLastPts = 0;
		undoPts = 0;
		playerLabel.setText(PLAYER_SCORE + playerScore);
		opponentLabel.setText(OPPONENT_SCORE + opponentScore);
		setAlphabetCounter();
	}
	
	/**
	 * Adds the points of the player's turn and keeps them as its last turn.
	 * 
	 * @param pts	The points.
	 */
	public void increasePlayerScore(int pts) {
		playerScore += pts;
		playerLastPts = pts;
		playerLabel.setText(PLAYER_SCORE + playerScore);
	}
	
	/**
	 * Takes the points of the player's last turn off again.
	 */
	public void undoPlayerScore() {
		playerScore -= playerLastPts;
		playerLastPts = 0;
		playerLabel.setText(PLAYER_SCORE + playerScore);
	}
	
	/**
	 * Adds points to the opponent's score.
	 * 
	 * @param pts	The points; negative ones are taken off.
	 */
	public void increaseOpponentScore(int pts) {
		opponentScore += pts;
		opponentLabel.setText(OPPONENT_SCORE + opponentScore);
	}
	
	/**
	 * Shows the number of letters left in the pool.
	 */
	public void setAlphabetCounter() {
		alphabetLabel.setText(LETTERS_LEFT + game.alphabet.size());
	}
	
	/**
	 * Enables the table.
	 */
	public void enable() {
		setEnabled(true);
	}
	
	/**
	 * Disables the table.
	 */
	public void disable() {
		setEnabled(false);
	}
}
