/*
 * Starts the program once and checks in the UI thread that it opens with an empty board, seven
 * filled and clickable player slots with letter images, a disabled opponent row and zero scores.
 * It then checks that closing the window ends the program's thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Label;
import org.junit.Test;

/**
 * The program starts with its window ready for a game.
 */
public class StartTest {
	
	@Test
	public void startShowsANewGame() throws Exception {
		GameDriver driver = GameDriver.start();
		CrosswordGame game = driver.game;
		driver.ui(() -> {
			assertEquals("Ristisanapeli", driver.shell.getText());
			for (String text : new String[] {"Yhdistä", "Palauta", "Vaihda", "Valmis"})
				assertTrue(text, GameDriver.button(driver.shell, text).isEnabled());
			assertEquals(0, game.crossword.countLetters());
			for (int i = 0; i < 7; i++) {
				assertFalse(game.playerSlots.elementAt(i).isEmpty());
				assertTrue(game.playerSlots.elementAt(i).button.isEnabled());
				assertFalse(game.opponentSlots.elementAt(i).button.isEnabled());
				assertTrue(game.playerSlots.elementAt(i).getLetter().getLetterImage() != null);
			}
			// The score table's labels are joined in order, each followed by a semicolon.
			String scores = "";
			for (org.eclipse.swt.widgets.Control label : game.scoreTable.getChildren())
				scores += ((Label) label).getText() + ";";
			assertEquals("Omat pisteet: 0;Vastustajan pisteet: 0;Kirjaimia jäljellä: 84;", scores);
			return null;
		});
		assertEquals("Valmis.", driver.status());
		driver.close();
		assertFalse(driver.thread.isAlive());
	}
}
