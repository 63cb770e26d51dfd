package de.elretro.csvmaster.model;

/**
 * The header of a single column of a csv table.
 * 
 */
public class ColumnHeader {

	private String name;

	public ColumnHeader(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Renames the column.
	 */
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Returns the bare name, so a list of headers prints as [name, qty, note].
		return name;
	}
}
