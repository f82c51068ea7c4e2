/*
 * Plays single-player turns by clicks and checks what the turn buttons do to the board, the slots
 * and the pool, and how CGCrossword finds the inserted word and counts its points. A fresh program
 * is started for each test in @Before and closed in @After. Letters are placed by two clicks, or
 * put straight on cells in the UI thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The turn buttons Palauta, Vaihda and Valmis, the scores, and the rules of words and points.
 */
public class TurnTest {
	
	private GameDriver driver;
	private CrosswordGame game;
	
	@Before
	public void start() throws Exception {
		driver = GameDriver.start();
		game = driver.game;
	}
	
	@After
	public void close() throws Exception {
		driver.close();
	}
	
	/** Moves the letter of the player's slot to the cell by two clicks. */
	private void place(int slot, int x, int y) {
		driver.click(game.playerSlots.elementAt(slot));
		driver.click(game.crossword.getCrosswordCell(x, y));
	}
	
	private String scores() {
		return driver.ui(() -> {
			String scores = "";
			for (Control label : game.scoreTable.getChildren())
				scores += ((Label) label).getText() + ";";
			return scores;
		});
	}
	
	@Test
	public void palautaReturnsTheInsertedLetters() {
		place(0, 3, 3);
		// Valmis fixes the first letter and refills slot 0, so row is the full row that Palauta
		// must restore.
		driver.click("Valmis");
		String row = driver.ui(() -> game.playerSlots.toString());
		place(1, 4, 3);
		place(2, 5, 3);
		// Palauta takes back only the two unfixed letters; the fixed one stays, leaving one letter
		// on the board.
		driver.click("Palauta");
		assertEquals(row, driver.ui(() -> game.playerSlots.toString()));
		assertEquals(1, (int) driver.ui(() -> game.crossword.countLetters()));
	}
	
	@Test
	public void vaihdaDealsSevenOthers() {
		place(0, 3, 3);
		// The pool is read after the placement; Vaihda returns the placed letter too, the new row
		// is the first seven letters of that pool, and the pool size stays 84, with seven taken
		// and seven put back.
		String pool = driver.ui(() -> game.alphabet.toString());
		driver.click("Vaihda");
		assertEquals(0, (int) driver.ui(() -> game.crossword.countLetters()));
		assertEquals(pool.substring(0, 7), driver.ui(() -> game.playerSlots.toString()));
		assertEquals(84, (int) driver.ui(() -> game.alphabet.size()));
	}
	
	@Test
	public void valmisScoresFixesAndRefills() {
		// Placing T, A, L and O from (5,5) to (8,5) makes TALO: 4 points, one per letter, and the
		// four refills leave 80 letters in the pool.
		driver.ui(() -> game.playerSlots.set("TALOMAS"));
		place(0, 5, 5);
		place(1, 6, 5);
		place(2, 7, 5);
		place(3, 8, 5);
		driver.click("Valmis");
		assertEquals("Omat pisteet: 4;Vastustajan pisteet: 0;Kirjaimia jäljellä: 80;", scores());
		assertTrue(game.crossword.getCrosswordCell(5, 5).fixed);
		assertFalse(driver.ui(() -> game.playerSlots.toString().contains(" ")));
		
		// M and A go down under the fixed O at (8,5), forming OMA: 3 more points for a total of 7,
		// and the two refills leave 78.
		place(4, 8, 6);
		place(5, 8, 7);
		driver.click("Valmis");
		assertEquals("Omat pisteet: 7;Vastustajan pisteet: 0;Kirjaimia jäljellä: 78;", scores());
	}
	
	/** Puts the letters on the board from (x, y) on, across or down. */
	private void put(String letters, int x, int y, boolean across, boolean fixed) {
		for (int i = 0; i < letters.length(); i++) {
			CGCell cell = game.crossword.getCrosswordCell(across ? x + i : x, across ? y : y + i);
			cell.setLetter(new CGLetter(letters.substring(i, i + 1)));
			// fixed marks a letter as one from an earlier turn; only unfixed letters make a word
			// count as inserted.
			cell.fixed = fixed;
		}
	}
	
	@Test
	public void insertedWordAndPoints() {
		CGCrossword crossword = game.crossword;
		driver.ui(() -> {
			put("TALO", 2, 2, true, false);
			assertEquals("TALO", crossword.getInsertedWord());
			assertEquals(4, crossword.countPoints());
			
			crossword.initialize();
			put("OMA", 3, 0, false, false);
			assertEquals("OMA", crossword.getInsertedWord());
			assertEquals(3, crossword.countPoints());
			
			crossword.initialize();
			put("TALO", 0, 5, true, true);
			// A board holding only fixed letters gives no inserted word and no points.
			assertEquals("", crossword.getInsertedWord());
			assertEquals(0, crossword.countPoints());
			
			// MA going down from the fixed O at (3,5) gives OMA, and the fixed O counts toward its
			// 3 points.
			put("MA", 3, 6, false, false);
			assertEquals("OMA", crossword.getInsertedWord());
			assertEquals(3, crossword.countPoints());
			
			crossword.initialize();
			put("TALO", 0, 5, true, true);
			// N after the fixed TALO extends it to TALON, worth 5 points.
			put("N", 4, 5, true, false);
			assertEquals("TALON", crossword.getInsertedWord());
			assertEquals(5, crossword.countPoints());
			return null;
		});
	}
}
