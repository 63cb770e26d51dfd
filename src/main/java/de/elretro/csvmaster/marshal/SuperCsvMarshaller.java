/*
 * Converts between CSV text and a CsvTable using Super CSV's list reader and writer with the
 * standard comma-delimited, double-quoted preference. marshal writes the header and then each row
 * into an in-memory writer. unmarshal reads the header when one is expected, then adds each
 * remaining line as a row until the reader returns null.
 */
package de.elretro.csvmaster.marshal;

import de.elretro.csvmaster.model.CsvRow;
import de.elretro.csvmaster.model.CsvTable;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.supercsv.io.CsvListReader;
import org.supercsv.io.CsvListWriter;
import org.supercsv.prefs.CsvPreference;

/**
 * This class contains the Super CSV based implementation for marshalling and
 * unmarshalling a Comma Separated Value (csv) table.
 * 
 */
public class SuperCsvMarshaller implements ICsvMarshaller {
	
	public String marshal(CsvTable csvTable) {
		
		StringWriter sw = new StringWriter();
		
		try {
			CsvPreference preference = CsvPreference.STANDARD_PREFERENCE;
			CsvListWriter clw = new CsvListWriter (sw,preference);
			clw.write(csvTable.getHeader());
			
			// A trailing empty row is dropped before writing, and this changes the caller's table.
			if(csvTable.isLastEmpty()){
				csvTable.remove((csvTable.size()-1));
			}
			
			for(CsvRow csvRow: csvTable)
				clw.write(csvRow);
			clw.close();
			sw.close();
		} catch ( Exception e ) {
			// Any failure, including a checked IO exception, is rethrown as an unchecked exception
			// that keeps the cause.
			throw new RuntimeException("Unmarshelling of CSV Table failed.", e);
		}
		return sw.toString();
	}

	public CsvTable unmarshal(String csvContent, boolean hasHeader) {
		
		CsvTable csvTable = new CsvTable(hasHeader);
		
		try{
			StringReader sr = new StringReader(csvContent);
			CsvPreference preference = CsvPreference.STANDARD_PREFERENCE;
			CsvListReader clr = new CsvListReader(sr, preference);
			List<String> line;
			if(hasHeader){
				csvTable.setHeader(clr.read());
			}
			line = clr.read();
			while(line != null){
				csvTable.add(new CsvRow(line));
				line = clr.read();
			}
		} catch ( Exception e ) {
			throw new RuntimeException("Marshelling of CSV content failed.", e);
		}
		return csvTable;
	}
	
}
