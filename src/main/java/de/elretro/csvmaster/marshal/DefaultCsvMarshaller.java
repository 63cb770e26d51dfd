package de.elretro.csvmaster.marshal;

import de.elretro.csvmaster.model.ColumnHeader;
import de.elretro.csvmaster.model.CsvRow;
import de.elretro.csvmaster.model.CsvTable;
import de.elretro.csvmaster.util.CsvStringTokenizer;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class contains the default implementation for marshalling and
 * unmarshalling a Comma Separated Value (csv) table.
 * 
 */
public class DefaultCsvMarshaller implements ICsvMarshaller {

	private static final String DELIMITER = ",";
	/**
	 * Platform dependent. On "\r\n" systems both characters act as separators; on "\n" systems a
	 * stray "\r" ends up in the last cell, where trim() strips it.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Transforms the given string to a csv table
	 * 
	 * @param csvContent
	 *            the csv content
	 * @param hasHeader
	 *            whether the first line is the header
	 */
	public CsvTable unmarshal(String csvContent, boolean hasHeader) {

		CsvTable table = new CsvTable(hasHeader);

		// 1. separate the lines
		StringTokenizer tokLine = new StringTokenizer(csvContent,
				LINE_SEPARATOR);

		boolean isFirst = true;

		// 2. iterate over the lines
		while (tokLine.hasMoreTokens()) {

			// 3. separate the single entries per line
			CsvStringTokenizer tokCell = new CsvStringTokenizer(tokLine
					.nextToken(), DELIMITER);

			CsvRow row = new CsvRow();

			while (tokCell.hasMoreElements()) {
				// Surrounding whitespace of every cell is dropped, for example " a " becomes "a".
				row.add(tokCell.nextElement().trim());
			}

			// determine which part should be filled
			if (hasHeader && isFirst) {

				// the first line is used as header
				table.setHeader(row);

				// for the next lines switch the first line off
				isFirst = false;
			} else {

				// for the first line with no header or the
				// further lines add the line to the body of the table
				table.add(row);
			}

			// fill up the single rows with "" until the length of the header
			// list is reached (o.w. so as the serialization won't work)!
			fillUpSingleLine(row, table.getHeader().size());
		}

		return table;
	}

	/**
	 * Transforms the given csv table to a string
	 * 
	 * @param table
	 *            the csv table
	 */
	public String marshal(CsvTable table) {

		StringBuffer buffer = new StringBuffer();

		// 1. iterate over the header
		List<ColumnHeader> header = table.getHeader();
		// The header goes first with no leading separator. Each body row is prefixed by one, so
		// the output has no trailing line break. Header a,b plus row 1,2 gives "a,b" + separator +
		// "1,2".
		processHeaderLine(header, buffer);

		// This removes the table's own last row, not a copy. Only one trailing empty row is
		// dropped per call.
		if(table.isLastEmpty()){
			table.remove((table.size()-1));
		}
		
		// 2. iterate over the rest
		Iterator<CsvRow> iterator = table.iterator();
		
		while (iterator.hasNext()) {
			// 3.a. add a line break after each line
			buffer.append(LINE_SEPARATOR);

			// 3.b. add the serialized row to the overall rep
			CsvRow row = iterator.next();
			processSingleLine(row, buffer);
		}

		return buffer.toString();
	}

	/**
	 * Adds single columns' strings to string buffer.
	 * 
	 * @param row
	 *            the row to serialize
	 * @param buffer
	 *            the target buffer
	 */
	private void processSingleLine(CsvRow row, StringBuffer buffer) {
		Iterator<String> it = row.iterator();
		while (it.hasNext()) {
			buffer.append(quote(it.next()));
			// The delimiter goes only between items, never after the last one.
			if (it.hasNext()) {
				buffer.append(DELIMITER);
			}
		}
	}

	/**
	 * Adds a single header line to string buffer.
	 * 
	 * @param line
	 *            the header columns
	 * @param buffer
	 *            the target buffer
	 */
	private void processHeaderLine(List<ColumnHeader> line, StringBuffer buffer) {

		Iterator<ColumnHeader> it = line.iterator();

		while (it.hasNext()) {
			buffer.append(quote(it.next().getName()));
			if (it.hasNext()) {
				buffer.append(DELIMITER);
			}
		}
	}

	/**
	 * Puts a value that holds the delimiter, a quote or a line break in quotes,
	 * with each quote in it doubled.
	 * 
	 * @param value
	 *            the cell or column name
	 */
	private String quote(String value) {
		// Example: a,"b becomes "a,""b". A null value passes through, and StringBuffer appends it
		// as "null".
		if (value != null && (value.contains(DELIMITER) || value.contains("\"") || value.contains("\n") || value.contains("\r"))) {
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	/**
	 * A single row of the csv table must have the same number of items as the
	 * header. If the row has fewer items, the row will be filled with empty
	 * ("") items.
	 * 
	 * @param row
	 * @param headerSize
	 */
	private void fillUpSingleLine(CsvRow row, int headerSize) {
		// Example: header size 3 and row [x] gives [x, "", ""]. Rows longer than the header are
		// kept as they are.
		while(row.size()<headerSize){
			row.add("");
		}
	}

}
