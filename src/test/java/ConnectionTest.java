/*
 * Plays a networked game against the test itself: the test opens or accepts a loopback socket on
 * CGConnection.PORT, then writes and reads single move lines that the game must send, apply and
 * answer. Each test starts a fresh program through GameDriver in @Before and closes the socket and
 * the program in @After, and close uses a null peer to know that no connection was made. Helpers
 * connect the test as either player and play the opponent's turn. The last two tests check
 * CGMove's text format without any socket.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Two games over TCP: the test itself is the other game, writing and reading move lines on a
 * loopback socket.
 */
public class ConnectionTest {
	
	private static final String WAITING = "Odotetaan vastustajan siirtoa.";
	private static final String YOUR_TURN = "Sinun vuorosi.";
	
	private GameDriver driver;
	private CrosswordGame game;
	private Socket peer;
	private BufferedReader in;
	private PrintWriter out;
	
	@Before
	public void start() throws Exception {
		driver = GameDriver.start();
		game = driver.game;
	}
	
	@After
	public void close() throws Exception {
		if (peer != null) peer.close();
		driver.close();
	}
	
	private void open(Socket socket) throws IOException {
		peer = socket;
		// A read that gets no line within five seconds throws instead of hanging the test run.
		peer.setSoTimeout(5000);
		in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
		out = new PrintWriter(new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8),
			true);
	}
	
	/** The game is player 1 and listens; the test connects and reads the deal. */
	private String connectToPlayer1() throws Exception {
		driver.click("Yhdistä");
		// Clicking Yhdistä only starts the game listening, so the connect is retried every 20 ms;
		// the loop ends once open has set peer, and after about 200 failures, some four seconds,
		// the last error is rethrown.
		for (int i = 0; peer == null; i++) {
			try {
				open(new Socket("localhost", CGConnection.PORT));
			} catch (IOException ex) {
				if (i > 200) throw ex;
				Thread.sleep(20);
			}
		}
		// The first line that the listening player 1 sends is its deal.
		return in.readLine();
	}
	
	/** The game is player 2 and connects to the test, which deals ABCDEFG to itself. */
	private void connectToPlayer2() throws Exception {
		// The listener is opened before the game is told to connect, so the game as player 2 finds
		// it; try-with-resources closes only the listener, and the accepted socket stays open in
		// peer.
		try (ServerSocket server = new ServerSocket(CGConnection.PORT)) {
			driver.ui(() -> {
				game.settings.setPlayer(2);
				return null;
			});
			driver.click("Yhdistä");
			open(server.accept());
		}
		// As dealer the test sends 5 and twenty letters: the game takes the second seven, HIJKLMN,
		// as its own slots, the first seven as the opponent's, and OPQRST as its pool.
		out.println("5ABCDEFGHIJKLMNOPQRST");
		driver.await(() -> game.playerSlots.toString().equals("HIJKLMN"));
	}
	
	/** The opponent moves its slots 0 and 1 to cells (7,7) and (8,7) and ends its turn. */
	private void opponentTurn() throws Exception {
		// The last four digits are the target cell's x and y, two digits each.
		out.println("30000000707");
		out.println("31000000807");
		out.println("72");
		driver.await(() -> YOUR_TURN.equals(driver.status()));
	}
	
	private String text(int x, int y) {
		return driver.ui(() -> game.crossword.getCrosswordCell(x, y).getText());
	}
	
	@Test
	public void player1DealsAndTakesTheFirstTurn() throws Exception {
		String deal = connectToPlayer1();
		// A deal is 5 plus 98 letters: seven for player 1, seven for player 2 and 84 left in the
		// pool, so 1 + 7 + 7 + 84 = 99.
		assertEquals(99, deal.length());
		assertTrue(deal.startsWith("5"));
		driver.await(() -> YOUR_TURN.equals(driver.status()));
		assertEquals(deal.substring(1, 8), driver.ui(() -> game.playerSlots.toString()));
		assertEquals(deal.substring(8, 15), driver.ui(() -> game.opponentSlots.toString()));
		assertEquals(84, (int) driver.ui(() -> game.alphabet.size()));
		
		// Katkaise closes the socket, so the test's read meets the end of the stream and returns
		// null.
		driver.click("Katkaise");
		assertNull(in.readLine());
		assertEquals(CrosswordGame.DISCONNECTED, driver.status());
	}
	
	@Test
	public void opponentMovesAndValmisGiveTheTurn() throws Exception {
		connectToPlayer2();
		assertEquals(WAITING, driver.status());
		// While the game waits for the opponent, the player's own letters can't be clicked.
		assertFalse(driver.ui(() -> game.playerSlots.elementAt(0).getEnabled()));
		opponentTurn();
		assertEquals("A", text(7, 7));
		assertEquals("B", text(8, 7));
		assertTrue(game.crossword.getCrosswordCell(7, 7).fixed);
		// The opponent's emptied slots 0 and 1 are refilled from the front of the pool, with O and
		// P.
		assertEquals("OPCDEFG", driver.ui(() -> game.opponentSlots.toString()));
		assertTrue(driver.ui(() -> game.playerSlots.elementAt(0).getEnabled()));
		assertTrue(driver.ui(() -> driver.menuItem("Peli", "Kumoa").getEnabled()));
	}
	
	@Test
	public void playersMovesAndValmisAreSent() throws Exception {
		connectToPlayer1();
		driver.await(() -> YOUR_TURN.equals(driver.status()));
		// Placing a letter sends its move at once, before Valmis; Valmis then sends its own line
		// and passes the turn, leaving Valmis disabled and Katkaise usable.
		driver.click(game.playerSlots.elementAt(0));
		driver.click(game.crossword.getCrosswordCell(3, 4));
		assertEquals("30000000304", in.readLine());
		driver.click("Valmis");
		assertEquals("70", in.readLine());
		assertEquals(WAITING, driver.status());
		assertFalse(driver.ui(() -> GameDriver.button(driver.shell, "Valmis").getEnabled()));
		assertTrue(driver.ui(() -> GameDriver.button(driver.shell, "Katkaise").getEnabled()));
	}
	
	@Test
	public void kumoaUndoesTheOpponentsTurnOnBothGames() throws Exception {
		connectToPlayer2();
		opponentTurn();
		driver.click(game.playerSlots.elementAt(0));
		driver.click(game.crossword.getCrosswordCell(0, 0));
		assertEquals("30000000000", in.readLine());
		// menu clicks asynchronously, and the readLine calls below wait for the two lines that the
		// undo sends.
		driver.menu("Peli", "Kumoa");
		assertEquals("6", in.readLine());
		assertEquals("82", in.readLine());
		// The undo takes back both the opponent's turn and the player's unfinished move: the board
		// is empty, each row holds its dealt letters again, and O and P, taken back from the
		// opponent's slots, go to the end of the pool, turning QRST into QRSTOP.
		assertEquals(0, (int) driver.ui(() -> game.crossword.countLetters()));
		assertEquals("HIJKLMN", driver.ui(() -> game.playerSlots.toString()));
		assertEquals("ABCDEFG", driver.ui(() -> game.opponentSlots.toString()));
		assertEquals("QRSTOP", driver.ui(() -> game.alphabet.toString()));
		assertEquals(WAITING, driver.status());
	}
	
	@Test
	public void theStreamEndingDisconnects() throws Exception {
		connectToPlayer1();
		// Closing the test's end makes the game's read reach the end of the stream, which the game
		// reports as an unexpected break before marking the connection closed.
		peer.close();
		driver.await(() -> "Yhteys vastapelaajaan katkesi odottamattomasti.".equals(driver.status()));
		assertFalse(game.connection.connected);
		assertTrue(driver.ui(() -> GameDriver.button(driver.shell, "Yhdistä").getEnabled()));
	}
	
	@Test
	public void player2WithNobodyListeningStaysAlone() throws Exception {
		// With nobody listening on the port, the connect fails and the game stays playable alone,
		// with Valmis still enabled.
		driver.ui(() -> {
			game.settings.setPlayer(2);
			return null;
		});
		driver.click("Yhdistä");
		driver.await(() -> "Yhteyttä ei saatu.".equals(driver.status()));
		assertTrue(driver.ui(() -> GameDriver.button(driver.shell, "Valmis").getEnabled()));
	}
	
	@Test
	public void isValidMove() {
		String[] valid = {"6", "712", "7-5", "8-2", "5ABC", "10001100209", "20503120000",
			"34000000707", "426"};
		String[] invalid = {null, "", "7", "7x", "8", "5A", "5" + "A".repeat(226), "1000110020",
			"1000110020x", "20703120000", "37000000707", "4260", "472", "427"};
		// The lists pair near misses with valid moves: 1000110020 lacks the last digit of
		// 10001100209 and 1000110020x has a letter there, while 37000000707, 20703120000, 472 and
		// 427 put a 7 where the valid moves have a digit below 7.
		for (String move : valid) assertTrue(move, CGMove.isValidMove(move));
		for (String move : invalid) assertFalse(move, CGMove.isValidMove(move));
	}
	
	@Test
	public void encodeAndDecodeAgree() {
		// Each move is encoded from the player's side, then decoded and run as the opponent's
		// move, so its slot index acts on opponentSlots, set to ABCDEFG: slot 4 puts E on (7,7).
		driver.ui(() -> {
			game.opponentSlots.set("ABCDEFG");
			CGCell first = game.crossword.getCrosswordCell(7, 7);
			CGCell second = game.crossword.getCrosswordCell(2, 9);
			
			String move = new CGMove(game, game.playerSlots.elementAt(4), first, "3").encode();
			assertEquals("34000000707", move);
			new CGMove(game, move).execute();
			assertEquals("E", first.getText());
			
			// A move from one cell to another ends with both cells, the source 0707 and then the
			// target 0209.
			move = new CGMove(game, first, second, "1").encode();
			assertEquals("10007070209", move);
			new CGMove(game, move).execute();
			assertEquals("E", second.getText());
			
			// Moving E back into slot 4 leaves the opponent's row as it was set.
			move = new CGMove(game, second, game.playerSlots.elementAt(4), "2").encode();
			assertEquals("20402090000", move);
			new CGMove(game, move).execute();
			assertEquals("ABCDEFG", game.opponentSlots.toString());
			
			// A move from one slot to another swaps their letters, so C and G trade places in
			// ABCDEFG.
			move = new CGMove(game, game.playerSlots.elementAt(2), game.playerSlots.elementAt(6),
				"4").encode();
			assertEquals("426", move);
			new CGMove(game, move).execute();
			assertEquals("ABGDEFC", game.opponentSlots.toString());
			return null;
		});
	}
}
