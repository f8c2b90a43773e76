/*
 * Reads a table element from the context's XML reader and appends the equivalent Table node to a
 * parent composite. convertTable first reads the element's attributes to find a style, then walks
 * the child elements to fill a TableState with columns and row groups. It then builds the Table
 * from those row groups, surrounds it with optional page or column break paragraphs, and copies
 * master-page headers and footers into a section that has none. Element names, attribute names and
 * break kinds are all resolved by index in one ControlWordTable, so the switches in several
 * methods depend on its order. Unsupported content is reported to the context, and unrecognised
 * elements are skipped.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class TableConverter 
{
    /**
     * These indices are shared by every switch in this class: 0 to 16 are child elements, 17 to 32
     * are table attributes, and 33 to 34 are break kinds. Reordering the names shifts all of those
     * cases.
     */
    private static final ControlWordTable attributeNames = new ControlWordTable(
            "table-column", "table-columns", "table-row", "table-rows", "table-header-rows",
            "dde-source", "forms", "desc", "named-expressions", "scenario", "shapes",
            "table-column-group", "table-header-columns", "table-row-group", "table-source",
            "title", "soft-page-break", "style-name", "name", "is-sub-table", 
            "print", "print-ranges", "protected", "protection-key", 
            "protection-key-digest-algorithm", "template-name", "use-banding-columns-styles",
            "use-banding-rows-styles", "use-first-column-styles", "use-first-row-styles", 
            "use-last-column-styles", "use-last-row-styles",
            "id", "page", "column");

    static void convertTable(ReaderContext context, CompositeNode parent) throws Exception 
    {
        TableState tableState = new TableState(context.getStyles());
        // Attributes are read before the child-element loop moves the reader on to child elements.
        readTableStyle(context, tableState);
        // When there is no style-name, or the lookup returns null, a default TableStyle is used,
        // so the break and master-page reads below never see a null style.
        if (tableState.getStyle() == null)
            tableState.setStyle(new TableStyle());
        convertTableChildren(context, tableState);
        // The break-before paragraph is added ahead of any separator paragraph and the table. It
        // is added only for "page" or "column".
        appendBreak(parent, tableState.getStyle().breakBefore);
        // A table directly following another table gets an empty paragraph in between.
        if (parent.getLastContentNode() instanceof Table)
        {
            Paragraph paragraph = new Paragraph(context.getDocument());
            paragraph.getParaPr().setAlignment(AlignmentType.DEFAULT);
            parent.appendChild(paragraph);
        }
        // buildTable can return a Table with no rows, and that table is still appended.
        parent.appendChild(buildTable(context, tableState));
        appendBreak(parent, tableState.getStyle().breakAfter);
        copyHeadersFooters(context, parent, tableState.getStyle());
    }

    static void convertTableChildren(ReaderContext context, TableState tableState) 
            throws Exception 
    {
        XmlReader reader = context.getReader();
        while (reader.moveToNextElement("table")) {
            String tag = reader.getLocalName();
            // Row collections, at indices 3 and 4, share one handler that tells header rows apart
            // by element name. Indices 5 to 16 only warn. Every other name, including the
            // attribute and break names, is skipped.
            switch (attributeNames.indexOf(tag)) {
                case 0:  // table-column
                    ColumnConverter.convertColumn(context, tableState.getColumns());
                    break;
                case 1: // table-columns
                    convertColumns(context, tableState.getColumns());
                    break;
                case 2:  // table-row
                    RowConverter.convertRow(context, tableState);
                    break;
                case 3: // table-rows
                case 4: // table-header-rows                            
                    convertRowElements(context, tableState); 
                    break;
                case 5: // dde-source
                case 6: // forms
                case 7: // desc
                case 8: // named-expressions
                case 9: // scenario
                case 10: // shapes
                case 11: // table-column-group
                case 12: // table-header-columns
                case 13: // table-row-group
                case 14: // table-source
                case 15: // title
                case 16: // soft-page-break
                    context.warnUnsupported(1, true, "table:table");
                    break;
                default:
                    reader.skip();
                    break;
            }
        }
    }

    private static void convertColumns(ReaderContext context, ColumnState columns) 
    {
        XmlReader reader = context.getReader();
        while (reader.moveToNextElement("table-columns")) {
            // Only table-column children are converted, and any other child is skipped.
            if ("table-column".equals(reader.getLocalName())) {
                ColumnConverter.convertColumn(context, columns);
                continue;
            }
            reader.skip();
        }
    }

    private static void convertRowElements(ReaderContext context, TableState tableState) 
            throws Exception 
    {
        XmlReader reader = context.getReader();
        // The collection's name and prefix are captured before the loop moves the reader on. Rows
        // inside "table-header-rows" are converted with the header flag set to true.
        String rowName = reader.getLocalName();
        String rowPrefix = reader.getPrefix();
        while (reader.moveToNextElement(rowName)) {
            String tag = reader.getLocalName();
            switch (attributeNames.indexOf(tag)) {
                case 2: // table-row
                    RowConverter.convertRowInGroup(context, tableState, "table-header-rows".equals(rowName));
                    break;
                case 16: // soft-page-break
                    // The warning names the enclosing collection, for example "table:table-rows"
                    // when the prefix is "table".
                    context.warnUnsupported(1, true, StringUtils2.format("{0}:{1}",
                            rowPrefix, rowName));
                    break;
                default:
                    reader.skip();
                    break;
            }
        }
    }

    private static void readTableStyle(ReaderContext context, TableState tableState) 
    {
        XmlReader reader = context.getReader();
        while (reader.moveToNextAttribute()) {
            String attr = reader.getLocalName();
            // style-name is unescaped and looked up as a "table" style, and a later style-name
            // would replace an earlier one. Names outside indices 17 to 32 are reported as unknown
            // attributes.
            switch (attributeNames.indexOf(attr)) {
                case 17: // style-name
                    String styleName = DocumentFormatUtils.unescapeUnderscoreHex(reader.getValue());
                    tableState.setStyle((TableStyle) context.getStyles().findStyle(styleName, "table", context.getStyleScope(), true));
                    break;
                case 18: // name
                case 19: // is-sub-table
                case 20: // print
                case 21: // print-ranges
                case 22: // protected
                case 23: // protection-key
                case 24: // protection-key-digest-algorithm
                case 25: // template-name
                case 26: // use-banding-columns-styles
                case 27: // use-banding-rows-styles
                case 28: // use-first-column-styles
                case 29: // use-first-row-styles
                case 30: // use-last-column-styles
                case 31: // use-last-row-styles
                case 32: // id
                    context.warnUnsupported(256, false, "table:table");
                    break;
                default:
                    context.warnUnknownAttribute("table:table", reader.getLocalName());
                    break;
            }
        }
    }

    private static Table buildTable(ReaderContext context, TableState tableState) 
            throws Exception 
    {
        // Section properties for the current master page are stored on the state before any row
        // group is appended.
        tableState.setSectionProps(DocumentHelper.getSectionProps(context.getMasterPages(), context.getCurrentMasterPageName()));
        Table table = new Table(context.getDocument());
        TableStyle style = tableState.getStyle();
        for (RowGroup rowGroup : tableState)
            appendRowGroup(tableState, rowGroup, table);
        // A table with no rows is returned before the style is applied, so bidi, alignment, width
        // and autofit keep their defaults.
        if (table.getRows().getCount() == 0)
            return table;
        // Writing modes other than "rl-tb" and "lr-tb" leave the bidi setting as it is.
        if ("rl-tb".equals(style.getWritingMode()))
            table.setBidi(true);
        else if ("lr-tb".equals(style.getWritingMode()))
            table.setBidi(false);
        table.setAlignment(style.getAlignment());
        table.setPreferredWidth(style.getPreferredWidth());
        boolean allowAutoFit = tableState.isAllowAutoFit();
        // The setter is called only when the computed value differs from the table's current
        // value.
        if (table.getAllowAutoFit() != allowAutoFit)
            table.setAllowAutoFit(allowAutoFit);
        return table;
    }

    private static void appendBreak(CompositeNode parent, String theBreak) 
    {
        parent.getDocument();
        // Only "page" and "column" append anything. Any other value, including other names in the
        // table, is ignored.
        switch (attributeNames.indexOf(theBreak)) 
        {
            case 33: // page
                appendTextParagraph(parent, ControlChar.PAGE_BREAK);
                break;
            case 34: // column
                appendTextParagraph(parent, ControlChar.COLUMN_BREAK);
                break;
        }
    }

    private static void appendTextParagraph(CompositeNode parent, String controlChar) 
    {
        // No break paragraph is added to a parent that has no children yet.
        if (!parent.hasChildNodes())
            return;
        Paragraph theBreak = new Paragraph(parent.getDocument());
        theBreak.getParaPr().setAlignment(AlignmentType.DEFAULT);
        theBreak.appendChild(new Run(parent.getDocument(), controlChar));
        parent.appendChild(theBreak);
    }

    private static void copyHeadersFooters(ReaderContext context, CompositeNode parent, TableStyle style) 
    {
        // Headers and footers are copied only when there is a Body ancestor whose section has none
        // yet. Deep clones leave the master page's own headers and footers untouched.
        Body body = MathUtil2.getAncestor(parent, Body.class);
        if (!isEmptySection(body))
            return;
        SectionProps sectionProps = DocumentHelper.getSectionProps(context.getMasterPages(), style.getMasterPageName());
        for (HeaderFooter headerFooter : sectionProps.getSection().getHeadersFooters()) 
            body.getParentSection().getHeadersFooters().add(headerFooter.deepClone(true));
    }

    private static boolean isEmptySection(Body body) 
    {
        return body != null
            && body.getParentSection() != null
            && body.getParentSection().getHeadersFooters().getCount() == 0;
    }

    private static void appendRowGroup(TableState tableState, RowGroup rowGroup, Table table) 
    {
        // For the first row group, a new detached cell serves as the clone template. Later groups
        // start from the first cell of the previous last row.
        Cell insertAfter = new Cell(table.getDocument());
        Row lastRow = null;
        if (table.getFirstRow() != null) 
        {
            lastRow = table.getLastRow();
            insertAfter = lastRow.getFirstCell();
        }
        // The new row is appended before its cells, because appendCell adds each cell to
        // table.getLastRow().
        table.appendChild(new Row(table.getDocument(), rowGroup.getRowFormat()));
        for (int cellIndex = 0; cellIndex < rowGroup.getCount(); cellIndex++) 
            insertAfter = appendCell(tableState, table, rowGroup, cellIndex, insertAfter, lastRow);
        // Only the first cell is checked. When it continues a vertical merge, the new row takes
        // the previous row's height.
        if (rowGroup.getCellState(0).getVerticalMerge() == 2
                && lastRow != null) 
        {
            table.getLastRow().getRowPr().setHeight(lastRow.getRowPr().getHeight());
        }
        // Repeated rows are added as copies of the row just built.
        for (int i = 1; i < rowGroup.getRepeatCount(); i++) 
            table.appendChild(table.getLastRow().deepClone(true));
    }

    private static Cell appendCell(TableState tableState, Table table, RowGroup rowGroup, int cellIndex, Cell insertAfter, Row lastRow) 
    {
        CellState cellState = rowGroup.getCellState(cellIndex);
        // A state without a cell gets a clone without children. A vertical-merge continuation
        // clones the cell at the same index in the previous row and keeps that cell's twip width.
        // Any other cell clones insertAfter.
        if (cellState.getCell() == null) 
        {
            if (isVerticalMergeContinuation(cellState, lastRow, cellIndex)) 
            {
                cellState.setCell((Cell) lastRow.getCells().get(cellIndex).deepClone(false));
                cellState.getCell().getCellPr().setWidth(PreferredWidth.fromTwips(lastRow.getCells().get(cellIndex).getCellPr().getWidth()));
            }
            else 
                cellState.setCell((Cell) insertAfter.deepClone(false));
            // A horizontal-merge state of 2 gives the new cell zero width.
            if (cellState.getHorizontalMerge() == 2)
                cellState.getCell().getCellPr().setWidth(PreferredWidth.fromTwips(0));
        }
        else if (cellState.getHorizontalMerge() != 2) 
        {
            // A cell that already exists takes its width from the table state, which is looked up
            // by column index and cell index and applied in twips.
            int mergeCount = tableState.getCellWidth(cellState.getColumnIndex(), cellIndex);
            cellState.getCell().getCellPr().setWidth(PreferredWidth.fromTwips(mergeCount));
        }
        // The merge flags are always set from the state, which overwrites any values copied by
        // cloning.
        cellState.getCell().getCellPr().setHorizontalMerge(cellState.getHorizontalMerge());
        cellState.getCell().getCellPr().setVerticalMerge(cellState.getVerticalMerge());
        table.getLastRow().getCells().add(cellState.getCell());
        // The returned cell becomes insertAfter for the next index, so a later empty cell clones
        // its left neighbour.
        return cellState.getCell();
    }

    private static boolean isVerticalMergeContinuation(CellState cellState, Row lastRow, int cellIndex) 
    {
        // When the previous row has no cell at this index, this returns false and the caller
        // clones insertAfter instead.
        return cellState.getVerticalMerge() == 2 
                && lastRow != null
                && lastRow.getCells().get(cellIndex) != null;
    }
}
