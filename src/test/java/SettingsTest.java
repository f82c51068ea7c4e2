/*
 * Checks the settings menu, the word dialog, reset and exit against a running program, each test
 * starting and closing its own GameDriver. Two tests give a temporary home folder, so that the
 * settings written when the program ends can be found there or read back by a second start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Settings kept between runs, the address dialog, the dictionary, reset and exit.
 */
public class SettingsTest {
	
	@Test
	public void playerAndAddressAreKeptAcrossARestart() throws Exception {
		File home = Files.createTempDirectory("ristisanapeli").toFile();
		GameDriver driver = GameDriver.start(home);
		// choose flips the Pelaaja radio items as a user would; each choice takes effect at once,
		// so player 2 is the setting when the program closes.
		driver.choose("Asetukset", "Pelaaja", "Pelaaja 2");
		assertEquals(2, (int) driver.ui(() -> driver.game.settings.getPlayer()));
		driver.choose("Asetukset", "Pelaaja", "Pelaaja 1");
		assertEquals(1, (int) driver.ui(() -> driver.game.settings.getPlayer()));
		driver.choose("Asetukset", "Pelaaja", "Pelaaja 2");
		
		// The dialog opens from an asynchronous click, so shell waits for it to appear before its
		// text field, the first child, is used.
		driver.menu("Asetukset", "Vastustajan IP-osoite");
		Shell dialog = driver.shell("Vastustajan IP-osoite");
		driver.ui(() -> {
			Text field = (Text) dialog.getChildren()[0];
			assertEquals("localhost", field.getText());
			field.setText("ignored");
			return null;
		});
		// Peruuta drops the typed text, so the address stays localhost.
		driver.click(driver.ui(() -> GameDriver.button(dialog, "Peruuta")));
		assertEquals("localhost", driver.ui(() -> driver.game.settings.getAddress()));
		
		driver.menu("Asetukset", "Vastustajan IP-osoite");
		Shell again = driver.shell("Vastustajan IP-osoite");
		driver.ui(() -> {
			((Text) again.getChildren()[0]).setText(" toinen.local ");
			return null;
		});
		// OK stores the text with its spaces trimmed, and closing the program keeps it, so the
		// restart below reads it from the same home folder.
		driver.click(driver.ui(() -> GameDriver.button(again, "OK")));
		driver.close();
		
		GameDriver restarted = GameDriver.start(home);
		assertTrue(restarted.ui(() ->
			restarted.menuItem("Asetukset", "Pelaaja", "Pelaaja 2").getSelection()));
		assertEquals("toinen.local", restarted.ui(() -> restarted.game.settings.getAddress()));
		restarted.close();
	}
	
	@Test
	public void dictionaryLooksUpTheInsertedWord() throws Exception {
		GameDriver driver = GameDriver.start();
		driver.ui(() -> {
			// TALO is put across from (4,2) to (7,2) without being fixed, so it is the inserted
			// word that the dialog looks up when it opens.
			String word = "TALO";
			for (int i = 0; i < word.length(); i++)
				driver.game.crossword.getCrosswordCell(4 + i, 2)
					.setLetter(new CGLetter(word.substring(i, i + 1)));
			return null;
		});
		driver.menu("Peli", "Sanasto");
		Shell dialog = driver.shell("Sanasto");
		driver.ui(() -> {
			Text field = (Text) dialog.getChildren()[0];
			Label result = (Label) dialog.getChildren()[2];
			assertEquals("Sana TALO on sanastossa.", result.getText());
			// After Enter, the default selection, the typed word is looked up and shown in
			// capitals.
			field.setText("talox");
			field.notifyListeners(SWT.DefaultSelection, new Event());
			assertEquals("Sanaa TALOX ei ole sanastossa.", result.getText());
			dialog.dispose();
			return null;
		});
		driver.close();
	}
	
	@Test
	public void resetEmptiesTheBoardAndDealsAgain() throws Exception {
		GameDriver driver = GameDriver.start();
		CrosswordGame game = driver.game;
		driver.click(game.playerSlots.elementAt(0));
		driver.click(game.crossword.getCrosswordCell(0, 0));
		driver.click("Valmis");
		// What Peli > Nollaa runs after Kyllä.
		driver.ui(() -> {
			// initialize enables the cell at (0,0) again although Valmis had fixed it, and deals
			// full slots and an 84-letter pool again.
			game.initialize();
			assertEquals(0, game.crossword.countLetters());
			assertTrue(game.crossword.getCrosswordCell(0, 0).getEnabled());
			assertFalse(game.playerSlots.toString().contains(" "));
			assertEquals(84, game.alphabet.size());
			return null;
		});
		driver.close();
	}
	
	@Test
	public void lopetaWithNothingPlayedEndsAndSaves() throws Exception {
		File home = Files.createTempDirectory("ristisanapeli").toFile();
		GameDriver driver = GameDriver.start(home);
		// Lopeta with nothing played needs no answer, so the program ends and writes its
		// properties file in the home folder.
		driver.menu("Peli", "Lopeta");
		driver.thread.join(5000);
		assertFalse(driver.thread.isAlive());
		assertTrue(new File(home, ".ristisanapeli.properties").exists());
	}
}
