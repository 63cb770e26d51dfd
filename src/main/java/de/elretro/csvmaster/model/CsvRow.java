package de.elretro.csvmaster.model;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * A single row of a csv table: the list of its cells. A row is only equal to
 * itself, so two rows holding the same cells stay two rows.
 * 
 */
public class CsvRow extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Only CsvTable sets this, keeping it equal to the row's current place; a row outside a table
	 * keeps 0 or its last place.
	 */
	private Integer rowIndex = 0;

	public CsvRow() {
	}

	public CsvRow(List<String> cells) {
		super(cells);
	}

	/**
	 * @return the place of this row in its table
	 */
	public Integer getRowIndex() {
		return rowIndex;
	}

	void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	/**
	 * @return true if no cell of the row holds anything
	 */
	@Override
	public boolean isEmpty() {
		// A null cell and an empty cell both count as nothing, so a row of "" and null is empty,
		// and so is a row with no cells.
		for (String cell : this) {
			if (!Strings.isNullOrEmpty(cell)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		// Identity equality lets indexOf and remove(Object) find this very row and never an equal
		// twin.
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}
}
