/*
 * Models one table region on a worksheet: its bounds, a ColumnCollection of TableColumn entries,
 * bit flags, a table style reference, an optional AutoFilter and, when kind is 3, a linked Table.
 * resize and initRange rebuild the columns from the header cells. removeColumns and adjustRows
 * move the bounds as columns or rows are inserted or deleted, and return true only when the whole
 * table is gone. Cell styling runs through the inner StyleResolver, which getCellStyleIndex builds
 * lazily and which is dropped whenever the style reference changes; it precomputes a small grid of
 * registry indexes and maps each cell onto one grid slot. Every workbook lookup goes through the
 * owner's worksheet.
 */
package com.belvovio.border;

import com.belvovio.engine.cells.model.sheet.tables.common.text.IndexConverter;
import com.belvovio.engine.cells.model.sheet.tables.common.text.StringHelper;
import com.belvovio.engine.cells.model.sheet.tables.common.text.TextBuilder;
import com.belvovio.engine.cells.model.sheet.tables.util.arrays.ArrayHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Bounds are inclusive sheet indexes: startRow through endRow and startColumn through endColumn,
 * header and total rows included, as getRange, getBorderFlags and StyleResolver use them.
 */
public class ListObject
{
	/**
	 * When kind is 3 and linkedObject holds a Table, getLinkedTable returns that Table. copyFrom
	 * sets kind back to 0 when it copies styles under a new identity, since the link is not
	 * carried over in that branch.
	 */
	int kind;
	Object linkedObject;
	/**
	 * copyFrom assigns the source's map itself, so both tables share one instance.
	 */
	HashMap nameIndex;
	/**
	 * copyFrom gives each copy its own array.
	 */
	byte[] data;
	/**
	 * setTableId, and copyFrom with kept identity, raise the workbook's maxTableId to at least
	 * this value.
	 */
	private int tableId;
	private int startRow;
	private int startColumn;
	private int endRow;
	private int endColumn;
	private String name;
	private ColumnCollection columns;
	private final WorkbookContext owner;
	/**
	 * Bit 64 is the total-row bit read by isTotalRowShown. Bits 16, 512, 16384, 1048576 and
	 * 16777216 have their own accessors further down; every other bit is kept only through
	 * getFlags and setFlags.
	 */
	private int flags = 14548992;
	private String styleName;
	private String styleId;
	private int totalsCount;
	private int headerRowCount;
	private int footerRowCount;
	private int lastRowCount;
	private int filterIndex = -1;
	/**
	 * copyFrom shares this array by reference rather than copying it.
	 */
	private byte[] extraData;
	private AutoFilter autoFilter;
	private String displayName;
	private String comment;
	/**
	 * Only the low four bits are read. Starting at 4 turns on row banding in StyleResolver. Bit 8
	 * turns on column banding, bit 1 adds element 8 on the start column, and bit 2 adds element 7
	 * on the end column.
	 */
	private byte tableFlags = (byte)4;
	/**
	 * Holds null, an Integer built-in number or a String style name; getTableStyle resolves each
	 * form.
	 */
	private Object styleRef;
	/**
	 * Indexes into the workbook format pool; -1 means the part has no style and its getter returns
	 * null.
	 */
	int wholeStyleIndex = -1;
	int headerRowStyleIndex = -1;
	int dataRowStyleIndex = -1;
	int firstColumnStyleIndex = -1;
	int lastColumnStyleIndex = -1;
	int totalRowStyleIndex = -1;
	/**
	 * 1 means the header row is shown. isHeaderRowVisible tests for exactly 1, while adjustRows
	 * and StyleResolver use the number itself as a row count.
	 */
	private int headerVisibility = 1;
	private int rowOffset = 0;
	/**
	 * Built on first use and set back to null by resetStyleResolver, so the next lookup rebuilds
	 * the grid from the current style.
	 */
	private StyleResolver styleResolver = null;
	private String alternativeText;
	private String summary;


	int getFirstRow()
	{
		return tableId;
	}

	/**
	 * Starts displayName equal to name. When the workbook has no default table style, the
	 * reference is set to the boxed number 30, the same built-in that getTableStyle falls back to.
	 */
	ListObject(WorkbookContext owner, String name, int tableId)
	{
		this.owner = owner;
		this.name = name;
		displayName = name;
		this.tableId = tableId;
		if (getWorkbook().getWorksheet().workbookData.getDefaultTableStyle() == null)
		{
			styleRef = 30;
		}
		columns = new ColumnCollection(this);
	}

	/**
	 * Leaves name, displayName and tableId unset and styleRef null. Until they are filled in,
	 * getTableStyle yields built-in 30 and resolveDisplayName returns null.
	 */
	ListObject(WorkbookContext owner)
	{
		this.owner = owner;
		columns = new ColumnCollection(this);
	}

	/**
	 * Copies another table into this one, possibly across workbooks. With keepIdentity, the id and
	 * both names are taken as they are; otherwise the id stays and each name is taken only if no
	 * worksheet of this workbook already has a table using it. With shareStyles off, named table
	 * styles and per-part formats are recreated in this workbook instead of being referenced by
	 * index.
	 */
	void copyFrom(ListObject source, CopyFlags options)
	{
		if (!options.keepIdentity())
		{
			boolean nameUsed = false;
			boolean displayNameUsed = false;

			// Scans the worksheets once for both names and stops early when both are taken. A
			// taken name leaves this table's current name unchanged.
			for (Worksheet worksheet : (Iterable<Worksheet>) getDataModel())
			{
				if (worksheet.tableIndex != null)
				{
					if (!nameUsed && worksheet.tableIndex.findByName(source.getName()) != null)
					{
						nameUsed = true;
					}
					if (!displayNameUsed && worksheet.tableIndex.findByDisplayName(source.displayName) != null)
					{
						displayNameUsed = true;
					}
				}
				if (nameUsed && displayNameUsed)
				{
					break;
				}
			}

			if (!nameUsed)
			{
				name = source.name;
			}
			if (!displayNameUsed)
			{
				displayName = source.displayName;
			}
		}
		else
		{
			// Raising maxTableId keeps later new ids from reusing this one.
			tableId = source.tableId;
			if (tableId > getDataModel().maxTableId)
			{
				getDataModel().maxTableId = tableId;
			}
			name = source.name;
			displayName = source.displayName;
		}

		if (source.data != null)
		{
			data = new byte[source.data.length];
			System.arraycopy(source.data, 0, data, 0, data.length);
		}

		nameIndex = source.nameIndex;

		startRow = source.startRow;

		endRow = source.endRow;

		startColumn = source.startColumn;

		endColumn = source.endColumn;

		// The filter is bound to this table's worksheet and then filled from the source filter, so
		// the two tables never share a filter object.
		if (source.autoFilter != null)
		{
			autoFilter = new AutoFilter(getWorkbook().getWorksheet(), this);
			autoFilter.copyFrom(source.autoFilter);
		}

		headerRowCount = source.headerRowCount;

		footerRowCount = source.footerRowCount;

		comment = source.comment;

		filterIndex = source.filterIndex;

		styleName = source.styleName;

		kind = source.kind;

		styleId = source.styleId;

		extraData = source.extraData;

		headerVisibility = source.headerVisibility;

		lastRowCount = source.lastRowCount;

		flags = source.flags;

		totalsCount = source.totalsCount;

		tableFlags = source.tableFlags;

		styleRef = source.styleRef;
		// A named style missing from this workbook is created under the same name and, if the
		// source workbook has it, copied from there. Built-in numbers need no copy.
		if (!options.shareStyles() && source.styleRef != null && source.styleRef instanceof String)
		{
			String styleRefName = (String) source.styleRef;
			StyleCollection styles = getWorkbook().getWorksheet().workbookData.getTableStyles();
			if (styles.getByName(styleRefName) == null)
			{
				Style createdStyle = styles.get(styles.add(styleRefName));
				Style sourceStyle = source.getWorkbook().getWorksheet().workbookData.getTableStyles().getByName(styleRefName);
				if (sourceStyle != null)
				{
					createdStyle.copyFrom(sourceStyle, options);
				}
			}
		}

		rowOffset = source.rowOffset;

		// A fresh collection owned by this table receives copies of the source columns.
		columns = new ColumnCollection(this);
		
		this.columns.copyFrom(source.getColumns(), options);

		// Each format is read from the source pool and added to this workbook's pool, giving
		// indexes valid here. No linked table is looked up in this branch, so kind 3 becomes 0.
		if (!options.shareStyles() && !options.keepIdentity())
		{
			setWholeStyle(source.getWholeStyle());
			setHeaderRowStyle(source.getHeaderRowStyle());
			setDataRowStyle(source.getDataRowStyle());
			setFirstColumnStyle(source.getFirstColumnStyle());
			setLastColumnStyle(source.getLastColumnStyle());
			setTotalRowStyle(source.getTotalRowStyle());

			if (source.kind == 3)
			{
				kind = 0;
			}
		}
		else
		{
			// The indexes are copied as plain numbers and from now on are read against this
			// table's own pool.
			wholeStyleIndex = source.wholeStyleIndex;

			headerRowStyleIndex = source.headerRowStyleIndex;

			dataRowStyleIndex = source.dataRowStyleIndex;

			firstColumnStyleIndex = source.firstColumnStyleIndex;

			lastColumnStyleIndex = source.lastColumnStyleIndex;

			totalRowStyleIndex = source.totalRowStyleIndex;

			if (source.kind == 3)
			{
				// The matching Table is found by the source table's name among this worksheet's
				// linked tables and linked in both directions. When none matches, linkedObject is
				// left as it was.
				if (getWorkbook().getWorksheet().linkedTables != null)
				{
					Table sourceTable = (Table) source.linkedObject;
					Table table = getWorkbook().getWorksheet().linkedTables.getTable(sourceTable.getName());
					if (table != null)
					{
						linkedObject = table;
						table.listObject = this;
					}
				}
			}
		}
	}

	WorkbookData getDataModel()
	{
		return getWorkbook().getWorksheet().workbookData;
	}

	public int getStartRow()
	{
		return startRow;
	}

	void setStartRow(int startRow)
	{
		this.startRow = startRow;
	}

	public int getStartColumn()
	{
		return startColumn;
	}

	void setStartColumn(int startColumn)
	{
		this.startColumn = startColumn;
	}

	public int getEndRow()
	{
		return endRow;
	}

	void setEndRow(int endRow)
	{
		this.endRow = endRow;
	}

	public int getEndColumn()
	{
		return endColumn;
	}

	void setEndColumn(int endColumn)
	{
		this.endColumn = endColumn;
	}

	public ColumnCollection getColumns()
	{
		return columns;
	}

	// Fills rows added below the old end of the table with the column formulas and styles
	// of the last data row, then moves ranges that ended right above those rows to the new end row.
	private void shiftReferences(int firstNewRow, boolean extendDown)
	{
		// Example: a table whose last row moves from 10 to 14 is called with firstNewRow 11, so
		// rows 11 to 14 are filled and ranges ending at row 10 are stretched to 14. When the table
		// shrinks, extendDown is false and only the range pass runs, pulling ranges that end at
		// the old last row up to the new endRow.
		Worksheet worksheet = owner.getWorksheet();
		CellsCollection cells = owner.getWorksheet().getCells();
		if (extendDown)
		{
			StyleFlag styleFlag = new StyleFlag();
			styleFlag.setAll(true);
			styleFlag.setFont(true);
			styleFlag.setBorders(true);
			int hasColumnData = 0;
			// With firstNewRow 0 there is no row above to copy from, so nothing is filled.
			if (firstNewRow != 0)
			{
				// First data row, used as the anchor for the relative formula offset; for example,
				// startRow 4 with a visible header gives 5.
				int dataStartRow = getStartRow() + (isHeaderRowVisible() ? 1 : 0);
				RowData previousRow = cells.getRows().get(firstNewRow - 1);

				// Per column, the style index taken from the last old row, or -1 when nothing is
				// to be copied.
				int[] styleIndexes = new int[getColumns().getCount()];

				for (int i = 0; i < getColumns().getCount(); i++)
				{
					TableColumn column = getColumns().get(i);
					String formula = column.getFormula();
					if (formula != null)
					{
						// The formula bytes are built from the text when only the text is present,
						// because the fill below copies formulaData.
						if (column.formulaData == null)
						{
							column.setFormula(formula);
						}
						hasColumnData = 1;
					}

					styleIndexes[i] = -1;
					if(column.styleIndex != -1)
					{
						Cell cell = previousRow.findCell(i + startColumn, true, false);
						if (cell != null)
						{
							// A source cell whose index is 15, 0 or negative is not recorded, so
							// its column gets no propagated style.
							if(cell.getStyleIndex() != 15)
							{
								if(cell.getStyleIndex() > 0)
								{
									styleIndexes[i] = cell.getStyleIndex();
									int found = 1;
								}
							}
						}

						// Marks work to do even when no style was recorded, because the column may
						// still carry a formula.
						hasColumnData = 1;
					}
				}

				if (hasColumnData != 0)
				{
					for (int row = firstNewRow; row <= endRow; row++)
					{
						RowData rowData = cells.getRows().get(row);
						for (int i = 0; i < styleIndexes.length; i++)
						{
							TableColumn column = getColumns().get(i);
							if (column.formulaData != null || styleIndexes[i] >= 0)
							{
								Cell cell = rowData.getCell(i + startColumn);
								// Only empty cells receive the formula, so values already in the
								// new rows survive. The bytes are copied per cell and shifted by
								// the cell's distance from the first data row; for example, row 12
								// with dataStartRow 5 gets offset 7.
								if (cell.valueInfo.type == 0 && column.formulaData != null)
								{
									Object value = null;
									byte[] formulaData = new byte[column.formulaData.length];
									System.arraycopy(column.formulaData, 0, formulaData, 0, formulaData.length);
									CellCopyHelper.adjustFormula(worksheet.workbookData, cell.getRow(), cell.getRow() - dataStartRow, dataStartRow, cell.getColumn(), 0, cell.getColumn(), formulaData, -1, -1);
									CellValue cellValue;
									// An array formula becomes a one-cell FormulaCellValue with
									// its own calculation context, marked dirty so it gets
									// calculated; a plain formula is stored as raw bytes.
									if (column.isArrayFormula())
									{
										FormulaCellValue formulaValue = new FormulaCellValue(cell.getRow(), cell.getColumn(), CellRange.create(cell.getRow(), cell.getColumn(), cell.getRow(), cell.getColumn()), formulaData);
										formulaValue.data = worksheet.workbookData.getCalculationEngine().formulaContext.createCellContext((byte)1, cell.getRow(), cell.getColumn());
										cellValue = formulaValue;
										formulaValue.setDirty(true);
									}
									else
									{
										cellValue = new CellValue(cell.getRow(), cell.getColumn());
										cellValue.data = formulaData;
									}
									cell.setValue(cellValue);
								}

								// A cell with its own non-negative index other than 15 keeps it
								// and has the recorded style merged into a copy of it. Any other
								// cell gets the recorded index directly.
								int styleIndex = styleIndexes[i];
								if(cell.getStyleIndex() != 15)
								{
									if(cell.getStyleIndex() >= 0)
									{
										if (styleIndex != -1)
										{
											CellFormat sourceStyle = getDataModel().getCellStyles().get(styleIndex);
											CellFormat targetStyle = cell.getStyleCopy();
											StyleMerger.merge(sourceStyle, targetStyle, styleFlag);
											cell.setStyle(targetStyle, false);
										}

										continue;
									}
								}

								cell.setStyleIndex(styleIndex);
							}
						}
					}
				}
			}
		}

		// For each shape, only the first range that ends on the row above firstNewRow and lies
		// within the table's columns is moved to the new endRow.
		for (int i = 0; i < worksheet.getShapes().getCount(); i++)
		{
			Shape shape = worksheet.getShapes().get(i);
			for (int j = 0; j < shape.ranges.getCount(); j++)
			{
				CellRange range = shape.ranges.get(j);
				if (range.lastRow != firstNewRow - 1 || range.firstColumn < startColumn || range.lastColumn > endColumn)
				{
					continue;
				}

				range.lastRow = endRow;
				shape.ranges.set(j, range);

				break;
			}
		}

		// Shape items follow the same rule as shapes.
		for (int i = 0; i < worksheet.getShapeItems().getCount(); i++)
		{
			ShapeItem shapeItem = worksheet.getShapeItems().get(i);
			for (int j = 0; j < shapeItem.ranges.getCount(); j++)
			{
				CellRange range = shapeItem.ranges.get(j);
				if (range.lastRow != firstNewRow - 1 || range.firstColumn < startColumn || range.lastColumn > endColumn)
				{
					continue;
				}

				range.lastRow = endRow;
				shapeItem.ranges.set(j, range);
				break;
			}
		}
	}

	/**
	 * Moves the table to new bounds and rebuilds its columns from the header row. Column objects
	 * whose sheet column lies in both the old and the new span are reused, so their settings
	 * survive; other columns get new ids. Afterwards shiftReferences fills rows added at the
	 * bottom, and a defined name of the linked table is pointed at the new range.
	 */
	public void resize(int newStartRow, int newStartColumn, int newEndRow, int newEndColumn, boolean useExistingHeaders)
	{
		// An unchanged range is skipped only when headers are reused; otherwise the header row is
		// still rewritten.
		if (startRow == newStartRow && startColumn == newStartColumn && endRow == newEndRow && endColumn == newEndColumn && useExistingHeaders)
		{
			return;
		}

		// Snapshot of the old bounds, needed after the fields are overwritten.
		CellRange oldRange = new CellRange();
		oldRange.firstRow = startRow;
		oldRange.firstColumn = startColumn;
		oldRange.lastRow = endRow;
		oldRange.lastColumn = endColumn;
		Worksheet worksheet = owner.getWorksheet();
		CellsCollection cells = worksheet.getCells();
		WorkbookData workbookData = worksheet.workbookData;
		// Formula adjusters on every sheet are told about the row change only when the top row
		// stays. Header and total rows are excluded from the adjusted span. rowDelta is the change
		// in height; for example, rows 2..10 becoming 2..14 gives 4.
		if (startRow == newStartRow)
		{
			int sheetIndex = workbookData.getExternSheets().indexOf(worksheet.workbookData.getSelfReference(), worksheet.getIndex());
			int firstDataRow = isHeaderRowVisible() ? (startRow + 1) : startRow;
			int lastDataRow = isTotalRowShown() ? (endRow - 1) : endRow;
			int rowDelta = newEndRow - newStartRow - (endRow - startRow);
			Iterator sheetIterator = workbookData.iterator();
			while (sheetIterator.hasNext())
			{
				Iterator adjusterIterator = ((Worksheet) sheetIterator.next()).getFormulaAdjusters().iterator();
				while (adjusterIterator.hasNext())
				{
					FormulaAdjuster adjuster = (FormulaAdjuster) adjusterIterator.next();
					adjuster.adjust(worksheet, sheetIndex, firstDataRow, startColumn, lastDataRow, endColumn, rowDelta);
				}
			}
		}

		startRow = newStartRow;
		startColumn = newStartColumn;
		// When a header row is to be inserted, endRow is one past newEndRow to hold it.
		endRow = newEndRow + (useExistingHeaders || !isHeaderRowVisible() ? 0 : 1);
		endColumn = newEndColumn;
		// Only a filter that already has entries gets the new range, and it uses newEndRow without
		// the inserted header row.
		if (hasAutoFilter())
		{
			getOrCreateAutoFilter().setRange(newStartRow, newStartColumn, newEndRow, newEndColumn, false);
		}

		TableColumn[] oldColumns = null;
		// When the old and new column spans do not overlap, no old column is reused and ids
		// restart at 1.
		boolean noOverlap = oldRange.lastColumn < newStartColumn || oldRange.firstColumn > newEndColumn;

		// Set to one past the highest id among the old columns, so new columns never repeat a kept
		// id.
		int nextId = 1;

		if(noOverlap == false)
		{
			oldColumns = new TableColumn[columns.getCount()];
			for (int i = 0; i < columns.getCount(); i++)
			{
				oldColumns[i] = columns.get(i);
				if (nextId <= oldColumns[i].id)
				{
					nextId = oldColumns[i].id + 1;
				}
			}
		}

		columns.clear();
		if (!useExistingHeaders && isHeaderRowVisible())
		{
			CellRange headerRange = new CellRange();
			headerRange.firstRow = newStartRow;
			headerRange.firstColumn = newStartColumn;
			headerRange.lastRow = newEndRow;
			headerRange.lastColumn = newEndColumn;
			cells.insertRange(headerRange, 1, 0, false);
		}

		// Gives one header name per column, numbered from 1 with IndexConverter.format. Reused
		// header text is written back as text, and an empty header cell gets a generated name.
		// With the header hidden, the generated name is not written.
		for (int i = 1; i <= endColumn - startColumn + 1; i++)
		{
			Object value = null;
			int column = i + startColumn - 1;
			Cell cell = cells.getCell(startRow, column, false);

			String columnName = null;

			if (useExistingHeaders)
			{
				if ("".equals(cell.getStringValue()))
				{
					columnName = "Column" + IndexConverter.format(i);
					cell.putValue(columnName);
				}
				else
				{
					columnName = cell.getStringValue();
					cell.putValue(columnName);
				}
			}
			else
			{
				columnName = "Column" + IndexConverter.format(i);
				if (isHeaderRowVisible())
				{
					cell.putValue(columnName);
				}
			}

			// The cell at startRow is set bold in every case, including when the header row is
			// hidden.
			CellFormat style = cell.getStyle();
			style.getFont().setBold(true);
			cell.applyStyle(style);
			TableColumn tableColumn = null;

			// Old columns are reused by their position from the old first column. For example, old
			// columns C..F resized to B..F put old entry 0 at column C, while column B gets a new
			// TableColumn.
			if (column >= oldRange.firstColumn && column <= oldRange.lastColumn)
			{
				tableColumn = oldColumns[column - oldRange.firstColumn];
			}
			else
			{
				tableColumn = new TableColumn(columns, columnName, nextId);
				nextId++;
			}

			columns.add(tableColumn);
		}

		// Columns take the new span while rows keep their old values, so shiftReferences receives
		// the old last row plus one.
		oldRange.firstColumn = newStartColumn;
		oldRange.lastColumn = newEndColumn;

		shiftReferences(oldRange.lastRow + 1, newEndRow > oldRange.lastRow);
		
		Table linkedTable = getLinkedTable();
		// The defined name is looked up in the sheet's scope under the table's name and then under
		// its alternative name; when one matches, it is rebuilt from getRange.
		if(linkedTable != null && StringHelper.isNullOrEmpty(linkedTable.getName()) == false)
		{
			int sheetIndex = worksheet.getIndex();
			int nameIndex = workbookData.getDefinedNames().find(linkedTable.getName(), sheetIndex, true);
			if (nameIndex == -1)
			{
				nameIndex = workbookData.getDefinedNames().find(linkedTable.getAltName(), sheetIndex, true);
			}
			if (nameIndex != -1)
			{
				workbookData.getDefinedNames().get(nameIndex).setRefersTo(new RangeFormulaBuilder(getRange(), cells).build());
			}
		}
	}

	/**
	 * Sets the first bounds of a new table without touching formulas or shapes. Unlike resize, it
	 * always creates the auto filter, always adds a row when it inserts the header, and numbers
	 * column ids from 0.
	 */
	void initRange(int newStartRow, int newStartColumn, int newEndRow, int newEndColumn, boolean useExistingHeaders)
	{
		startRow = newStartRow;
		startColumn = newStartColumn;
		endRow = newEndRow + (useExistingHeaders ? 0 : 1);
		endColumn = newEndColumn;
		getOrCreateAutoFilter().setRange(newStartRow, newStartColumn, newEndRow, newEndColumn, false);
		columns = new ColumnCollection(this);

		CellsCollection cells = owner.getWorksheet().getCells();

		if (!useExistingHeaders)
		{
			CellRange headerRange = new CellRange();
			headerRange.firstRow = newStartRow;
			headerRange.firstColumn = newStartColumn;
			headerRange.lastRow = newEndRow;
			headerRange.lastColumn = newEndColumn;
			cells.insertRange(headerRange, 1, 0, false);
		}

		// Names already given in this call, used to make reused header texts unique.
		HashMap usedNames = new HashMap();

		int suffix = 1;

		for (int i = 1; i <= endColumn - startColumn + 1; i++)
		{
			Object value = null;

			Cell cell = cells.getCell(startRow, i + startColumn - 1, false);

			String columnName = null;
			if (useExistingHeaders)
			{
				if ("".equals(cell.getStringValue()))
				{
					columnName = "Column" + IndexConverter.format(i);
				}
				else
				{
					columnName = cell.getStringValue();
				}

				// The suffix counter is shared by all columns and bumped before use, so names "A",
				// "A", "A" become "A", "A2" and "A3". Each try appends to the previous candidate.
				for (; usedNames.get(columnName) != null; columnName = columnName + suffix)
				{
					suffix++;
				}

				usedNames.put(columnName, columnName);
				cell.putValue(columnName);
			}
			else
			{
				columnName = "Column" + IndexConverter.format(i);
				cell.putValue(columnName);
			}
			
			CellFormat style = cell.getStyle();
			style.getFont().setBold(true);
			cell.applyStyle(style);
			TableColumn tableColumn = new TableColumn(columns, columnName, i - 1);
			columns.add(tableColumn);
		}
	}

	public boolean isHeaderRowVisible()
	{
		return getHeaderVisibility() == 1;
	}

	public boolean hasTotalRow()
	{
		return isTotalRowShown();
	}

	/**
	 * Applies a column insert (count > 0) or delete (count < 0) at column. The table is affected
	 * only when column is not to the right of it and the change spans all its rows; a negative
	 * rowStart means whole columns. Returns true only when RangeShifter reports the table gone,
	 * leaving the fields untouched for the caller; otherwise returns false.
	 */
	boolean removeColumns(int column, int count, int rowStart, int rowEnd)
	{
		if (column <= endColumn && (rowStart <= -1 || rowStart <= startRow && rowEnd >= endRow))
		{
			CellRange range = new CellRange();
			range.firstColumn = startColumn;
			range.lastColumn = endColumn;
			range.firstRow = startRow;
			range.lastRow = endRow;
			boolean[] removed = new boolean[1];
			removed[0] = false;
			CellRange shiftedRange = RangeShifter.shiftColumns(range, column, count, removed);
			if (removed[0])
			{
				return true;
			}

			Table linkedTable = getLinkedTable();
			if (count < 0)
			{
				// Last deleted column; for example, deleting 3 columns from column 5 gives 7.
				int lastRemoved = (column - count) - 1;
				if (lastRemoved >= startColumn)
				{
					// A delete that starts inside the table removes entries at index column -
					// startColumn: all -count of them, or only those up to endColumn when the
					// delete runs past it.
					if (column >= startColumn)
					{
						if (column <= endColumn)
						{
							int index = column - startColumn;
							if (lastRemoved < endColumn)
							{
								for (int i = 0; i < (-count); i++)
								{
									columns.removeAt(index);
								}
							}
							else
							{
								int removeCount = (endColumn - column) + 1;
								for (int i = 0; i < removeCount; i++)
								{
									columns.removeAt(index);
								}
							}
						}
					}
					else
					{
						// A delete that starts left of the table removes the leading entries it
						// overlaps; for example, with the table starting at column 4, deleting
						// columns 2..5 drops 2 entries.
						int removeCount = (lastRemoved - startColumn) + 1;
						for (int i = 0; i < removeCount; i++)
						{
							columns.removeAt(0);
						}
					}
				}
			}
			else if ((column > startColumn) && (column <= endColumn))
			{
				// Only inserts strictly inside the table add columns; an insert at startColumn
				// just shifts the table. New names count on from the current total, so 3 columns
				// plus 2 inserted give Column4 and Column5.
				int index = column - startColumn;
				int columnCount = getColumns().getCount();
				int nextId = getColumns().getNextId();
				int tableColumnId = -1;
				
				// A linked table receives matching column infos, whose ids come from its own
				// nextColumnId advanced in step.
				if(linkedTable != null)
				{
					tableColumnId = linkedTable.nextColumnId;
				}

				for (int i = 0; i < count; i++)
				{
					String columnName = "Column" + (i + columnCount + 1);
					TableColumn tableColumn = new TableColumn(getColumns(), columnName, nextId);
					columns.insert(index + i, tableColumn);
					tableColumn.setName(columnName);
					nextId++;
					if (tableColumnId != -1)
					{
						tableColumn.setId(tableColumnId);
						tableColumn.setUniqueId("" + nextId);
						TableColumnInfo columnInfo = new TableColumnInfo();
						columnInfo.id = tableColumnId;
						columnInfo.name = columnName;
						columnInfo.index = nextId;
						columnInfo.setCalculated(false);
						linkedTable.getColumnInfos().insert(index + i, columnInfo);
						linkedTable.nextColumnId++;
						tableColumnId++;
					}
				}
			}

			// The new bounds come from RangeShifter, applied after the column list is updated.
			startRow = shiftedRange.firstRow;
			startColumn = shiftedRange.firstColumn;
			endRow = shiftedRange.lastRow;
			endColumn = shiftedRange.lastColumn;
			// The filter is dropped when its range would be removed; otherwise it shifts itself.
			// RangeShifter's result here is used only for the removal test.
			if (autoFilter != null)
			{
				boolean[] filterRemoved = new boolean[1];
				filterRemoved[0] = false;
				RangeShifter.shiftColumns(autoFilter.range, column, count, filterRemoved);
				if (filterRemoved[0])
				{
					autoFilter = null;
				}
				else
				{
					autoFilter.shiftColumns(column, count);
				}
			}

			return false;
		}

		return false;
	}

	/**
	 * True when the given range covers the whole table.
	 */
	boolean containsRange(CellRange range)
	{
		CellRange tableRange = CellRange.create(getStartRow(), getStartColumn(), getEndRow(), getEndColumn());
		return range.contains(tableRange);
	}

	/**
	 * Row counterpart of removeColumns, with the same applicability rule and the same meaning of
	 * the return value. Each column and the filter are shifted too.
	 */
	boolean adjustRows(int row, int count, int columnStart, int columnEnd)
	{
		if (row <= endRow && (columnStart <= -1 || columnStart <= startColumn && columnEnd >= endColumn))
		{
			CellRange range = new CellRange();
			range.firstColumn = startColumn;
			range.lastColumn = endColumn;
			range.firstRow = startRow;
			range.lastRow = endRow;
			if (row > range.lastRow)
			{
				return false;
			}

			boolean[] removed = new boolean[1];
			removed[0] = false;
			CellRange shiftedRange = RangeShifter.shiftRows(range, row, count, removed);

			if (removed[0])
			{
				return true;
			}

			if (count < 0)
			{
				// A delete that leaves a single row with a visible header keeps one row below it,
				// so the table still has a row under the header.
				if ((shiftedRange.firstRow == shiftedRange.lastRow) && isHeaderRowVisible())
				{
					shiftedRange.lastRow += 1;
				}
			}

			// First data row before the change, using the header visibility value as a row count.
			int dataStartRow = columns.getOwner().getStartRow() + columns.getOwner().getHeaderVisibility();
			int oldEndRow = endRow;
			startRow = shiftedRange.firstRow;
			startColumn = shiftedRange.firstColumn;
			endRow = shiftedRange.lastRow;
			endColumn = shiftedRange.lastColumn;
			// True for deletes and for inserts outside the old data rows; the value is passed to
			// every column.
			boolean outsideDataRows = count <= 0 || dataStartRow > row || oldEndRow < row;

			for (int i = 0; i < columns.getCount(); i++)
			{
				columns.get(i).shiftRows(row, count, outsideDataRows);
			}

			if (autoFilter != null)
			{
				autoFilter.shiftRows(row, count);
			}

			return false;
		}

		return false;
	}

	String getName()
	{
		return name;
	}

	WorkbookContext getWorkbook()
	{
		return owner;
	}

	/**
	 * Returns null unless kind is 3 and the linked object is a Table.
	 */
	public Table getLinkedTable()
	{
		Table table = null;
		if (kind == 3 && linkedObject != null && linkedObject instanceof Table)
		{
			table = (Table)linkedObject;
		}

		return table;
	}

	int getFlags()
	{
		return flags;
	}

	void setFlags(int flags)
	{
		this.flags = flags;
	}

	void setFlagBit16(boolean value)
	{
		if (value)
		{
			flags |= 16;
		}
		else
		{
			// -17 is ~16, so only bit 16 is cleared. The other clear masks below, including those
			// for tableFlags, follow the same pattern.
			flags &= -17;
		}
	}

	/**
	 * Bit 64; resize, visitColumns and StyleResolver use it to treat the last rows as a total row.
	 */
	boolean isTotalRowShown()
	{
		return (flags & 64) != 0;
	}

	void setTotalRowShown(boolean value)
	{
		if (value)
		{
			flags |= 64;
		}
		else
		{
			flags &= -65;
		}
	}

	boolean isFlagBit512()
	{
		return (flags & 512) != 0;
	}

	void setFlagBit512(boolean value)
	{
		if (value)
		{
			flags |= 512;
		}
		else
		{
			flags &= -513;
		}
	}

	boolean isFlagBit16384()
	{
		return (flags & 16384) != 0;
	}

	boolean isFlagBit1048576()
	{
		return (flags & 1048576) != 0;
	}

	void setFlagBit16777216(boolean value)
	{
		if (value)
		{
			flags |= 16777216;
		}
		else
		{
			flags &= -16777217;
		}
	}

	void setStyleName(String styleName)
	{
		this.styleName = styleName;
	}

	void setStyleId(String styleId)
	{
		this.styleId = styleId;
	}

	void setTotalsCount(int totalsCount)
	{
		this.totalsCount = totalsCount;
	}

	void setHeaderRowCount(int headerRowCount)
	{
		this.headerRowCount = headerRowCount;
	}

	void setFooterRowCount(int footerRowCount)
	{
		this.footerRowCount = footerRowCount;
	}

	void setLastRowCount(int lastRowCount)
	{
		this.lastRowCount = lastRowCount;
	}

	void setFilterIndex(int filterIndex)
	{
		this.filterIndex = filterIndex;
	}

	byte[] getExtraData()
	{
		return extraData;
	}

	void setExtraData(byte[] extraData)
	{
		this.extraData = extraData;
	}

	/**
	 * A filter object with no filter entries counts as absent, so resize leaves its range alone.
	 */
	boolean hasAutoFilter()
	{
		if (autoFilter == null)
		{
			return false;
		}

		if (autoFilter.getFilterCount() == 0)
		{
			return false;
		}

		return true;
	}

	/**
	 * Created on first request and kept afterwards.
	 */
	AutoFilter getOrCreateAutoFilter()
	{
		if (autoFilter == null)
		{
			autoFilter = new AutoFilter(owner.getWorksheet(), this);
		}

		return autoFilter;
	}

	public String getDisplayName()
	{
		return resolveDisplayName();
	}

	/**
	 * Falls back to name when no separate display name is set.
	 */
	String resolveDisplayName()
	{
		if(displayName == null)
		{
			return name;
		}

		return displayName;
	}

	/**
	 * Empty names are stored as null. The workbook's tablesByName map is keyed by the upper-cased
	 * display name, so the old key is removed and the new one added only when the name really
	 * changes.
	 */
	void rename(String newName)
	{
		if (StringHelper.isNullOrEmpty(newName))
		{
			newName = null;
		}

		if (StringHelper.areEqual(displayName, newName) == false)
		{
			if (displayName != null)
			{
				getDataModel().tablesByName.remove(displayName.toUpperCase());
			}
			
			if (newName != null)
			{
				getDataModel().tablesByName.put(newName.toUpperCase(), this);
			}
		}

		displayName = newName;
	}

	public void setComment(String value)
	{
		comment = value;
	}

	public boolean isFlagBit1()
	{
		// Masking with 255 drops the byte's sign extension before the bit test.
		return (tableFlags & 255 & 1) != 0;
	}

	public void setFlagBit1(boolean value)
	{
		if (value)
		{
			tableFlags |= 1;
		}
		else
		{
			tableFlags &= -2;
		}
	}

	public boolean isFlagBit2()
	{
		return (tableFlags & 255 & 2) != 0;
	}

	public void setFlagBit2(boolean value)
	{
		if (value)
		{
			tableFlags |= 2;
		}
		else
		{
			tableFlags &= -3;
		}
	}

	public boolean isFlagBit4()
	{
		return (tableFlags & 255 & 4) != 0;
	}

	public void setFlagBit4(boolean value)
	{
		if (value)
		{
			tableFlags |= 4;
		}
		else
		{
			tableFlags &= -5;
		}
	}

	public boolean isFlagBit8()
	{
		return (tableFlags & 255 & 8) != 0;
	}

	public void setFlagBit8(boolean value)
	{
		if (value)
		{
			tableFlags |= 8;
		}
		else
		{
			tableFlags &= -9;
		}
	}

	/**
	 * Resolves styleRef. A String is looked up by name and may give null if no such style exists;
	 * an Integer picks a built-in; null or any other type falls back to built-in 30.
	 */
	Style getTableStyle()
	{
		if (styleRef == null)
		{
			return owner.getWorksheet().workbookData.getTableStyles().getBuiltIn(30);
		}

		if (styleRef instanceof String)
		{
			return owner.getWorksheet().workbookData.getTableStyles().getByName((String) styleRef);
		}

		if (styleRef instanceof Integer)
		{
			return owner.getWorksheet().workbookData.getTableStyles().getBuiltIn((Integer) styleRef);
		}

		return owner.getWorksheet().workbookData.getTableStyles().getBuiltIn(30);
	}

	/**
	 * Resetting the resolver makes the next getCellStyleIndex rebuild its grid from the new style.
	 */
	public void setStyleRef(int styleType)
	{
		Integer boxedType = Integer.valueOf(styleType);
		styleRef = boxedType;
		resetStyleResolver();
	}

	public void setStyleRefName(String styleRefName)
	{
		// Any parse result other than 61 is kept as a built-in number; 61 makes the name itself
		// the reference.
		int styleType = ValueTypeHelper.parse(styleRefName);
		if (styleType != 61)
		{
			styleRef = styleType;
		}
		else
		{
			styleRef = styleRefName;
		}

		resetStyleResolver();
	}

	CellFormat getWholeStyle()
	{
		if (wholeStyleIndex != -1)
		{
			return getDataModel().getFormatPool().get(wholeStyleIndex);
		}

		return null;
	}

	/**
	 * Adds the format to the workbook pool and keeps the returned index; null clears the part to
	 * -1. The other part setters below work the same way.
	 */
	void setWholeStyle(CellFormat style)
	{
		int index = style == null ? -1 : getDataModel().getFormatPool().add(style);

		wholeStyleIndex = index;
	}

	CellFormat getHeaderRowStyle()
	{
		if (headerRowStyleIndex != -1)
		{
			return getDataModel().getFormatPool().get(headerRowStyleIndex);
		}

		return null;
	}

	void setHeaderRowStyle(CellFormat style)
	{
		int index = style == null ? -1 : getDataModel().getFormatPool().add(style);

		headerRowStyleIndex = index;
	}

	CellFormat getFirstColumnStyle()
	{
		if (firstColumnStyleIndex != -1)
		{
			return getDataModel().getFormatPool().get(firstColumnStyleIndex);
		}

		return null;
	}

	void setFirstColumnStyle(CellFormat style)
	{
		int index = style == null ? -1 : getDataModel().getFormatPool().add(style);

		firstColumnStyleIndex = index;
	}

	CellFormat getLastColumnStyle()
	{
		if (lastColumnStyleIndex != -1)
		{
			return getDataModel().getFormatPool().get(lastColumnStyleIndex);
		}

		return null;
	}

	void setLastColumnStyle(CellFormat style)
	{
		int index = style == null ? -1 : getDataModel().getFormatPool().add(style);

		lastColumnStyleIndex = index;
	}

	CellFormat getDataRowStyle()
	{
		if (dataRowStyleIndex != -1)
		{
			return getDataModel().getFormatPool().get(dataRowStyleIndex);
		}

		return null;
	}

	void setDataRowStyle(CellFormat style)
	{
		int index = style == null ? -1 : getDataModel().getFormatPool().add(style);

		dataRowStyleIndex = index;
	}

	CellFormat getTotalRowStyle()
	{
		if (totalRowStyleIndex != -1)
		{
			return getDataModel().getFormatPool().get(totalRowStyleIndex);
		}

		return null;
	}

	void setTotalRowStyle(CellFormat style)
	{
		int index = style == null ? -1 : getDataModel().getFormatPool().add(style);

		totalRowStyleIndex = index;
	}

	/**
	 * Lets StyleResolver build a grid for a table with no table style when its first-column format
	 * has edits under mask 16224.
	 */
	boolean hasFirstColumnFormatting()
	{
		CellFormat style = getFirstColumnStyle();
		if (style != null)
		{
			if (style.isModified(16224))
			{
				return true;
			}
		}

		return false;
	}

	CellFormat[] getColumnStyles(Style tableStyle)
	{
		// One slot per element type, 32 in all. Elements are walked from last to first, so for a
		// repeated type the earliest element wins.
		CellFormat[] styles = new CellFormat[32];
		FormatItemCollection elements = tableStyle.getElements();
		for (int i = elements.getCount() - 1; i > -1; i--)
		{
			FormatItem element = elements.get(i);
			if (element.getStyle() != null)
			{
				styles[element.getType()] = element.getStyle();
			}
		}

		return styles;
	}

	/**
	 * Raising the workbook's maxTableId keeps later ids above this one.
	 */
	void setTableId(int tableId)
	{
		this.tableId = tableId;
		if (tableId > getWorkbook().getWorksheet().workbookData.maxTableId)
		{
			getWorkbook().getWorksheet().workbookData.maxTableId = tableId;
		}
	}

	void setName(String name)
	{
		this.name = name;
	}

	int getHeaderVisibility()
	{
		return headerVisibility;
	}

	void setHeaderVisibility(int headerVisibility)
	{
		this.headerVisibility = headerVisibility;
	}

	/**
	 * A one-row table is reported as two rows; for example, rows 3..3 give an address spanning
	 * rows 3 and 4.
	 */
	String getRangeAddress()
	{
		CellRange range = new CellRange();
		range.firstRow = getStartRow();
		range.firstColumn = getStartColumn();
		range.lastRow = getEndRow();
		if (getEndRow() - getStartRow() == 0)
		{
			range.lastRow += 1;
		}

		range.lastColumn = getEndColumn();
		return range.getAddress();
	}

	int getRowOffset()
	{
		return rowOffset;
	}

	void setRowOffset(int rowOffset)
	{
		this.rowOffset = rowOffset;
	}

	/**
	 * True only when a filter exists and has a sorter.
	 */
	boolean hasAutoFilterRange()
	{
		if(autoFilter != null)
		{
			if(autoFilter.getSorter() != null)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * With the total row shown, each column that has a totals label and totals function 0 writes
	 * the label into its cell on endRow if that cell is empty; cells with content are left alone.
	 * Then each column is prepared for the visitor, and an exception from one column is caught so
	 * the rest are still prepared.
	 */
	void visitColumns(Visitor visitor)
	{
		if (isTotalRowShown() == true)
		{
			CellsCollection cells = getWorkbook().getWorksheet().getCells();

			for (int i = 0; i < getColumns().getCount(); i++)
			{
				TableColumn column = getColumns().get(i);

				if(column.getTotalsLabel() != null && column.getTotalsFunction() == 0)
				{
					Cell cell = cells.getCell(endRow, startColumn + i, false); 
					if (cell.isEmpty() == true)
					{
						cell.putValue(column.getTotalsLabel());
					}
				}
			}
		}

		for (int i = 0; i < getColumns().getCount(); i++)
		{
			TableColumn column = getColumns().get(i);
			try
			{
				column.prepare(visitor);
			}
			catch (Exception exception)
			{
			}
		}
	}

	/**
	 * Builds the resolver on the first call. A negative result means the table contributes no
	 * style.
	 */
	int getCellStyleIndex(int row, int column)
	{
		if(styleResolver == null)
		{
			styleResolver = new StyleResolver(this);
		}

		return styleResolver.resolve(row, column);
	}

	/**
	 * Needs the resolver built first, by getCellStyleIndex or ensureStyleResolver. The index is
	 * one returned by getCellStyleIndex, and negative indexes give null.
	 */
	CellFormat getStyleAt(int index)
	{
		return styleResolver.getStyle(index);
	}

	void ensureStyleResolver()
	{
		if(styleResolver == null)
		{
			styleResolver = new StyleResolver(this);
		}
	}

	private void resetStyleResolver()
	{
		styleResolver = null;
	}

	/**
	 * Marks which cell edges are outer edges of the given element and which are inner lines within
	 * it. For column bands (3, 4), bandIndex is the column's place in a band bandSize wide: with
	 * size 2, place 0 has an outer left and inner right, and place 1 an inner left and outer
	 * right. Row bands (5, 6) apply the same rule to top and bottom. Types 7 and 8 get outer left
	 * and right, 9 and 10 outer top and bottom, and 11 to 14 all four; other types use the table's
	 * edges.
	 */
	BorderFlags getBorderFlags(int elementType, int row, int column, int bandIndex, int bandSize)
	{
		BorderFlags borders = new BorderFlags();

		switch (elementType)
		{
			case 3:
			case 4:
				if (bandIndex == 0)
				{
					borders.left = true;
					if (bandIndex == bandSize - 1)
					{
						borders.right = true;
					}
					else
					{
						borders.innerRight = true;
					}
				}
				else if (bandIndex > 0)
				{
					borders.innerLeft = true;
					if (bandIndex == bandSize - 1)
					{
						borders.right = true;
					}
					else
					{
						borders.innerRight = true;
					}
				}

				// The horizontal edges of a column band follow the table's top and bottom rows.
				if (row == startRow)
				{
					borders.top = true;
				}
				else
				{
					borders.innerTop = true;
				}

				if (row == endRow)
				{
					borders.bottom = true;
				}
				else
				{
					borders.innerBottom = true;
				}
				break;
			case 5:
			case 6:
				if (bandIndex == 0)
				{
					borders.top = true;
					if (bandIndex == bandSize - 1)
					{
						borders.bottom = true;
					}
					else
					{
						borders.innerBottom = true;
					}
				}
				else if (bandIndex > 0)
				{
					borders.innerTop = true;
					if (bandIndex == bandSize - 1)
					{
						borders.bottom = true;
					}
					else
					{
						borders.innerBottom = true;
					}
				}

				if (column == startColumn)
				{
					borders.left = true;
				}
				else
				{
					borders.innerLeft = true;
				}

				if (column == endColumn)
				{
					borders.right = true;
				}
				else
				{
					borders.innerRight = true;
				}
				break;
			case 7:
			case 8:
				borders.right = true;
				borders.left = true;

				if (row == startRow)
				{
					borders.top = true;
				}
				else
				{
					borders.innerTop = true;
				}

				if (row == endRow)
				{
					borders.bottom = true;
				}
				else
				{
					borders.innerBottom = true;
				}
				break;
			case 9:
			case 10:
				borders.bottom = true;
				borders.top = true;

				if (column == startColumn)
				{
					borders.left = true;
				}
				else
				{
					borders.innerLeft = true;
				}

				if (column == endColumn)
				{
					borders.right = true;
				}
				else
				{
					borders.innerRight = true;
				}
				break;
			case 11:
			case 12:
			case 13:
			case 14:
				borders.right = true;
				borders.left = true;
				borders.bottom = true;
				borders.top = true;
				break;
			default:

				if (row == startRow)
				{
					borders.top = true;
				}
				else
				{
					borders.innerTop = true;
				}

				if (row == endRow)
				{
					borders.bottom = true;
				}
				else
				{
					borders.innerBottom = true;
				}

				if (column == startColumn)
				{
					borders.left = true;
				}
				else
				{
					borders.innerLeft = true;
				}

				if (column == endColumn)
				{
					borders.right = true;
				}
				else
				{
					borders.innerRight = true;
				}
				break;
		}

		return borders;
	}

	/**
	 * Returns a new object on each call, so callers may change it.
	 */
	CellRange getRange()
	{
		CellRange range = new CellRange();
		range.firstRow = startRow;
		range.firstColumn = startColumn;
		range.lastRow = endRow;
		range.lastColumn = endColumn;

		return range;
	}

	/**
	 * Returns the index of the first column record found while walking the columns in order, or -1
	 * when no column has one.
	 */
	int getRecordIndex()
	{
		int index = -1;

		Iterator iterator = getColumns().iterator();

		while (iterator.hasNext())
		{
			TableColumn column = (TableColumn) iterator.next();
			RecordRef record = column.getRecord();
			if (record != null)
			{
				index = record.getIndex();
				break;
			}
		}

		return index;
	}

	void applyToColumns(ColumnVisitor visitor)
	{
		Iterator iterator = getColumns().iterator();
		while (iterator.hasNext())
		{
			((TableColumn) iterator.next()).accept(visitor);
		}
	}

	public void setAlternativeText(String value)
	{
		alternativeText = value;
	}

	public void setSummary(String value)
	{
		summary = value;
	}

	/**
	 * Precomputes styles for a table. styleGrid holds one row of registry indexes per row kind
	 * (start row, data rows by band position, total row, end row). Each entry combines all table
	 * style elements that apply at that cell, with shared borders reconciled between neighbours.
	 * resolve then maps any sheet cell onto a grid slot without recomputing styles.
	 */
	private class StyleResolver
	{
		private final ListObject table;
		private final WorkbookData dataModel;
		private final StyleRegistry styleRegistry;
		private final int[][] styleGrid;
		private final int defaultStyleIndex;
		private final int bandCycle;
		private final int lastRowIndex;
		private final boolean hasHeaderOffset;
		private final int[] hiddenRows;
		private final int[] hiddenColumns;
		
		/**
		 * Maps a cell to a registry index. Hidden columns and rows are subtracted first, so
		 * banding follows visible cells: with hidden columns {5, 6}, column 8 is treated as 6. The
		 * start, end and total rows take their own slots; other rows take a band slot. For
		 * example, with a header and a cycle of 2, rowOffset 5 gives slot (5 - 2) % 2 + 2 = 3.
		 */
		int resolve(int row, int column)
		{
			// A resolver built without any style gives -1 for every cell.
			if (defaultStyleIndex < 0)
			{
				return defaultStyleIndex;
			}

			// The start and end columns keep their position so their edge styles apply.
			if (hiddenColumns != null && (column != table.endColumn) && (column != table.startColumn))
			{
				int hiddenBefore = Arrays.binarySearch(hiddenColumns, column);
				if (hiddenBefore < 0)
				{
					hiddenBefore = -hiddenBefore - 1;
				}

				column -= hiddenBefore;
			}

			if (row == table.startRow)
			{
				return styleGrid[0][column - table.startColumn];
			}

			if (row == table.endRow)
			{
				return styleGrid[styleGrid.length - 1][column - table.startColumn];
			}

			// With a total row shown, lastRowIndex is the row just above endRow and takes the slot
			// before last.
			if (table.isTotalRowShown() && row == lastRowIndex)
			{
				return styleGrid[styleGrid.length - 2][column - table.startColumn];
			}

			// Rows are counted without the hidden rows above them, so bands stay continuous over
			// the visible rows.
			if (hiddenRows != null)
			{
				int hiddenBefore = Arrays.binarySearch(hiddenRows, row);
				if (hiddenBefore < 0)
				{
					hiddenBefore = -hiddenBefore - 1;
				}
				
				row -= hiddenBefore;
			}

			int rowOffset = row - table.startRow;

			if (hasHeaderOffset)
			{
				if (rowOffset == 1)
				{
					return styleGrid[1][column - table.startColumn];
				}

				return styleGrid[(rowOffset - 2) % bandCycle + 2][column - table.startColumn];
			}

			return styleGrid[(rowOffset - 1) % bandCycle + 1][column - table.startColumn];
		}

		CellFormat getStyle(int index)
		{
			if(index < 0)
			{
				return null;
			}

			return styleRegistry.get(index);
		}

		/**
		 * Decides the grid's height from the header, banding and total-row settings, and collects
		 * hidden rows and columns before building the grid. For example, a header, row bands of
		 * sizes 1 and 1 and a total row give 4 + 1 + 2 + 1 = 8 slots.
		 */
		StyleResolver(ListObject table)
		{
			this.table = table;
			
			dataModel = table.getDataModel();

			Style tableStyle = table.getTableStyle();

			int firstBandSize = -1;
			int secondBandSize = -1;

			int firstDataRow = this.table.startRow;
			int lastDataRow = this.table.endRow;

			// With no table style and no first-column edits, all fields stay empty and resolve
			// returns -1.
			if (tableStyle == null && table.hasFirstColumnFormatting() == false)
			{
				styleRegistry = null;
				styleGrid = (int[][])null;

				hiddenRows = null;
				hiddenColumns = null;

				defaultStyleIndex = -1;
				bandCycle = -1;
				lastRowIndex = -1;
				hasHeaderOffset = false;

				return;
			}

			if(tableStyle == null)
			{
				// An empty placeholder style, so that only the first-column format applies.
				tableStyle = new Style(dataModel.getTableStyles(), "Temp");
			}

			this.styleRegistry = new StyleRegistry(dataModel);
			// Registry slot for a blank format, used for cells that no element covers.
			this.defaultStyleIndex = this.styleRegistry.add(new CellFormat(dataModel));

			int rowCount = 4;
			if (this.table.getHeaderVisibility() > 0)
			{
				this.hasHeaderOffset = true;
				firstDataRow += 1;
				rowCount += 1;
			}
			else
			{
				this.hasHeaderOffset = false;
			}

			// Row band sizes come from elements 5 and 6, each defaulting to 1 when the style lacks
			// it; their sum is the cycle.
			if (table.isFlagBit4())
			{
				firstBandSize = 1;
				FormatItem firstBand = tableStyle.getElements().findByType(5);
				if (firstBand != null)
				{
					firstBandSize = firstBand.getSize();
				}

				secondBandSize = 1;
				FormatItem secondBand = tableStyle.getElements().findByType(6);
				if (secondBand != null)
				{
					secondBandSize = secondBand.getSize();
				}

				this.bandCycle = firstBandSize + secondBandSize;

				rowCount += bandCycle;

				// With a total row, the last data row moves up one row, and that row gets its own
				// slot.
				if (this.table.isTotalRowShown())
				{
					rowCount++;
					lastDataRow--;
				}
			}
			else
			{
				// Without banding, all data rows share one slot.
				bandCycle = 1;
				if (this.table.isTotalRowShown())
				{
					rowCount++;
					lastDataRow--;
				}

				rowCount++;
			}

			// Hidden rows are collected only between the first and last data rows.
			this.hiddenRows = collectRowIndices(firstDataRow, lastDataRow);
			this.hiddenColumns = collectHiddenColumns();
			this.styleGrid = new int[rowCount][];
			this.lastRowIndex = lastDataRow;
			buildStyleGrid(tableStyle, firstDataRow, firstBandSize, secondBandSize);
		}

		// Returns the rows between the given bounds that are hidden, or null when there are none.
		private int[] collectRowIndices(int firstRow, int lastRow)
		{
			// When the sheet hides rows by default, rows with no entry in the row index count as
			// hidden too: starting at 5 with entries for rows 5 and 8, rows 6 and 7 are added.
			// resolve searches the result with a binary search, which needs the rows in ascending
			// order.
			if(firstRow > lastRow)
			{
				return null;
			}

			CellsCollection cells = table.getWorkbook().getWorksheet().getCells();
			CellIndex rowIndex = cells.getRowIndex();
			CellIterator iterator = rowIndex.getRowIterator(firstRow, lastRow, false);

			if(iterator == null)
			{
				return null;
			}

			IntList rows = new IntList();

			int expectedRow = firstRow;

			if(cells.hasDefaultHiddenRows() != false)
			{
				int rowNumber = 0;
				int position = 0;

				for (; (position = iterator.next()) >= 0; expectedRow++)
				{
					rowNumber = rowIndex.getRowNumber(position);

					if(rowNumber > expectedRow)
					{
						do
						{
							rows.add(expectedRow);
							expectedRow++;
						} while (expectedRow != rowNumber);
					}

					if(CellFlagHelper.isHidden(rowIndex.getFlags(position, 0)) != false)
					{
						rows.add(rowNumber);
					}
				}
			}
			else
			{
				for(int position = 0; (position = iterator.next()) >= 0; ++expectedRow)
				{
					if(CellFlagHelper.isHidden(rowIndex.getFlags(position, 0)) != false)
					{
						rows.add(rowIndex.getRowNumber(position));
					}
				}
			}

			if(rows.size() < 1)
			{
				return null;
			}

			int[] result = new int[rows.size()];

			for (int i = 0; i < result.length; i++)
			{
				result[i] = rows.get(i);
			}

			return result;
		}

		/**
		 * Collects hidden columns from startColumn up to, but not including, endColumn; returns
		 * null when there are none.
		 */
		private int[] collectHiddenColumns()
		{
			IntList hidden = new IntList();
			CellsCollection cells = table.getWorkbook().getWorksheet().getCells();

			for (int i = table.startColumn; i < table.endColumn; i++)
			{
				if(cells.isColumnHidden(i) != false)
				{
					hidden.add(i);
				}
			}

			if(hidden.size() < 1)
			{
				return null;
			}

			int[] result = new int[hidden.size()];

			for (int i = 0; i < result.length; i++)
			{
				result[i] = hidden.get(i);
			}

			return result;
		}

		/**
		 * Copies the band slot that the data row just above lastRowIndex resolves to, counted
		 * after hidden rows. For example, startRow 2, lastRowIndex 10, a header, a cycle of 2 and
		 * no hidden rows give offset 7 and slot (7 - 2) % 2 + 2 = 3. That slot is built earlier in
		 * buildStyleGrid's loop.
		 */
		private int[] copyPreviousRow()
		{
			int rowOffset = lastRowIndex - 1 - table.startRow;
			if (hiddenRows != null)
			{
				rowOffset -= hiddenRows.length;
				if (hiddenRows[hiddenRows.length - 1] == lastRowIndex)
				{
					rowOffset++;
				}
			}

			int[] source = null;

			if (hasHeaderOffset)
			{
				source = styleGrid[(rowOffset - 2) % bandCycle + 2];
			}
			else
			{
				source = styleGrid[(rowOffset - 1) % bandCycle + 1];
			}

			int[] copy = new int[source.length];
			System.arraycopy(source, 0, copy, 0, copy.length);

			return copy;
		}

		/**
		 * Fills styleGrid slot by slot, from top to bottom. For each slot it picks one sheet row
		 * and collects the style elements that apply at each cell, with their border flags. It
		 * combines them into one CellFormat cached by element set, reconciles each shared border
		 * with the cell above and the cell to the left, applies the first-column format's edges
		 * and registers the result.
		 */
		private void buildStyleGrid(Style tableStyle, int firstDataRow, int firstBandSize, int secondBandSize)
		{
			CellFormat[] elementStyles = table.getColumnStyles(tableStyle);
			int[] elementTypes = new int[elementStyles.length];
			BorderFlags[] elementBorders = new BorderFlags[elementStyles.length];

			StringBuilder builder = new StringBuilder(6 * elementStyles.length);
			HashMap cache = new HashMap();

			int firstColumnBandSize = -1;
			int secondColumnBandSize = -1;

			// Column band sizes come from elements 3 and 4, each defaulting to 1 when missing;
			// both stay -1 when column banding is off.
			if (table.isFlagBit8())
			{
				firstColumnBandSize = 1;
				FormatItem firstBand = tableStyle.getElements().findByType(3);
				if (firstBand != null)
				{
					firstColumnBandSize = firstBand.getSize();
				}

				secondColumnBandSize = 1;
				FormatItem secondBand = tableStyle.getElements().findByType(4);
				if (secondBand != null)
				{
					secondColumnBandSize = secondBand.getSize();
				}
			}

			// Combined border codes of the previous slot row, -1 before the first. The array is
			// swapped with currentRowBorders after each row, so both arrays are reused.
			int[] previousRowBorders = new int[table.endColumn - table.startColumn + 1];
			ArrayHelper.fill(previousRowBorders, 0, previousRowBorders.length, -1);

			int[] currentRowBorders = new int[previousRowBorders.length];

			CellFormat outerStyle = table.getFirstColumnStyle();

			for (int i = 0; i < styleGrid.length; i++)
			{
				int row;
				// The last slot is the end row. The one before it is the total row or, with no
				// total row, a copy of a data slot; with a total row, the slot before that is also
				// such a copy. Other slots take row startRow + i, or copy the slot above once past
				// the last data row.
				if (i == styleGrid.length - 1)
				{
					row = table.endRow;
				}
				else if (i == styleGrid.length - 2)
				{
					if (!table.isTotalRowShown())
					{
						styleGrid[i] = copyPreviousRow();
						continue;
					}

					row = lastRowIndex;
				}
				else
				{
					if (table.isTotalRowShown() && i == styleGrid.length - 3)
					{
						styleGrid[i] = copyPreviousRow();
						continue;
					}

					row = i + table.startRow;
					if (row > lastRowIndex)
					{
						styleGrid[i] = new int[currentRowBorders.length];
						System.arraycopy(styleGrid[i - 1], 0, styleGrid[i], 0, currentRowBorders.length);
						continue;
					}
				}

				ArrayHelper.fill(currentRowBorders, 0, currentRowBorders.length, -1);
				int[] rowStyles = new int[currentRowBorders.length];
				styleGrid[i] = rowStyles;

				// Band elements apply only between the first data row and lastRowIndex.
				int inDataRows = row >= firstDataRow && row <= lastRowIndex ? 1 : 0;

				for (int j = 0; j < currentRowBorders.length; j++)
				{
					int column = j + table.startColumn;
					int count = 0;

					if (elementStyles[0] != null)
					{
						elementTypes[count] = 0;
						elementBorders[count] = table.getBorderFlags(0, row, column, -1, -1);
						count++;
					}

					if (inDataRows != 0)
					{
						if (firstColumnBandSize > -1)
						{
							// Column band position; for example, sizes 1 and 1 give element 3 at
							// offsets 0, 2 and 4 and element 4 at offsets 1 and 3.
							int band = (column - table.startColumn) % (firstColumnBandSize + secondColumnBandSize);
							if (band < firstColumnBandSize)
							{
								if (elementStyles[3] != null)
								{
									elementTypes[count] = 3;
									elementBorders[count] = table.getBorderFlags(3, row, column, band, firstColumnBandSize);
									count++;
								}
							}
							else
							{
								int offset = band - firstColumnBandSize;
								if (elementStyles[4] != null)
								{
									elementTypes[count] = 4;
									elementBorders[count] = table.getBorderFlags(4, row, column, offset, secondColumnBandSize);
									count++;
								}
							}
						}

						if (firstBandSize > -1)
						{
							int band;
							// With hidden rows, the last data row counts only the visible rows
							// before it, so its band matches what resolve gives.
							if (hiddenRows != null && row == lastRowIndex)
							{
								int hiddenBefore = Arrays.binarySearch(hiddenRows, row);
								if (hiddenBefore < 0)
								{
									hiddenBefore = -hiddenBefore - 1;
								}

								band = (row - hiddenBefore - firstDataRow) % bandCycle;
							}
							else
							{
								// For example, firstDataRow 3, cycle 2 and row 8 give 5 % 2 = 1,
								// which is the second band at offset 0 when the first band is one
								// row.
								band = (row - firstDataRow) % bandCycle;
							}

							if (band < firstBandSize)
							{
								if (elementStyles[5] != null)
								{
									elementTypes[count] = 5;
									elementBorders[count] = table.getBorderFlags(5, row, column, band, firstBandSize);
									count++;
								}
							}
							else
							{
								int offset = band - firstBandSize;
								if (elementStyles[6] != null)
								{
									elementTypes[count] = 6;
									elementBorders[count] = table.getBorderFlags(6, row, column, offset, secondBandSize);
									count++;
								}
							}
						}
					}

					// Element 7 applies on the end column when tableFlags bit 2 is set, and
					// element 8 on the start column when bit 1 is set.
					if (table.isFlagBit2() && column == table.endColumn && elementStyles[7] != null)
					{
						elementTypes[count] = 7;
						elementBorders[count] = table.getBorderFlags(7, row, column, -1, -1);
						count++;
					}

					if (table.isFlagBit1() && column == table.startColumn && elementStyles[8] != null)
					{
						elementTypes[count] = 8;
						elementBorders[count] = table.getBorderFlags(8, row, column, -1, -1);
						count++;
					}

					// Outside the data rows, elements 9, 11 and 12 apply on startRow and 10, 13
					// and 14 on endRow; the corner elements go only to the first and last columns.
					if (inDataRows == 0)
					{
						if (row == table.startRow)
						{
							if (elementStyles[9] != null)
							{
								elementTypes[count] = 9;
								elementBorders[count] = table.getBorderFlags(9, row, column, -1, -1);
								count++;
							}

							if (column == table.startColumn && elementStyles[11] != null)
							{
								elementTypes[count] = 11;
								elementBorders[count] = table.getBorderFlags(11, row, column, -1, -1);
								count++;
							}

							if (column == table.endColumn && elementStyles[12] != null)
							{
								elementTypes[count] = 12;
								elementBorders[count] = table.getBorderFlags(12, row, column, -1, -1);
								count++;
							}
						}

						if (row == table.endRow)
						{
							if (elementStyles[10] != null)
							{
								elementTypes[count] = 10;
								elementBorders[count] = table.getBorderFlags(10, row, column, -1, -1);
								count++;
							}

							if (column == table.startColumn && elementStyles[13] != null)
							{
								elementTypes[count] = 13;
								elementBorders[count] = table.getBorderFlags(13, row, column, -1, -1);
								count++;
							}

							if (column == table.endColumn && elementStyles[14] != null)
							{
								elementTypes[count] = 14;
								elementBorders[count] = table.getBorderFlags(14, row, column, -1, -1);
								count++;
							}
						}
					}

					CellFormat style = null;
					Object[] cached = null;
					// >= 0: a ready registry index, -2: cached combined style, -1: style was changed and must be registered
					int styleIndex;
					int combinedBorders;

					// A cell covered by no element uses the blank default format.
					if (count < 1)
					{
						styleIndex = this.defaultStyleIndex;
						combinedBorders = -1;
					}
					else
					{
						// The key lists each element with its border flags, so the same elements
						// with the same flags always map to one combined style, built once.
						builder.setLength(0);
						builder.append(encodeBorder(elementTypes[0], elementBorders[0]));

						if (count > 1)
						{
							for (int k = 1; k < count; k++)
							{
								builder.append('-');
								builder.append(encodeBorder(elementTypes[k], elementBorders[k]));
							}
						}

						String key = TextBuilder.toText(builder);
						Object entry = cache.get(key);

						if (entry != null)
						{
							cached = (Object[]) entry;
							style = (CellFormat) cached[0];
							combinedBorders = (Integer) cached[2];
						}
						else
						{
							// Elements are merged in the order collected above; StyleCombiner
							// returns the running border code kept with the style.
							combinedBorders = -1;
							style = new CellFormat(dataModel);

							for (int k = 0; k < count; k++)
							{
								combinedBorders = StyleCombiner.combine(style, elementStyles[elementTypes[k]], elementBorders[k], elementTypes[k], combinedBorders);
							}

							// Each cache entry holds the style, its registry index (-1 until
							// registered) and the combined border code.
							cached = new Object[]{style, -1, combinedBorders};
							cache.put(key, cached);
						}

						currentRowBorders[j] = combinedBorders;
						styleIndex = -2;
					}

					// Reconciles the border shared with the cell above. When this cell's border 4
					// outweighs border 8 above and this style sets it, the cell above is
					// re-registered with that border as its border 8. In the reverse case, when
					// the style above has border 8 marked as modified, this cell takes that border
					// as its border 4.
					if (i > 0)
					{
						if (StyleCombiner.getBorderWeight(combinedBorders, 4) > StyleCombiner.getBorderWeight(previousRowBorders[j], 8) && style.isModified(1024))
						{
							CellFormat changed = new CellFormat(dataModel);
							changed.copyFrom(styleRegistry.get(styleGrid[i - 1][j]));
							changed.getBorders().getBorder(8).copyFrom(style.getBorders().getBorder(4));
							changed.setModified(2048);
							styleGrid[i - 1][j] = styleRegistry.add(changed);
						}
						else if (StyleCombiner.getBorderWeight(previousRowBorders[j], 8) > StyleCombiner.getBorderWeight(combinedBorders, 4) && styleRegistry.get(styleGrid[i - 1][j]).isModified(2048))
						{
							// The cached style is shared, so it is copied before any change, and
							// styleIndex -1 then marks it for its own registration. A cell on the
							// default index starts from a blank format instead.
							if (styleIndex > -1)
							{
								style = new CellFormat(dataModel);
								styleIndex = -1;
							}
							else
							{
								CellFormat copy = new CellFormat(dataModel);
								copy.copyFrom(style);
								style = copy;
								styleIndex = -1;
							}

							style.getBorders().getBorder(4).copyFrom(styleRegistry.get(styleGrid[i - 1][j]).getBorders().getBorder(8));
							style.setModified(1024);
						}
					}

					// Does the same reconciliation with the left neighbour, comparing this cell's
					// border 1 with that cell's border 2.
					if (j > 0)
					{
						if (StyleCombiner.getBorderWeight(combinedBorders, 1) > StyleCombiner.getBorderWeight(currentRowBorders[j - 1], 2) && style.isModified(256))
						{
							CellFormat changed = new CellFormat(dataModel);
							changed.copyFrom(styleRegistry.get(rowStyles[j - 1]));
							changed.getBorders().getBorder(2).copyFrom(style.getBorders().getBorder(1));
							changed.setModified(512);
							rowStyles[j - 1] = styleRegistry.add(changed);
						}
						else if (StyleCombiner.getBorderWeight(currentRowBorders[j - 1], 2) > StyleCombiner.getBorderWeight(combinedBorders, 1) && styleRegistry.get(rowStyles[j - 1]).isModified(512))
						{
							if (styleIndex > -1)
							{
								style = new CellFormat(dataModel);
								styleIndex = -1;
							}
							else if (styleIndex < -1)
							{
								CellFormat copy = new CellFormat(dataModel);
								copy.copyFrom(style);
								style = copy;
								styleIndex = -1;
							}

							style.getBorders().getBorder(1).copyFrom(styleRegistry.get(rowStyles[j - 1]).getBorders().getBorder(2));
							style.setModified(256);
						}
					}

					// Edges set in the first-column format override the table's outer borders:
					// border 4 on the first slot, 8 on endRow, 1 on the start column and 2 on the
					// end column.
					if (outerStyle != null)
					{
						if (i == 0 && outerStyle.isModified(1024))
						{
							if (styleIndex > -1)
							{
								style = new CellFormat(dataModel);
								styleIndex = -1;
							}
							else if (styleIndex < -1)
							{
								CellFormat copy = new CellFormat(dataModel);
								copy.copyFrom(style);
								style = copy;
								styleIndex = -1;
							}

							style.getBorders().getBorder(4).copyFrom(outerStyle.getBorders().getBorder(4));
							style.setModified(1024);
						}

						if (row == table.endRow && outerStyle.isModified(2048))
						{
							if (styleIndex > -1)
							{
								style = new CellFormat(dataModel);
								styleIndex = -1;
							}
							else if (styleIndex < -1)
							{
								CellFormat copy = new CellFormat(dataModel);
								copy.copyFrom(style);
								style = copy;
								styleIndex = -1;
							}

							style.getBorders().getBorder(8).copyFrom(outerStyle.getBorders().getBorder(8));
							style.setModified(2048);
						}

						if (column == table.startColumn && outerStyle.isModified(256))
						{
							if (styleIndex > -1)
							{
								style = new CellFormat(dataModel);
								styleIndex = -1;
							}
							else if (styleIndex < -1)
							{
								CellFormat copy = new CellFormat(dataModel);
								copy.copyFrom(style);
								style = copy;
								styleIndex = -1;
							}

							style.getBorders().getBorder(1).copyFrom(outerStyle.getBorders().getBorder(1));
							style.setModified(256);
						}

						if (column == table.endColumn && outerStyle.isModified(512))
						{
							if (styleIndex > -1)
							{
								style = new CellFormat(dataModel);
								styleIndex = -1;
							}
							else if (styleIndex < -1)
							{
								CellFormat copy = new CellFormat(dataModel);
								copy.copyFrom(style);
								style = copy;
								styleIndex = -1;
							}

							style.getBorders().getBorder(2).copyFrom(outerStyle.getBorders().getBorder(2));
							style.setModified(512);
						}
					}

					// The default index is stored directly. An unchanged cached style is
					// registered once and shared by its later users, and a changed style gets its
					// own registry entry.
					if (styleIndex > -1)
					{
						rowStyles[j] = styleIndex;
					}
					else if (styleIndex < -1)
					{
						int registeredIndex = (Integer) cached[1];
						if (registeredIndex < 0)
						{
							registeredIndex = styleRegistry.add(style);
							cached[1] = registeredIndex;
						}

						rowStyles[j] = registeredIndex;
					}
					else
					{
						rowStyles[j] = styleRegistry.add(style);
					}
				}

				// The swap makes this row the previous one for the next slot.
				int[] swap = previousRowBorders;
				previousRowBorders = currentRowBorders;
				currentRowBorders = swap;
			}
		}

		/**
		 * The element type sits from bit 8 upward and the eight border flags fill the low bits;
		 * for example, element 5 with top and left gives 1280 | 32 | 8 = 1320.
		 */
		private int encodeBorder(int elementType, BorderFlags borders)
		{
			int code = elementType << 8;

			if(borders.bottom != false)
			{
				code |= 1;
			}

			if(borders.innerBottom != false)
			{
				code |= 2;
			}

			if(borders.innerTop != false)
			{
				code |= 4;
			}

			if(borders.left != false)
			{
				code |= 8;
			}

			if(borders.right != false)
			{
				code |= 16;
			}

			if(borders.top != false)
			{
				code |= 32;
			}

			if(borders.innerLeft != false)
			{
				code |= 64;
			}

			if(borders.innerRight != false)
			{
				code |= 128;
			}

			return code;
		}
	}
}
