package de.elretro.csvmaster.marshal;

import de.elretro.csvmaster.model.CsvTable;

/**
 * Defines interface methods for a csv marshaller
 */
public interface ICsvMarshaller {
	
	/**
	 * Marshalls a csv table
	 * @param csvTable The table object
	 * @return Line sep. csv string
	 */
	public String marshal(CsvTable csvTable);
	
	/**
	 * Unmarshalls the line sep. content of a csv and
	 * creates a table object from it
	 * @param csvContent Line sep. csv string
	 * @param hasHeader Whether the first line is the header
	 * @return CSV Table
	 */
	public CsvTable unmarshal(String csvContent, boolean hasHeader);
}
