package de.elretro.csvmaster.model;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * A csv table: its column headers and the list of its rows. Every row knows
 * its current place in the table.
 * 
 */
public class CsvTable extends ArrayList<CsvRow> {

	private static final long serialVersionUID = 1L;

	private final List<ColumnHeader> header = new ArrayList<ColumnHeader>();

	/**
	 * @param hasHeader
	 *            whether the text had a header line; the marshallers set it
	 *            with setHeader
	 */
	public CsvTable(boolean hasHeader) {
	}

	/**
	 * Sets the column names; <code>null</code> leaves the table without
	 * columns.
	 */
	public void setHeader(List<String> names) {
		header.clear();
		if (names != null) {
			for (String name : names) {
				// A null name becomes empty, so the header never holds a null name.
				header.add(new ColumnHeader(Strings.nullToEmpty(name)));
			}
		}
	}

	public List<ColumnHeader> getHeader() {
		return header;
	}

	/**
	 * Adds a column at the end of the header and an empty cell to every row.
	 */
	public void addColumn(String name) {
		for (CsvRow row : this) {
			// Pads a short row to the header width first, so the new cell lands in the new column:
			// a one-cell row in a three-column table ends up with four cells.
			while (row.size() < header.size()) {
				row.add("");
			}
			row.add("");
		}
		header.add(new ColumnHeader(name));
	}

	/**
	 * Removes the column from the header and its cell from every row.
	 */
	public void removeColumn(ColumnHeader column) {
		int index = header.indexOf(column);
		if (index < 0) {
			return;
		}
		header.remove(index);
		for (CsvRow row : this) {
			// A row shorter than the header may lack this cell; such a row is left as it is.
			if (index < row.size()) {
				row.remove(index);
			}
		}
	}

	/**
	 * Adds an empty row at the end unless the last row is already empty.
	 */
	public void addEmptyRow() {
		// Keeps at most one trailing empty row, however often this is called.
		if (!isLastEmpty()) {
			add(new CsvRow());
		}
	}

	/**
	 * Inserts an empty row at the given place.
	 */
	public void addEmptyRow(int index) {
		add(index, new CsvRow());
	}

	public boolean isLastEmpty() {
		return size() > 0 && get(size() - 1).isEmpty();
	}

	/**
	 * Puts the new row where the old row was.
	 */
	public void replace(CsvRow oldRow, CsvRow newRow) {
		int index = indexOf(oldRow);
		set(index, newRow);
		// set bypasses add, so the new row's place is set by hand.
		newRow.setRowIndex(index);
	}

	/**
	 * Drops the rows that hold nothing.
	 */
	public void cleanUp() {
		// removeIf does not go through remove(int), so the places are renumbered afterwards.
		removeIf(CsvRow::isEmpty);
		updateRowIndexes();
	}

	@Override
	public boolean add(CsvRow row) {
		// Appending shifts no other row, so the new row's place is simply the old size.
		row.setRowIndex(size());
		return super.add(row);
	}

	@Override
	public void add(int index, CsvRow row) {
		super.add(index, row);
		// Inserting shifts every later row down, so all places are renumbered.
		updateRowIndexes();
	}

	@Override
	public CsvRow remove(int index) {
		CsvRow row = super.remove(index);
		updateRowIndexes();
		return row;
	}

	@Override
	public boolean remove(Object row) {
		boolean removed = super.remove(row);
		updateRowIndexes();
		return removed;
	}

	private void updateRowIndexes() {
		for (int i = 0; i < size(); i++) {
			get(i).setRowIndex(i);
		}
	}
}
