/**
 * The letter slot picked up by a click, waiting for the click on its target.
 */
public class CGQueue {
	
	/**
	 * The queued slot; <code>null</code> when nothing is queued.
	 */
	public CGLetterSlot slot = null;
	
	/**
	 * Constructs an empty queue.
	 * 
	 * @param game	The game this queue belongs to.
	 */
	public CGQueue(CrosswordGame game) {
	}
	
	/**
	 * Reports whether nothing is queued.
	 * 
	 * @return	<code>true</code> when nothing is queued.
	 */
	public boolean isEmpty() {
		return slot == null;
	}
	
	/**
	 * Reports whether the queued slot is a board cell.
	 * 
	 * @return	<code>true</code> when the queued slot is a <code>CGCell</code>.
	 */
	public boolean isCell() {
		return slot instanceof CGCell;
	}
	
	/**
	 * Queues the given slot.
	 * 
	 * @param slot	The slot to queue.
	 */
	public void set(CGLetterSlot slot) {
		this.slot = slot;
	}
	
	/**
	 * Empties the queue.
	 */
	public void clear() {
		slot = null;
	}
	
	/**
	 * Takes the letter of the queued slot; the slot and the queue become empty.
	 * 
	 * @return	The letter, or an empty letter when nothing is queued.
	 */
	public CGLetter get() {
		if (isEmpty()) return new CGLetter();
		CGLetter letter = slot.getLetter();
		slot.clear();
		clear();
		return letter;
	}
	
	/**
	 * Queues the target when nothing is queued and it holds a letter; else the queued slot and
	 * the target exchange letters and the queue empties.
	 * 
	 * @param target	The clicked slot.
	 */
	public void swap(CGLetterSlot target) {
		if (isEmpty()) {
			if (!target.isEmpty()) set(target);
			return;
		}
		CGLetter letter = slot.getLetter();
		slot.setLetter(target.getLetter());
		target.setLetter(letter);
		clear();
	}
}
