/*
 * Pairs a FontStream with an integer index; construction starts the index at zero and installs a
 * new FontStream, which setTable can replace.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

class FontContext {
	private FontStream table;
	private int tableIndex;

	public FontContext() {
		this.tableIndex = 0;
		this.setTable(new FontStream());
	}

	public FontStream getTable() {
		return table;
	}

	public void setTable(FontStream table) {
		this.table = table;
	}

	int getTableIndex() {
		return tableIndex;
	}

	void setTableIndex(int tableIndex) {
		this.tableIndex = tableIndex;
	}
}
