/*
 * Edits one csv column in the table with a single shared text editor. The viewer column number
 * counts the line-number column, so viewer column n maps to row cell n-1. Reading a missing or
 * null cell gives an empty text, and writing first pads the row with empty cells up to that cell.
 */
package de.elretro.csvmaster.ui;

import com.google.common.base.Strings;

import de.elretro.csvmaster.model.CsvRow;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * Text editing of the cells of one column; the index column is not counted.
 * 
 */
public class CsvEditingSupport extends EditingSupport {

	private final TextCellEditor cellEditor;

	private final int column;

	public CsvEditingSupport(TableViewer viewer, int column) {
		super(viewer);
		this.cellEditor = new TextCellEditor(viewer.getTable());
		this.column = column;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return cellEditor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		CsvRow row = (CsvRow) element;
		return column <= row.size() ? Strings.nullToEmpty(row.get(column - 1)) : "";
	}

	@Override
	protected void setValue(Object element, Object value) {
		CsvRow row = (CsvRow) element;
		while (row.size() < column) {
			row.add("");
		}
		row.set(column - 1, (String) value);
		// Refreshes this row's labels so the new text shows at once.
		getViewer().update(element, null);
	}
}
