package de.elretro.csvmaster.ui;

import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;

/**
 * Starts the cell editor of the selected row from the keyboard (F2 and Enter).
 * 
 */
public class TableViewerKeyboardSupporter {

	private final TableViewer tableViewer;

	public TableViewerKeyboardSupporter(TableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}

	/**
	 * Lets a double-click or the keyboard (not a single click, which selects
	 * the row) start the cell editor, and hooks the key and traverse listeners
	 * to the table.
	 */
	public void startSupport() {
		TableViewerEditor.create(tableViewer, new ColumnViewerEditorActivationStrategy(tableViewer) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				// A single click is left out so that it only selects the row.
				return event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
						|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
						|| event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL;
			}
		}, ColumnViewerEditor.DEFAULT);
		// These listeners turn F2 and Enter into edits of the selected row.
		tableViewer.getTable().addKeyListener(new TableKeyListener(this));
		tableViewer.getTable().addTraverseListener(new TableTraverseListener(this));
	}

	/**
	 * Edits the selected row in the given column, or in the next column after
	 * it that can be edited.
	 */
	public void editColumnOrNextPossible(int column) {
		Object element = ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
		// Nothing is selected, so there is nothing to edit.
		if (element == null) {
			return;
		}
		// Tries each column from the given one until an editor opens, so columns without editing
		// support are skipped; stops after the last column.
		for (int i = column; i < tableViewer.getTable().getColumnCount() && !tableViewer.isCellEditorActive(); i++) {
			tableViewer.editElement(element, i);
		}
	}
}
