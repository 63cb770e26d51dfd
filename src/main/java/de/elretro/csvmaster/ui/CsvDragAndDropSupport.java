/*
 * Wires row drag and drop on a table viewer. The drag side puts the first selected row into the
 * transfer. The drop side accepts only a CsvRow under the pointer and hands the dragged row and
 * that target row to IPasteable.drop, which decides where the copy goes.
 */
package de.elretro.csvmaster.ui;

import de.elretro.csvmaster.model.CsvRow;
import de.elretro.csvmaster.util.CsvRowTransfer;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Lets a row of the table be dragged and dropped onto another row, which hands
 * both rows to the pasteable part.
 * 
 */
public class CsvDragAndDropSupport {

	public CsvDragAndDropSupport(final IPasteable pasteable, final TableViewer tableViewer) {
		Transfer[] transfers = new Transfer[] { new CsvRowTransfer() };

		tableViewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, transfers, new DragSourceAdapter() {
			@Override
			public void dragSetData(DragSourceEvent event) {
				// Only the first selected row is dragged, even when several are selected.
				event.data = ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
			}
		});

		tableViewer.addDropSupport(DND.DROP_COPY | DND.DROP_MOVE, transfers, new ViewerDropAdapter(tableViewer) {
			@Override
			public boolean performDrop(Object data) {
				// validateDrop already let this through only when the target is a CsvRow;
				// returning true reports the drop as done.
				pasteable.drop((CsvRow) data, (CsvRow) getCurrentTarget());
				return true;
			}

			@Override
			public boolean validateDrop(Object target, int operation, TransferData transferType) {
				return target instanceof CsvRow;
			}
		});
	}
}
