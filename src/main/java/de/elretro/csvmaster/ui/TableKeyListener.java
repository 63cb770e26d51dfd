package de.elretro.csvmaster.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Opens a cell editor when F2 is pressed without modifier keys.
 */
class TableKeyListener extends KeyAdapter {
	// Our keyBoardSupporter
	private TableViewerKeyboardSupporter fKeyBoardSupporter = null;

	/**
	 * Constructor
	 * 
	 * @param keyBoardSupporter
	 *            the Keybaord Supporter
	 */
	public TableKeyListener(final TableViewerKeyboardSupporter keyBoardSupporter) {
		super();
		fKeyBoardSupporter = keyBoardSupporter;
	}

	public void keyPressed(final KeyEvent e) {
		// Check for 'F2'
		// F2 pressed -> start the cell editor
		if ((SWT.F2 == e.keyCode) && (e.stateMask == 0)) {
			fKeyBoardSupporter.editColumnOrNextPossible(0);
			// Consumes the key so F2 is not processed further.
			e.doit = false;
		}
	}
}
