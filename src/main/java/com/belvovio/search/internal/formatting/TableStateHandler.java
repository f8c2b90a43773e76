package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.converters.documents.formatting.internal.IntList;

final class TableStateHandler
{
    private TableOutput output;
    private IntList stateStack = new IntList();
    private int tableLevel;

    TableStateHandler(TableOutput output)
    {
        this.output = output;
    }

    // Returns the state of the innermost table: 1 - no row open, 2 - row open,
    // 3 - cell open; 0 when no table is open.
    final int peekState()
    {
        if (stateStack.getCount() > 0)
        {
            return stateStack.get(stateStack.getCount() - 1);
        }

        return 0;
    }

    private void replaceTopState(int s)
    {
        stateStack.set(stateStack.getCount() - 1, s);
    }

    final void adjustTableLevel(ParagraphSprmSet sprmSet) throws Exception
    {
        if (sprmSet.tableDepth > tableLevel)
        {
            openNestedTables(sprmSet);
        }
        else if (sprmSet.tableDepth < tableLevel)
        {
            closeTable(sprmSet);
        }
        else if (sprmSet.tableDepth > 0 && sprmSet.isRowEnd() == false)
        {
            closeOpenElements();
        }
    }

    final void handleCell(ParagraphSprmSet sprmSet, ParaAttributes paraAttributes, char endOfParaMark) throws Exception
    {
        if (sprmSet.isRowEnd())
        {
            addCell(paraAttributes);
        }
        else if (endOfParaMark == '\u0007' || sprmSet.cellEnd)
        {
            endCell();
        }
    }

    private void openNestedTables(ParagraphSprmSet sprmSet)
    {
        // If there are open elements, they must be closed first.
        if (tableLevel > 0)
        {
            closeOpenElements();
        }

        while (tableLevel < sprmSet.tableDepth)
        {
            output.startTable();
            pushState(1);

            closeOpenElements();
            tableLevel++;
        }
    }

    private void closeTable(ParagraphSprmSet sprmSet) throws Exception
    {
        if (peekState() == 3)
        {
            reportWarning("Unexpected end of table, ignored.");

            sprmSet.tableDepth = tableLevel;
            return;
        }
        else if (peekState() == 2)
        {
            reportWarning("Unexpected end of table, ignored.");

            closeOpenElements();
            sprmSet.tableDepth = tableLevel;
            return;
        }

        if ((sprmSet.tableDepth + 1) != tableLevel)
        {
            reportWarning("Table end is at an incorrect nesting level.");
        }

        if (peekState() == 1)
        {
            output.endTable();
            popState();
            tableLevel--;
        }
        else
        {
            throw new IllegalStateException("Table seem to be badly formed.");
        }
    }

    private void addCell(ParaAttributes paraAttributes) throws Exception
    {
        if (peekState() == 3)
        {
            endCell();
        }

        if (peekState() == 1)
        {
            reportWarning("Unexpected end of row, ignored.");
            return;
        }

        output.endRow(paraAttributes);
        replaceTopState(1);
    }

    private void endCell()
    {
        if (peekState() == 0)
        {
            return;
        }

        if (peekState() == 3)
        {
            output.endCell();
            replaceTopState(2);
        }
        else
        {
            throw new IllegalStateException("Unexpected table state at the end of the cell.");
        }
    }

    private void closeOpenElements()
    {
        if (peekState() == 1)
        {
            output.startRow();
            replaceTopState(2);
        }
        if (peekState() == 2)
        {
            output.startCell();
            replaceTopState(3);
        }
    }

    private void pushState(int s)
    {
        stateStack.add(1);
    }

    private void popState()
    {
        stateStack.removeAt(stateStack.getCount() - 1);
    }

    // Reports non-fatal problem. 
    private void reportWarning(String message) throws Exception
    {
        output.warn(16777216, message);
    }
}
