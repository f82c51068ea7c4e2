import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Display;

/**
 * The link to the opponent's game over TCP, one move a line. Player 1 listens and player 2
 * connects to the address in the settings. Lines are read in a thread of their own and handled in
 * the UI thread.
 */
public class CGConnection implements Runnable {
	
	private static final String CONNECT_FAILED = "Yhteyttä ei saatu.";
	private static final String YOUR_TURN = "Sinun vuorosi.";
	private static final String WAITING_FOR_TURN = "Odotetaan vastustajan siirtoa.";
	
	/**
	 * The TCP port player 1 listens on.
	 */
	public static final int PORT = 4444;
	
	/**
	 * <code>true</code> while the connection stands.
	 */
	public boolean connected = false;
	
	private final CrosswordGame game;
	private final Display display;
	
	private volatile ServerSocket server = null;
	private volatile Socket socket = null;
	private volatile boolean closed = false;
	private PrintWriter out = null;
	
	/**
	 * <code>true</code> once the letters of the game have been dealt.
	 */
	private boolean dealt = false;
	
	/**
	 * Constructs an unconnected link.
	 * 
	 * @param game	The game this link belongs to.
	 */
	public CGConnection(CrosswordGame game) {
		this.game = game;
		this.display = Display.getCurrent();
	}
	
	/**
	 * Starts connecting in a thread of its own.
	 */
	public void connect() {
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}
	
	/**
	 * Listens or connects, then reads the opponent's moves until the stream ends.
	 */
	public void run() {
		BufferedReader in;
		try {
			if (game.settings.getPlayer() == 1) {
				server = new ServerSocket(PORT);
				// initialize() may have run before the socket was kept.
				if (closed) close();
				socket = server.accept();
				server.close();
			} else {
				socket = new Socket(game.settings.getAddress(), PORT);
			}
			if (closed) close();
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(),
				StandardCharsets.UTF_8), true);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
				StandardCharsets.UTF_8));
		} catch (IOException ex) {
			lost(CONNECT_FAILED);
			return;
		}
		inUIThread(new Runnable() {
			public void run() {
				connected = true;
				game.actionButtons.connecting = false;
				if (game.settings.getPlayer() == 1) {
					deal();
					startTurn();
				} else {
					waitForTurn();
				}
			}
		});
		try {
			String line;
			while ((line = in.readLine()) != null) {
				final String move = line;
				inUIThread(new Runnable() {
					public void run() {
						handle(move);
					}
				});
			}
		} catch (IOException ex) {
			// The stream broke: the same as its end.
		}
		lost(null);
	}
	
	private void handle(String line) {
		if (!CGMove.isValidMove(line)) return;
		new CGMove(game, line).execute();
		String type = CGMove.getMoveType(line);
		if (type.equals("5") && !dealt) {
			// The opponent's row is dealt; the next letters are this player's.
			game.playerSlots.initialize();
			dealt = true;
		} else if (type.equals("5") || type.equals("7") || type.equals("8")) {
			startTurn();
		}
	}
	
	private void deal() {
		game.alphabet.initialize();
		sendMove(new CGMove(game, null, null, "5"));
		game.playerSlots.initialize();
		game.opponentSlots.initialize();
		dealt = true;
	}
	
	private void startTurn() {
		game.enable();
		game.setStatus(YOUR_TURN);
		game.blink();
	}
	
	/**
	 * Runs the action in the UI thread while this is still the game's connection: initialize()
	 * closes it when it is replaced and when the game ends.
	 */
	private void inUIThread(final Runnable action) {
		try {
			display.syncExec(new Runnable() {
				public void run() {
					if (!closed) action.run();
				}
			});
		} catch (SWTException ex) {
			// The display is gone: the game has ended.
		}
	}
	
	private void lost(final String statusMsg) {
		inUIThread(new Runnable() {
			public void run() {
				if (statusMsg == null) game.disconnected();
				else game.disconnected(statusMsg);
			}
		});
	}
	
	/**
	 * Makes the player wait for the opponent's move.
	 */
	public void waitForTurn() {
		game.disable();
		game.setStatus(WAITING_FOR_TURN);
	}
	
	/**
	 * Sends the move to the opponent.
	 * 
	 * @param move	The move.
	 * @return		<code>false</code> when not connected or the writing failed.
	 */
	public boolean sendMove(CGMove move) {
		if (!connected) return false;
		out.println(move.encode());
		return !out.checkError();
	}
	
	/**
	 * Ends the connection; errors on closing are ignored.
	 */
	public void initialize() {
		connected = false;
		closed = true;
		close();
	}
	
	private void close() {
		try {
			if (server != null) server.close();
			if (socket != null) socket.close();
		} catch (IOException ex) {
			// Nothing is left to do.
		}
	}
}
