package de.elretro.csvmaster.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the cells of a single csv line. Empty cells are kept, and a cell
 * in double quotes may hold the delimiter ("" stands for a quote in it).
 * 
 */
public class CsvStringTokenizer implements Enumeration<String> {

	private final String line;
	private final String delimiter;

	// start of the next cell, beyond the line when all cells are read
	private int position = 0;

	public CsvStringTokenizer(String line, String delimiter) {
		this.line = line;
		this.delimiter = delimiter;
	}

	public boolean hasMoreElements() {
		// Uses <= so a trailing delimiter yields a last empty cell ("a," gives "a" and ""), and an
		// empty line yields one empty cell.
		return position <= line.length();
	}

	public String nextElement() {
		if (!hasMoreElements()) {
			throw new NoSuchElementException();
		}
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		while (position < line.length()) {
			char c = line.charAt(position);
			// Inside quotes, a doubled quote is one literal quote; the extra step skips the second
			// one.
			if (c == '"' && quoted && line.startsWith("\"", position + 1)) {
				cell.append(c);
				position++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && line.startsWith(delimiter, position)) {
				position += delimiter.length();
				return cell.toString();
			} else {
				cell.append(c);
			}
			position++;
		}
		// Steps past the end so that hasMoreElements turns false.
		position++;
		return cell.toString();
	}
}
