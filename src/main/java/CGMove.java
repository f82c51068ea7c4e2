/**
 * A move exchanged with the opponent, either built locally from slots or parsed from the string
 * the opponent sent. encode and the string constructor must agree on the layout. Only the fields
 * for the move's type are set: source and target for 1-4, alphabet for 5, score for 7 and 8. The
 * rest stay null, "" or 0.
 */
public class CGMove {
	
	private final CGLetterSlot source;
	private final CGLetterSlot target;
	private final String type;
	private final int score;
	private final String alphabet;
	private final CrosswordGame game;
	
	/**
	 * Constructs a new <code>CGMove</code> object between two slots.
	 * 
	 * @param game			game to which this move relates
	 * @param source		the source slot of this move
	 * @param target		the target slot of this move
	 * @param moveType		the type of this move
	 */
	public CGMove(CrosswordGame game, CGLetterSlot source, CGLetterSlot target,
		String moveType) {

		this.game = game;
		this.type = moveType;
		this.source = source;
		this.target = target;
		this.score = 0;
		// alphabet stays "" here; a type 5 encode reads the game's current alphabet instead.
		this.alphabet = "";
	}

	/**
	 * Constructs a new <code>CGMove</code> object. The move is described in
	 * <code>move</code> and therefore has to be a valid string representation
	 * of a move.
	 * 
	 * @param game			game to which this move relates
	 * @param move			the string representation of the move
	 * @see CGMove#execute()
	 */
	public CGMove(CrosswordGame game, String move) {
		
		this.game = game;
		// Expects a string that passed isValidMove; otherwise the substring or Integer parsing can
		// throw. Unknown types become "0", which execute refuses.
		this.type = getMoveType(move);
		
		if(type.equals("1")) {
			int qx = getQueuedCellX(move);
			int qy = getQueuedCellY(move);
			source = game.crossword.getCrosswordCell(qx, qy);
			int tx = getTargetCellX(move);
			int ty = getTargetCellY(move);
			target = game.crossword.getCrosswordCell(tx, ty);
			score = 0;
			alphabet = "";
		}
		else if(type.equals("2")) {
			int qx = getQueuedCellX(move);
			int qy = getQueuedCellY(move);
			source = game.crossword.getCrosswordCell(qx, qy);
			int ti = getTargetO(move);
			// The sender encoded an index into its own playerSlots. Here it is resolved against
			// opponentSlots, so both rows must keep the same order.
			target = game.opponentSlots.elementAt(ti);	
			score = 0;
			alphabet = "";
		}
		else if(type.equals("3")) {
			int qi = getQueuedO(move);
			source = game.opponentSlots.elementAt(qi);
			int tx = getTargetCellX(move);
			int ty = getTargetCellY(move);
			target = game.crossword.getCrosswordCell(tx, ty);
			score = 0;
			alphabet = "";
		}
		else if(type.equals("4")) {
			int qi = getQueuedO(move);
			source = game.opponentSlots.elementAt(qi);
			int ti = getTargetO(move);
			target = game.opponentSlots.elementAt(ti);
			score = 0;
			alphabet = "";
		}
		else if(type.equals("5")) {
			alphabet = getAlphabet(move);
			source = null;
			target = null;
			score = 0;
		}
		else if(type.equals("6")) {
			source = null;
			target = null;
			score = 0;
			alphabet = "";
		}
		else if(type.equals("7")) {
			score = getScore(move);
		    source = null;
			target = null;
			alphabet = "";
		}
		else if(type.equals("8")) {
			score = getScore(move);
		    source = null;
			target = null;
			alphabet = "";
		}
		else {
		    source = null;
			target = null;
			score = 0;
			alphabet = "";
		}
	}
	
	/**
	 * Constructs a new <code>CGMove</code> object that carries a score.
	 * Types other than "7" and "8" become type "0".
	 * 
	 * @param game			game to which this move relates
	 * @param type			the type of this move
	 * @param score			the score concurrent with this move
     * @see CGMove#execute()
	 */
	public CGMove(CrosswordGame game, String type, int score) {
		this.game = game;
		source = null;
		target = null;
		this.score = score;
		alphabet = "";
		// Any type other than 7 or 8 becomes "0". That encodes to "0" alone and makes execute
		// return false.
		if(type.equals("7"))
			this.type = "7";
		else if(type.equals("8"))
			this.type = "8";
		else
			this.type = "0";
	}
	
	/**
	 * Returns the string representation of this move.
	 * The x,y positions are the cell coordinates in the crossword grid;
	 * coordinates below 10 are padded with a leading '0'.
	 * <br>
	 * The moves are encoded as follows:
	 * <ul>
	 * <li><b>type</b>
	 *     <ul>
	 *     <li><i>1</i> CGCell-to-CGCell</li>
	 *     <li><i>2</i> CGCell-to-CGLetterSlot</li>
	 *     <li><i>3</i> CGLetterSlot-to-CGCell</li>
	 *     <li><i>4</i> CGLetterSlot-to-CGLetterSlot</li>
	 *     <li><i>5</i> alphabet string returned</li>
	 *     <li><i>6</i> cancel opponent's words</li>
	 *     <li><i>7</i> end of turn, followed by the score</li>
	 *     <li><i>8</i> undo, followed by the score</li>
	 *     </ul></li>
	 * <li><b>source</b>
	 *	   <ul>
	 *     <li><i>qx</i> the source slot's x position (the source is a CGCell)</li>
	 *     <li><i>qy</i> the source slot's y position (the source is a CGCell)</li>
	 *     <li><i>q</i> the source slot's (0..6) position (the source is a CGLetterSlot)</li>
	 *     </ul></li>
	 * <li><b>target</b>
	 *	   <ul>
	 *     <li><i>tx</i> the target slot's x position (the target is a CGCell)</li>
	 *     <li><i>ty</i> the target slot's y position (the target is a CGCell)</li>
	 *	   <li><i>t</i> the target slot's (0..6) position (the target is a CGLetterSlot)</li>
	 *     </ul></li>
	 * </ul>
	 * The concrete string would be, e.g.:
	 * <tt>10001100209</tt> (<i>CGCell-to-CGCell, from (1,10) to (2,9)</i>)
	 *
	 * @return the string representation of this move
	 */
	public String encode() {
		// Layout, zero-based: position 0 is the type, 1 the source slot index, 2 the target slot
		// index, 3-6 the source cell x,y, and 7-10 the target cell x,y. Types 1-3 take 11
		// characters and type 4 takes 3. Unused fields are zero-filled.
		String encoded = type;
		if(type.equals("1")) {
			int qx = game.crossword.xOf((CGCell)source);
			int qy = game.crossword.yOf((CGCell)source);
			int tx = game.crossword.xOf((CGCell)target);
			int ty = game.crossword.yOf((CGCell)target);
			
			// Two-digit padding limits coordinates to 0-99. For example, x 1 becomes "01" and x 10
			// stays "10".
			String sqx = (qx <= 9) ? "0" + qx : String.valueOf(qx);
			String sqy = (qy <= 9) ? "0" + qy : String.valueOf(qy);
			String stx = (tx <= 9) ? "0" + tx : String.valueOf(tx);
			String sty = (ty <= 9) ? "0" + ty : String.valueOf(ty);
			// Type 1 carries no slot indices, so positions 1 and 2 are "00".
			encoded += "0" + "0";
			encoded += sqx + sqy + stx + sty;
		}
		else if(type.equals("2")) {
			int qx = game.crossword.xOf((CGCell)source);
			int qy = game.crossword.yOf((CGCell)source);
			int targetIndex = game.playerSlots.indexOf(target);
			
			String sx = (qx <= 9) ? "0" + qx : String.valueOf(qx);
			String sy = (qy <= 9) ? "0" + qy : String.valueOf(qy);
			// For example, cell (3,12) to slot 5 gives "2" "0" "5" "03" "12" "0000" =
			// "20503120000".
			encoded += "0";
			encoded += Integer.toString(targetIndex);
			encoded += sx + sy;
			encoded += "0000";
		}
		else if(type.equals("3")) {
			int sourceIndex = game.playerSlots.indexOf(source);
			int tx = game.crossword.xOf((CGCell)target);
			int ty = game.crossword.yOf((CGCell)target);
			String sx = (tx <= 9) ? "0" + tx : String.valueOf(tx);
			String sy = (ty <= 9) ? "0" + ty : String.valueOf(ty);
			// For example, slot 4 to cell (7,7) gives "3" "4" "0" "0000" "07" "07" =
			// "34000000707".
			encoded += Integer.toString(sourceIndex);
			encoded += "0" + "0000";
			encoded += sx + sy;
		}
		else if(type.equals("4")) {
			// Each index must be a single digit 0-6, so both slots have to belong to
			// game.playerSlots. For example, slot 2 to slot 6 gives "426".
			int sourceIndex = game.playerSlots.indexOf(source);
			int targetIndex = game.playerSlots.indexOf(target);
			encoded += Integer.toString(sourceIndex);
			encoded += Integer.toString(targetIndex);
		}
		else if(type.equals("5")) {
			// This sends the game's current alphabet, not this object's alphabet field.
			encoded = type + game.alphabet.toString();
		}
		else if(type.equals("6")) {
			encoded = type;
		}
		else if(type.equals("7")) {
			// The score may be negative: 12 gives "712" and -5 gives "7-5", and isValidMove
			// accepts both.
			encoded = type + Integer.toString(score);
		}
		else if(type.equals("8")) {
			encoded = type + Integer.toString(score);
		}
		return encoded;
	}
	
	/**
	 * Performs the move.
	 * 
	 * @return  <code>true</code> the move succeeded
	 */
	public boolean execute() {
		
		// Any local selection is dropped so the opponent's source is never paired with a slot
		// picked here.
		game.queue.clear();
		
		if(type.equals("1")) {
			// The move is replayed through the same queue set/swap path as a local click.
			game.queue.set(source);
			game.queue.swap(target);
			return true;
		}
		else if(type.equals("2")) {
			game.queue.set(source);
			game.queue.swap(target);
			return true;
		}
		else if(type.equals("3")) {
			game.queue.set(source);
			game.queue.swap(target);

			return true;
		}
		else if(type.equals("4")) {
			game.queue.set(source);
			game.queue.swap(target);

			return true;
		}
		else if(type.equals("5")) {
			game.crossword.cancelOpponentWords();
			game.alphabet.set(alphabet);
			game.opponentSlots.initialize();
			game.opponentSlots.disable();

			return true;
		}
		else if(type.equals("6")) {
			game.crossword.cancelOpponentWords();
			return true;
		}
		else if(type.equals("7")) {
			// The opponent's words are fixed before its row is refilled. undoPts keeps this score
			// for a later undo, and the undo item becomes available.
			game.crossword.fixWords();
			game.opponentSlots.fill();
			game.scoreTable.increaseOpponentScore(score);
			game.scoreTable.undoPts = score;
			game.scoreTable.setAlphabetCounter();
			game.menus.enableUndo();
			return true;
		}
		else if(type.equals("8")) {
			// The opponent reversed this player's last turn: words, letters and score are rolled
			// back and undo is switched off.
			game.crossword.cancelOpponentWords();
			game.playerSlots.undo();
			game.crossword.undoPlayer();
			game.scoreTable.undoPlayerScore();
			game.scoreTable.setAlphabetCounter();
			game.menus.disableUndo();
			return true;
		}
		else return false;
	}
	
	/**
	 * Returns <code>true</code> if given <code>String</code> is a valid
	 * representation of <code>CGMove</code> object.
	 * 
	 * @return  <code>true</code> if given <code>String</code> is a valid
	 * 			representation of <code>CGMove</code> object;
	 *          <code>false</code> otherwise
	 */
	public static boolean isValidMove(String move) {
		if(move == null)
			return false;
		else if(move.length() < 1)
			return false;
		else {
			// Types 6-8 are checked before any length test, and 7 and 8 need a whole integer after
			// the type, so "7" alone fails. Any other type needs at least 3 characters. Type 5 may
			// carry at most 225 alphabet characters. Types 1-3 need exactly 11 digits and type 4
			// exactly 3, with slot index positions holding 0 to MAXSLOTS-1.
			String type = getMoveType(move);
			if(type.equals("6"))
				return true;
			else if(type.equals("7")) {
				try {
					Integer.parseInt(move.substring(1));
					return true;
				}
				catch(NumberFormatException ex) {
					return false;
				}
			}
			else if(type.equals("8")) {
				try {
					Integer.parseInt(move.substring(1));
					return true;
				}
				catch(NumberFormatException ex) {
					return false;
				}
			}
			else if(move.length() < 3)
				return false;
			else if(type.equals("5") && move.length() - 1 > 225)
				return false;
			else if((type.equals("1") || type.equals("2") || type.equals("3")) &&
				move.length() != 11)
				return false;
			else if(type.equals("4") && move.length() != 3)
				return false;
			else if((type.equals("1") || type.equals("2") || type.equals("3") ||
				type.equals("4")) && !isDigits(move.substring(1)))
				return false;
			else if(type.equals("2") && !isSlotIndex(move, 2))
				return false;
			else if(type.equals("3") && !isSlotIndex(move, 1))
				return false;
			else if(type.equals("4") && 
				(!isSlotIndex(move, 1) || !isSlotIndex(move, 2)))
				return false;
			else
				return true;
		}
	}
	
	private static boolean isDigits(String s) {
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if(c < '0' || c > '9')
				return false;
		}
		return true;
	}
	
	private static boolean isSlotIndex(String move, int i) {
		char c = move.charAt(i);
		// With MAXSLOTS 7 this accepts '0' to '6'. The field is one character, so no index above 9
		// can be carried.
		return c >= '0' && c <= '9' && c - '0' < CGLetterSlots.MAXSLOTS;
	}
	
	/**
	 * Returns the move type of <tt>move</tt>. The move type of 
	 * a move string is located at the first character of that string.
	 * 
	 * @return  The move type of <tt>move</tt>. Follows the
	 * 	        definitions of CGMove class documentation.
	 */
	public static String getMoveType(String move) {
		// Null, empty or unknown input yields "0", which execute does not treat as a move.
		if(move == null)
			return "0";
		else if(move.length() < 1)
			return "0";
		else if(move.substring(0,1).equals("1"))
			return "1";
		else if(move.substring(0,1).equals("2"))
			return "2";
		else if(move.substring(0,1).equals("3"))
			return "3";
		else if(move.substring(0,1).equals("4"))
			return "4";
		else if(move.substring(0,1).equals("5"))
			return "5";
		else if(move.substring(0,1).equals("6"))
			return "6";
		else if(move.substring(0,1).equals("7"))
			return "7";
		else if(move.substring(0,1).equals("8"))
			return "8";
		else 
			return "0";
	}

	/**
	 * Returns the alphabet contained in this move string. This is
	 * contained in the move substring from the second character to the
	 * end.
	 * 
	 * @return  The alphabet string of the move string.
	 */
	private String getAlphabet(String move) {
		return move.substring(1);
	}

	/**
	 * Returns the score contained in this move string. This is
	 * contained in the move substring from the second character to the
	 * end.
	 * 
	 * @return  The score of the move string.
	 */
	private int getScore(String move) {
		// Throws NumberFormatException on non-numeric text; isValidMove screens this for types 7
		// and 8.
		return Integer.parseInt(move.substring(1));
	}
	
	/**
	 * Returns the queued O (opponent letter) q of this move. This is
	 * the second character of the move string.
	 * 
	 * @return  Int q, where 0 <= q < 7.
	 */
	private int getQueuedO(String move) {
		return Integer.parseInt(move.substring(1,2));
	}

	/**
	 * Returns the target O (opponent letter) t of this move. This is
	 * the third character of the move string.
	 * 
	 * @return  Int t, where 0 <= t < 7.
	 */
	private int getTargetO(String move) {
		return Integer.parseInt(move.substring(2,3));
	}

	/**
	 * Returns the queued cell x coordinate q of this move. This is
	 * contained in the fourth and fifth characters of the move string.
	 * 
	 * @return  The queued cell's x coordinate.
	 */
	private int getQueuedCellX(String move) {
		return Integer.parseInt(move.substring(3,5));
	}

	/**
	 * Returns the queued cell y coordinate q of this move. This is
	 * contained in the sixth and seventh characters of the move string.
	 * 
	 * @return  The queued cell's y coordinate.
	 */
	private int getQueuedCellY(String move) {
		return Integer.parseInt(move.substring(5,7));
	}

	/**
	 * Returns the target cell x coordinate t of this move. This is
	 * contained in the eighth and ninth characters of the move string.
	 * 
	 * @return  The target cell's x coordinate.
	 */
	private int getTargetCellX(String move) {
		return Integer.parseInt(move.substring(7,9));
	}

	/**
	 * Returns the target cell y coordinate t of this move. This is
	 * contained in the tenth and eleventh characters of the move string.
	 * 
	 * @return  The target cell's y coordinate.
	 */
	private int getTargetCellY(String move) {
		return Integer.parseInt(move.substring(9,11));
	}
	
}
