package de.elretro.csvmaster.ui;

import com.google.common.base.Strings;

import de.elretro.csvmaster.model.CsvRow;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Shows the line number of a row in the index column and its cells in the
 * other columns.
 * 
 */
public class CsvCellLabelProvider extends CellLabelProvider {

	@Override
	public void update(ViewerCell cell) {
		CsvRow row = (CsvRow) cell.getElement();
		int column = cell.getColumnIndex();
		// Column 0 shows the row's place; cell n of the row sits in column n + 1.
		if (column == 0) {
			cell.setText(String.valueOf(row.getRowIndex()));
		} else {
			// Short rows and null cells show as blank.
			cell.setText(column <= row.size() ? Strings.nullToEmpty(row.get(column - 1)) : "");
		}
	}
}
