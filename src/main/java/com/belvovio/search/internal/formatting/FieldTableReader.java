/*
 * Reads seven field tables, each from the offset and count that the file information block gives.
 * For each table it keeps a map from index to FieldEntry and a map from index to read order.
 * loadTable points the current maps at new ones, seeks, and passes this reader to
 * FieldScanner.scan, whose visit calls fill them. getEntry and getIndex query a slot afterwards.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.CharMap;
import com.belvovio.search.internal.border.internal.FloatArrayMap;

final class FieldTableReader implements FieldVisitor {
	private BinaryReader stream;
	private FloatArrayMap<FieldEntry> currentTable;
	private CharMap currentOffsets;
	private Object[] tables = new Object[tableCount];
	private CharMap[] offsetMaps = new CharMap[tableCount];
	private int counter;

	// Static fields.
	private static int tableCount = 7;

	FieldTableReader(FileInformationBlock fib, BinaryReader stream) throws Exception {
		this.stream = stream;
		loadTable(0, fib.fcLcb.fldMom, "PlcfFldMom");
		loadTable(2, fib.fcLcb.fldHdr, "PlcfFldHdr");
		loadTable(1, fib.fcLcb.fldFtn, "PlcfFldFtn");
		loadTable(3, fib.fcLcb.fldAtn, "PlcfFldAtn");
		loadTable(4, fib.fcLcb.fldEdn, "PlcfFldEdn");
		loadTable(5, fib.fcLcb.fldTxbx, "PlcfFldTxbx");
		loadTable(6, fib.fcLcb.fldHdrTxbx, "PlcfFldHdrTxtbx");
	}

	final FieldEntry getEntry(int tableIndex, int index) {
		FloatArrayMap table;
		return (FieldEntry) (table = (FloatArrayMap) tables[tableIndex]).get(index);
	}

	final int getIndex(int tableIndex, int index) {
		CharMap map;
		int value;
		// Returns -1 when the slot's offset map reports no value for index; otherwise it returns
		// the read position that visit stored.
		return CharMap.isNone(value = (map = offsetMaps[tableIndex]).get(index)) ? -1 : value;
	}

	@Override
	public final void visit(BinaryReader reader, int index, int extra) throws Exception {
		FieldEntry entry = new FieldEntry(reader);
		currentTable.set(index, entry);
		// counter numbers entries in arrival order and loadTable resets it per table, so entries
		// arriving at indexes 10 and 25 get 0 and 1.
		currentOffsets.set(index, counter++);
	}

	private void loadTable(int tableIndex, StyleCollection style, String name) throws Exception {
		currentTable = new FloatArrayMap();
		tables[tableIndex] = currentTable;
		currentOffsets = new CharMap();
		offsetMaps[tableIndex] = currentOffsets;
		counter = 0;
		stream.getSeeker().seek(style.offset, 0);
		FieldScanner.scan(stream, style.count, 2, this, name);
	}
}
