/*
 * Keeps an ordered list of cell links, plus an index from each cell address to its links, and
 * turns the list into spreadsheet reference text. addCell and addCellsFrom append to both
 * structures; addCell also uses the index to point earlier entries for a repeated address at the
 * newest link. getReference picks the narrowest form that fits: one cell, a gap-free column or
 * row, a first-to-last run, or a separator-joined list. getAbsoluteReference always gives the
 * bounding rectangle and requires a single sheet. Iteration goes through iterateCells, which
 * copies the cells into a new list on each call.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.collections.IStyleCollection;
import com.belvovio.tablestyles.collections.generic.IStyleList;
import com.belvovio.tablestyles.collections.generic.IStyleOwner;
import com.belvovio.tablestyles.collections.generic.ItemList;
import com.belvovio.tablestyles.collections.generic.KeyedStore;
import com.belvovio.tablestyles.exceptions.ArgumentException;
import com.belvovio.tablestyles.exceptions.ArgumentNullException;
import com.belvovio.arrays2.CharUtil;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.tablestyles.system.globalization.Locale2;
import com.belvovio.tablestyles.system.regex.Regex;
import com.belvovio.tablestyles.system.types.NumberUtil;

import java.util.Iterator;

public class CellRangeCollection implements ICellCollection, ColorParent {
    /**
     * Cells in insertion order. Repeated addresses keep one slot per add, so size counts
     * duplicates.
     */
    private final ItemList<CellLink> cells;
    /**
     * Maps an address to every link added for it, so addCell can find all slots in cells that hold
     * that address.
     */
    private final KeyedStore<String, ItemList<CellLink>> cellsByReference;
    private ColorParent parent;

    @Override
    public final String getReference() {
        // An empty collection has no reference; the cells.get_Item(0) below would otherwise fail.
        if (cells.size() == 0)
            return "";

        Cell minCol, maxCol, minRow, maxRow;
        Cell cell0 = (Cell) cells.get_Item(0).getCell();
        if (cells.size() == 1) {
            // A single cell becomes sheet!$col$row. The '$' goes at the index of the first digit
            // of the raw address and again at position 0, so a normalized B7 reads $B$7.
            String address = cell0.getAddress();
            String alphaRef = StringHelper.normalize(address);
            // put a '$' in front of the row number
            for (int i = 0; i < alphaRef.length(); i++) {
                if (CharUtil.isDigit(address.charAt(i)))
                {
                    alphaRef = StringHelper.insertAt(alphaRef, i, "$");
                    break;
                }
            }

            // The sheet name goes through quoteSheetName, so names containing characters other
            // than word characters or dots get single quotes.
            return StringHelper.concat(quoteSheetName(cell0.getWorksheet().getName()), "!") + StringHelper.insertAt(alphaRef, 0, "$");
        }

        // Each of the four trackers holds the whole cell, not just a number, so its address can be
        // reused for the start or end of the range.
        minCol = maxCol = minRow = maxRow = cell0;

        for (int i = 0; i < cells.size(); i++) {
            Cell tmpCell = (Cell) cells.get_Item(i).getCell();
            if (tmpCell.getColumn() < minCol.getColumn())
                minCol = tmpCell;
            if (tmpCell.getColumn() > maxCol.getColumn())
                maxCol = tmpCell;
            if (tmpCell.getRow() < minRow.getRow())
                minRow = tmpCell;
            if (tmpCell.getRow() > maxRow.getRow())
                maxRow = tmpCell;
        }

        // a single column without gaps
        if (minCol.getColumn() == maxCol.getColumn() && maxRow.getRow() - minRow.getRow() + 1 == cells.size()) {
            // Same column and a row span equal to the count means a gap-free column. Cells in
            // column C at rows 2, 3 and 4 give span 4-2+1=3, matching 3 cells, so the result is
            // $C$2:$C$4 from the top and bottom cells.
            String startAddress = minRow.getAddress();
            String startCellRef = StringHelper.normalize(startAddress);
            for (int i = 0; i < startCellRef.length(); i++) {
                if (CharUtil.isDigit(startAddress.charAt(i)))
                {
                    startCellRef = StringHelper.insertAt(startCellRef, i, "$");
                    break;
                }
            }

            String endAddress = maxRow.getAddress();
            String endCellRef = StringHelper.normalize(endAddress);
            for (int i = 0; i < endCellRef.length(); i++) {
                if (CharUtil.isDigit(endAddress.charAt(i)))
                {
                    endCellRef = StringHelper.insertAt(endCellRef, i, "$");
                    break;
                }
            }

            return StringHelper.concat(quoteSheetName(minRow.getWorksheet().getName()), "!", StringHelper.insertAt(startCellRef, 0, "$"), ":") + StringHelper.insertAt(endCellRef, 0, "$");
        }
        else if (minRow.getRow() == maxRow.getRow() && maxCol.getColumn() - minCol.getColumn() + 1 == cells.size()) {
            // Same row and a column span equal to the count means a gap-free row, written from the
            // leftmost to the rightmost cell.
            String startAddress = minCol.getAddress();
            String startCellRef = StringHelper.normalize(startAddress);
            for (int i = 0; i < startCellRef.length(); i++) {
                if (CharUtil.isDigit(startAddress.charAt(i)))
                {
                    startCellRef = StringHelper.insertAt(startCellRef, i, "$");
                    break;
                }
            }

            String endAddress = maxCol.getAddress();
            String endCellRef = StringHelper.normalize(endAddress);
            for (int i = 0; i < endCellRef.length(); i++) {
                if (CharUtil.isDigit(endAddress.charAt(i)))
                {
                    endCellRef = StringHelper.insertAt(endCellRef, i, "$");
                    break;
                }
            }

            return StringHelper.concat(quoteSheetName(minCol.getWorksheet().getName()), "!", StringHelper.insertAt(startCellRef, 0, "$"), ":") + StringHelper.insertAt(endCellRef, 0, "$");
        }

        // Reached only with two or more cells that form neither a gap-free column nor a gap-free
        // row.
        String reference = "";
        // When consecutive cells do not step by exactly one column or row, each cell is written as
        // its own absolute reference.
        if (!isContiguous()) {
            for (int i = 0; i < cells.size(); i++) {
                Cell tmp = (Cell) cells.get_Item(i).getCell();
                String address = tmp.getAddress();
                String alphaRef = StringHelper.normalize(address);
                for (int j = 0; j < alphaRef.length(); j++) {
                    if (CharUtil.isDigit(address.charAt(j)))
                    {
                        alphaRef = StringHelper.insertAt(alphaRef, j, "$");
                        break;
                    }
                }

                // Every entry repeats its own sheet name, so cells from different sheets can
                // appear in one list.
                reference = StringHelper.append(reference, StringHelper.concat(quoteSheetName(tmp.getWorksheet().getName()), "!") + StringHelper.insertAt(alphaRef, 0, "$"));
                // The separator comes from Locale2's list separator, not a fixed comma, and none
                // follows the last cell.
                if (cells.size() > 1 && i < cells.size() - 1)
                    reference = StringHelper.append(reference, Locale2.getInstance().getFormat().getListSeparator());
            }

            return reference;
        }
        else if (cells.size() != 0) {
            if (cells.size() == 1) {
                Cell firstCell = (Cell) cells.get_Item(0).getCell();
                String address = firstCell.getAddress();
                String alphaRef = StringHelper.normalize(address);
                for (int i = 0; i < alphaRef.length(); i++) {
                    if (CharUtil.isDigit(address.charAt(i)))
                    {
                        alphaRef = StringHelper.insertAt(alphaRef, i, "$");
                        break;
                    }
                }

                return StringHelper.concat(quoteSheetName(firstCell.getWorksheet().getName()), "!") + StringHelper.insertAt(alphaRef, 0, "$");
            }

            // A contiguous chain such as A1, B1, B2 is written from the first to the last added
            // cell, giving $A$1:$B$2. This uses insertion order, not the min and max trackers.
            Cell firstCell = (Cell) cells.get_Item(0).getCell();
            Cell lastCell = (Cell) cells.get_Item(cells.size() - 1).getCell();
            String startAddress = firstCell.getAddress();
            String startCellRef = StringHelper.normalize(startAddress);
            for (int i = 0; i < startCellRef.length(); i++) {
                if (CharUtil.isDigit(startAddress.charAt(i)))
                {
                    startCellRef = StringHelper.insertAt(startCellRef, i, "$");
                    break;
                }
            }

            String endAddress = lastCell.getAddress();
            String endCellRef = StringHelper.normalize(endAddress);
            for (int i = 0; i < endCellRef.length(); i++) {
                if (CharUtil.isDigit(endAddress.charAt(i)))
                {
                    endCellRef = StringHelper.insertAt(endCellRef, i, "$");
                    break;
                }
            }

            return StringHelper.concat(quoteSheetName(firstCell.getWorksheet().getName()), "!", StringHelper.insertAt(startCellRef, 0, "$"), ":") + StringHelper.insertAt(endCellRef, 0, "$");
        }

        return reference;
    }

    @Override
    public final String getCellNames() {
        // Names are built from the snapshot iterateCells returns, so they follow insertion order,
        // duplicates included.
        String names = "";
        Iterator iterator = iterateCells();
        try {
            while (iterator.hasNext()) {
                Cell cell = (Cell) iterator.next();
                // Each display name gets a trailing space, and after the loop the last character
                // is cut, leaving names separated by single spaces.
                names = StringHelper.append(names, StringHelper.withSuffix(cell.getDisplayName(), ' '));
            }
        }
        finally {
            // The iterator is disposed in finally so it is released even if a cast or a name
            // lookup throws.
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }

        // drop the trailing separator
        if (!"".equals(names))
            names = StringHelper.truncate(names, names.length() - 1);
        return names;
    }

    @Override
    public final FormatSource getCell(int index) {
        // The index runs over cells, so it counts duplicate entries and follows insertion order.
        return cells.get_Item(index).getCell();
    }

    @Override
    public final void addCell(FormatSource item) {
        // A null item is rejected before the cast to Cell and the address lookup.
        if (item == null)
            throw new ArgumentNullException();

        String reference = ((Cell)item).getAddress();
        // Each call makes a new link owned by this collection, even when the address is already
        // present.
        CellLink link = new CellLink(item, this);

        if (!cellsByReference.containsKey(reference))
            cellsByReference.addItem(reference, new ItemList<CellLink>());

        ItemList<CellLink> linksForReference = cellsByReference.get_Item(reference);

        // replace earlier links to the same address with the new one
        int ordinal = -1;
        // Each earlier link for this address is searched for starting just past the last slot
        // found. A second add of B2 turns cells [L1] into [L2, L2]; a third turns both slots into
        // L3 and appends one more.
        for (int j = 0; j < linksForReference.size(); j++) {
            ordinal = cells.indexOf(linksForReference.get_Item(j), ordinal + 1);

            if (ordinal != -1)
                cells.set_Item(ordinal, link);

            // The index entry is redirected too, so later lookups find the newest link and its
            // ordinal searches stay in step with cells.
            linksForReference.set_Item(j, link);
        }

        // The new link is appended even after replacing older slots, so the count grows by one on
        // every call.
        cells.addItem(link);
        linksForReference.addItem(link);
    }

    @Override
    public final int getCount() {
        return cells.size();
    }

    @Override
    public final IStyleList<FormatSource> iterateCells() {
        // Copies into a fresh list, so cells added later do not show up in a list already
        // returned.
        ItemList<Cell> list = new ItemList<Cell>();
        Iterator iterator = cells.getEnumerator();
        try {
            while (iterator.hasNext()) {
                list.addItem((Cell) ((CellLink) iterator.next()).getCell());
            }
        }
        finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }

        return new CellListView(list);
    }

    /**
     * Bulk add that wraps every cell of the other owner in a new link. Unlike addCell it does not
     * redirect earlier links for a repeated address; it only appends.
     */
    final void addCellsFrom(IStyleOwner<Cell> other) {
        ItemList<CellLink> others = new ItemList<CellLink>();
        Iterator iterator = other.iterateCells();
        try {
            while (iterator.hasNext()) {
                Cell cell = (Cell) iterator.next();
                others.addItem(new CellLink(cell, this));
            }
        }
        finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }

        // All new links go into cells first in one range, keeping the other owner's order, and are
        // then indexed by address.
        cells.addRange(others);
        Iterator linkIterator = others.getEnumerator();
        try {
            while (linkIterator.hasNext()) {
                CellLink link = (CellLink) linkIterator.next();
                String reference = ((Cell) link.getCell()).getAddress();

                if (!cellsByReference.containsKey(reference))
                    cellsByReference.addItem(reference, new ItemList<CellLink>());

                cellsByReference.get_Item(reference).addItem(link);
            }
        }
        finally {
            if (NumberUtil.isInstanceOf(linkIterator, Disposable.class)) {
                ((Disposable)linkIterator).dispose();
            }
        }
    }

    /**
     * Like getReference, but the sheet name is never quoted and several cells always produce one
     * bounding rectangle, even with gaps.
     */
    final String getAbsoluteReference() {
        if (cells.size() == 0)
            return "";

        Cell minCol, maxCol, minRow, maxRow;
        Cell cell0 = (Cell) cells.get_Item(0).getCell();
        if (cells.size() == 1) {
            String address = cell0.getAddress();
            String alphaRef = StringHelper.normalize(address);
            for (int i = 0; i < alphaRef.length(); i++) {
                if (CharUtil.isDigit(address.charAt(i)))
                {
                    alphaRef = StringHelper.insertAt(alphaRef, i, "$");
                    break;
                }
            }

            return StringHelper.concat(cell0.getWorksheet().getName(), "!") + StringHelper.insertAt(alphaRef, 0, "$");
        }

        // All cells must be on one sheet, compared without case; otherwise an ArgumentException is
        // thrown.
        String sheet = cell0.getWorksheet().getName();
        for (int i = 1; i < cells.size(); i++) {
            if (!StringHelper.equalsIgnoreCase(sheet, ((Cell) cells.get_Item(i).getCell()).getWorksheet().getName()))
                throw new ArgumentException("Cells must be on the same worksheet");
        }

        minCol = maxCol = minRow = maxRow = cell0;
        for (int i2 = 0; i2 < cells.size(); i2++) {
            Cell tmpCell = (Cell) cells.get_Item(i2).getCell();
            if (tmpCell.getColumn() < minCol.getColumn())
                minCol = tmpCell;
            if (tmpCell.getColumn() > maxCol.getColumn())
                maxCol = tmpCell;
            if (tmpCell.getRow() < minRow.getRow())
                minRow = tmpCell;
            if (tmpCell.getRow() > maxRow.getRow())
                maxRow = tmpCell;
        }

        // Column letters are the address prefix before the first digit, and the row is the rest.
        // Cells C5, A7 and B2 give "A" from A7, "2" from B2, "C" from C5 and "7" from A7, so the
        // result is $A$2:$C$7.
        String reference = StringHelper.concat(sheet, "!");
        char[] numerics = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};

        int startColIndex = StringHelper.indexOfAny(minCol.getAddress(), numerics);
        String startCol = StringHelper.substring(minCol.getAddress(), 0, startColIndex);
        reference = StringHelper.append(reference, StringHelper.concat("$", startCol));

        int startRowIndex = StringHelper.indexOfAny(minRow.getAddress(), numerics);
        String startRow = StringHelper.substringFrom(minRow.getAddress(), startRowIndex);
        reference = StringHelper.append(reference, StringHelper.concat("$", startRow));

        int endColIndex = StringHelper.indexOfAny(maxCol.getAddress(), numerics);
        String endCol = StringHelper.substring(maxCol.getAddress(), 0, endColIndex);
        reference = StringHelper.append(reference, StringHelper.concat(":", "$", endCol));

        int endRowIndex = StringHelper.indexOfAny(maxRow.getAddress(), numerics);
        String endRow = StringHelper.substringFrom(maxRow.getAddress(), endRowIndex);
        return StringHelper.append(reference, StringHelper.concat("$", endRow));
    }

    @Override
    public final ColorParent getParent() {
        return parent;
    }

    private boolean isContiguous() {
        // The -1 and null starting values let the first cell pass the test unchecked.
        int lastCol = -1;
        int lastRow = -1;
        String sheet = null;
        for (int j = 0; j < cells.size(); j++) {
            Cell c = (Cell) cells.get_Item(j).getCell();

            // each cell must follow the previous one in the same row or column on the same sheet
            if ((lastCol != -1 || sheet != null) && (lastRow != -1 || sheet != null)
                    && (c.getColumn() - lastCol != 1 || !StringHelper.equalsIgnoreCase(sheet, c.getWorksheet().getName()))
                    && (c.getRow() - lastRow != 1 || !StringHelper.equalsIgnoreCase(sheet, c.getWorksheet().getName())))
            {
                return false;
            }
            // Each cell is compared only with the one added just before it, so a staircase such as
            // A1, B1, B2 still counts as contiguous.
            lastCol = c.getColumn();
            lastRow = c.getRow();
            sheet = c.getWorksheet().getName();
        }

        return true;
    }

    private String quoteSheetName(String name) {
        // Deletes every word character and dot. Anything left, such as a space or hyphen, makes
        // the name be wrapped in single quotes, so "Sales Q1" becomes 'Sales Q1' while "Data.2"
        // stays bare.
        if (Regex.replace(name, "[\\w.]", "").length() > 0)
            return StringHelper.concat("'", name, "'");
        return name;
    }

    CellRangeCollection(ColorParent parent) {
        // The constructor is package-private, so instances are created inside this package with
        // the parent that getParent returns.
        this.parent = parent;
        cells = new ItemList<CellLink>();
        cellsByReference = new KeyedStore<String, ItemList<CellLink>>();
    }

    @Override
    public IStyleCollection getCellList() {
        // Returns a new snapshot on each call, like iterator below.
        return iterateCells();
    }

    @Override
    public Iterator iterator() {
        return iterateCells();
    }
}
