/*
 * Drives letter moves by the clicks a user makes, and checks CGAlphabet and CGQueue directly. Each
 * test starts a fresh program in @Before and closes it in @After; the clicks go through GameDriver
 * in the UI thread, and the texts are read there too.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Moving letters by clicking, the pool and the queue.
 */
public class LettersTest {
	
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
	
	private String text(CGLetterSlot slot) {
		return driver.ui(() -> slot.getText());
	}
	
	@Test
	public void clicksMoveAndSwapLetters() {
		CGLetterSlot first = game.playerSlots.elementAt(0);
		CGLetterSlot second = game.playerSlots.elementAt(1);
		CGLetterSlot third = game.playerSlots.elementAt(2);
		CGCell cell = game.crossword.getCrosswordCell(7, 7);
		CGCell other = game.crossword.getCrosswordCell(8, 7);
		String a = text(first), b = text(second), c = text(third);
		
		// A first click queues a filled slot's letter, and a click on an empty target moves the
		// letter there.
		driver.click(first);
		driver.click(cell);
		assertEquals(a, text(cell));
		assertTrue(first.isEmpty());
		
		driver.click(cell);
		driver.click(other);
		assertTrue(cell.isEmpty());
		assertEquals(a, text(other));
		
		// A click on a filled target swaps: b goes to the cell and a comes back to slot second.
		driver.click(second);
		driver.click(other);
		assertEquals(b, text(other));
		assertEquals(a, text(second));
		
		// An empty slot is clicked on the slot itself, and the letter moves back into it.
		driver.click(other);
		driver.click(first);
		assertEquals(b, text(first));
		assertTrue(other.isEmpty());
		
		// A second click on the queued letter drops the selection.
		driver.click(third);
		driver.click(third);
		assertEquals(c, text(third));
		assertTrue(game.queue.isEmpty());
	}
	
	@Test
	public void fixedLettersAndTheOpponentsRowCannotBeClicked() {
		CGCell cell = game.crossword.getCrosswordCell(0, 0);
		driver.click(game.playerSlots.elementAt(0));
		driver.click(cell);
		// Valmis fixes the placed letter; afterwards neither the cell nor its button takes clicks,
		// and neither does the opponent's row.
		driver.click("Valmis");
		driver.ui(() -> {
			assertTrue(cell.fixed);
			assertFalse(cell.getEnabled());
			assertFalse(cell.button.getEnabled());
			assertFalse(game.opponentSlots.elementAt(0).getEnabled());
			return null;
		});
	}
	
	@Test
	public void poolTakesFromTheFrontAndPutsBackAtTheEnd() {
		// A new pool separate from the game's, so the game's own pool is left as dealt.
		CGAlphabet alphabet = new CGAlphabet(game);
		alphabet.set("AB");
		assertEquals("A", alphabet.pick());
		assertEquals("B", alphabet.pick());
		// An empty pool gives ? rather than failing.
		assertEquals("?", alphabet.pick());
		
		CGLetterSlot slot = game.playerSlots.elementAt(0);
		alphabet.set("XY");
		String letter = text(slot);
		driver.ui(() -> {
			// pushBack appends the slot's letter at the end of the pool and empties the slot.
			alphabet.pushBack(slot);
			return null;
		});
		assertEquals("XY" + letter, alphabet.toString());
		assertTrue(slot.isEmpty());
	}
	
	@Test
	public void queueSwap() {
		CGQueue queue = new CGQueue(game);
		CGLetterSlot filled = game.playerSlots.elementAt(0);
		CGCell empty = game.crossword.getCrosswordCell(1, 1);
		String letter = text(filled);
		driver.ui(() -> {
			// With nothing queued, swapping with an empty cell does nothing; a filled slot is then
			// queued with its letter left in place, and a second swap onto the empty cell moves
			// the letter and clears the queue.
			queue.swap(empty);
			assertTrue(queue.isEmpty());
			
			queue.swap(filled);
			assertSame(filled, queue.slot);
			assertEquals(letter, filled.getText());
			
			queue.swap(empty);
			assertNull(queue.slot);
			assertEquals(letter, empty.getText());
			assertTrue(filled.isEmpty());
			return null;
		});
	}
}
