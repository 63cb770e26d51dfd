/*
 * Builds a table viewer on a real SWT shell with a line-number column and two editable data
 * columns over three rows: apple with a null qty, plum with one cell, and an empty row. The tests
 * then check labels, cell editing, keyboard activation and the row clipboard transfer through real
 * widgets and events. A new shell is made before each test and disposed after it, so each test
 * starts from the same rows.
 */
package de.elretro.csvmaster.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elretro.csvmaster.model.CsvRow;
import de.elretro.csvmaster.model.CsvTable;
import de.elretro.csvmaster.util.CsvRowTransfer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The table viewer built as TableComposite builds it, on a bare SWT shell
 * (needs a display, such as Xvfb).
 */
class TableViewerSupportTest {

	private Shell shell;
	private TableViewer viewer;
	private CsvTable csvTable;

	@BeforeEach
	void createViewer() {
		shell = new Shell(Display.getDefault());
		viewer = new TableViewer(shell, SWT.BORDER | SWT.FULL_SELECTION);
		new TableViewerKeyboardSupporter(viewer).startSupport();
		// Viewer column 0 shows the line number and gets no editing support; viewer columns 1 and
		// 2 edit row cells 0 and 1.
		for (int column = 0; column <= 2; column++) {
			TableViewerColumn tableColumn = new TableViewerColumn(viewer, SWT.NONE);
			tableColumn.getColumn().setWidth(60);
			tableColumn.setLabelProvider(new CsvCellLabelProvider());
			if (column > 0) {
				tableColumn.setEditingSupport(new CsvEditingSupport(viewer, column));
			}
		}
		viewer.setContentProvider(new CsvContentProvider());
		csvTable = new CsvTable(true);
		csvTable.setHeader(Arrays.asList("name", "qty"));
		csvTable.add(new CsvRow(Arrays.asList("apple", null)));
		csvTable.add(new CsvRow(Arrays.asList("plum")));
		csvTable.addEmptyRow();
		viewer.setInput(csvTable);
		shell.setSize(300, 200);
		shell.open();
	}

	@AfterEach
	void dispose() {
		shell.dispose();
	}

	/**
	 * The shared text cell editor is a child of the table that is visible only while editing, so
	 * the first visible child is the active editor; null when none is open.
	 */
	private Text activeEditor() {
		for (Control child : viewer.getTable().getChildren()) {
			if (child.isVisible()) {
				return (Text) child;
			}
		}
		return null;
	}

	/**
	 * applyEditorValue hands the typed text to CsvEditingSupport.setValue, as committing an edit
	 * would.
	 */
	private void edit(CsvRow row, int column, String value) {
		viewer.editElement(row, column);
		activeEditor().setText(value);
		viewer.applyEditorValue();
	}

	@Test
	void labelsShowLineNumberAndBlankForNullOrMissingCells() {
		Table table = viewer.getTable();
		assertEquals(3, table.getItemCount());
		// Column 0 shows the row index, so the second row shows 1.
		assertEquals("1", table.getItem(1).getText(0));
		assertEquals("plum", table.getItem(1).getText(1));
		// A null cell and a cell past the row's end both show as empty text.
		assertEquals("", table.getItem(0).getText(2));
		assertEquals("", table.getItem(1).getText(2));
	}

	@Test
	void editingAShortOrEmptyRowKeepsTheValueInItsColumn() {
		// Plum has one cell, so setValue adds an empty cell before writing the second one, giving
		// [plum, 5].
		edit(csvTable.get(1), 2, "5");
		assertEquals(Arrays.asList("plum", "5"), csvTable.get(1));
		assertEquals("5", viewer.getTable().getItem(1).getText(2));

		// The empty row is padded to two cells and now holds a value, so it no longer counts as
		// empty.
		edit(csvTable.get(2), 2, "9");
		assertEquals(Arrays.asList("", "9"), csvTable.get(2));
		assertFalse(csvTable.isLastEmpty());
	}

	@Test
	void f2AndEnterEditTheFirstDataColumnOfTheSelectedRow() {
		// The cast selects the row itself; as a List the row would match the list constructor and
		// select its cells instead.
		viewer.setSelection(new StructuredSelection((Object) csvTable.get(1)));
		Event f2 = new Event();
		f2.keyCode = SWT.F2;
		viewer.getTable().notifyListeners(SWT.KeyDown, f2);
		assertTrue(viewer.isCellEditorActive());
		assertEquals("plum", activeEditor().getText());
		// Cancelling closes the editor so the Enter check below needs a new activation.
		viewer.cancelEditing();

		Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		viewer.getTable().notifyListeners(SWT.Traverse, enter);
		assertTrue(viewer.isCellEditorActive());
	}

	@Test
	void clipboardGivesBackACopiedRowButNoOtherObjectUnderItsType() throws IOException {
		Clipboard clipboard = new Clipboard(shell.getDisplay());
		// A row put on the clipboard comes back with equal cells, the null included.
		clipboard.setContents(new Object[] { csvTable.get(0) }, new Transfer[] { new CsvRowTransfer() });
		assertEquals(Arrays.asList("apple", null), clipboard.getContents(new CsvRowTransfer()));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new Date());
		}
		Transfer otherProgram = new ByteArrayTransfer() {
			protected String[] getTypeNames() {
				return new String[] { "CsvMaster_csvrow" };
			}

			protected int[] getTypeIds() {
				return new int[] { registerType("CsvMaster_csvrow") };
			}
		};
		// Another transfer registers the type name given above and puts serialized Date bytes
		// there; reading through CsvRowTransfer must throw rather than hand back an object that is
		// not a row.
		clipboard.setContents(new Object[] { bytes.toByteArray() }, new Transfer[] { otherProgram });
		assertThrows(RuntimeException.class, () -> clipboard.getContents(new CsvRowTransfer()));
		clipboard.dispose();
	}
}
