/*
 * Tests CsvTable's row and column bookkeeping on a three-row table read by the Super CSV
 * marshaller, and checks after changes that every row's index equals its position.
 */
package de.elretro.csvmaster.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elretro.csvmaster.marshal.MarshallerFactory;
import de.elretro.csvmaster.marshal.MarshallerFactory.MarshallerType;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CsvTableTest {

	private static CsvTable fruit() {
		return MarshallerFactory.getMarshaller(MarshallerType.SUPERCSVMARSHALLER)
				.unmarshal("name,qty,note\napple,3,red\npear,,green\nplum\n", true);
	}

	private static void assertRowIndexes(CsvTable table) {
		for (int i = 0; i < table.size(); i++) {
			assertEquals(i, table.get(i).getRowIndex().intValue());
		}
	}

	@Test
	void oneEmptyRowAtTheEndAndCleanUpDropsEmptyRows() {
		CsvTable table = fruit();
		assertFalse(table.isLastEmpty());
		table.addEmptyRow();
		// The second call adds nothing because the last row is already empty.
		table.addEmptyRow();
		assertEquals(4, table.size());
		assertTrue(table.isLastEmpty());

		// An empty string and a null still count as empty, so the next addEmptyRow adds nothing
		// and the table stays at four rows.
		table.get(3).addAll(Arrays.asList("", null));
		table.addEmptyRow();
		assertEquals(4, table.size());

		table.addEmptyRow(1);
		// addEmptyRow(1) inserts even though the last row is empty; cleanUp then drops both empty
		// rows, leaving 3, and renumbers them.
		table.cleanUp();
		assertEquals(3, table.size());
		assertRowIndexes(table);
	}

	@Test
	void rowIndexFollowsInsertAndDelete() {
		CsvTable table = fruit();
		CsvRow plum = table.get(2);
		table.addEmptyRow(1);
		assertTrue(table.get(1).isEmpty());
		// Inserting at 1 moves plum from index 2 to 3.
		assertEquals(3, plum.getRowIndex().intValue());
		table.remove(0);
		table.remove(plum);
		assertEquals(2, table.size());
		assertRowIndexes(table);
	}

	@Test
	void dropCopiesToTheTargetLineOrFillsTheEmptyRow() {
		CsvTable table = fruit();
		table.addEmptyRow();
		CsvRow copy = (CsvRow) table.get(0).clone();
		// Inserting the copy at plum's index pushes plum down one place; replace below then fills
		// the trailing empty row at index 4 without changing the size.
		table.add(table.get(2).getRowIndex(), copy);
		assertSame(copy, table.get(2));
		assertEquals("plum", table.get(3).get(0));

		CsvRow pasted = new CsvRow(Arrays.asList("fig"));
		table.replace(table.get(4), pasted);
		assertEquals(5, table.size());
		assertEquals(4, pasted.getRowIndex().intValue());
		assertRowIndexes(table);
	}

	@Test
	void twinRowsStayTwoRows() {
		CsvTable table = fruit();
		CsvRow original = table.get(0);
		CsvRow twin = (CsvRow) original.clone();
		// The twin equals the original cell for cell, but rows match by identity, so remove takes
		// only the twin.
		table.add(1, twin);
		table.remove(twin);
		assertSame(original, table.get(0));
		assertEquals(3, table.size());

		table.add(0, twin);
		// clone gives the twin its own cell list, so changing it leaves the original alone.
		twin.set(2, "yellow");
		assertEquals("red", original.get(2));
		table.remove(original);
		assertSame(twin, table.get(0));
	}

	@Test
	void addRemoveAndRenameColumnsChangeHeaderAndEveryRow() {
		CsvTable table = fruit();
		table.addEmptyRow();
		table.addColumn("price");
		assertEquals("[name, qty, note, price]", table.getHeader().toString());
		// Plum had one cell; addColumn pads it to the three old columns and then adds the new one.
		assertEquals(Arrays.asList("plum", "", "", ""), table.get(2));
		assertTrue(table.isLastEmpty());

		table.removeColumn(table.getHeader().get(1));
		table.removeColumn(table.getHeader().get(2));
		table.getHeader().get(1).setName("comment");
		// Removing qty and then price leaves name and the renamed note; the empty last row is not
		// written.
		assertEquals("name,comment\r\napple,red\r\npear,green\r\nplum,\r\n",
				MarshallerFactory.getMarshaller(MarshallerType.SUPERCSVMARSHALLER).marshal(table));
	}
}
