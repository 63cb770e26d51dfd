/*
 * Checks that each marshaller reads the same sample text into a table and writes it back as
 * expected.
 */
package de.elretro.csvmaster.marshal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elretro.csvmaster.marshal.MarshallerFactory.MarshallerType;
import de.elretro.csvmaster.model.CsvTable;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MarshallerTest {

	private static final String SAMPLE = "name,qty,note\napple,3,\"red, sweet\"\npear,,green\nplum\n";

	@Test
	void superCsvRoundTrip() {
		ICsvMarshaller marshaller = MarshallerFactory.getMarshaller(MarshallerType.SUPERCSVMARSHALLER);
		CsvTable table = marshaller.unmarshal(SAMPLE, true);
		assertEquals("[name, qty, note]", table.getHeader().toString());
		assertEquals(3, table.size());
		assertEquals(Arrays.asList("apple", "3", "red, sweet"), table.get(0));
		// The Super CSV marshaller reads the empty qty cell as null; its output uses CRLF, keeps
		// the short plum row short and leaves out the appended empty row.
		assertEquals(Arrays.asList("pear", null, "green"), table.get(1));
		table.addEmptyRow();
		assertEquals("name,qty,note\r\napple,3,\"red, sweet\"\r\npear,,green\r\nplum\r\n", marshaller.marshal(table));
	}

	@Test
	void defaultRoundTripKeepsEmptyAndQuotedCellsAndNames() {
		ICsvMarshaller marshaller = MarshallerFactory.getMarshaller(MarshallerType.DEFAULTCSVMARSHALLER);
		CsvTable table = marshaller.unmarshal(SAMPLE.replace("\n", System.lineSeparator()), true);
		assertEquals("[name, qty, note]", table.getHeader().toString());
		assertEquals(Arrays.asList("apple", "3", "red, sweet"), table.get(0));
		// The default marshaller reads empty cells as empty strings and pads the short plum row to
		// the three header columns.
		assertEquals(Arrays.asList("pear", "", "green"), table.get(1));
		assertEquals(Arrays.asList("plum", "", ""), table.get(2));
		table.addEmptyRow();
		table.getHeader().get(2).setName("note, short");
		// Lines are joined with the platform separator and have none at the end, the empty row is
		// dropped, and the renamed header is quoted because it holds the delimiter.
		assertEquals(String.join(System.lineSeparator(), "name,qty,\"note, short\"", "apple,3,\"red, sweet\"", "pear,,green", "plum,,"),
				marshaller.marshal(table));
	}

	@Test
	void emptyTextGivesTableWithoutColumnsOrRows() {
		for (MarshallerType type : MarshallerType.values()) {
			// Every marshaller type must read empty text as no header and no rows.
			CsvTable table = MarshallerFactory.getMarshaller(type).unmarshal("", true);
			assertTrue(table.getHeader().isEmpty());
			assertTrue(table.isEmpty());
		}
	}
}
