/*
 * SWT event that carries a ColumnHeader in its inherited data field, which getColumn casts back.
 */
package de.elretro.csvmaster.handlers;

import de.elretro.csvmaster.model.ColumnHeader;

import org.eclipse.swt.widgets.Event;

public class ColumnEvent extends Event {
	
	public ColumnHeader getColumn() {
		return (ColumnHeader)data;
	}

	public void setColumn(ColumnHeader columnHeader) {
		this.data = columnHeader;
	}
}
