package de.elretro.csvmaster.ui;

import de.elretro.csvmaster.model.CsvRow;

/**
 * A part that takes a copied or dragged row onto one of its rows.
 * 
 */
public interface IPasteable {

	/**
	 * Copies the row to the place of the target row.
	 * 
	 * @param row
	 *            the copied row
	 * @param toRow
	 *            the target row
	 */
	public void drop(CsvRow row, CsvRow toRow);
}
