/*
 * Command handler that asks the user for a column name in a modal input dialog and passes the
 * entered name, together with the triggering event, to a new CsvService to add the column.
 */
package de.elretro.csvmaster.handlers;

import de.elretro.csvmaster.service.CsvService;
import de.elretro.csvmaster.service.ICsvService;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * CsvAddColumnHandler handles a handler event for the operation
 * "Add a column to a table"
 * 
 */
public class CsvAddColumnHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		InputDialog inputDialog = new InputDialog(Display.getCurrent()
				.getActiveShell(), "New Column",
				"Enter name for the new column", "", null);

		// Cancelling or closing the dialog skips the service, so the table is left unchanged.
		if (inputDialog.open() == Window.OK) {
			ICsvService service = new CsvService();
			service.addColumn(inputDialog.getValue(), event);
		}

		return null;
	}
}
