/*
 * Holds the spreadsheet data behind a chart (sheets, shared strings, number formats, cell styles
 * and defined names), loaded from a zip-based workbook stream or a bundled template and written
 * back to a zip archive. Construction runs readWorkbook, which takes one of two paths chosen by a
 * static flag: the OPC path, where loadPackage fills the part fields and builds worksheets, or a
 * separate WorkbookReader; writeStream consults the same flag. Chart formulas go through
 * parseRanges and splitSheetReference to become cell ranges, with defined names expanded
 * recursively, and resolveAndRepairRefs rewrites formulas that cover too few cells to a generated
 * range. computeDataBounds collects the bounds of the owner's series cells, and updateChartRange
 * may add a table spanning them. writePackage rewrites styles, shared strings and the sheet list,
 * then emits the parts reachable through relationships along with a content-types entry.
 */
package com.belvovio.tablestyles;

import com.belvovio.engine.core.model.chart.tablestyles.common.collections.ItemList;
import com.belvovio.engine.core.model.chart.tablestyles.common.collections.KeyedStore;
import com.belvovio.engine.core.model.chart.tablestyles.common.collections.KeyValue;
import com.belvovio.engine.core.model.chart.tablestyles.exceptions.DuplicateSeriesNameException;
import com.belvovio.engine.core.model.chart.tablestyles.exceptions.UnsupportedFormatException;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.TemplateLoader;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.loading.FormatMode;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.loading.LoadOptions;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.io.MemoryStream2;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.io.Stream;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.zip.ZipArchive;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.zip.ZipEntryReader;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.settings.XmlWriterSettings;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.shared.PartOrder;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.shared.SvgPathException;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.util.KeywordTable;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.util.Types;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.vml.ShapeFormula;
import com.belvovio.engine.core.model.chart.tablestyles.runtime.vml.ShapeFormulaV;
import com.belvovio.arrays2.CharUtil;
import com.belvovio.arrays2.Disposable;
import com.belvovio.engine.core.model.chart.tablestyles.platform.lang.IntText;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.engine.core.model.chart.tablestyles.platform.lang.NumberFormatter;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.engine.core.model.chart.tablestyles.platform.lang.xml.XmlAttribute;
import com.belvovio.engine.core.model.chart.tablestyles.platform.lang.xml.XmlContainer;
import com.belvovio.engine.core.model.chart.tablestyles.platform.lang.xml.XmlNodeBase;
import com.belvovio.engine.core.model.chart.tablestyles.platform.lang.xml.XmlWritable;
import com.belvovio.engine.core.model.chart.tablestyles.platform.lang.xml.XmlWriter;

import java.util.Iterator;

/**
 * Represents Xlsx workbook used by chart.
 */
public class Workbook extends IndexedCollectionBase<ChartDataSource> implements IWorkbook
{
    //region fields

    private boolean templated;
    /**
     * Created in each constructor before reading starts, and given this workbook.
     */
    private SheetReader sheetReader;
    /**
     * Cache for getThemeHolder; null until it is first resolved.
     */
    private ColorScheme themeHolder;

    /**
     * Set by loadPackage. writePackage reads its styles part, its shared-strings part and its part
     * table, so the OPC write path needs a prior OPC load.
     */
    OpcPackage opcPackage;

    /**
     * Supplies the workbook root XML and the relationships that map sheet elements to worksheet
     * parts, both on load and when writePackage rebuilds the sheet list.
     */
    WorkbookPart workbookPart;
    WorkbookRoot workbookXml;
    SharedStringsPart sharedStringsPart;
    StylesPart stylesPart;

    /**
     * Created fresh by both load paths. On the OPC path it is filled from the shared-strings part
     * in document order, and writePackage writes it back out from scratch.
     */
    SharedStringTable sharedStrings;
    /**
     * numberFormats and cellStyles are assigned only in loadPackage, and writePackage reads their
     * counts, so both depend on the OPC load having run.
     */
    NumberFormats numberFormats;
    CellStyles cellStyles;

    //endregion

    //region properties

    private final RelationSet relations = new RelationSet();
    /**
     * Name and formula pairs kept in insertion order. Duplicates are kept, and lookupDefinedName
     * returns the first case-insensitive match, so an earlier entry shadows later ones with the
     * same name.
     */
    private final ItemList<KeyValue<String, String>> definedNames = new ItemList<KeyValue<String, String>>();
    private final DrawingCache drawingCache = new DrawingCache();
    private final ColorPaletteHolder colorPalette = new ColorPaletteHolder();

    /**
     * Static, so the column letter used for generated Repared ranges advances across all workbooks
     * in the process: the first repair uses A, the next B.
     */
    private static char repairColumn = 'A';

    /**
     * Replaced by a new collection on every load, whichever reader path is taken.
     */
    private SheetCollection sheets;

    /**
     * Format code read by getFileExtension and passed to WorkbookWriter on the non-OPC write path.
     */
    private int fileFormat;


    /**
     * Gets sheets in the workbook.
     *
     * @return Sheets in the workbook.
     */
    public final ISheetCollection getSheets()
    {
        return sheets;
    }

    /**
     * Returns range in the workbook using reference string.
     *
     * @param reference
     *            Cell reference string e.g. <literal>A1</literal>.
     * @param defined
     *            Whether to skip hidden cells.
     * @return Range found using the specified reference <paramref name="reference"/>.
     */
    @Override
    public final IRange findRange(String reference, boolean defined)
    {
        // createSheet is passed as true, so a reference to a sheet that does not exist yet adds
        // that sheet instead of yielding no cells. The defined flag becomes resolveRange's
        // excludeHidden.
        CellRangeCollection cells = new CellRangeCollection(this);
        cells.addCellsFrom(resolveRange(reference, defined, true));
        return cells;
    }

    /**
     * Gets cell using specified sheet index and cell position.
     *
     * @param sheetIndex Index of the sheet.
     * @param row        Row index of the cell.
     * @param column     Column index of the cell.
     * @return Cell on the sheet.
     */
    @Override
    public final FormatSource getCell(int sheetIndex, int row, int column)
    {
        // Grows the sheet list first, so an index past the end adds blank sheets instead of
        // failing.
        ensureSheetCount(sheetIndex);
        return ((Worksheet) getSheets().getSheetAt(sheetIndex)).GetSheetCore().Cell(row, column);
    }

    /**
     * Sets cell value using specified sheet index and cell position.
     *
     * @param sheetIndex Index of the sheet.
     * @param row        Row index of the cell.
     * @param column     Column index of the cell.
     * @param value      Cell value.
     * @return Cell on the sheet.
     */
    public final FormatSource setCell(int sheetIndex, int row, int column, Object value)
    {
        // Grows the sheet list the same way as getCell, then stores the value on the cell and
        // returns it.
        ensureSheetCount(sheetIndex);
        Cell cell = ((Worksheet) getSheets().getSheetAt(sheetIndex)).GetSheetCore().Cell(row, column);
        cell.setValue(value);
        return cell;
    }

    final boolean isTemplated()
    {
        return templated;
    }

    /**
     * Gets the reader responsible for current workbook reading.
     */
    final SheetReader getReader()
    {
        return sheetReader;
    }

    private void setReader(SheetReader value)
    {
        sheetReader = value;
    }

    final int getFileFormat()
    {
        return fileFormat;
    }

    final void setFileFormat(int value)
    {
        fileFormat = value;
    }

    final RelationSet getRelations()
    {
        return relations;
    }

    final DrawingCache getDrawingCache()
    {
        return drawingCache;
    }

    final ColorPaletteHolder getColorPalette()
    {
        return colorPalette;
    }

    //endregion

    //region construction

    /**
     * Initializes a new instance of the {@link Workbook} class.
     *
     * @param owner
     *            workbook's owner
     */
    Workbook(SeriesCollection owner, Stream stream, LoadOptions loadOptions, ReadOptions readerOptions)
    {
        // The owner is cast to ChartDataSource for the base collection. The reader must exist
        // before readWorkbook runs.
        super((ChartDataSource) owner);
        setReader(new SheetReader(this));

        try
        {
            // Path-parsing failures raised during the read come back as WorkbookReadException,
            // with the original as its cause.
            readWorkbook(stream, loadOptions, readerOptions);

        }
        catch (SvgPathException ex)
        {
            throw new WorkbookReadException("Workbook reading aborted.", ex);
        }
    }

    /**
     * Initializes a new instance of the {@link Workbook}
     *
     * @param owner
     *            workbook's owner
     */
    Workbook(SeriesCollection owner)
    {
        // Builds an empty workbook from the template.xlsx resource. The stream is declared outside
        // the try so that finally can dispose it even when reading throws.
        super((ChartDataSource) owner);

        setReader(new SheetReader(this));

        Stream stream = null;
        try
        {
            stream = TemplateLoader.loadResource("template.xlsx");

            // A null stream from the loader is reported as an invalid workbook, and nothing is
            // read.
            if (stream == null)
            {
                throw new InvalidWorkbookException("Aspose.Slides.dll is broken.");
            }

            // Template loads always use the default format mode and default read options.
            readWorkbook(stream, new LoadOptions(FormatMode.Default), ReadOptions.createDefault());
        }
        finally
        {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * Moves the stream back to its first byte, peeks one byte to check for a zip signature, then
     * hands the stream to one of two readers. A stream whose first byte is not 'P' is rejected
     * with UnsupportedFormatException.
     */
    private void readWorkbook(Stream stream, LoadOptions loadOptions, ReadOptions readerOptions)
    {
        if (stream.getPosition() != 0)
        {
            // A stream that cannot seek is copied into memory in 4096-byte blocks, starting from
            // its current position, and reading continues on the copy. Bytes before the current
            // position are not recovered.
            if (!stream.canSeek())
            {
                byte[] buffer = new byte[4096];
                MemoryStream2 memoryStream = new MemoryStream2(0);
                while (true)
                {
                    int read = stream.read(buffer, 0, buffer.length);
                    // A read count of 0 ends the copy loop.
                    if (read == 0)
                        break;
                    memoryStream.write(buffer, 0, read);
                }
                // Rewinds the copy so the signature peek below starts at its first byte.
                memoryStream.seek(0L, 0);
                stream = memoryStream;
            }
            else
                stream.seek(0L, 0);
        }

        Stream streamReader = stream;

        // Reads one byte, then seeks -1 from the current position (origin 1), so the reader starts
        // where the peek did.
        byte lookAheadBuffer = (byte)stream.readByte();
        stream.seek(-1L, 1);

        if (lookAheadBuffer == (byte)'P') // Zip archive header
        {
            // On the OPC path loadPackage creates sheets and strings itself. The other branch must
            // create them before WorkbookReader fills them.
            if (WorkbookReader.useOpcPackage)
                loadPackage(new OpcPackage(streamReader, false));
            else
            {
                sheets = new SheetCollection(this);
                sharedStrings = new SharedStringTable(this);
                new WorkbookReader()
                    .read(this, streamReader, loadOptions, readerOptions);
            }
        }
        else
            throw new UnsupportedFormatException("Unsupported workbook file format");
    }
    //endregion


    /**
     * Writes workbook to stream.
     */
    final void writeStream(Stream stream)
    {
        // The archive is disposed in finally whether or not writing succeeds.
        ZipArchive archive = new ZipArchive();
        try
        {
            // Uses the same static flag as readWorkbook, so a workbook is written by the path that
            // matches how it was loaded. The OPC branch depends on fields that only loadPackage
            // sets.
            if (WorkbookReader.useOpcPackage)
            {
                writePackage(new ZipPackageWriter(archive, null));
                archive.readFrom(stream);
            }
            else
            {
                new WorkbookWriter().write(this, archive, getFileFormat());
                archive.readFrom(stream);
            }
        }
        finally
        {
            if (archive != null) archive.dispose();
        }
    }


    /**
     * Gets the file extension.
     *
     * @return The file extension.
     */
    final String getFileExtension()
    {
        // Maps the format code: 1 and 4 have their own extensions, and every other value falls
        // back to .xlsx.
        if (getFileFormat() == 1)
            return ".xlsm";
        if (getFileFormat() == 4)
            return "xlsb";
        return ".xlsx";
    }

    /**
     * Returns next autogenerated cell to store source data.
     *
     * @return Cell object.
     */
    final Cell nextAutoDataCell()
    {
        // Hands out cells on a sheet named AUTO_DATA, one row at a time, and keeps its counters in
        // that sheet: A1 holds the last row handed out and A2 the column in use.
        final String AutoDataSection = "AUTO_DATA";
        final String CurrentFreeRow = "A1";
        final String CurrentSeriesColumn = "A2";

        int series = 0;
        int nextFreeRow = 0;

        // The sheet is created on first use.
        Worksheet autoDataSheet = sheets.getSheetByName("AUTO_DATA");
        if (autoDataSheet == null)
        {
            autoDataSheet = sheets.addSheetByName("AUTO_DATA");
        }


        Cell freeRowCell = autoDataSheet.GetSheetCore().CellByName(CurrentFreeRow);
        // An empty A1 means nothing has been handed out yet, so the first row is 0. Otherwise the
        // next row is the stored one plus 1.
        if (freeRowCell.getValue() != null)
        {
            nextFreeRow = freeRowCell.getIntValue() + 1;
        }
        // The column starts at 1 when A2 is empty, so the column index returned is never 0.
        Cell seriesCell = autoDataSheet.GetSheetCore().CellByName(CurrentSeriesColumn);
        if (seriesCell.getValue() != null)
        {
            series = seriesCell.getIntValue();
        }
        else
        {
            series = 1;
        }

        // Example: a stored row of 65535 gives nextFreeRow 65536, so the column advances by one
        // and the row resets to 0. Once the column has reached 255, the method throws instead.
        if (nextFreeRow > 65535)
        {
            if (series < 255)
            {
                series++;
                nextFreeRow = 0;
            }
            else
            {
                throw new UnsupportedFormatException(
                        "You reached the limit of worksheet, but you are able to add data using ChartDataWorkbook.GetCell method");
            }
        }

        // Both counters are written back before returning, so the next call carries on from here.
        // Trace: on an empty sheet the first call writes A1=0 and A2=1 and returns the cell at row
        // 0, column 1; the second call returns row 1, column 1.
        autoDataSheet.GetSheetCore().CellByName(CurrentFreeRow).setIntValue(nextFreeRow);
        autoDataSheet.GetSheetCore().CellByName(CurrentSeriesColumn).setIntValue(series);

        return autoDataSheet.GetSheetCore().Cell(nextFreeRow, series);
    }

    /**
     * Finds a sheet by case-insensitive name, so "Data" matches "DATA". When none matches, a new
     * sheet is appended and given the requested name exactly as passed.
     */
    final Worksheet getOrCreateSheet(String sheetName)
    {
        Worksheet result = null;

        Iterator<Worksheet> iSheet = getSheets().iterator();
        try
        {
            while (iSheet.hasNext())
            {
                Worksheet sheet = iSheet.next();
                if (StringHelper.equalsIgnoreCase(sheet.getName(), sheetName))
                {
                    result = sheet;
                    break;
                }
            }
        }
        finally
        {
            // Iterators are disposed when they implement Disposable; the same guard follows every
            // loop in this class.
            if (Types.isInstanceOf(iSheet, Disposable.class))
                ((Disposable)iSheet).dispose();
        }

        if (result == null)
        {
            result = sheets.addNewSheet();
            result.setName(sheetName);
        }

        return result;
    }

    /**
     * Null or empty names are ignored. A repeated name is appended again rather than replacing the
     * earlier value.
     */
    final void addDefinedName(String name, String value)
    {
        if (!StringHelper.isNullOrEmpty(name))
        {
            KeyValue<String, String> entry = new KeyValue<String, String>(name, value);
                definedNames.addItem(entry.getKeyPair());
        }
    }

    /**
     * Resolves range of cells.
     *
     * @param reference
     *            range reference
     * @param excludeHidden
     *            whether to use only visible cells
     * @param createSheet
     *            whether create sheet if necessary
     * @return range of cell objects.
     */
    final ItemList<Cell> resolveRange(String reference, boolean excludeHidden, boolean createSheet)
    {
        // Expands every parsed range into single cells, row by row and column by column within
        // each row, with both bounds inclusive.
        ItemList<CellRange> ranges;
        Worksheet sheet;
        ItemList<Cell> cellRange = new ItemList<Cell>();
        Cell cell = null;
        int i = 0, j = 0;

        ranges = parseRanges(reference);
        Iterator<CellRange> iRange = ranges.iterator();
        try
        {
            while (iRange.hasNext())
            {
                CellRange range = iRange.next();

                // With createSheet false, a missing sheet yields null and that range adds no
                // cells. With true, the sheet is found or created through getOrCreateSheet.
                if (createSheet)
                {
                    sheet = getOrCreateSheet(range.getSheetName());
                }
                else
                {
                    sheet = sheets.getSheetByName(range.getSheetName());
                }

                if (sheet != null)
                    for (i = range.getStartRow(); i <= range.getEndRow(); i++)
                        for (j = range.getStartColumn(); j <= range.getEndColumn(); j++)
                        {
                            cell = sheet.GetSheetCore().Cell(i, j);
                            // Hidden cells are kept unless excludeHidden is set. Example: A1:B2
                            // with B1 hidden yields A1, B1, A2 and B2, or three cells when hidden
                            // ones are excluded.
                            if (!cell.isHidden() || !excludeHidden)
                                cellRange.addItem(cell);
                        }
            }
        }
        finally
        {
            if (Types.isInstanceOf(iRange, Disposable.class))
                ((Disposable)iRange).dispose();
        }

        return cellRange;
    }

    /**
     * Gets the current sheet name.
     */
    final String getCurrentSheetName()
    {
        return currentSheetName;
    }

    final void setCurrentSheetName(String value)
    {
        currentSheetName = value;
    }

    private String currentSheetName;

    /**
     * Private utility functions
     *
     */

    /**
     * Parses the ranges.
     *
     * @param ranges
     *            references to the ranges
     * @return Set of range definitions
     */
    final ItemList<CellRange> parseRanges(String ranges)
    {
        // Splits the text on commas and semicolons and turns each item into a CellRange with
        // zero-based bounds. Items produce nothing when they have no sheet prefix, when their
        // range part both starts with '#' and ends with '!', or when their cell references fail to
        // parse.
        ItemList<CellRange> rangeInfo = new ItemList<CellRange>();
        String [] refs = StringHelper.split(ranges, new char[] { ',', ';' } , (short) 1);
        for (int i = 0; i < refs.length; i++)
        {
            String reference = refs[i];


            String [] sheetNameOut = new String[] { null };
            String [] rangeOut = new String[] { null };
            // splitSheetReference removes parentheses, bracketed external parts and the quotes
            // around the sheet name before returning the pieces.
            boolean sheetOk = splitSheetReference(reference, sheetNameOut, rangeOut);

            String sheetName = sheetNameOut[0];
            String range = rangeOut[0];

            if (sheetOk && (range.length() <= 0 || range.charAt(0) != '#' || range.charAt(range.length() - 1) != '!'))
            {
                // When the range part is a defined name, the name's stored formula is parsed
                // instead and returned at once, so ranges already collected from earlier items in
                // this call are not in the result.
                String definedName = lookupDefinedName(range);
                if (!StringHelper.isNullOrEmpty(definedName))
                {
                    return parseRanges(definedName);
                }

                // A colon gives a start and an end reference, and both must parse or the item is
                // dropped. Example: "Sheet1!$A$1:$B$3" gives columns 0..1 and rows 0..2.
                String[] rr = StringHelper.split(range, new char[] { ':' }, (short) 1);

                int startCol = 0, startRow = 0, endCol = 0, endRow = 0;
                boolean err = false;
                if (rr.length > 1)
                {
                    int [] startColOut = new int[] { startCol };
                    int [] startRowOut = new int[] { startRow };
                    int [] endColOut = new int[] { endCol };
                    int [] endRowOut = new int[] { endRow };
                    err = !(parseCellReference(rr[0], startColOut, startRowOut) &&
                        parseCellReference(rr[1], endColOut, endRowOut));
                    startCol = startColOut[0];
                    startRow = startRowOut[0];
                    endCol = endColOut[0];
                    endRow = endRowOut[0];
                }
                else
                {
                    // A single reference becomes a one-cell range whose end equals its start.
                    int [] colOut = new int[] { startCol };
                    int [] rowOut = new int[] { startRow };
                    err = !parseCellReference(range, colOut, rowOut);
                    startCol = colOut[0];
                    startRow = rowOut[0];
                    endCol = startCol;
                    endRow = startRow;
                }

                // The CellRange constructor takes the columns first, then the rows.
                if (!err)
                    rangeInfo.addItem(new CellRange(sheetName, startCol, endCol, startRow, endRow));
            }
        }

        return rangeInfo;
    }

    /**
     * Parses a formula held in a one-element array and, when needed, replaces it in place with a
     * one-column range on a sheet named Repared. The length of that range is the sheetId value,
     * read as an unsigned 32-bit number. A repair happens when the formula repeats a colon range,
     * parses to nothing, or covers fewer cells than that number.
     */
    final ItemList<CellRange> resolveAndRepairRefs(long sheetId, String[] shapeFormula)
    {
        ItemList<CellRange> rangeInfo = new ItemList<CellRange>();

        // Duplicate colon ranges force a repair even when the cell count is large enough.
        boolean trimDefinedNames = hasDuplicateRanges(shapeFormula[0]);

        rangeInfo = parseRanges(shapeFormula[0]);
        String [] sheetNameOut = new String[] { null };
        String [] rangeOut = new String[] { null };
        // Splits the whole formula text into sheet and range parts. The range part is kept so it
        // can be pointed at the replacement as a defined name.
        splitSheetReference(shapeFormula[0], sheetNameOut, rangeOut);
        String sheetName = sheetNameOut[0];


        //Check that sheet has enough cells for the data
        String definedName = rangeOut[0];
        // Sums countCells over each parsed range's first and last index.
        int totalCellCount = 0;
        Iterator<CellRange> iRef = rangeInfo.iterator();
        try
        {
            while (iRef.hasNext())
            {
                CellRange reference = iRef.next();

                totalCellCount += MathHelper.countCells(reference.getFirstIndex(), reference.getLastIndex());
            }
        }
        finally
        {
            if (Types.isInstanceOf(iRef, Disposable.class))
                ((Disposable)iRef).dispose();
        }

        // The mask reads sheetId as an unsigned 32-bit value. Example: a formula covering 3 cells
        // with sheetId 5 is repaired.
        if (trimDefinedNames
            || rangeInfo.size() == 0 || (totalCellCount < (sheetId & 0xFFFFFFFFL)))
        {
            final String Repared = "Repared";

            // Example: with repairColumn 'A' and sheetId 5, the formula becomes Repared!$A$1:$A$5.
            // It is then reparsed so the returned ranges match the new text.
            shapeFormula[0] = StringHelper.concat(Repared, "!",
                StringHelper.joinParts("$", repairColumn, "$1:$", repairColumn, "$", NumberFormatter.format(sheetId)));
            rangeInfo = parseRanges(shapeFormula[0]);

            if (!StringHelper.isNullOrEmpty(definedName))
            {
                // The original range text is registered as a defined name for the replacement, so
                // later lookups of that name in parseRanges and rangesExist resolve to the Repared
                // range.
                addDefinedName(definedName, shapeFormula[0]);
            }
            // Moves the shared column on, so the next repair uses the following letter.
            repairColumn++;
        }


        return rangeInfo;
    }

    /**
     * True only when an item containing a colon exactly repeats an earlier item. Single-cell
     * repeats such as "A1,A1" do not count, while "A1:A3,A1:A3" does.
     */
    private boolean hasDuplicateRanges(String reference)
    {
        String[] refs = StringHelper.split(reference, new char[] { ',', ';' }, (short) 1);
        ItemList<String> refInfo = new ItemList<String>();

        for (int i = 0; i < refs.length; i++)
            if (StringHelper.indexOf(refs[i], ":") >= 0 && refInfo.containsItem(refs[i]))
                return true;
            else
                refInfo.addItem(refs[i]);

        return false;
    }

    /**
     * Runs resolveAndRepairRefs on the formula text and writes the text back only when at least
     * one range resulted. A formula that still parses to nothing keeps its old text.
     */
    final ItemList<CellRange> updateFormulaRef(ShapeFormula formula)
    {
        ItemList<CellRange> rangesInfo = new ItemList<CellRange>();

        // The cell count passed on comes from the sheet reference of the formula's workbook
        // reference.
        long sheetId = formula.getWorkbookRef().getSheetRef().getSheetId();

        String [] formulaOut = new String[] { formula.getFormula() };
        rangesInfo = resolveAndRepairRefs(sheetId, formulaOut);
        String newRange = formulaOut[0];
        if (rangesInfo.size() > 0)
        {
            formula.setFormula(newRange);
        }

        return rangesInfo;
    }

    /**
     * Works like updateFormulaRef for ShapeFormulaV, whose accessor chain goes through the sheet
     * reference first and then the workbook reference.
     */
    final ItemList<CellRange> updateFormulaRefV(ShapeFormulaV formula)
    {
        ItemList<CellRange> rangesInfo = new ItemList<CellRange>();

        long sheetId = formula.getSheetRef().getWorkbookRef().getSheetId();

        String [] formulaOut = new String[] { formula.getFormula() };
        rangesInfo = resolveAndRepairRefs(sheetId, formulaOut);
        String newRange = formulaOut[0];
        if (rangesInfo.size() > 0)
        {
            formula.setFormula(newRange);
        }

        return rangesInfo;
    }

    /**
     * Returns false as soon as an item names a sheet that is not present. Items without a sheet
     * part are not checked. An item naming a defined name returns the answer for that name's
     * formula, which ends the scan there.
     */
    final boolean rangesExist(String reference)
    {
        for (String range : StringHelper.split(reference, new char[] { ',', ';' }, (short) 1)
            )
        {


            String [] sheetNameOut = new String[] { null };
            String [] rangeNameOut = new String[] { null };
            boolean sheetHasRef = splitSheetReference(range, sheetNameOut, rangeNameOut);

            String sheetName = sheetNameOut[0];
            String rangeName = rangeNameOut[0];

            if (sheetHasRef)
            {
                String name = lookupDefinedName(rangeName);
                if (!StringHelper.isNullOrEmpty(name))
                {
                    return rangesExist(name);
                }

                if (sheets.getSheetByName(sheetName) ==null)
                    return false;

            }
        }

        return true;
    }

    /**
     * Linear, case-insensitive search over the defined names; returns null when no entry matches.
     */
    private String lookupDefinedName(String name)
    {
        Iterator<KeyValue<String, String>> iName = definedNames.iterator();
        try
        {
            while (iName.hasNext())
            {
                KeyValue<String, String> pair = iName.next();
                if (StringHelper.equalsIgnoreCase(pair.getKey(), name))
                    return pair.getValue();
            }
        }
        finally
        {
            if (Types.isInstanceOf(iName, Disposable.class))
                ((Disposable)iName).dispose();
        }

        return null;
    }

    /**
     * Appends blank sheets until index is valid. Example: with one sheet and index 3,
     * sheetToCreate is 3 - 0 = 3, which gives four sheets.
     */
    private ISheet ensureSheetCount(int index)
    {
        if (index > getSheets().size() - 1)
        {
            int sheetToCreate = index - (getSheets().size() - 1);
            for (int i = 0; i < sheetToCreate; i++)
            {
                sheets.addNewSheet();
            }
        }

        return getSheets().getSheetAt(index);
    }

    /**
     * Acts only when there is no owner or the owner's source has no reference. It computes the
     * bounding box of the series cells. When that box spans more than one row and more than one
     * column, on a sheet without a filter, and no existing table overlaps it, the method checks
     * the series names and adds a table covering the box.
     */
    final void updateChartRange()
    {
        int firstColumn = 0;
        int firstRow = 0;
        int lastRow = 0;
        int lastColumn = 0;

        if (getOwner() == null
            || getOwner().getSource().getSourceRef().getReference() == null
            )
        {
            Object seriesRange = null;

            Worksheet chartSheet = findChartSheet(getOwner());

            int[] startColumnOut = new int[] { firstColumn };
            int[] startRowOut = new int[] { firstRow };
            int[] endColumnOut = new int[] { lastColumn };
            int[] endRowOut = new int[] { lastRow };
            computeDataBounds(startColumnOut, startRowOut, endColumnOut, endRowOut);
            firstColumn = startColumnOut[0];
            firstRow = startRowOut[0];
            lastColumn = endColumnOut[0];
            lastRow = endRowOut[0];

            if (chartSheet != null)
            {
                //If data is not empty and the sheet has no filter, check for selected range in tables
                if (lastColumn - firstColumn > 0 && lastRow - firstRow > 0
                    && chartSheet.getRelations().getFilter() == null)
                {
                    boolean createTable = false;

                    Iterator<Table> iTable = chartSheet.getTables().iterator();
                    try
                    {
                        while (iTable.hasNext())
                        {
                            Table table = iTable.next();
                            // Rectangle overlap test: two areas intersect when each starts no
                            // later than the other ends. Example: bounds at columns 0..2 and a
                            // table at columns 3..5 do not overlap, because 3 <= 2 fails.
                            if (table.getStartColumn() <= lastColumn
                                && table.getEndColumn() >= firstColumn
                                && table.getStartRow() <= lastRow
                                && table.getEndRow() >= firstRow
                                )
                            {
                                createTable = true;
                                break;
                            }
                        }
                    }
                    finally
                    {
                        if (Types.isInstanceOf(iTable, Disposable.class))
                            ((Disposable)iTable).dispose();
                    }

                    if (!createTable)
                    {
                        // Throws DuplicateSeriesNameException, before the table is added, when two
                        // series share a source but have different names.
                        addDefinedNamesForSeries();
                        Table chartTable = chartSheet.getTables().addTable();
                        chartTable.setStartColumn(firstColumn);
                        chartTable.setEndColumn(lastColumn);
                        chartTable.setStartRow(firstRow);
                        chartTable.setEndRow(lastRow);
                    }
                }
            }
        }
    }

    /**
     * Takes the sheet from the first point of the first series. It tries the values, categories, Y
     * values and bubble sizes in that order, each only when its data source type is 0 and it has a
     * source cell. XY series then fall back to the X values, and type 81 to the secondary
     * reference. Returns null when there are no series, no points, or no matching branch.
     */
    final Worksheet findChartSheet(ChartDataSource dataSource)
    {
        ISheet chartSheet = null;

        // The binding is read from getOwner, while the type checks for the last two branches read
        // the dataSource argument.
        if (getOwner().getBinding().size() > 0)
        {
            ChartSeries chartSeries = (ChartSeries)getOwner().getBinding().getSeriesAt(0).getChartSeries();
            if (chartSeries.size() > 0)
            {
                if (chartSeries.getValuesDataSourceType() == 0
                    && chartSeries.getPoint(0).getValuesRef().getSourceCell() !=null)
                {
                    chartSheet = (Worksheet)chartSeries.getPoint(0).getValuesRef().getSourceCell().getSheetObject();
                }
                else if (chartSeries.getCategoryDataSourceType() == 0
                    && chartSeries.getPoint(0).getCategoryRef().getSourceCell() != null
                    )
                {
                    chartSheet = (Worksheet)chartSeries.getPoint(0).getCategoryRef().getSourceCell().getSheetObject();
                }
                else if (chartSeries.getYValuesDataSourceType() == 0
                    && chartSeries.getPoint(0).getYValuesRef().getSourceCell() != null
                    )
                {
                    chartSheet = (Worksheet)chartSeries.getPoint(0).getYValuesRef().getSourceCell().getSheetObject();
                }
                else if (chartSeries.getBubbleSizesDataSourceType() == 0
                    && chartSeries.getPoint(0).getBubbleSizesRef().getSourceCell() != null
                    )
                {
                    chartSheet = (Worksheet)chartSeries.getPoint(0).getBubbleSizesRef().getSourceCell().getSheetObject();
                }
                else if (ChartTypes.isXYSeriesType(dataSource.getBinding().getSeriesAt(0).getType()))
                {
                    chartSheet = (Worksheet)chartSeries.getPoint(0).getXValuesRef().getSourceCell().getSheetObject();
                }
                else if (dataSource.getBinding().getSeriesAt(0).getType() == 81)
                {
                    chartSheet = (Worksheet)chartSeries.getPoint(0).getSecondaryRef().getSourceCell().getSheetObject();
                }
            }
        }

        return (Worksheet)chartSheet;
    }

    /**
     * Fills four one-element arrays with the smallest and largest row and column. The bounds start
     * at the extreme int values so the first cell seen sets them. Any bound left untouched is
     * reset to 0, so with no cells all four are 0.
     */
    final void computeDataBounds(int[] startColumn, int[] startRow,
        int[] endColumn, int[] endRow)
    {
        startColumn[0] = Integer.MAX_VALUE;
        startRow[0] = Integer.MAX_VALUE;
        endRow[0] = Integer.MIN_VALUE;
        endColumn[0] = Integer.MIN_VALUE;

        boolean containsCellRange = true;

        Iterator<SeriesEntry> iSeries = getOwner().getBinding().iterator();
        try
        {
            while (iSeries.hasNext())
            {
                SeriesEntry series = iSeries.next();
                // The scans run only when every series has a name source of type 0 with no cells.
                // Any other series clears containsCellRange, and both scans are skipped.
                if (series.getNameSource().getDataSourceType() == 0
                    && series.getNameSource().getCells().getCount() == 0
                    )
                    continue;
                containsCellRange = false;
                break;
            }
        }
        finally
        {
            if (Types.isInstanceOf(iSeries, Disposable.class))
                ((Disposable)iSeries).dispose();
        }

        if (containsCellRange)
        {
            scanAxisBounds(startColumn, startRow, endColumn, endRow);
            scanSeriesCells(startColumn, startRow, endColumn, endRow);
        }

        if (startColumn[0] == Integer.MAX_VALUE)
            startColumn[0] = 0;
        if (startRow[0] == Integer.MAX_VALUE)
            startRow[0] = 0;
        if (endColumn[0] == Integer.MIN_VALUE)
            endColumn[0] = 0;
        if (endRow[0] == Integer.MIN_VALUE)
            endRow[0] = 0;
    }

    /**
     * Widens the bounds with the cells of each handler item. The secondary handler's items are
     * included only when secondary is enabled.
     */
    private void scanAxisBounds(int[] startColumn, int[] startRow,
        int[] endColumn, int[] endRow)
    {
        SeriesCollection dataSource = getOwner();

        if (dataSource.getHandler().hasItems())
        {
            Iterator<HandlerItem> iSeries = dataSource.getHandler().iterator();
            try
            {
                while (iSeries.hasNext())
                {
                    HandlerItem item = iSeries.next();
                    // The loop count comes from the handler's getItemCount rather than from the
                    // item, so each item is read at indices 0 up to that count minus 1.
                    for (int i = 0; i < dataSource.getHandler().getItemCount(); i++)
                        expandBounds(item.getCells().getCell(i), startColumn, startRow, endColumn, endRow);
                }
            }
            finally
            {
                if (Types.isInstanceOf(iSeries, Disposable.class))
                    ((Disposable)iSeries).dispose();
            }
        }

        if (dataSource.isSecondaryEnabled() && dataSource.getSecondaryHandler().hasItems())
        {
            Iterator<HandlerItem> iSeries2 = dataSource.getSecondaryHandler().iterator();
            try
            {
                while (iSeries2.hasNext())
                {
                    HandlerItem item = iSeries2.next();
                    for (int i = 0; i < dataSource.getSecondaryHandler().getItemCount(); i++)
                        expandBounds(item.getCells().getCell(i), startColumn, startRow, endColumn, endRow);
                }
            }
            finally
            {
                if (Types.isInstanceOf(iSeries2, Disposable.class))
                    ((Disposable)iSeries2).dispose();
            }
        }
    }

    /**
     * Builds a local map from the text of each type-0 name source to its name value. It throws
     * DuplicateSeriesNameException when a source text is seen again with a name that differs,
     * ignoring case. The map is local, so nothing is stored on the workbook.
     */
    private void addDefinedNamesForSeries()
    {
        KeyedStore<String, String> seriesNames = new KeyedStore<String, String>();

        Iterator<SeriesEntry> iSeries = getOwner().getBinding().iterator();
        try
        {
            while (iSeries.hasNext())
            {
                SeriesEntry series = iSeries.next();
                if (series.getNameSource().getDataSourceType() == 0)
                {
                    String sourceName = series.getNameSource().toString();
                    String name = series.getNameSource().getNameValue();
                    if (!StringHelper.isNullOrEmpty(sourceName) && seriesNames.containsKey(sourceName))
                    {
                        if (!(StringHelper.equalsIgnoreCase(seriesNames.get_Item(sourceName), name)
                            ||
                                (ChartTypes.isCategoryType(series.getType()) && StringHelper.equalsIgnoreCase(name, seriesNames.get_Item(sourceName)))))
                            throw new DuplicateSeriesNameException(StringHelper.concat(
                                "Chart series names must be unique. More than one series named as \"", series.getNameSource().toString(), "\"."));
                    }
                    // The first name for a source text is kept; later matches are only compared
                    // with it.
                    if (!seriesNames.containsKey(sourceName))
                    {
                        seriesNames.addItem(sourceName, name);
                    }
                }
            }
        }
        finally
        {
            if (Types.isInstanceOf(iSeries, Disposable.class))
                ((Disposable)iSeries).dispose();
        }
    }

    /**
     * Widens the bounds with each series' name cells when its name source is type 0. It then adds
     * every point's values, category, Y values and bubble-size source cells, each only when that
     * data source type is 0.
     */
    private void scanSeriesCells(int[] startColumn, int[] startRow,
        int[] endColumn, int[] endRow)
    {
        KeyedStore<String, String> seriesNames = new KeyedStore<String, String>();

        Iterator<SeriesEntry> iSeries = getOwner().getBinding().iterator();
        Iterator<Cell> iCell;
        Iterator<ChartPoint> iPoint;
        try
        {
            while (iSeries.hasNext())
            {
                SeriesEntry series = iSeries.next();
                if (series.getNameSource().getDataSourceType() == 0)
                {
                    iCell = series.getNameSource().getCells().iterator();
                    try
                    {
                        while (iCell.hasNext())
                        {
                            Cell cell = iCell.next();
                            expandBounds(cell, startColumn, startRow, endColumn, endRow);
                        }
                    }
                    finally
                    {
                        if (Types.isInstanceOf(iCell, Disposable.class))
                            ((Disposable)iCell).dispose();
                    }
                }

                iPoint = series.getChartSeries().getPointIterator();
                try
                {
                    while (iPoint.hasNext())
                    {
                        ChartPoint point = iPoint.next();
                        // check values range
                        if (series.getChartSeries().getValuesDataSourceType() == 0)
                            expandBounds(point.getValuesRef().getSourceCell(), startColumn, startRow, endColumn, endRow);

                        // check category range
                        if (series.getChartSeries().getCategoryDataSourceType() == 0)
                            expandBounds(point.getCategoryRef().getSourceCell(), startColumn, startRow, endColumn,
                                endRow);

                        // check yvalues range
                        if (series.getChartSeries().getYValuesDataSourceType() == 0)
                            expandBounds(point.getYValuesRef().getSourceCell(), startColumn, startRow, endColumn, endRow);

                        // check bubble size range
                        if (series.getChartSeries().getBubbleSizesDataSourceType() == 0)
                            expandBounds(point.getBubbleSizesRef().getSourceCell(), startColumn, startRow, endColumn, endRow);
                    }
                }
                finally
                {
                    if (Types.isInstanceOf(iPoint, Disposable.class))
                        ((Disposable)iPoint).dispose();
                }
            }
        }
        finally
        {
            if (Types.isInstanceOf(iSeries, Disposable.class))
                ((Disposable)iSeries).dispose();
        }
    }

    /**
     * A null cell leaves the bounds unchanged. Otherwise each bound moves outward to include the
     * cell's row and column.
     */
    private static void expandBounds(FormatSource cell, int[] startColumn, int[] startRow,
        int[] endColumn, int[] endRow)
    {
        if (cell == null) return;
        if (cell.getColumn() < startColumn[0]) startColumn[0] = cell.getColumn();
        if (cell.getRow() < startRow[0]) startRow[0] = cell.getRow();
        if (cell.getColumn() > endColumn[0]) endColumn[0] = cell.getColumn();
        if (cell.getRow() > endRow[0]) endRow[0] = cell.getRow();
    }

    /**
     * Static utility functions
     *
     */

    /**
     * Parses a cell reference.
     *
     * @param reference
     *            cell reference
     * @return true if both the column and the row part are present
     */
    static boolean parseCellReference(String reference, int[] column, int[] row)
    {
        /*
         * Trim. Iterate columns
         */
        reference = StringHelper.trim(reference);

        // Scans back from the end over the trailing digits, and i ends at the first digit.
        // Example: "$AB$12" splits into "$AB$" and "12".
        int i = reference.length() - 1;
        for (; i >= 0; i--)
            if (!CharUtil.isDigit(reference.charAt(i)))
                break;

        i++;

        /*
         * Columns
         */
        String cols =
            StringHelper.normalize(StringHelper.replaceChar(StringHelper.substring(reference, 0, i), '$', ' '));
        // In cols, each '$' is replaced by a space and the result is normalized before the letters
        // are summed.
        String rows = StringHelper.substring(reference, i, reference.length() - i);

        column[0] = 0;
        for (int z = 0; z < cols.length(); z++)
        {
            int c = ((char)cols.charAt(z) - 'A');
            // Reads the letters as base 26 with A worth 1. Example: "B" gives 2 and "AA" gives 26
            // + 1 = 27; the decrement below turns these into 1 and 26, so columns are zero-based.
            column[0] += Types.toIntScaled(MathHelper.pow(26.0, (double)cols.length() - z - 1) * (c + 1), 14);
        }
        column[0]--;


        /*
         * Rows
         */
        int r = 0;
        if (rows.length() > 0)
        {
            // A leading '-' is accepted and negates the row.
            boolean negative = rows.charAt(0) == '-';
            int s = negative ? 1 : 0;

            for (int j = s; j < rows.length(); j++)
            {
                char m = rows.charAt(j);
                if (m >= '0' && m <= '9')
                    r = 10 * r + (m - '0');
                else
                {
                    // Any other non-digit character sets the row number to 0, so the stored row
                    // becomes -1.
                    r = 0;
                    break;
                }
            }

            if (negative)
                r *= -1;
        }
        // Rows are zero-based too: "12" stores 11, and an empty row part stores -1.
        row[0] = r - 1;

        // True only when both the letter part and the digit part are non-empty, so "A" alone or
        // "12" alone fails.
        return !("".equals(cols) || "".equals(rows));
    }

    /**
     * Splits the sheet reference.
     *
     * @param reference
     *            reference to be processed
     * @param sheetName
     *            on exit - sheet name
     * @param range
     *            on exit - range name
     * @return true if sheet specified
     */
    private static boolean splitSheetReference(String reference, String [] sheetName, String [] range)
    {
        // Parentheses are removed from the whole text first.
        String reference1 = StringHelper.replace(
            StringHelper.replace(reference, ")", StringHelper.EMPTY_STRING), "(", StringHelper.EMPTY_STRING);

        int start = StringHelper.indexOf(reference1, '[');
        int end = StringHelper.indexOf(reference1, ']');

        // A bracketed part is cut out together with its brackets. Example: "[1]Sheet1!A1" becomes
        // "Sheet1!A1".
        if (start > -1 && end > start)
            reference1 = StringHelper.remove(reference1, start, end - start + 1); // lose external reference

        int split;
        // For a quoted name, the split point is just after the last quote, where the '!' is
        // expected. A lone opening quote gives split 1, and both results are set empty.
        if (reference1.length() > 2 && reference1.charAt(0) == '\'')
        {
            split = StringHelper.lastIndexOf(reference1, '\'') + 1;
            if (split == 1)
            {
                range[0] = sheetName[0] = StringHelper.EMPTY_STRING;
                return false;
            }
        }
        else
        {
            // For an unquoted name, the first '!' splits the text. No '!' at all, or one at the
            // start, returns false with an empty sheet and an empty range.
            split = StringHelper.indexOf(reference1, '!');
        }

        if (split > 0)
        {
            sheetName[0] = StringHelper.substring(reference1, 0, split);
            // Example: "'My Sheet'!A1:B2" splits at index 10. The sheet name becomes "My Sheet"
            // without its quotes, and the range "A1:B2" is taken from just after the '!'.
            if (sheetName[0].length() > 2 && sheetName[0].charAt(0) == '\''
                        && sheetName[0].charAt(sheetName[0].length() - 1) == '\'')
                sheetName[0] = StringHelper.substring(sheetName[0], 1, sheetName[0].length() - 2);
            split++;
            range[0] = StringHelper.substring(reference1, split, reference1.length() - split);
            return true;
        }
        range[0] = sheetName[0] = StringHelper.EMPTY_STRING;
        return false;
    }

    /**
     * OPC package writing
     *
     */

    /**
     * Writes OPC package to stream
     *
     * @param outputStream
     */
    private void writePackage(ZipPackageWriter outputStream)
    {
        MemoryStream2 mem;

        // Numbers the sheets from 1 in collection order and registers each sheet part name with
        // the writer as /xl/worksheets/sheetN.xml, before any part is written.
        int sheetNumber = 1;
        Iterator<Worksheet> iSheet = getSheets().iterator();
        try
        {
            while (iSheet.hasNext())
            {
                Worksheet sheet = iSheet.next();
                outputStream.mapPart(sheet.part.info.name,
                StringHelper.concat("/xl/worksheets/sheet", IntText.toText(sheetNumber++), ".xml"));
            }
        }
        finally
        {
            if (Types.isInstanceOf(iSheet, Disposable.class))
                ((Disposable)iSheet).dispose();
        }

        // Shared strings are finished before the sheets write their table parts and before the
        // string table is rebuilt below.
        sharedStrings.finish();

        Iterator<Worksheet> iSheet2 = getSheets().iterator();
        try
        {
            while (iSheet2.hasNext())
            {
                Worksheet sheet = iSheet2.next();
                sheet.writeTableParts(outputStream);
            }
        }
        finally
        {
            if (Types.isInstanceOf(iSheet2, Disposable.class))
                ((Disposable)iSheet2).dispose();
        }

        // Styles come from the package part. The existing cellXfs and numFmts nodes are appended
        // to its root, and new nodes are built from numberFormats and cellStyles when they have
        // entries.
        stylesPart = opcPackage.stylesPart;

        if (stylesPart.getCellXfsNode() != null)
        {
            stylesPart.getRootElement().appendChild(stylesPart.getCellXfsNode());
        }

        if (stylesPart.getNumFmtsNode() != null)
        {
            stylesPart.getRootElement().appendChild(stylesPart.getNumFmtsNode());
        }

        // The new numFmts element gets a count attribute equal to the number of formats, and the
        // formats write their own XML into it.
        if (numberFormats.getCount() > 0)
        {
            XmlElement numFmtsNode =
                stylesPart.getRootElement().addNewChild("numFmts", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
            numFmtsNode.setPrefix("");
            numFmtsNode.setIntAttribute("count", "", numberFormats.getCount());
            numberFormats.write(numFmtsNode);
        }

        if (cellStyles.getCount() > 0)
        {
            // The new cellXfs element is inserted just before cellStyleXfs and gets a count
            // attribute in the same way.
            XmlElement cellStyleXfsNode = stylesPart.findFirst("cellStyleXfs", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");

            XmlElement cellXfsNode = new XmlElement("", "cellXfs",
                "http://schemas.openxmlformats.org/spreadsheetml/2006/main", stylesPart);
            stylesPart.getRootElement().insertBefore(cellXfsNode, cellStyleXfsNode);
            cellXfsNode.setPrefix("");

            cellXfsNode.setIntAttribute("count", "", cellStyles.getCount());
            cellStyles.write(cellXfsNode);
        }

        sharedStringsPart = opcPackage.sharedStringsPart;
        if (sharedStringsPart != null)
        {
            // Empties the string table element and refills it from sharedStrings in index order,
            // with one si element holding a t child per string.
            sharedStringsPart.getStringTableElement().clearChildren();

            int position = 0;
            while (position < sharedStrings.getCount())
            {
                String value = sharedStrings.getString(position);

                // The uniqueCount and count attributes are set inside the loop, so when there are
                // no strings they keep their old values.
                sharedStringsPart.getStringTableElement().setIntAttribute("uniqueCount", "", (int) sharedStrings.uniqueCount);
                sharedStringsPart.getStringTableElement().setIntAttribute("count", "", (int) sharedStrings.count);
                XmlElement si = sharedStringsPart.getStringTableElement().addChild("si", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
                si.setPrefix("");
                XmlElement t = si.addChild("t", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
                // Values that are blank after trimming or end with a space get
                // xml:space="preserve", so XML readers keep the whitespace. Example: "Total " is
                // marked, "Total" is not.
                if ("".equals(StringHelper.trim(value)) || (value.length() > 0 && value.charAt(value.length() - 1) == ' '))
                {
                    t.setAttribute("space", "", "preserve");
                    t.getAttributes().getAt(0).setPrefix("xml");
                }
                t.setText(value);
                t.setPrefix("");
                position++;
            }
        }

        // Clears and rebuilds the sheets list. Each sheet gets a new worksheet relationship from
        // the workbook part, a sheetId counting from 1 in collection order, and its current name.
        XmlElement sheetsNode = workbookXml.findChild("sheets",
        "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        sheetsNode.clearChildren();

        int sheetId = 1;
        Iterator<Worksheet> iSheet3 = sheets.iterator();
        try
        {
            while (iSheet3.hasNext())
            {
                Worksheet sheet = iSheet3.next();
                XmlElement sheetNode = sheetsNode.addChild("sheet", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
                sheetNode.setAttribute("id", "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                workbookPart.getRelationships()
                                .addRelationship(
                                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet",
                                        sheet.part.info.name).getId());
                sheetNode.setIntAttribute("sheetId", "", sheetId++);
                sheetNode.setStringAttribute("name", "", sheet.getName(), "");
            }
        }
        finally
        {
            if (Types.isInstanceOf(iSheet3, Disposable.class))
                ((Disposable)iSheet3).dispose();
        }

        // Collects the parts reachable from the package root through relationships; only these can
        // be written.
        KeyedStore<PackagePart, PackagePart> relatedParts = new KeyedStore<PackagePart, PackagePart>();

        // The root part is added first so the walk does not visit it again.
        PackagePart rootPart = opcPackage.getPart(OpcPackage.getParentPath("/"));
        relatedParts.addItem(rootPart, rootPart);
        // The walk starts from the package's root relationships.
        writeRelationshipsTree(opcPackage, opcPackage.rootRelationships, relatedParts);

        byte[] chunk = new byte[1024 * 64];
        ItemList<KeyValue<String, PackagePart>> enumParts = new ItemList<KeyValue<String, PackagePart>>(opcPackage.parts.size());
        String partId;
        PackagePart part;

        Iterator<PackagePart> iPart = relatedParts.getValues().iterator();
        try
        {
            while (iPart.hasNext())
            {
                part = iPart.next();
                partId = outputStream.lookupPartId(part.name);
                // Parts the writer has no id for are left out of the output.
                if (partId == null)
                    continue;
                enumParts.addItem(new KeyValue<String, PackagePart>(partId, part));
            }
        }
        finally
        {
            if (Types.isInstanceOf(iPart, Disposable.class))
                ((Disposable)iPart).dispose();
        }

        // Sorting with PartOrder.NameOrder fixes the order of the content types and of the entries
        // written below.
        enumParts.sort(PartOrder.NameOrder);

        {
            mem = new MemoryStream2();
            try
            {
                String contentTypesName = "/[Content_Types].xml";
                // The start and length arguments drop the leading slash to form the zip entry
                // name; part entries below are named the same way.
                contentTypesName = StringHelper.substring(contentTypesName, 1, contentTypesName.length() - 1);

                XmlWriter xml = new XmlWriter(mem, XmlWriterSettings.createDefault()
                );

                // Indentation follows the writer's indented flag.
                xml.setIndentation(outputStream.indented ? 1 : 0);

                xml.startElement("Types");
                xml.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");

                KeyedStore<String, String> defaultEntries = new KeyedStore<String, String>();
                String extension, contentType, oldType;
                int i;
                KeyValue<String, PackagePart> enumPart;
                Iterator<KeyValue<String, PackagePart>> iPart2 = enumParts.iterator();
                try
                {
                    while (iPart2.hasNext())
                    {
                        enumPart = iPart2.next();
                        part = enumPart.getValue();
                        partId = enumPart.getKey();
                        if ((i = StringHelper.lastIndexOf(partId, '.')) < 0)
                            continue;
                        extension = StringHelper.toLower(StringHelper.substringFrom(partId, i));
                        // Each lowercased extension, dot included, maps to the content type of its
                        // first part. A later part with a different type sets the entry to "",
                        // which suppresses the Default element. Example: two .xml parts with
                        // different types give no Default for xml and an Override for each.
                        if ((oldType = defaultEntries.get_Item(extension)) == null)
                            defaultEntries.set_Item(extension, part.contentType);
                        else if (!"".equals(oldType) && !StringHelper.equalsIgnoreCase(oldType, part.contentType))
                            defaultEntries.set_Item(extension, "");
                    }
                }
                finally
                {
                    if (Types.isInstanceOf(iPart2, Disposable.class))
                        ((Disposable)iPart2).dispose();
                }

                Iterator<KeyValue<String, String>> iEntry = defaultEntries.iterator();
                try
                {
                    while (iEntry.hasNext())
                    {
                        KeyValue<String, String> entry = iEntry.next();
                        contentType = entry.getValue();
                        if (!"".equals(contentType))
                        {
                            xml.startElement("Default");
                            // The stored key begins with the dot, which is skipped for the
                            // Extension attribute.
                            xml.writeAttribute("Extension", StringHelper.substringFrom(entry.getKey(), 1));
                            xml.writeAttribute("ContentType", contentType);
                            xml.endElementEmpty();
                        }
                    }
                }
                finally
                {
                    if (Types.isInstanceOf(iEntry, Disposable.class))
                        ((Disposable)iEntry).dispose();
                }

                Iterator<KeyValue<String, PackagePart>> iPart3 = enumParts.iterator();
                try
                {
                    while (iPart3.hasNext())
                    {
                        enumPart = iPart3.next();
                        part = enumPart.getValue();
                        partId = enumPart.getKey();
                        if ((i = StringHelper.lastIndexOf(partId, '.')) < 0) continue;
                        extension = StringHelper.toLower(StringHelper.substringFrom(partId, i));
                        contentType = defaultEntries.get_Item(extension);
                                // A part whose type equals the Default for its extension needs no
                                // Override.
                                if (StringHelper.equalsIgnoreCase(contentType, part.contentType)) continue;
                        xml.startElement("Override");
                        xml.writeAttribute("PartName", partId);
                        xml.writeAttribute("ContentType", part.contentType);
                        xml.endElementEmpty();
                    }
                }
                finally
                {
                    if (Types.isInstanceOf(iPart3, Disposable.class))
                        ((Disposable)iPart3).dispose();
                }

                // Closes the Types element. The writer is then flushed and closed before the
                // buffer is stored as the content-types entry.
                xml.endElementEmpty();
                xml.endDocument();
                xml.flush();
                xml.close();

                outputStream.getArchive().write(contentTypesName, null, mem.toArray());
            }
            finally
            {
                if (mem != null) mem.dispose();
            }
        }

        String partName;
        Iterator<KeyValue<String, PackagePart>> iPart4 = enumParts.iterator();
        try
        {
            while(iPart4.hasNext())
            {
                KeyValue<String, PackagePart> enumPart = iPart4.next();
                partId = enumPart.getKey();
                partName = partId;
                partName = StringHelper.substring(partName, 1, partName.length() - 1);
                part = enumPart.getValue();
                mem = new MemoryStream2();
                try
                {
                    // Each part's bytes come from one source, checked in this order: live XML,
                    // relationships, raw bytes, then a stream source. A part with none of these
                    // throws.
                    if (part.markupPart != null)
                    {
                        writeXmlPart(outputStream, mem, part.markupPart);
                    }
                    else if (part.relationshipsPart != null)
                    {
                        // The relationships part is written with the part id up to and including
                        // its last slash.
                        part.relationshipsPart.write(outputStream, mem,
                        StringHelper.substring(partId, 0, StringHelper.lastIndexOf(partId, '/') + 1));
                    }
                    else if (part.bytes != null)
                    {
                        mem.write(part.bytes, 0, part.bytes.length);
                    }
                    else if (part.streamSource != null)
                    {
                        ZipEntryReader entryReader = part.streamSource.openStream();
                        try
                        {
                            int number;
                            // Copies the entry through a 64 KB buffer until read returns 0.
                            while ((number = entryReader.read(chunk, 0, chunk.length)) != 0)
                                mem.write(chunk, 0, number);
                        }
                        finally
                        {
                            if (entryReader != null) entryReader.dispose();
                        }
                    }
                    else
                        throw new InvalidWorkbookException("Internal saving error.");

                    outputStream.getArchive().write(partName, null, mem.toArray());
                }
                finally
                {
                    if (mem != null) mem.dispose();
                }
            }
        }
        finally
        {
            if (Types.isInstanceOf(iPart4, Disposable.class))
                ((Disposable)iPart4).dispose();
        }

        // After writing, every markup part in the package is reinitialized, including parts that
        // were not written.
        Iterator<PackagePart> iPart5 = opcPackage.parts.values().iterator();
        try
        {
            while (iPart5.hasNext())
            {
                part = iPart5.next();
                if (part.markupPart != null)
                {
                    part.markupPart.init();
                }
            }
        }
        finally
        {
            if (Types.isInstanceOf(iPart5, Disposable.class))
                ((Disposable)iPart5).dispose();
        }
    }

    /**
     * OPC package reading
     *
     */

    /**
     * Loads OPC package
     *
     * @param opcPackage
     */
    final void loadPackage(OpcPackage opcPackage)
    {
        // Must run before any OPC write, because it assigns every part field and the number format
        // and cell style tables that writePackage uses.
        sheets = new SheetCollection(this);
        sharedStrings = new SharedStringTable(this);

        this.opcPackage = opcPackage;

        workbookPart = opcPackage.workbookPart;
        workbookXml = workbookPart.getWorkbookRoot();

        // Either part may be null; shared strings and styles are then left empty.
        sharedStringsPart = opcPackage.sharedStringsPart;
        stylesPart = opcPackage.stylesPart;

        if (sharedStringsPart != null)
        {
            XmlElement[] siNodes = sharedStringsPart.getStringTableElement()
                    .findChildren("si", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
            for (XmlElement siNode : siNodes)
            {
                // A string item's text comes from its direct t child or, for rich text, from the t
                // of its first r run; only that run's text is kept.
                XmlElement stringNode = siNode.findChild("t", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
                if (stringNode == null)
                {
                    XmlElement richNode = siNode.findChild("r", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
                    if (richNode != null)
                        stringNode = richNode.findChild("t", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
                }
                sharedStrings.add(stringNode.getText());
            }
        }

        // Formats and styles are always created, and stay empty when the styles part lacks their
        // nodes.
        numberFormats = new NumberFormats(this);
        if (stylesPart != null && stylesPart.getNumFmtsNode() != null)
        {
            numberFormats.read(stylesPart.getNumFmtsNode());
        }

        cellStyles = new CellStyles(this);
        if (stylesPart != null && stylesPart.getCellXfsNode() != null)
        {
            cellStyles.read(stylesPart.getCellXfsNode());
        }

        Iterator<SheetEntry> iEntry = opcPackage.sheetEntries.iterator();
        try
        {
            while (iEntry.hasNext())
            {
                SheetEntry entry = iEntry.next();
                // Turns each sheet entry's part into a Worksheet constructed with the sheet
                // collection and the shared strings; the result is not held here.
                new Worksheet(sheets, entry.getSheetPart(), sharedStrings);
            }
        }
        finally
        {
            if (Types.isInstanceOf(iEntry, Disposable.class))
                ((Disposable)iEntry).dispose();
        }

        // Each definedName element is cast to DefinedName and stored as its name and element text.
        XmlElement definedNamesNode = workbookXml.findChild("definedNames", workbookXml.getNamespaceURI());
        if (definedNamesNode != null)
        {
            for (XmlElement xmlDefinedName : definedNamesNode.findChildren("definedName", workbookXml.getNamespaceURI()))
            {
                DefinedName definedName = (DefinedName) xmlDefinedName;
                addDefinedName(definedName.getDefinedName(), definedName.getText());
            }
        }

        // Apply sheet ids and names from the workbook part to the loaded sheets
        XmlElement sheetsNode = workbookXml.findChild("sheets", workbookXml.getNamespaceURI());
        if (sheetsNode != null)
        {
            for (XmlElement sheetNode : sheetsNode.findChildren("sheet", workbookXml.getNamespaceURI()))
            {
                // The sheet element's relationship id leads through the workbook's relationships
                // to a part path, and that part's worksheet receives the element's data.
                String sheetPartId = sheetNode.getAttribute("id", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                Worksheet sheet = (Worksheet)this.opcPackage.getPart(
                    workbookPart.getRelationships().findById(sheetPartId).getTargetPath()).worksheet;
                if (sheet != null)
                {
                    // sheetId, defaulting to 0, is masked to an unsigned value before it becomes
                    // the sheet's data offset. The name defaults to empty, and the index is the
                    // sheet's position in the collection.
                    sheet.setDataOffset(sheetNode.getIntAttribute("sheetId", "", 0) & 0xFFFFFFFFL);
                    sheet.setName(sheetNode.getStringAttribute("name", "", ""));
                    sheet.setIndex(sheets.indexOf(sheet));
                }
            }
        }
    }

    /**
     * OPC generic writing
     *
     *
     * @param outputStream
     * @param part
     * @param xmlPart
     */

    static void writeXmlPart(ZipPackageWriter outputStream, Stream part, XmlWritable xmlPart)
    {
        // Indentation is off for parts whose parsed flag is set; otherwise it follows the writer's
        // setting.
        boolean indented = false;
        if (Types.isInstance(xmlPart, MarkupCompatibleReader.class))
        {
            indented = ((MarkupCompatibleReader) xmlPart).parsed;
        }

        MarkupCompatibleReader markupPart = Types.castTo(xmlPart, MarkupCompatibleReader.class);
        Stream inputStream = part;
        // For a closed markup part, the XML goes to a temporary memory stream first. That stream
        // is rewound and passed with the target to rewriteComments. Other parts are written
        // straight to the target.
        if (markupPart != null && markupPart.closed)
        {
            inputStream = new MemoryStream2();
        }

        XmlWriter xml = new XmlWriter(inputStream, XmlWriterSettings.createDefault()
        );

        xml.setIndentation(outputStream.indented && !indented ? 1 : 0);

        xmlPart.write(xml);
        xml.close();

        if (markupPart != null && markupPart.closed)
        {
            inputStream.seek(0L, 0);
            MarkupCompatibleReader.rewriteComments(inputStream, part);
            inputStream.close();
        }
    }

    /**
     * Depth-first walk over relationships that adds each target part to relatedParts once; this
     * map also stops cycles. Relationships with target mode 1 are skipped. The walk follows the
     * holder part of each part's relationships when that holder exists or is created here.
     */
    private static void writeRelationshipsTree(OpcPackage opcPackage, RelationshipsPart relationshipsPart,
        KeyedStore<PackagePart, PackagePart> relatedParts)
    {
        Relationship relationship;

        Iterator<Relationship> iRel = relationshipsPart.iterator();
        try
        {
            while (iRel.hasNext())
            {
                relationship = iRel.next();
                if (relationship.getTargetMode() == 1)
                    continue;

                PackagePart part = opcPackage.getPart(relationship.getTargetPath());
                if (part != null && !relatedParts.containsKey(part))
                {
                    relatedParts.addItem(part, part);

                    // The part at the path returned by getParentPath is used as the holder of this
                    // part's relationships.
                    String parentPartName = OpcPackage.getParentPath(part.name);
                    PackagePart parentPart = opcPackage.getPart(parentPartName);
                    if (part.markupPart != null)
                    {
                        // Saving the document first means the used relationship ids are collected
                        // from its current XML; the holder part is then looked up again.
                        part.markupPart.saveDocument();
                        parentPart = opcPackage.getPart(parentPartName);
                        if (part.markupPart.getRelationships() != null)
                        {
                            part.markupPart.getRelationships().initialize();
                            writeRelationships(part.markupPart);
                        }

                        // When no holder exists and the markup part has relationships, a holder is
                        // created with the relationships content type and added to the package, so
                        // it is written too.
                        if (parentPart == null && part.markupPart.relationships != null && part.markupPart.relationships.hasRelationships())
                        {
                            /*
                             * No relationships part exists yet: create one for the markup part's relationships.
                             */

                            parentPart = new PackagePart(parentPartName);
                            parentPart.contentType = "application/vnd.openxmlformats-package.relationships+xml";
                            parentPart.relationshipsPart = part.markupPart.relationships;
                            opcPackage.addPart(parentPart);
                        }
                    }
                    else if (parentPart != null)
                    {
                        // A non-markup part with an existing holder only marks that holder's
                        // relationships dirty.
                        parentPart.relationshipsPart.setDirty(true);
                    }

                    // The holder is added and walked only when it has relationships, so empty
                    // relationship parts are left out.
                    if (parentPart != null && parentPart.relationshipsPart.hasRelationships())
                    {
                        relatedParts.addItem(parentPart, parentPart);
                        writeRelationshipsTree(opcPackage, parentPart.relationshipsPart, relatedParts);
                    }
                }
            }
        }
        finally
        {
            if (Types.isInstanceOf(iRel, Disposable.class))
                ((Disposable)iRel).dispose();
        }
    }

    /**
     * Marks the relationship ids that the part's XML refers to. VML drawings are matched on a
     * relid attribute in the office namespace; every other part matches any attribute in the
     * relationships namespace.
     */
    static void writeRelationships(MarkupCompatibleReader part)
    {
        // The keyword table holds a single content type, so indexOf returns 0 only for VML
        // drawings.
        switch (vmlContentTypes.indexOf(part.info.contentType))
        {
            case 0: //vmlContentType
                collectRelIdsNs(part.getRootElement(), part.relationships, "urn:schemas-microsoft-com:office:office", "relid");
                break;
            default:
                collectRelIds(part.getRootElement(), part.relationships, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                break;
        }
    }

    private static final KeywordTable vmlContentTypes = new KeywordTable(
        "application/vnd.openxmlformats-officedocument.vmlDrawing");

    /**
     * Recurses into child containers before checking the container's own attributes. Each
     * non-empty attribute value in the target namespace is looked up as a relationship id and
     * marked used when found; unknown ids are ignored.
     */
    private static void collectRelIds(XmlContainer container, RelationshipsPart relationships, String targetNamespace)
    {
        for (XmlNodeBase child : (Iterable<XmlNodeBase>) container)
        {
            if (Types.isInstance(child, XmlContainer.class))
            {
                collectRelIds((XmlContainer)child, relationships, targetNamespace);
            }
        }

        Iterator<XmlAttribute> iAttribute = container.getAttributes().iterator();
        try
        {
            while(iAttribute.hasNext())
            {
                XmlAttribute attribute = iAttribute.next();
                // The namespace is compared ignoring case.
                if (StringHelper.equalsIgnoreCase(attribute.getNamespaceURI(), targetNamespace))
                {
                    if (attribute.getValue().length() > 0)
                    {
                        Relationship rel = relationships.findById(attribute.getValue());
                        if (rel != null)
                            rel.markUsed(true);
                    }

                }
            }
        }
        finally
        {
            if (Types.isInstanceOf(iAttribute, Disposable.class))
                ((Disposable)iAttribute).dispose();
        }
    }

    /**
     * Same walk as collectRelIds, except that an attribute must also match the local name; both
     * comparisons ignore case.
     */
    private static void collectRelIdsNs(XmlContainer container, RelationshipsPart relationships, String targetNamespace, String localName)
    {
        for (XmlNodeBase child : (Iterable<XmlNodeBase>) container)
        {
            if (Types.isInstance(child, XmlContainer.class))
            {
                collectRelIdsNs((XmlContainer)child, relationships, targetNamespace, localName);
            }
        }

        Iterator<XmlAttribute> iAttribute = container.getAttributes().iterator();
        try
        {
            while(iAttribute.hasNext())
            {
                XmlAttribute attribute = iAttribute.next();
                if (StringHelper.equalsIgnoreCase(attribute.getNamespaceURI(), targetNamespace)
                    &&
                    StringHelper.equalsIgnoreCase(attribute.getLocalName(), localName))
                {
                    if (attribute.getValue().length() > 0)
                    {
                        Relationship rel = relationships.findById(attribute.getValue());
                        if (rel != null)
                            rel.markUsed(true);
                    }

                }
            }
        }
        finally
        {
            if (Types.isInstanceOf(iAttribute, Disposable.class))
                ((Disposable)iAttribute).dispose();
        }
    }

    /**
     * Resolved on the first call through AONumberHelper and cached. If resolution leaves it null,
     * the next call tries again.
     */
    final ColorScheme getThemeHolder()
    {
        if (themeHolder == null)
        {
            ColorScheme[] holder = new ColorScheme[] { themeHolder };
            AONumberHelper.resolve(ColorScheme.class, owner, holder);
            themeHolder = holder[0];
        }

        return themeHolder;
    }


    /**
     * Returns the owner that was passed to the constructors.
     */
    final ChartDataSource getOwner()
    {
        return super.owner;
    }
}
