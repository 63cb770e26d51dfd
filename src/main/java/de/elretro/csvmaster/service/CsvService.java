/*
 * Applies column commands to the table of the active CSV editor. Each method finds the editor's
 * TableComposite from the command event, changes the CsvTable's header and, for add and delete,
 * every row, then refreshes the whole view and marks it dirty. Being dirty makes the editor report
 * unsaved changes and write the table to the text on save or when the text page is shown.
 */
package de.elretro.csvmaster.service;

import de.elretro.csvmaster.handlers.ColumnEvent;
import de.elretro.csvmaster.model.ColumnHeader;
import de.elretro.csvmaster.ui.CsvEditor;
import de.elretro.csvmaster.ui.TableComposite;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Changes the columns of the table in the active CSV editor, refreshes the
 * table and marks the editor dirty.
 * 
 */
public class CsvService implements ICsvService {

	public void addColumn(String name, ExecutionEvent event) {
		TableComposite tableComposite = getTableComposite(event);
		tableComposite.getCsvTable().addColumn(name);
		changed(tableComposite);
	}

	/**
	 * Only the header object carried by the triggering ColumnEvent is renamed in place; no row
	 * cell changes.
	 */
	public void renameColumn(String name, ExecutionEvent event) {
		((ColumnEvent) event.getTrigger()).getColumn().setName(name);
		changed(getTableComposite(event));
	}

	/**
	 * Each removeColumn call looks its header up anew, so positions stay right while earlier
	 * columns disappear.
	 */
	public void deleteColumn(Object[] columns, ExecutionEvent event) {
		TableComposite tableComposite = getTableComposite(event);
		for (Object column : columns) {
			tableComposite.getCsvTable().removeColumn((ColumnHeader) column);
		}
		changed(tableComposite);
	}

	public List<ColumnHeader> getTableHeaders(ExecutionEvent event) {
		return getTableComposite(event).getCsvTable().getHeader();
	}

	private TableComposite getTableComposite(ExecutionEvent event) {
		return ((CsvEditor) HandlerUtil.getActiveEditor(event)).getTableComposite();
	}

	private void changed(TableComposite tableComposite) {
		tableComposite.refresh(TableComposite.RefreshMode.ALL);
		tableComposite.setDirty(true);
	}
}
