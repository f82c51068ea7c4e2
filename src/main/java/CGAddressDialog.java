/*
 * Shows a modal window with a one-line field prefilled from the stored address, plus OK and Cancel
 * buttons. OK trims the field, stores it in the settings and closes the window, while Cancel only
 * closes it. open() runs its own event loop, so it returns only once the window is disposed.
 */
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog that asks for the opponent's address and keeps it in the settings.
 */
public class CGAddressDialog extends Dialog {
	
	private static final String TITLE = "Vastustajan IP-osoite";
	private static final String OK = "OK";
	private static final String CANCEL = "Peruuta";
	
	private final CrosswordGame game;
	
	/**
	 * Constructs the dialog.
	 * 
	 * @param parent	The game window.
	 * @param game		The game whose settings hold the address.
	 */
	public CGAddressDialog(Shell parent, CrosswordGame game) {
		// APPLICATION_MODAL blocks input to the game window while the dialog is open.
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.game = game;
	}
	
	/**
	 * Opens the dialog and returns when it closes.
	 */
	public void open() {
		final Shell shell = new Shell(getParent(), getStyle());
		shell.setText(TITLE);
		shell.setLayout(new GridLayout(2, true));
		
		final Text address = new Text(shell, SWT.SINGLE | SWT.BORDER);
		address.setText(game.settings.getAddress());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both grid columns puts the field alone on the first row and the two buttons
		// side by side below it.
		gd.horizontalSpan = 2;
		gd.widthHint = 200;
		address.setLayoutData(gd);
		
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText(OK);
		ok.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The address is stored only here; Cancel or the title-bar close button leave the
				// settings unchanged.
				game.settings.setAddress(address.getText().trim());
				shell.dispose();
			}
		});
		
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText(CANCEL);
		cancel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				shell.dispose();
			}
		});
		
		// Pressing Enter in the field triggers OK.
		shell.setDefaultButton(ok);
		shell.pack();
		shell.open();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
	}
}
