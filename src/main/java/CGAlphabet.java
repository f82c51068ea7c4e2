import java.util.ArrayList;
import java.util.Collections;

/**
 * The pool of letters not yet dealt. Letters are taken from its front and put back at its end,
 * so two connected games that take the same steps keep the same pool.
 */
public class CGAlphabet {
	
	private final CrosswordGame game;
	
	private String pool = "";
	
	/**
	 * Constructs an empty pool.
	 * 
	 * @param game	The game this pool belongs to.
	 */
	public CGAlphabet(CrosswordGame game) {
		this.game = game;
	}
	
	/**
	 * Fills the pool with all the letters of the settings in random order.
	 */
	public void initialize() {
		ArrayList<String> letters = new ArrayList<String>();
		String alphabet = game.settings.getAlphabet();
		for (int i = 0; i < alphabet.length(); i++)
			letters.add(alphabet.substring(i, i + 1));
		Collections.shuffle(letters);
		set(String.join("", letters));
	}
	
	/**
	 * Returns the number of letters in the pool.
	 * 
	 * @return	The number of letters.
	 */
	public int size() {
		return pool.length();
	}
	
	/**
	 * Returns the pool as a string.
	 */
	public String toString() {
		return pool;
	}
	
	/**
	 * Sets the pool to the given letters.
	 * 
	 * @param letters	The letters, in order.
	 */
	public void set(String letters) {
		pool = letters;
	}
	
	/**
	 * Takes the first letter off the pool.
	 * 
	 * @return	The letter, or "?" when the pool is empty.
	 */
	public String pick() {
		if (pool.length() == 0) return "?";
		String letter = pool.substring(0, 1);
		pool = pool.substring(1);
		return letter;
	}
	
	/**
	 * Puts the letter of the slot at the end of the pool and empties the slot.
	 * 
	 * @param slot	The slot whose letter goes back.
	 */
	public void pushBack(CGLetterSlot slot) {
		pool += slot.getText();
		slot.clear();
	}
}
