import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * One letter of the game, or the empty letter. The image of each letter is drawn once and kept.
 */
public class CGLetter {
	
	private static final int SIZE = 21;
	
	/**
	 * The drawn letter images by letter; they are never disposed.
	 */
	private static final HashMap<String, Image> images = new HashMap<String, Image>();
	
	private final String letter;
	
	/**
	 * Constructs the empty letter.
	 */
	public CGLetter() {
		this("");
	}
	
	/**
	 * Constructs the given letter.
	 * 
	 * @param letter	The letter.
	 */
	public CGLetter(String letter) {
		this.letter = letter;
	}
	
	/**
	 * Reports whether this is the empty letter.
	 * 
	 * @return	<code>true</code> for the empty letter.
	 */
	public boolean isEmpty() {
		return letter.equals("");
	}
	
	/**
	 * Returns the letter, "" when empty.
	 */
	public String toString() {
		return letter;
	}
	
	/**
	 * Returns the image of this letter: a light tile with the letter in its middle.
	 * 
	 * @return	The image, or <code>null</code> for the empty letter.
	 */
	public Image getLetterImage() {
		if (isEmpty()) return null;
		Image image = images.get(letter);
		// An image of an earlier, disposed display is drawn anew.
		if (image == null || image.getDevice().isDisposed()) {
			Display display = Display.getCurrent();
			image = new Image(display, SIZE, SIZE);
			GC gc = new GC(image);
			gc.setBackground(new Color(255, 240, 200));
			gc.fillRectangle(0, 0, SIZE, SIZE);
			gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
			Point extent = gc.textExtent(letter);
			gc.drawText(letter, (SIZE - extent.x) / 2, (SIZE - extent.y) / 2, true);
			gc.dispose();
			images.put(letter, image);
		}
		return image;
	}
}
