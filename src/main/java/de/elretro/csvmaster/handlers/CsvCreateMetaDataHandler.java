/*
 * Command handler whose execute constructs a CsvService without calling any method on it, then
 * returns null as the command result.
 */
package de.elretro.csvmaster.handlers;

import de.elretro.csvmaster.service.CsvService;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler for the create meta data command.
 * 
 */
public class CsvCreateMetaDataHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		new CsvService();
		return null;
	}
}
