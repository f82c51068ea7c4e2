import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The word list, and a dialog that looks words up in it.
 */
public class CGDictionary {
	
	private static final String TITLE = "Sanasto";
	private static final String SEARCH = "Hae";
	private static final String FOUND = "Sana %s on sanastossa.";
	private static final String NOT_FOUND = "Sanaa %s ei ole sanastossa.";
	
	private final HashSet<String> words = new HashSet<String>();
	
	private final Shell parent;
	
	/**
	 * Constructs an empty dictionary.
	 * 
	 * @param shell		The game window, parent of the dialog.
	 */
	public CGDictionary(Shell shell) {
		parent = shell;
	}
	
	/**
	 * Reads the words of dictionary.txt.
	 */
	public void load() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/dictionary.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null)
				words.add(line.trim().toUpperCase());
		} catch (IOException ex) {
			// The dictionary stays as far as it was read.
		}
	}
	
	/**
	 * Opens the dialog on the given word, looks it up at once and returns when the dialog closes.
	 * 
	 * @param word	The word to look up first.
	 */
	public void open(String word) {
		final Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(TITLE);
		shell.setLayout(new GridLayout(2, false));
		
		final Text field = new Text(shell, SWT.SINGLE | SWT.BORDER);
		field.setText(word);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 150;
		field.setLayoutData(gd);
		
		Button search = new Button(shell, SWT.PUSH);
		search.setText(SEARCH);
		
		final Label result = new Label(shell, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.widthHint = 250;
		result.setLayoutData(gd);
		
		SelectionAdapter lookUp = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String word = field.getText().trim().toUpperCase();
				result.setText(String.format(words.contains(word) ? FOUND : NOT_FOUND, word));
			}
			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}
		};
		search.addSelectionListener(lookUp);
		field.addSelectionListener(lookUp);
		lookUp.widgetSelected(null);
		
		shell.pack();
		shell.open();
		Display display = parent.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
	}
}
