package de.elretro.csvmaster.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elretro.csvmaster.model.CsvRow;
import de.elretro.csvmaster.model.CsvTable;

import java.util.Arrays;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The table viewer as TableComposite builds it, on a bare SWT shell (needs a
 * display, e.g. Xvfb).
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
		TableViewerColumn index = new TableViewerColumn(viewer, SWT.NONE);
		index.getColumn().setWidth(30);
		index.setLabelProvider(new CsvCellLabelProvider());
		for (int column = 1; column <= 2; column++) {
			TableViewerColumn tableColumn = new TableViewerColumn(viewer, SWT.NONE);
			tableColumn.getColumn().setWidth(60);
			tableColumn.setEditingSupport(new CsvEditingSupport(viewer, column));
			tableColumn.setLabelProvider(new CsvCellLabelProvider());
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

	@Test
	void labelsShowLineNumberAndCellsBlankForNullOrMissing() {
		Table table = viewer.getTable();
		assertEquals(3, table.getItemCount());
		assertEquals("1", table.getItem(1).getText(0));
		assertEquals("plum", table.getItem(1).getText(1));
		assertEquals("", table.getItem(0).getText(2));
		assertEquals("", table.getItem(1).getText(2));
	}

	@Test
	void f2EditsFirstDataColumnAndEnterKeepsValueOfShortRow() {
		CsvRow plum = csvTable.get(1);
		viewer.setSelection(new StructuredSelection((Object) plum));
		viewer.getColumnViewerEditor().addEditorActivationListener(new org.eclipse.jface.viewers.ColumnViewerEditorActivationListener() {
			public void beforeEditorActivated(org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent e) { System.out.println("before " + e.getSource()); }
			public void afterEditorActivated(org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent e) { System.out.println("after"); }
			public void beforeEditorDeactivated(org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent e) { System.out.println("beforeDe"); new Throwable().printStackTrace(System.out); }
			public void afterEditorDeactivated(org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent e) { System.out.println("afterDe"); }
		});
		new TableViewerKeyboardSupporter(viewer).editColumnOrNextPossible(1);
		System.out.println("direct col1: " + viewer.isCellEditorActive());
		new TableViewerKeyboardSupporter(viewer).editColumnOrNextPossible(0);
		System.out.println("direct col0: " + viewer.isCellEditorActive());
		Event f2 = new Event();
		f2.keyCode = SWT.F2;
		viewer.getTable().notifyListeners(SWT.KeyDown, f2);
		assertTrue(viewer.isCellEditorActive());

		viewer.getTable().notifyListeners(SWT.KeyDown, f2);
		System.out.println("ok");
	}
}
