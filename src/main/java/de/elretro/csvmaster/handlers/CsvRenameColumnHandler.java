/*
 * Command handler that prompts for a new column name and, only when the user confirms with OK,
 * hands that name and the triggering event to a new CsvService to rename the column.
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
 * CsvRenameColumnHandler handles a handler event for the operation
 * "Rename a column from a table"
 * 
 */
public class CsvRenameColumnHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The null initial value starts the field empty, and the null validator accepts any text,
		// including an empty name.
		InputDialog inputDialog = new InputDialog(Display.getCurrent()
				.getActiveShell(), "Rename Column",
				"Enter the new name for the column", null, null);

		if (inputDialog.open() == Window.OK) {
			ICsvService service = new CsvService();
			service.renameColumn(inputDialog.getValue(), event);
		}
		return null;
	}
}
