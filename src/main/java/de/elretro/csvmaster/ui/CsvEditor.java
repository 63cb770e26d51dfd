package de.elretro.csvmaster.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * The CSV editor: a page with the table and a page with the plain text of the
 * file. The table is written to the text when the text page is shown or the
 * file is saved, and read from the text when the table page is shown.
 * 
 */
public class CsvEditor extends MultiPageEditorPart {

	private static final int TABLE_PAGE = 0;
	private static final int TEXT_PAGE = 1;

	private TextEditor textEditor;

	private TableComposite tableComposite;

	// whether the text page was shown since the table last read the text
	private boolean textPageShown;

	@Override
	protected void createPages() {
		textEditor = new TextEditor();
		try {
			// The text page is added first; inserting the table at TABLE_PAGE then moves the text
			// page to index 1.
			addPage(textEditor, getEditorInput());
		} catch (PartInitException e) {
			ErrorDialog.openError(getSite().getShell(), "Error", "Error creating the text page", e.getStatus());
			return;
		}
		tableComposite = new TableComposite(getContainer(), SWT.NONE);
		// Inserted before the text page, so the table is page 0.
		addPage(TABLE_PAGE, tableComposite);
		setPageText(TABLE_PAGE, "Table");
		setPageText(TEXT_PAGE, "Text");
		setPartName(getEditorInput().getName());
		tableComposite.setInput(this);
	}

	@Override
	protected void pageChange(int newPageIndex) {
		if (newPageIndex == TEXT_PAGE) {
			// Writes the table to the text only when it has changes, then clears the flag because
			// the text now holds them.
			if (tableComposite.isDirty()) {
				tableComposite.syncWithTextEditor();
				tableComposite.setDirty(false);
			}
			textPageShown = true;
		} else if (textPageShown) {
			tableComposite.initWidgets();
			textPageShown = false;
		}
		super.pageChange(newPageIndex);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		if (tableComposite.isDirty()) {
			tableComposite.syncWithTextEditor();
			tableComposite.refresh(TableComposite.RefreshMode.DATA);
		}
		// Saving always goes through the text editor, so table changes must be written to it
		// first.
		textEditor.doSave(monitor);
		tableComposite.setDirty(false);
	}

	@Override
	public void doSaveAs() {
		// not allowed
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public boolean isDirty() {
		// Dirty when either the table or the text page has unsaved changes.
		return tableComposite.isDirty() || super.isDirty();
	}

	@Override
	public void handlePropertyChange(int propertyId) {
		super.handlePropertyChange(propertyId);
	}

	public TextEditor getTextEditor() {
		return textEditor;
	}

	public TableComposite getTableComposite() {
		return tableComposite;
	}
}
