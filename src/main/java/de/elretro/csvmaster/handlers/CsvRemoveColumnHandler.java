package de.elretro.csvmaster.handlers;

import de.elretro.csvmaster.service.CsvService;
import de.elretro.csvmaster.service.ICsvService;
import de.elretro.csvmaster.ui.CsvContentProvider;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/**
 * CsvRemoveColumnHandler handles a handler event for the operation "Remove a
 * column from a table"
 * 
 */
public class CsvRemoveColumnHandler extends AbstractHandler {

	/**
	 * The headers are read from the active editor before the dialog opens. Only the columns
	 * checked there are passed on.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// get the headers from the model in the active editor
		ICsvService service = new CsvService();

		// init the dialog
		ListSelectionDialog dlg = new ListSelectionDialog(Display.getCurrent()
				.getActiveShell(), service.getTableHeaders(event),
				new CsvContentProvider(), new LabelProvider(),
				"Select the columns to delete.");
		// Set before open(), so the title shows when the shell is created.
		dlg.setTitle("Delete columns");

		// open the dialog
		if (dlg.open() == Window.OK) {
			// getResult holds the checked ColumnHeader objects. Cancel deletes nothing.
			service.deleteColumn(dlg.getResult(), event);
		}

		return null;
	}
}
