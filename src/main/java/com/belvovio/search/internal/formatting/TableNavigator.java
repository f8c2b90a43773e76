package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ObjectStack;

/**
 * Walks tables, rows and cells in document order, keeping one TableLevel per open table on a stack
 * and reporting each step to the subclass callbacks.
 */
abstract class TableNavigator
{
    private ObjectStack<TableLevel> levelStack;
    
    // When set, a row or cell whose table is not the current level gets a new level pushed for it.
    private boolean strictNesting;
    
    protected TableNavigator(boolean strictNesting)
    {
        this.strictNesting = strictNesting;
        levelStack = new ObjectStack<TableLevel>();
    }
    
    final void startTable(Table table) throws Exception
    {
        // The level is pushed before onTableStart, so the callback already sees it through
        // currentLevel.
        pushLevel(table);
        currentLevel().resetToFirstRow();
        onTableStart(table);
    }
    
    final void endTable(Table table) throws Exception
    {
        // onTableEnd runs before the pop, so the callback still sees this table's level.
        onTableEnd(table);
        levelStack.pop();
    }
    
    final void startRow(Row row) throws Exception
    {
        // Ensure a level is present.
        if (needsTableLevel(row))
        {
            // A row outside the current level gets its own level, positioned at that row.
            unwindToRow(row);
        }
        onRowStart();
        currentLevel().resetToFirstCell();
        
        // Leading pad cells each close and reopen a cell before the first real cell is reached.
        while (currentLevel().getCurrentCell() != null && currentLevel().getCurrentCell().isPadCell())
        {
            onCellEnd();
            onCellStart();
            currentLevel().advanceCell();
        }
    }
    
    final void endRow(Row row) throws Exception
    {

        // Only pad cells may follow the last real cell; any other cell still pending means the row
        // ended early, and this throws.
        while (currentLevel().getCurrentCell() != null)
        {
            if (!currentLevel().getCurrentCell().isPadCell())
            {
                throw new IllegalStateException("Expected pad cells only.");
            }
            onCellEnd();
            onCellStart();
            currentLevel().advanceCell();
        }
        onRowEnd();
        currentLevel().advanceRow();
    }
    
    final void endCell(Cell cell) throws Exception
    {
        if (needsRowLevel(cell))
        {
            // A cell outside the current level gets a level for its table, positioned at its row
            // and then at the cell.
            unwindToCell(cell);
        }
        onCellEnd();
    }
    
    final void moveToNextCell() throws Exception
    {
        onCellStart();
        currentLevel().advanceCell();
    }
    
    protected final double getWidthPoints(int widthTwips)
    {
        int allowedWidth = currentLevel().getAllowedWidth(widthTwips);
        // Twips to points at 20 twips per point, e.g. 1440 twips gives 72.0. The width comes from
        // the current level and may differ from the one requested.
        return (double)allowedWidth / 20d;
    }
    
    protected abstract void onTableStart(Table table) throws Exception;
    protected abstract void onTableEnd(Table table) throws Exception;
    protected abstract void onRowStart() throws Exception;
    protected abstract void onRowEnd() throws Exception;
    protected abstract void onCellStart() throws Exception;
    protected abstract void onCellEnd() throws Exception;
    
    /// <summary>
    /// Returns true if a table level must be added to correspond to the specified row.
    /// </summary>
    private boolean needsTableLevel(Row row)
    {
        Table parentOfRow = row.getParentTable();
        // Without strict nesting no level is ever added, so rows and cells are assumed to belong
        // to the current level.
        if (strictNesting)
        {
            if (!hasOpenTables() || currentLevel().getTable() != row.getParentTable())
            {
                return true;
            }
        }
        return false;
    }
    
    /// <summary>
    /// Pushes a new level for the row's table and advances it to the specified row.
    /// </summary>
    private void unwindToRow(Row row)
    {
        row.getParentTable();
        TableLevel level = pushLevel(row.getParentTable());
        level.resetToFirstRow();
        
        // Stops at the row or at the end of the table; a row not in the table leaves the level
        // with no current row.
        while (!(level.getCurrentRow() == null || level.getCurrentRow().getRow() == row))
        {
            level.advanceRow();
        }
        level.getCurrentRow();
    }
    
    /// <summary>
    /// Returns true if a table level must be added to correspond to the specified cell.
    /// </summary>
    private boolean needsRowLevel(Cell cell)
    {
        Table parentOfCell = cell.getParentRow().getParentTable();
        if (strictNesting)
        {
            if (!hasOpenTables() || currentLevel().getTable() != cell.getParentRow().getParentTable())
            {
                return true;
            }
        }
        return false;
    }
    
    /// <summary>
    /// Pushes a new level for the cell's row and advances it to the specified cell.
    /// </summary>
    private void unwindToCell(Cell cell)
    {
        Row parentOfCell = cell.getParentRow();
        unwindToRow(cell.getParentRow());
        currentLevel().resetToFirstCell();
        
        while (currentLevel().getCurrentCell() != null && currentLevel().getCurrentCell().getCell() != cell)
        {
            currentLevel().advanceCell();
        }
        currentLevel().getCurrentCell();
    }
    
    private TableLevel pushLevel(Table table)
    {
        TableLevel newLevel = new TableLevel(table, 1);
        levelStack.push(newLevel);
        return newLevel;
    }
    
    final boolean hasOpenTables()
    {
        return levelStack.size() != 0;
    }
    
    protected final TableLevel currentLevel()
    {
        int count = levelStack.size();
        TableLevel peek = levelStack.peek();
        return peek;
    }
}
