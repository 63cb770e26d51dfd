/*
 * Shows the host editor's CSV document as an editable table and writes edits back to it. setInput
 * stores the editor, installs the row copy, cut, paste and delete handlers, then initWidgets
 * unmarshals the document text into csvTable and builds the columns. Table column 0 is a fixed
 * row-pointer column, so table column i always maps to header entry i-1. Cell edits, drops and row
 * menu actions change csvTable, then call refresh(DATA) and setDirty(true), which notifies the
 * editor. syncWithTextEditor marshals the model back into the document. setInput must run before
 * anything that reads editor or csvTable.
 */
package de.elretro.csvmaster.ui;

import com.google.common.collect.Lists;

import de.elretro.csvmaster.Activator;
import de.elretro.csvmaster.Internal;
import de.elretro.csvmaster.handlers.ColumnEvent;
import de.elretro.csvmaster.marshal.ICsvMarshaller;
import de.elretro.csvmaster.marshal.MarshallerFactory;
import de.elretro.csvmaster.model.ColumnHeader;
import de.elretro.csvmaster.model.CsvRow;
import de.elretro.csvmaster.model.CsvTable;
import de.elretro.csvmaster.util.CsvRowTransfer;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.IMenuService;

public class TableComposite extends Composite implements IPasteable {

	/**
	 * Milliseconds slept before each of the four progress steps in initWidgets, about 200 ms in
	 * total on the UI thread.
	 */
	private static final int DUMMY_PROGRESS_TIME = 50;

	/*
	 * enumeration to specify refresh target
	 */
	public enum RefreshMode {
		/**
		 * COLUMN rebuilds the header columns, DATA appends an empty row and refreshes the viewer,
		 * and ALL does both in that order.
		 */
		COLUMN, DATA, ALL
	}

	/**
	 * The same marshaller kind reads the document in initWidgets and writes it in
	 * syncWithTextEditor, so loading and saving use one CSV dialect.
	 */
	private static final MarshallerFactory.MarshallerType MARSHALLERTYPE = MarshallerFactory.MarshallerType.SUPERCSVMARSHALLER;

	// table viewer widget
	private TableViewer tableViewer;

	// reference to EditorPart
	private CsvEditor editor;

	/**
	 * Null until initWidgets has unmarshalled the document; refresh, drop and every row action
	 * dereference it.
	 */
	private CsvTable csvTable;

	private boolean dirty;

	/**
	 * Row item that currently shows the pointer image in column 0, kept so the image can be
	 * cleared when the selection moves.
	 */
	private TableItem oldSelectedRow;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the parent composite element
	 * @param style
	 *            SWT style
	 */
	public TableComposite(Composite parent, int style) {
		// The editor is not known yet, so the copy/paste handlers and the data load wait for
		// setInput.
		super(parent, style);

		// set grid layout for whole gui
		setLayout(new GridLayout(1, false));

		// ToolBar
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		ToolBar toolBar = toolBarManager.createControl(this);
		// The toolbar takes the first grid row and grows only horizontally, leaving the extra
		// height to the table.
		toolBar.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

		// FULL_SELECTION selects whole rows, which fits the row-level actions and the row pointer
		// below.
		tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);

		// Spezial Spalte als Index Spalte
		TableViewerColumn column = new TableViewerColumn(tableViewer, SWT.NONE);
		// This index column has no editing support and no header text; refreshColumns never
		// disposes it and starts counting data columns at 1.
		column.getColumn().setWidth(30);
		column.getColumn().setResizable(false);
		column.setLabelProvider(new CsvCellLabelProvider());
		tableViewer.setContentProvider(new CsvContentProvider());

		Table table = tableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// menu service
		IMenuService menuService = PlatformUI.getWorkbench().getService(IMenuService.class);

		// populate toolbar manager
		menuService.populateContributionManager(toolBarManager, "toolbar:de.elretro.csvmaster.editors.tableComposite");
		// Forces the toolbar to lay out again after the menu service has added the contributions
		// for the toolbar id.
		toolBarManager.update(true);

		// support keyboard navigation
		TableViewerKeyboardSupporter supporter = new TableViewerKeyboardSupporter(tableViewer);
		supporter.startSupport();

		// register events
		registerListener();

		// init for parts context menu
		initContextMenu();

		new CsvDragAndDropSupport(this, tableViewer);
	}

	/**
	 * A null mode makes the switch throw NullPointerException.
	 */
	public void refresh(final RefreshMode mode) {
		switch (mode) {
		case COLUMN:
			refreshColumns();
			break;
		case DATA:
			refreshData();
			break;
		case ALL:
			refreshColumns();
			refreshData();
			break;
		}

	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;

		// Always notifies the editor, even when the value is unchanged; calling this before
		// setInput throws NullPointerException.
		editor.handlePropertyChange(IEditorPart.PROP_DIRTY);
	}

	public boolean isDirty() {
		return dirty;

	}

	/**
	 * Remove superfluous columns, update header names and add new columns if needed. It reuses the old columns.
	 */
	private void refreshColumns() {
		Table table = tableViewer.getTable();

		table.setRedraw(false);

		// temp list: present columns will be removed from it and the leftover will be disposed
		List<TableColumn> disposeList = Lists.newArrayList(table.getColumns());
		// Position 0 is the index column the constructor created, so it is never a candidate for
		// disposal.
		disposeList.remove(0);

		// iterate column headers
		int count = 1;
		// count is the table column index for the current header, always one more than the
		// header's position; with headers [a, b, c] and two data columns present, a and b are
		// renamed in place and c is created at column 3.
		for (final ColumnHeader columnHeader : csvTable.getHeader()) {
			String headerName = columnHeader.getName();
			// The lookup uses the header's position from indexOf, so a header equal to an earlier
			// one resolves to the earlier position.
			if (getTableColumn(columnHeader) == null) {
				// column is new -> create it
				TableViewerColumn column = new TableViewerColumn(tableViewer, SWT.NONE);
				// The editing support receives the table column index, which includes the index
				// column offset.
				column.setEditingSupport(new CsvEditingSupport(tableViewer, count));
				column.getColumn().setText(headerName);
				// Width grows with the header text: "Name" gives 4 * 7 + 20 = 48 pixels.
				column.getColumn().setWidth(headerName.length() * 7 + 20);
				column.getColumn().setResizable(true);
				// Columns cannot be dragged, so table order stays equal to header order, which the
				// index arithmetic here and in the rename listener relies on.
				column.getColumn().setMoveable(false);
				column.setLabelProvider(new CsvCellLabelProvider());
				column.getColumn().addSelectionListener(new SelectionListener() {

					@Override
					public void widgetSelected(SelectionEvent e) {
						IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
						try {
							ColumnEvent event = new ColumnEvent();
							// The clicked column's table index minus one selects the header entry;
							// clicking table column 2 renames header entry 1.
							event.setColumn(csvTable.getHeader().get(tableViewer.getTable().indexOf((TableColumn) e.widget) - 1));
							handlerService.executeCommand("de.elretro.csvmaster.commands.renameColumn", event);
						} catch (Exception e1) {
							// Any failure while running the rename command is shown as an error
							// dialog instead of propagating into SWT.
							MessageDialog.openError(getShell(), "Error", e1.getMessage());
						}

					}

					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
						// not used
					}
				});
			} else {
				// column exists (GUI) -> update the header
				TableColumn existingColumn = tableViewer.getTable().getColumn(count);
				// Columns still matched by a header leave the dispose list; existing widths are
				// kept and only the text changes.
				disposeList.remove(existingColumn);
				existingColumn.setText(headerName);
			}
			count++;
		}

		// dispose leftover columns
		for (TableColumn col : disposeList) {
			col.dispose();
		}
		// set header visible
		table.setHeaderVisible(true);
		// set line visible
		table.setLinesVisible(true);

		table.setRedraw(true);
	}

	private void refreshData() {
		// addEmptyRow runs on every DATA refresh, so each edit, drop or row action ends with a
		// call to it before the viewer reloads.
		csvTable.addEmptyRow();
		tableViewer.refresh();
	}

	/**
	 * Get selection provider for this composite
	 * 
	 * @return instance of selection provider used in composite
	 */
	public ISelectionProvider getSelectionProvider() {
		return tableViewer;
	}

	/**
	 * Initializes the widgets
	 */
	public void initWidgets() {

		// With fork set to false, the dialog runs the runnable on the UI thread, and syncExec then
		// runs the body at once on that same thread. Exceptions leaving run, such as from
		// unmarshalling, reach the outer catch and open an error dialog.
		final ICsvMarshaller marshaller = MarshallerFactory.getMarshaller(MARSHALLERTYPE);
		try {
			new ProgressMonitorDialog(getShell()).run(false, false, new IRunnableWithProgress() {

				public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

						@Override
						public void run() {

							try {

								// Four work units, one per step; the steps must keep this order
								// because setInput needs csvTable and refreshColumns reads its
								// header.
								monitor.beginTask("Create Table view...", 4);
								monitor.worked(1);
								monitor.subTask("Marshall data...");
								Thread.sleep(DUMMY_PROGRESS_TIME);
								csvTable = marshaller.unmarshal(getCsvContent(), true);
								csvTable.addEmptyRow();

								monitor.worked(1);
								monitor.subTask("Setting input...");
								Thread.sleep(DUMMY_PROGRESS_TIME);
								tableViewer.setInput(csvTable);

								monitor.worked(1);
								monitor.subTask("Building columns...");
								Thread.sleep(DUMMY_PROGRESS_TIME);
								refreshColumns();

								monitor.worked(1);
								monitor.subTask("Refresh data...");
								Thread.sleep(DUMMY_PROGRESS_TIME);
								refreshData();

								monitor.done();
							} catch (InterruptedException e) {
								// An interrupt only prints the trace, and the later steps are
								// skipped, so columns or data may not be built.
								e.printStackTrace();
							}
						}

					});

				}
			});
		} catch (Exception e) {
			MessageDialog.openError(getShell(), "Error", e.getMessage());

		}
	}

	private String getCsvContent() {
		// Reads the whole current text of the document backing the editor's input; requires editor
		// to be set.
		return editor.getTextEditor().getDocumentProvider().getDocument(editor.getEditorInput()).get();

	}

	/**
	 * The workbench editor part this composite is embedded (input).
	 * 
	 * @return editor instance
	 */
	public CsvEditor getInput() {
		return editor;
	}

	/**
	 * Sets the workbench editor part this composite is embedded in
	 * 
	 * @param editor
	 *            instance
	 */
	public void setInput(CsvEditor editor) {
		this.editor = editor;
		initCopyPasteActions();
		// editor must be stored first, because the focus listeners read its action bars while they
		// are constructed. Each further call adds another four focus listeners and reloads the
		// model.
		initWidgets();
	}

	/**
	 * Object model of current table view. If one modifies the model the view is not automatically refreshed.
	 * 
	 * @return the csv table
	 */
	public CsvTable getCsvTable() {
		return csvTable;
	}

	public void syncWithTextEditor() {
		// The model is cleaned before marshalling, and the whole document text is then replaced
		// with the marshalled result.
		csvTable.cleanUp();
		IDocument document = editor.getTextEditor().getDocumentProvider().getDocument(editor.getEditorInput());
		ICsvMarshaller marshaller = MarshallerFactory.getMarshaller(MARSHALLERTYPE);
		document.set(marshaller.marshal(csvTable));
	}

	private TableColumn getTableColumn(ColumnHeader columnHeader) {

		// Plus one skips the index column; headers passed here come from csvTable.getHeader(), so
		// indexOf finds them.
		int index = csvTable.getHeader().indexOf(columnHeader) + 1;
		TableColumn result = null;
		Table t = tableViewer.getTable();
		// Returns null when the table does not yet have that column: header position 2 needs index
		// 3, so a table with columns 0 to 2 gives null and refreshColumns creates it.
		if (t.getColumnCount() > index) {
			result = t.getColumn(index);
		}
		return result;
	}

	private void registerListener() {
		tableViewer.getColumnViewerEditor().addEditorActivationListener(new ColumnViewerEditorActivationListener() {

			@Override
			public void afterEditorActivated(ColumnViewerEditorActivationEvent event) {
				// Nothing to do

			}

			@Override
			public void afterEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
				// Closing any cell editor refreshes the data and marks the editor dirty, whether
				// or not the value changed.
				refresh(RefreshMode.DATA);
				setDirty(true);
			}

			@Override
			public void beforeEditorActivated(ColumnViewerEditorActivationEvent event) {
				// nothing to do

			}

			@Override
			public void beforeEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
				// Nothing to do

			}
		});

		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Shadows the field; the event source is the same viewer.
				TableViewer tableViewer = (TableViewer) event.getSource();
				TableItem[] currentSelectedRows = tableViewer.getTable().getSelection();

				// With zero or several rows selected, the pointer is removed and no row gets it.
				if (currentSelectedRows.length != 1) {
					// Items can be disposed when rows are removed and the viewer refreshes, so the
					// old item is checked before its image is touched.
					if (oldSelectedRow != null && !oldSelectedRow.isDisposed()) {
						oldSelectedRow.setImage(0, null);
					}
					return;
				}

				if (oldSelectedRow != null && !oldSelectedRow.isDisposed() && !currentSelectedRows[0].equals(oldSelectedRow)) {
					oldSelectedRow.setImage(0, null);
				}

				oldSelectedRow = currentSelectedRows[0];
				// Column 0 is the index column, so the pointer appears beside the data cells.
				currentSelectedRows[0].setImage(0, Activator.getDefault().getImage(Internal.ROW_POINTER));
			}
		});
	}

	@Override
	public void drop(final CsvRow row, final CsvRow toRow) {

		// A paste with nothing suitable on the clipboard arrives here with a null row and does
		// nothing.
		if (row == null || toRow == null) {
			return;
		}

		if (MessageDialog.openQuestion(
				getShell(),
				"Confirm drop",
				String.format("Do you want to copy the row: \n\n %s \n\n to line number: %s?", row,
						toRow.getRowIndex()))) {

			// An empty target row is replaced by the dropped row itself. Otherwise a clone is
			// inserted at the target's row index, so the row dropped on index 3 lands at position
			// 3 and the target moves down.
			if (toRow.isEmpty()) {
				csvTable.replace(toRow, row);
			} else {
				csvTable.add(toRow.getRowIndex().intValue(), (CsvRow) row.clone());
			}
			// Only a confirmed drop changes the model, refreshes the data and sets the dirty flag.
			refresh(RefreshMode.DATA);
			setDirty(true);
		}
	}

	/**
	 * Each context menu action works only on the first selected row and does nothing when no row
	 * is selected.
	 */
	private void initContextMenu() {
		MenuManager manager = new MenuManager();
		tableViewer.getControl().setMenu(manager.createContextMenu(tableViewer.getControl()));
		manager.add(new Action("Insert new row") {
			@Override
			public void run() {
				if (tableViewer.getTable().getSelection().length > 0) {
					TableItem currentSelectedRow = tableViewer.getTable().getSelection()[0];
					if (currentSelectedRow != null) {
						CsvRow selectedRow = (CsvRow) currentSelectedRow.getData();
						// The new empty row is added at the selected row's index, before the data
						// refresh appends its own empty row.
						csvTable.addEmptyRow(selectedRow.getRowIndex().intValue());
						refresh(RefreshMode.DATA);
						setDirty(true);
					}
				}
			}
		});
		manager.add(new Action("Delete row") {
			@Override
			public void run() {
				if (tableViewer.getTable().getSelection().length > 0) {
					TableItem currentSelectedRow = tableViewer.getTable().getSelection()[0];
					if (currentSelectedRow != null) {
						CsvRow selectedRow = (CsvRow) currentSelectedRow.getData();
						csvTable.remove(selectedRow);
						refresh(RefreshMode.DATA);
						setDirty(true);
					}
				}
			}
		});

		manager.add(new Action("Cut row") {
			@Override
			public void run() {
				Clipboard clipboard = new Clipboard(getShell().getDisplay());
				if (tableViewer.getTable().getSelection().length > 0) {
					TableItem currentSelectedRow = tableViewer.getTable().getSelection()[0];
					if (currentSelectedRow != null) {
						CsvRow selectedRow = (CsvRow) currentSelectedRow.getData();

						// The row is placed on the clipboard through CsvRowTransfer before it is
						// removed from the model.
						clipboard.setContents(new Object[] { selectedRow }, new Transfer[] { new CsvRowTransfer() });
						csvTable.remove(selectedRow);
						refresh(RefreshMode.DATA);
						setDirty(true);
					}
				}
			}
		});

		manager.add(new Action("Copy row") {
			@Override
			public void run() {
				if (tableViewer.getTable().getSelection().length > 0) {
					TableItem currentSelectedRow = tableViewer.getTable().getSelection()[0];
					if (currentSelectedRow != null) {
						CsvRow selectedRow = (CsvRow) currentSelectedRow.getData();
						Clipboard clipboard = new Clipboard(getShell().getDisplay());
						clipboard
								.setContents(new Object[] { selectedRow }, new Transfer[] { new CsvRowTransfer() });
					}
				}
			}
		});
		manager.add(new Action("Paste row") {
			@Override
			public void run() {
				Clipboard clipboard = new Clipboard(getShell().getDisplay());
				try {
					// SWT returns null when the clipboard has no data of this transfer type, and
					// drop then returns at once.
					CsvRow entity = (CsvRow) clipboard.getContents(new CsvRowTransfer());
					if (tableViewer.getTable().getSelection().length > 0) {
						TableItem currentSelectedRow = tableViewer.getTable().getSelection()[0];
						if (currentSelectedRow != null) {
							CsvRow selectedRow = (CsvRow) currentSelectedRow.getData();
							drop(entity, selectedRow);

						}
					}
				} finally {
					// The clipboard is disposed in finally, so its native resources are released
					// even if drop throws.
					clipboard.dispose();
				}
			}
		});
	}

	/**
	 * Each of the four listeners swaps one global action (delete, copy, paste, cut) for a
	 * row-level action while the table has focus, and puts the editor's previous handler back when
	 * focus is lost.
	 */
	private void initCopyPasteActions() {

		// Dynamic Actions for Delete, Copy, Paste and Cut CsvRow from
		// Selection in Table Viewer
		tableViewer.getTable().addFocusListener(new FocusListener() {

			// Captured once, when the listener is constructed; a handler registered for DELETE
			// later is not seen and would be overwritten on the next focus loss.
			IAction standardDelete = TableComposite.this.editor.getEditorSite().getActionBars()
					.getGlobalActionHandler(ActionFactory.DELETE.getId());
			IAction csvRowDelete = new Action() {

				@Override
				public void run() {
					if (tableViewer.getTable().getSelection().length > 0) {
						TableItem currentSelectedRow = tableViewer.getTable().getSelection()[0];
						if (currentSelectedRow != null) {
							CsvRow selectedRow = (CsvRow) currentSelectedRow.getData();
							csvTable.remove(selectedRow);
							refresh(RefreshMode.DATA);
							setDirty(true);
						}
					}
				}
			};

			@Override
			public void focusLost(FocusEvent e) {
				editor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.DELETE.getId(), standardDelete);
				// updateActionBars makes the restored handler take effect in menus and key
				// bindings right away.
				editor.getEditorSite().getActionBars().updateActionBars();

			}

			@Override
			public void focusGained(FocusEvent e) {

				// While the table has focus, the Delete command removes the first selected row
				// instead of running the editor's own delete.
				editor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.DELETE.getId(), csvRowDelete);
				editor.getEditorSite().getActionBars().updateActionBars();

			}
		});

		tableViewer.getTable().addFocusListener(new FocusListener() {

			IAction standardCopy = TableComposite.this.editor.getEditorSite().getActionBars()
					.getGlobalActionHandler(ActionFactory.COPY.getId());
			IAction csvRowCopy = new Action() {

				@Override
				public void run() {

					if (tableViewer.getTable().getSelection().length > 0) {
						TableItem currentSelectedRow = tableViewer.getTable().getSelection()[0];
						if (currentSelectedRow != null) {
							CsvRow selectedRow = (CsvRow) currentSelectedRow.getData();
							Clipboard clipboard = new Clipboard(getShell().getDisplay());
							clipboard
									.setContents(new Object[] { selectedRow }, new Transfer[] { new CsvRowTransfer() });
						}
					}
				}
			};

			@Override
			public void focusLost(FocusEvent e) {
				editor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.COPY.getId(), standardCopy);
				editor.getEditorSite().getActionBars().updateActionBars();

			}

			@Override
			public void focusGained(FocusEvent e) {

				// While the table has focus, Copy puts the first selected row on the clipboard as
				// a CsvRow.
				editor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.COPY.getId(), csvRowCopy);
				editor.getEditorSite().getActionBars().updateActionBars();

			}
		});

		tableViewer.getTable().addFocusListener(new FocusListener() {

			IAction standardPaste = TableComposite.this.editor.getEditorSite().getActionBars()
					.getGlobalActionHandler(ActionFactory.PASTE.getId());
			IAction csvRowPaste = new Action() {

				@Override
				public void run() {
					Clipboard clipboard = new Clipboard(getShell().getDisplay());
					try {
						CsvRow entity = (CsvRow) clipboard.getContents(new CsvRowTransfer());
						if (tableViewer.getTable().getSelection().length > 0) {
							TableItem currentSelectedRow = tableViewer.getTable().getSelection()[0];
							if (currentSelectedRow != null) {
								CsvRow selectedRow = (CsvRow) currentSelectedRow.getData();
								// Paste goes through drop, so the user confirms it and an empty
								// target row is replaced rather than shifted down.
								drop(entity, selectedRow);
							}
						}
					} finally {
						clipboard.dispose();
					}
				}
			};

			@Override
			public void focusLost(FocusEvent e) {
				editor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.PASTE.getId(), standardPaste);
				editor.getEditorSite().getActionBars().updateActionBars();

			}

			@Override
			public void focusGained(FocusEvent e) {

				editor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.PASTE.getId(), csvRowPaste);
				editor.getEditorSite().getActionBars().updateActionBars();

			}
		});

		tableViewer.getTable().addFocusListener(new FocusListener() {

			IAction standardCut = TableComposite.this.editor.getEditorSite().getActionBars()
					.getGlobalActionHandler(ActionFactory.CUT.getId());
			IAction csvRowCut = new Action() {

				@Override
				public void run() {
					Clipboard clipboard = new Clipboard(getShell().getDisplay());
					if (tableViewer.getTable().getSelection().length > 0) {
						TableItem currentSelectedRow = tableViewer.getTable().getSelection()[0];
						if (currentSelectedRow != null) {
							CsvRow selectedRow = (CsvRow) currentSelectedRow.getData();
							// Cut copies the row to the clipboard before removing it, so a
							// following paste can restore it through drop.
							clipboard.setContents(new Object[] { selectedRow }, new Transfer[] { new CsvRowTransfer() });
							csvTable.remove(selectedRow);
							refresh(RefreshMode.DATA);
							setDirty(true);
						}

					}
				}
			};

			@Override
			public void focusLost(FocusEvent e) {
				editor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.CUT.getId(), standardCut);
				editor.getEditorSite().getActionBars().updateActionBars();

			}

			@Override
			public void focusGained(FocusEvent e) {

				// Focus gain installs the row cut action, and the matching focusLost restores the
				// handler captured when this listener was built.
				editor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.CUT.getId(), csvRowCut);
				editor.getEditorSite().getActionBars().updateActionBars();

			}
		});

	}

}
