package de.elretro.csvmaster.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Opens a cell editor when Enter is pressed without modifier keys, instead of performing the
 * default traversal.
 */
class TableTraverseListener implements TraverseListener {
	// Our keyBoardSupporter
	private TableViewerKeyboardSupporter fKeyBoardSupporter = null;

	/**
	 * Constructor
	 * 
	 * @param keyBoardSupporter
	 *            the Keybaord Supporter
	 */
	public TableTraverseListener(final TableViewerKeyboardSupporter keyBoardSupporter) {
		super();
		fKeyBoardSupporter = keyBoardSupporter;
	}

	public void keyTraversed(final TraverseEvent e) {
		// Check for 'Enter'
		// Enter pressed -> start the cell editor
		if ((SWT.TRAVERSE_RETURN == e.detail) && (e.stateMask == 0)) {
			fKeyBoardSupporter.editColumnOrNextPossible(0);
			// TRAVERSE_NONE cancels the traversal.
			e.detail = SWT.TRAVERSE_NONE;
		}
	}
}
