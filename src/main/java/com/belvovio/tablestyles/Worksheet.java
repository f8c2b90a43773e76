/*
 * Represents one worksheet: its name, index, properties, cell store, column definitions, tables
 * and relations. When the sheet is built from a package part, loadTableParts reads column
 * definitions and cells from the sheet XML and wraps each referenced table part in a
 * WorksheetTable. writeTableParts works the other way before saving. It rebuilds the tableParts
 * element and its relationships from the current tables, then regenerates sheetData row by row
 * from the cell store. Iterators used along the way are disposed in finally blocks when they are
 * Disposable.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.formats.office.ooxml.spreadsheet.collections.generic.ItemList;
import com.belvovio.internal.formats.office.ooxml.spreadsheet.collections.generic.OrderedDictionary;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.formats.office.ooxml.spreadsheet.utils.conversion.NumberUtil;

import java.util.Iterator;

public class Worksheet extends IndexedCollectionBase<SheetCollection> implements IWorksheet 
{
	private SheetProperties sheetProperties;
	WorksheetPart worksheetPart;
	private long dataOffset;
	/**
	 * Placeholder name kept until setName is called.
	 */
	private String name = "*";
	private CellStore columns;
	/**
	 * Filled from the sheet's cols element and handed to the cell store when cells are loaded.
	 */
	private ItemList<ColumnElement> columnDefinitions = new ItemList<ColumnElement>();
	private int index;
	TableCollection tables;
	private RelationCollection relations;

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final int getIndex() {
		return index;
	}

	/**
	 * Creates an empty sheet with no package part, so no tables or cells are loaded.
	 */
	Worksheet(SheetCollection sheets) {
		super(sheets);
		setSheetProperties(new SheetProperties(this));
		initialize(sheets, null, null);

	}

	Worksheet(SheetCollection sheets, PartDocument part, PartRelationships rels) {
		super(sheets);
		setSheetProperties(new SheetProperties(this));

		initialize(sheets, part, rels);
	}

	/**
	 * The collections are created before loading because loadTableParts fills both the cell store
	 * and the table collection. Loading is skipped unless both the part and its relationships are
	 * given.
	 */
	private void initialize(SheetCollection sheets, PartDocument part, PartRelationships rels) {
		columns = new CellStore(this);
		tables = new TableCollection(this);
		relations = new RelationCollection();
		if (part != null && rels != null) {
			loadTableParts(part, rels);
		}
	}

	final void setName(String value) {
		name = value;
	}

	final void setIndex(int value) {
		index = value;
	}

	final TableCollection getTables() {
		return tables;
	}

	final CellStore getColumns() {
		return columns;
	}

	final long getDataOffset() {
		return dataOffset;
	}

	final void setDataOffset(long value) {
		dataOffset = value;
	}

	final Workbook getWorkbook() {
		return parent.getWorkbook();
	}

	final RelationCollection getRelations() {
		return relations;
	}

	final SheetProperties getSheetProperties() {
		return sheetProperties;
	}

	private void setSheetProperties(SheetProperties value) {
		sheetProperties = value;
	}

	final void loadTableParts(PartDocument part, PartRelationships rels) {
		worksheetPart = (WorksheetPart) part.getPart();
		// Marks this sheet as the owner of the part descriptor.
		worksheetPart.descriptor.owner = this;
		XmlElement sheetData = part.getChild("sheetData",
				"http://schemas.openxmlformats.org/spreadsheetml/2006/main");

		XmlElement cols = part.getChild("cols", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        if (cols != null)
        {
            // Column definitions are collected before sheetData is loaded so that the cell store
            // receives them.
            for (XmlElement col : cols.getChildren("col", "http://schemas.openxmlformats.org/spreadsheetml/2006/main"))
            {
                columnDefinitions.addItem((ColumnElement) col);
            }
        }
		if (sheetData != null) {
			columns.load(sheetData, columnDefinitions);
		}

		XmlElement tableParts = worksheetPart.getRootElement().getChild("tableParts", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		if (tableParts != null) {
			XmlElement[] readerTableParts = tableParts.getChildren("tablePart", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			// Each tablePart's r:id is matched against the part's relationships of table type. The
			// matching relationship's target keys the workbook's shared parts, whose content is
			// the table definition. A tablePart with no matching relationship adds no table.
			for (XmlElement tablePart : readerTableParts) {
				String rId = tablePart.getAttribute("id",
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships");

				Iterator relIterator = worksheetPart.relationships.getIterator();
				try {
					while (relIterator.hasNext()) {
						Relationship rel = (Relationship) relIterator.next();
						if (StringHelper.areEqual(rel.getType(),
"http://schemas.openxmlformats.org/officeDocument/2006/relationships/table")
								&& StringHelper.areEqual(rId, rel.getId())) {

							SharedPart nSharedPart = getWorkbook().documentPackage.sharedParts
									.get_Item(rel.getTarget());
							WorksheetTable table = new WorksheetTable(this, (TableDefinition) nSharedPart.content);

							tables.add(table);
							break;
						}
					}
				} finally {
					// Disposes the iterator when it is Disposable, whether or not the loop ended
					// normally.
					if (NumberUtil.isInstanceOf(relIterator, Disposable.class)) {
						((Disposable) relIterator).dispose();
					}
				}
			}
		}
	}

	final void writeTableParts(ZipPackageWriter startPartWriter) {
		XmlElement sheetData = worksheetPart.getRootElement().getChild("sheetData", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		// Table markup is rewritten only when the cell store's count is above zero; otherwise the
		// existing tableParts element and its shared parts stay as they are.
		if (getColumns().getCount() > 0) {
			final XmlElement oldTblParts = worksheetPart.getRootElement().getChild("tableParts",
					"http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			worksheetPart.getRootElement().removeChildren("tableParts",
					"http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			final XmlElement extLst = worksheetPart.getRootElement().getChild("extLst",
					"http://schemas.openxmlformats.org/spreadsheetml/2006/main");

			// The new tableParts element goes before extLst when one exists, since SpreadsheetML
			// requires extLst to be the last child of a worksheet.
			final XmlElement tblParts = extLst == null ? worksheetPart.getRootElement().appendChild("tableParts", "http://schemas.openxmlformats.org/spreadsheetml/2006/main")
					: extLst.insertSiblingBefore("tableParts",
							"http://schemas.openxmlformats.org/spreadsheetml/2006/main");
			// Shared parts behind the old table relationships are dropped, so only the tables now
			// in the collection are written.
			if (oldTblParts != null) {
				for (XmlElement element : oldTblParts) {
					String rId = element.getAttribute("id",
							"http://schemas.openxmlformats.org/officeDocument/2006/relationships");

					Iterator relIterator = worksheetPart.relationships.getIterator();
					try {
						while (relIterator.hasNext()) {
							Relationship rel = (Relationship) relIterator.next();
							if (StringHelper.areEqual(rel.getType(),
"http://schemas.openxmlformats.org/officeDocument/2006/relationships/table")
							&& StringHelper.areEqual(rId, rel.getId())) {
								getWorkbook().documentPackage.sharedParts.removeItemByKey(rel.getTarget());
								break;
							}
						}
					} finally {
						if (NumberUtil.isInstanceOf(relIterator, Disposable.class)) {
							((Disposable) relIterator).dispose();
						}
					}
				}
			}

			tblParts.setPrefix("");
			Iterator tableIterator = tables.getIterator();
			try {
				while (tableIterator.hasNext()) {
					WorksheetTable table = (WorksheetTable) tableIterator.next();
					final XmlElement current = tblParts.appendChild("tablePart",
							"http://schemas.openxmlformats.org/spreadsheetml/2006/main");
					// Each table gets a fresh relationship to its part URI, whose id becomes the
					// tablePart's r:id, and the table is then saved.
					current.setAttribute("id",
							"http://schemas.openxmlformats.org/officeDocument/2006/relationships",
							worksheetPart.getPackagePart().createRelationship(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/table",
									table.part.descriptor.uri)
									.getId());
					current.setPrefix("");
					table.save();
				}
			} finally {
				if (NumberUtil.isInstanceOf(tableIterator, Disposable.class)) {
					((Disposable) tableIterator).dispose();
				}
			}
		}

		// sheetData is rebuilt from scratch: its children are cleared and every stored cell is
		// regrouped by row.
		sheetData.removeAllChildren();
		OrderedDictionary<Integer, OrderedDictionary<Integer, Cell>> rows = new OrderedDictionary<Integer, OrderedDictionary<Integer, Cell>>();

		// group the stored cells by their 1-based row number
		Iterator columnIterator = getColumns().cellMap.getValues().getIterator();
		try {
			while (columnIterator.hasNext()) {
				OrderedDictionary column = (OrderedDictionary) columnIterator.next();
				Iterator cellIterator = column.getValues().getIterator();
				try {
					while (cellIterator.hasNext()) {
						OrderedDictionary cell = (OrderedDictionary) cellIterator.next();
						Iterator cellValueIterator = cell.getValues().getIterator();
						try {
							while (cellValueIterator.hasNext()) {
								Cell cl = (Cell) cellValueIterator.next();
								// Rows are keyed 1-based while cells store 0-based rows, so a cell
								// with row 0 and column 2 lands in row 1 under key 2.
								if (rows.get_Item(cl.getRow() + 1) == null) {
									rows.addItem(cl.getRow() + 1, new OrderedDictionary<Integer, Cell>());
								}
								rows.get_Item(cl.getRow() + 1).addItem(cl.getColumn(), cl);
							}
						} finally {
							if (NumberUtil.isInstanceOf(cellValueIterator, Disposable.class)) {
								((Disposable) cellValueIterator).dispose();
							}
						}
					}
				} finally {
					if (NumberUtil.isInstanceOf(cellIterator, Disposable.class)) {
						((Disposable) cellIterator).dispose();
					}
				}
			}
		} finally {
			if (NumberUtil.isInstanceOf(columnIterator, Disposable.class)) {
				((Disposable) columnIterator).dispose();
			}
		}

		// One row element is written per key, in the dictionary's key order, and each cell of the
		// row writes itself into it.
		Iterator rowIterator = rows.getKeys().getIterator();
		try {
			while (rowIterator.hasNext()) {
				int rowIndex = NumberUtil.unbox(rowIterator.next(), int.class).intValue();
				RowElement cur = (RowElement) sheetData.appendChild("row", sheetData.getNamespaceURI());
				cur.setPrefix("");
				cur.setRowIndex(rowIndex);
				// A row is marked hidden when its first cell is hidden; the other cells are not
				// checked.
				if (rows.get_Item(rowIndex).size() > 0 && ((Cell) rows.get_Item(rowIndex).getValues().get_Item(0)).isHidden()) {
					cur.setHidden(true);
				}

				Iterator cellIterator = rows.get_Item(rowIndex).getValues().getIterator();
				try {
					while (cellIterator.hasNext()) {
						((Cell) cellIterator.next()).writeTo(cur);
					}
				} finally {
					if (NumberUtil.isInstanceOf(cellIterator, Disposable.class)) {
						((Disposable) cellIterator).dispose();
					}
				}
			}
		} finally {
			if (NumberUtil.isInstanceOf(rowIterator, Disposable.class)) {
				((Disposable) rowIterator).dispose();
			}
		}

	}
}
