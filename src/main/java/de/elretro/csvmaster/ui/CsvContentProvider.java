package de.elretro.csvmaster.ui;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Gives the elements of a list input: the rows of a csv table, or the column
 * headers.
 * 
 */
public class CsvContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		// The input must be a List, such as a CsvTable or a header list.
		return ((List<?>) inputElement).toArray();
	}
}
