import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Runs the real program through CrosswordGame.main in a thread of its own and drives it in its UI
 * thread, as a user's clicks would.
 */
class GameDriver {
	
	final Thread thread;
	final Display display;
	final Shell shell;
	final CrosswordGame game;
	
	/** Starts the program with the settings of a new temporary home folder. */
	static GameDriver start() throws Exception {
		return start(Files.createTempDirectory("ristisanapeli").toFile());
	}
	
	/** Starts the program with the settings kept in the given home folder. */
	static GameDriver start(File home) throws Exception {
		System.setProperty("user.home", home.getPath());
		return new GameDriver();
	}
	
	private GameDriver() throws Exception {
		thread = new Thread(new Runnable() {
			public void run() {
				CrosswordGame.main(new String[0]);
			}
		});
		thread.start();
		Display found;
		while ((found = Display.findDisplay(thread)) == null) Thread.sleep(10);
		display = found;
		// A syncExec runs once the window is open and its loop dispatches; it fails while the
		// display is still being created.
		Shell opened = null;
		while (opened == null) {
			try {
				opened = ui(() -> display.getShells()[0]);
			} catch (RuntimeException ex) {
				Thread.sleep(10);
			}
		}
		shell = opened;
		game = ui(() -> {
			for (Control child : shell.getChildren())
				if (child instanceof CGLetterSlots) {
					Field field = CGLetterSlots.class.getDeclaredField("game");
					field.setAccessible(true);
					return (CrosswordGame) field.get(child);
				}
			return null;
		});
	}
	
	/** Runs the step in the UI thread and returns its result. */
	<T> T ui(Callable<T> step) {
		AtomicReference<T> result = new AtomicReference<T>();
		display.syncExec(() -> {
			try {
				result.set(step.call());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		return result.get();
	}
	
	/** Clicks a button or menu item. */
	void click(Widget widget) {
		ui(() -> {
			widget.notifyListeners(SWT.Selection, new Event());
			return null;
		});
	}
	
	/** Clicks a letter: a filled slot through its button, an empty one on the slot itself. */
	void click(CGLetterSlot slot) {
		ui(() -> {
			if (slot.isEmpty()) slot.notifyListeners(SWT.MouseUp, new Event());
			else slot.button.notifyListeners(SWT.Selection, new Event());
			return null;
		});
	}
	
	/** Clicks the button with the given text in the window. */
	void click(String text) {
		click(ui(() -> button(shell, text)));
	}
	
	/** Returns a menu item found by its path of texts, e.g. "Peli", "Nollaa". */
	MenuItem menuItem(String... path) {
		return ui(() -> {
			Menu menu = shell.getMenuBar();
			MenuItem found = null;
			for (String text : path) {
				for (MenuItem next : menu.getItems())
					if (next.getText().replace("&", "").equals(text)) found = next;
				menu = found.getMenu();
			}
			return found;
		});
	}
	
	/**
	 * Clicks a menu item found by its path of texts. The click runs later in the UI thread, so a
	 * dialog it opens doesn't block the test; later steps run after it.
	 */
	void menu(String... path) {
		MenuItem item = menuItem(path);
		display.asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
	}
	
	/**
	 * Chooses a radio menu item as SWT does for a user: it moves the selection, then tells both
	 * items. SWT sets no order for the two; here the item that is left is told last.
	 */
	void choose(String... path) {
		MenuItem item = menuItem(path);
		ui(() -> {
			for (MenuItem other : item.getParent().getItems())
				if (other != item && other.getSelection()) {
					other.setSelection(false);
					item.setSelection(true);
					item.notifyListeners(SWT.Selection, new Event());
					other.notifyListeners(SWT.Selection, new Event());
				}
			return null;
		});
	}
	
	/** Returns the open window or dialog with the given title, waiting for it to open. */
	Shell shell(String title) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			Shell found = ui(() -> {
				for (Shell next : display.getShells())
					if (!next.isDisposed() && next.getText().equals(title)) return next;
				return null;
			});
			if (found != null) return found;
			Thread.sleep(10);
		}
		throw new AssertionError("no window " + title);
	}
	
	/** Returns the button with the given text under the parent. */
	static Button button(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && ((Button) child).getText().equals(text))
				return (Button) child;
			if (child instanceof Composite) {
				Button found = button((Composite) child, text);
				if (found != null) return found;
			}
		}
		return null;
	}
	
	/** The text of the status line. */
	String status() {
		return ui(() -> {
			Control[] children = shell.getChildren();
			return ((Label) children[children.length - 1]).getText();
		});
	}
	
	/** Waits until the condition holds in the UI thread. */
	void await(Callable<Boolean> condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			if (ui(condition)) return;
			Thread.sleep(10);
		}
		throw new AssertionError("condition not met");
	}
	
	/** Closes the window and waits for the program to end. */
	void close() throws InterruptedException {
		if (!display.isDisposed()) ui(() -> {
			shell.dispose();
			return null;
		});
		thread.join(5000);
	}
}
