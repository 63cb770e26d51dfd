package de.elretro.csvmaster.service;

import de.elretro.csvmaster.model.ColumnHeader;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;

/**
 * Operations on the columns of the table in the active CSV editor.
 * 
 */
public interface ICsvService {

	/**
	 * Adds a column with the given name after the last column.
	 */
	public void addColumn(String name, ExecutionEvent event);

	/**
	 * Renames the column of the event's trigger, a ColumnEvent.
	 */
	public void renameColumn(String name, ExecutionEvent event);

	/**
	 * Removes the given columns (ColumnHeaders).
	 */
	public void deleteColumn(Object[] columns, ExecutionEvent event);

	/**
	 * @return the column headers of the table
	 */
	public List<ColumnHeader> getTableHeaders(ExecutionEvent event);
}
