/*
 * Evaluates named worksheet functions over operands that were already evaluated, using an
 * EvalContext that supplies the formula's cell, its worksheet and its workbook. evaluate looks up
 * the name's position in a shared keyword table and hands the arguments to one private static
 * method per function. Most of those methods first call checkArgCount with an ArgRule, and they
 * report spreadsheet errors by throwing FormulaErrorException with codes such as "#VALUE!",
 * "#REF!" and "#N/A". LOOKUP, VLOOKUP and MATCH resolve references into RangeRef objects and share
 * findMatchPosition and findExactPosition, which return zero-based offsets. SUMIFS is split into a
 * row-keyed helper and a column-keyed helper, and toText turns operands into strings for the text
 * functions.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.collections.generic.ArgList;
import com.belvovio.tablestyles.collections.generic.IStyleOwner;
import com.belvovio.tablestyles.collections.generic.ItemList;
import com.belvovio.tablestyles.collections.generic.KeyValueEntry;
import com.belvovio.tablestyles.collections.generic.KeyedStore;
import com.belvovio.tablestyles.common.globalization.Locale2;
import com.belvovio.tablestyles.common.text.CharTable;
import com.belvovio.tablestyles.common.runtime.KeywordTable;
import com.belvovio.tablestyles.common.runtime.NumberUtil;
import com.belvovio.arrays2.BooleanHelper;
import com.belvovio.arrays2.CharUtil;
import com.belvovio.arrays2.DoubleUtil;
import com.belvovio.arrays2.IntHelper;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.Maybe;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

/**
 * Holds only static methods and one read-only table, so nothing carries over between calls.
 * Because the class is package-private, only code in this package can reach evaluate.
 */
class FunctionEvaluator {

    /**
     * A name's position in this table is the case number used by the switch in evaluate, so
     * inserting or reordering an entry shifts every case after it. The first 27 entries are
     * function names for evaluate, at cases 0 to 26. The last three lowercase entries, at
     * positions 27 to 29, are the info types that cell matches against this same table.
     */
    private static final KeywordTable functionNames = new KeywordTable(
            "ABS",
            "AND",
            "AVERAGE",
            "CEILING",
            "CELL",
            "CHOOSE",
            "COUNTA",
            "DATE",
            "DAYS",
            "FIND",
            "FINDB",
            "FORMULATEXT",
            "IF",
            "INDIRECT",
            "INDEX",
            "LEFT",
            "LEN",
            "LOOKUP",
            "MATCH",
            "RIGHT",
            "MAX",
            "SUBSTITUTE",
            "STDEV",
            "SUM",
            "SUMIFS",
            "VLOOKUP",
            "OR",

            "address",
            "col",
            "row");

    /**
     * Dispatches on the name's table position and passes the arguments and context through
     * unchanged. Any position without a case reaches the default and throws UnsupportedException
     * naming the function. This includes the three lowercase info-type entries.
     */
    public static com.belvovio.tablestyles.Operand evaluate(String name, ArgList<com.belvovio.tablestyles.Operand> arguments, EvalContext ctx) {
        switch (functionNames.indexOf(name)) {
            case 0: {
                return abs(arguments, ctx);
            }
            case 1: {
                return and(arguments, ctx);
            }
            case 2: {
                return average(arguments, ctx);
            }
            case 3: {
                return ceiling(arguments, ctx);
            }
            case 4: {
                return cell(arguments, ctx);
            }
            case 5: {
                return choose(arguments, ctx);
            }
            case 6: {
                return countA(arguments, ctx);
            }
            case 7: {
                return date(arguments, ctx);
            }
            case 8: {
                return days(arguments, ctx);
            }
            case 9: {
                return find(arguments, ctx);
            }
            case 10: {
                return findB(arguments, ctx);
            }
            case 11: {
                return formulaText(arguments, ctx);
            }
            case 12: {
                return ifFunction(arguments, ctx);
            }
            case 13: {
                return indirect(arguments, ctx);
            }
            case 14: {
                return index(arguments, ctx);
            }
            case 15: {
                return left(arguments, ctx);
            }
            case 16: {
                return len(arguments, ctx);
            }
            case 17: {
                return lookup(arguments, ctx);
            }
            case 18: {
                return match(arguments, ctx);
            }
            case 19: {
                return right(arguments, ctx);
            }
            case 20: {
                return max(arguments, ctx);
            }
            case 21: {
                return substitute(arguments, ctx);
            }
            case 22: {
                return stdev(arguments, ctx);
            }
            case 23: {
                return sum(arguments, ctx);
            }
            case 24: {
                return sumIfs(arguments, ctx);
            }
            case 25: {
                return vlookup(arguments, ctx);
            }
            case 26: {
                return or(arguments, ctx);
            }
            default: {
                throw new UnsupportedException(StringHelper.concat("Function ", name, " is not supported"));
            }
        }
    }

    /**
     * Returns silently when the argument count lies within [minArgs, maxArgs]. Otherwise it picks
     * a message shape from how far apart the two bounds are, then throws ArgCountException
     * carrying that message and the formula cell's address. Every function that calls this method
     * does so before it reads any argument, so an argument is never converted while the count is
     * wrong.
     */
    private static void checkArgCount(ArgRule rule, ArgList<Operand> args, EvalContext ctx) {

        String message;

        int argCount = args.size();

        if ((rule.minArgs <= argCount) && (argCount <= rule.maxArgs))
            return;

        // This branch handles a fixed count, for example minArgs = maxArgs = 2.
        if (rule.minArgs == rule.maxArgs) {
            message = StringHelper.format("The {0} function must have {1} argument(s).",
                    new Object[] { rule.funcName, rule.minArgs});
        }
        else if (rule.minArgs + 1 == rule.maxArgs) {
            // This branch handles a rule that allows exactly two counts, for example 2 or 3.
            message = StringHelper.format("The {0} function must have {1} argument(s).",
                    new Object[] { rule.funcName, rule.minArgs, " or ", rule.maxArgs});
        }
        else if (rule.minArgs + 2 == rule.maxArgs) {
            // This branch handles three allowed counts. The second placeholder receives an inner
            // list built from the bounds, so minArgs 1 and maxArgs 3 give "1,2 or 3".
            message = StringHelper.format("The {0} function must have {1} argument(s).",
                    new Object[] { rule.funcName, StringHelper.format("{0},{1} or {2}",
                            new Object[] { rule.minArgs, rule.minArgs + 1, rule.maxArgs})});
        }
        else if (argCount < rule.minArgs)  {
            // The range is wider than three counts and too few arguments were given.
            message = StringHelper.format("The {0} function must have at least {1} argument(s).",
                    new Object[] { rule.funcName, rule.minArgs});
        }
        else {
            // The range is wider than three counts and too many arguments were given. The text
            // still names minArgs.
            message =  StringHelper.format("The {0} function must have {1} argument(s).",
                    new Object[] { rule.funcName, rule.minArgs});
        }

        // The address comes from the formula cell, not from any argument, so the error points at
        // the formula that called the function.
        String location =  ctx.getFormulaCell().getAddress(0, true);

        throw new ArgCountException(message, location);
    }

    private static Operand abs(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.ONE_ARG, arguments, ctx);

        // The value goes through getNumber, so the conversion of text, boolean or reference
        // operands follows Operand's rules.
        double value = arguments.get_Item(0).getNumber(ctx);

        return new Operand(MathHelper.abs(value));
    }

    /**
     * Counts values, not arguments. Each operand's getNumbers iterator can yield several numbers,
     * so AVERAGE(2, range holding 4 and 6) gives sum 12 and count 3, which returns 4.
     */
    private static Operand average(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.AVERAGE, arguments, ctx);

        double sum = 0;
        int count = 0;
        Iterator<Operand> operandIterator = arguments.getEnumerator();
        try {
            while (operandIterator.hasNext()) {
                Operand operand = operandIterator.next();
                ValueIterator valueIterator = operand.getNumbers(ctx);
                while (valueIterator.hasNext()) {
                    count++;
                    sum += valueIterator.next();
                }
            }
        } finally {
            // In this pattern, which repeats in every loop below, the finally block disposes the
            // iterator only when it is a Disposable. The cleanup runs even when a conversion
            // inside the loop throws.
            if (NumberUtil.canCast(operandIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)operandIterator).dispose();
        }

        // No numeric values at all, as with an empty range, would give 0 / 0. The code reports
        // "#DIV/0!" instead.
        if (count == 0) {
            throw new FormulaErrorException("#DIV/0!");
        }

        return new Operand(sum / count);
    }

    /**
     * Scales the number by the significance, rounds the quotient up with MathHelper.ceiling, and
     * scales back. For example, 7.3 with 0.5 gives 14.6, which rounds up to 15, and 15 × 0.5 =
     * 7.5.
     */
    private static Operand ceiling(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.CEILING, arguments, ctx);

        double number = arguments.get_Item(0).getNumber(ctx);
        double significance = arguments.get_Item(1).getNumber(ctx);

        // A positive number with a negative significance is rejected with "#NUM!". A negative
        // number with a negative significance passes, because the quotient is positive: -7.3 /
        // -0.5 = 14.6, which becomes 15 × -0.5 = -7.5.
        if (number > 0 && significance < 0)
            throw new FormulaErrorException("#NUM!");
        // Returning 0 here keeps the division below from dividing by zero.
        if (significance == 0)
            return new Operand(0.0);

        double val = number / significance;
        double result = MathHelper.ceiling(val) * significance;

        return new Operand(result);
    }

    /**
     * Answers CELL for the three info types "address", "col" and "row" about the cell given as the
     * second argument.
     */
    private static Operand cell(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.CELL, arguments, ctx);

        // The second argument must be of kind 3, the reference kind in this code, because it is
        // cast to CellAddress below.
        if (arguments.get_Item(1).getKind() != 3)
            throw new FormulaErrorException("#VALUE!");

        // The info type is the first argument's raw value as a string. It is matched against the
        // shared name table, so only the three lowercase entries reach a case, and any other text
        // gives "#VALUE!".
        String what = arguments.get_Item(0).getValue().toString();
        CellAddress address = (CellAddress) arguments.get_Item(1).getValue();

        switch (functionNames.indexOf(what)) {
            case 27: {          // "address".
                // Builds an absolute A1 address from the column name and row index. For example,
                // column name C with row 5 gives "$C$5".
                String stringAddress = ReferenceParser.getColumnName(address.getColumnPart().getColumnIndex());
                stringAddress = StringHelper.format("${0}${1}", new Object[] { stringAddress, address.getRowPart().getRowIndex()});
                // When the referenced cell sits on a different sheet from the formula, the sheet
                // name is added in quotes. The workbook's file name is also added in brackets when
                // the file name is not empty, for example "'[Book1]Data'!$C$5".
                if (!StringHelper.areEqual(ctx.getFormulaCell().getWorksheet().getName(), address.getSheetName())) {
                    // The workbook is cast to SheetReader to read its file name.
                    String sheetName = ((SheetReader)ctx.getFormulaCell().getWorksheet().getWorkbook()).getFileName();
                    if (!StringHelper.isNullOrEmpty(sheetName)) {
                        stringAddress = StringHelper.format("'[{0}]{1}'!{2}", new Object[] { sheetName, address.getSheetName(), stringAddress});
                    }
                    else {
                        stringAddress = StringHelper.format("'{0}'!{1}", new Object[] { address.getSheetName(), stringAddress});
                    }
                }
                return new Operand(stringAddress);
            }
            case 28: {          // "col".
                // Both "col" and "row" return the index as text, not as a number.
                return new Operand(IntHelper.toText(address.getColumnPart().getColumnIndex()));
            }
            case 29: {          // "row".
                return new Operand(IntHelper.toText(address.getRowPart().getRowIndex()));
            }
            default: {
                throw new FormulaErrorException("#VALUE!");
            }
        }
    }

    /**
     * Returns one of the arguments that follow the index, picked by the 1-based value of the first
     * argument.
     */
    private static Operand choose(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.CHOOSE, arguments, ctx);

        int index = arguments.get_Item(0).getInteger(ctx);
        // The valid range is 1 to size - 1, because the index argument itself takes slot 0. For
        // example, CHOOSE(2, "a", "b", "c") has size 4, so index 2 is accepted and argument 2,
        // "b", is returned.
        if (index < 1 || index > arguments.size() - 1)
            throw new FormulaErrorException("#VALUE!");

        // The chosen operand is returned as it is, so a reference stays a reference.
        return arguments.get_Item(index);
    }

    /**
     * Counts cells that hold a value or a formula, across reference arguments only. A whole column
     * is read over rows 1 to 1000, a whole row over columns 1 to 1000, and an area over its own
     * corners. A single cell is checked directly.
     */
    private static Operand countA(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.COUNTA, arguments, ctx);

        int count = 0;
        // Holds the cells of the current argument's range. For a single-cell argument it stays
        // empty, so the shared loop below adds nothing extra.
        IStyleOwner cellRecordList = new ItemList<>();

        Iterator<Operand> operandIterator = arguments.getEnumerator();
        try {
            while (operandIterator.hasNext()) {
                Operand operand = operandIterator.next();

                // A non-reference argument, such as a literal number, gives "#VALUE!" rather than
                // being counted.
                if (operand.getKind() != 3)
                    throw new FormulaErrorException("#VALUE!");

                if (NumberUtil.isInstance(operand.getValue(), ColumnRef.class)) {
                    ColumnRef column = (ColumnRef) operand.getValue();
                    cellRecordList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(column.getSheetName()).getRange(1, column.getColumnIndex(), 1000, column.getColumnIndex());
                }
                else if (NumberUtil.isInstance(operand.getValue(), RowRef.class)) {
                    RowRef row = (RowRef) operand.getValue();
                    cellRecordList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(row.getSheetName()).getRange(row.getRowIndex(), 1, row.getRowIndex(), 1000);
                }
                else if (NumberUtil.isInstance(operand.getValue(), AreaRef.class)) {
                    AreaRef area = (AreaRef) operand.getValue();
                    cellRecordList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(area.getSheetName()).getRange(((CellAddress) area.getStart()).getRowPart().getRowIndex(), ((CellAddress) area.getStart()).getColumnPart().getColumnIndex(), ((CellAddress) area.getEnd()).getRowPart().getRowIndex(), ((CellAddress) area.getEnd()).getColumnPart().getColumnIndex());
                }
                else if (NumberUtil.isInstance(operand.getValue(), CellAddress.class)) {
                    // A single cell adds at most 1 here. The range loop that follows then walks
                    // the empty list.
                    CellRecord cellRecord = (CellRecord) ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(((CellAddress) operand.getValue()).getSheetName()).getCellRecord(((CellAddress) operand.getValue()).getRowPart().getRowIndex(), ((CellAddress) operand.getValue()).getColumnPart().getColumnIndex());

                    if (cellRecord.getContent().getValue() != null || cellRecord.getContent().getFormula() != null) {
                        count++;
                    }
                }
                else {
                    throw new FormulaErrorException("#VALUE!");
                }

                // Each range cell counts when its content has a non-null value or a non-null
                // formula.
                Iterator cellRecordIterator = cellRecordList.getEnumerator();
                try {
                    while (cellRecordIterator.hasNext()) {
                        CellRecord cellRecord = (CellRecord) cellRecordIterator.next();
                        if (cellRecord.getContent().getValue() != null || cellRecord.getContent().getFormula() != null) {
                            count++;
                        }
                    }
                } finally {
                    if (NumberUtil.canCast(cellRecordIterator, com.belvovio.arrays2.Disposable.class))
                        ((com.belvovio.arrays2.Disposable)cellRecordIterator).dispose();
                }
                // The list is reset before the next argument. Without the reset, a following
                // single-cell argument would walk this range again and count it twice.
                cellRecordList = new ItemList<>();
            }
        } finally {
            if (NumberUtil.canCast(operandIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)operandIterator).dispose();
        }
        return new Operand(count);
    }

    /**
     * Builds a date serial number from year, month and day, using the workbook's date system.
     */
    private static Operand date(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.DATE, arguments, ctx);

        int year = arguments.get_Item(0).getInteger(ctx);
        int month = arguments.get_Item(1).getInteger(ctx);
        int day = arguments.get_Item(2).getInteger(ctx);

        if (year < 0) {
            throw new FormulaErrorException("#NUM!");
        }

        // Years from 0 to 1899 are taken as offsets from 1900, so 99 becomes 1999 and 0 becomes
        // 1900.
        if (year < 1900) {
            year += 1900;
        }

        // Months below 1 give "#NUM!". Day 0 is allowed: the serial is built from the first of the
        // month and then day - 1 is added, so day 0 lands on the last day of the previous month.
        if (month <= 0) {
            throw new FormulaErrorException("#NUM!");
        }

        if (day < 0) {
            throw new FormulaErrorException("#NUM!");
        }

        // Carry months beyond December into the year.
        int dy = (month - 1) / 12;
        // Months above 12 roll into later years. Month 14 gives dy = 13 / 12 = 1, which becomes
        // month 2 of the next year. Month 25 gives dy = 2, which becomes month 1 two years on.
        // Month 12 gives dy = 0, so it is unchanged.
        month = month - dy * 12;
        year = year + dy;

        // The date system comes from the workbook settings, so the same arguments can yield
        // different serials in workbooks with different settings.
        int dateSystem = ctx.getFormulaCell().getWorksheet().getWorkbook().getSettings().getDateSystem();

        // The serial is taken for day 1 of the month, so days past the month's end are handled by
        // simple addition below.
        Maybe<Double> dt = new Maybe<Double>(DateConverter.toSerialDate(year, month, 1, dateSystem));

        if (!dt.hasValue()) {
            throw new FormulaErrorException("#VALUE!");
        }
        // Day 32 of a 31-day month adds 31 to the first-of-month serial, which lands on the 1st of
        // the next month.
        double result = dt.getValue() + day - 1;

        return new Operand(result);
    }

    /**
     * Reads both dates as integer serials and returns end minus start. For example, 45000 and
     * 44990 give 10.
     */
    private static Operand days(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.DAYS, arguments, ctx);

        int endDate = arguments.get_Item(0).getInteger(ctx);
        int startDate = arguments.get_Item(1).getInteger(ctx);

        // endDate is widened to double before the subtraction, so the difference is computed in
        // double.
        return new Operand((double) endDate - startDate);
    }

    /**
     * Returns the 1-based position of findText within withinText, starting the search at the
     * optional 1-based startNum, which defaults to 1.
     */
    private static Operand find(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.FIND, arguments, ctx);

        String findText = arguments.get_Item(0).getText(ctx);
        String withinText = arguments.get_Item(1).getText(ctx);

        // With only two arguments, a literal operand 1.0 stands for the start position.
        com.belvovio.tablestyles.Operand startNumOperand = (arguments.size() < 3) ? new com.belvovio.tablestyles.Operand(1.0) : arguments.get_Item(2);

        int startNum = startNumOperand.unwrap().getInteger(ctx);

        // ln is the largest start position allowed. It is the length of withinText, plus one when
        // findText is empty, so an empty search may sit just past the end. When withinText is
        // empty, ln stays 1. For example, with "abc" and an empty findText, ln is 4.
        int ln = 1;
        if (!StringHelper.areEqual(withinText, StringHelper.EMPTY)) {
            ln = withinText.length();
            if (StringHelper.areEqual(findText, StringHelper.EMPTY)) {
                ln++;
            }
        }

        // A start position outside 1..ln is rejected before any search.
        if (startNum < 1 || startNum > ln)
            throw new FormulaErrorException("#VALUE!");

        // An empty findText matches at the start position itself, so FIND("", "abc", 4) returns 4.
        if (StringHelper.areEqual(findText, StringHelper.EMPTY)) {
            return new com.belvovio.tablestyles.Operand(startNum);
        }

        if (StringHelper.areEqual(withinText, StringHelper.EMPTY))
            throw new FormulaErrorException("#VALUE!");

        // The 1-based start becomes a 0-based index for the search, and the 0-based hit becomes
        // 1-based in the return. For example, "b" in "abc" from start 1 searches from 0, finds 1,
        // and returns 2.
        int pos = StringHelper.indexOf(withinText, findText, startNum - 1);
        if (pos == -1)
            throw new FormulaErrorException("#VALUE!");

        return new Operand(pos + 1.0);
    }

    /**
     * Works like find, but positions are counted in bytes of the workbook locale's code page, so a
     * character that takes two bytes advances the position by 2.
     */
    private static Operand findB(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.FINDB, arguments, ctx);

        String findText = arguments.get_Item(0).getText(ctx);
        String withinText = arguments.get_Item(1).getText(ctx);

        Operand startNumOperand = (arguments.size() < 3) ? new Operand(1.0) : arguments.get_Item(2);
        int startNum = startNumOperand.unwrap().getInteger(ctx);
        // The byte widths come from a CharTable chosen by the code page of the workbook locale's
        // encoding.
        CharTable charTable = CharTable.forCodePage(ctx.getFormulaCell().getWorksheet().getWorkbook().getSettings().getLocale().getEncoding().getCodePage());

        char [] chars = StringHelper.toCharArray(withinText);
        // ln bounds the byte-based start position. It is derived from the byte count of
        // withinText, with one more allowed when findText is empty.
        int ln = 1;
        if (!StringHelper.areEqual(withinText, StringHelper.EMPTY)) {
            ln = ln + charTable.getByteCount(chars, 0, chars.length - 1);
            if (StringHelper.areEqual(findText, StringHelper.EMPTY)) {
                ln++;
            }
        }

        if (startNum < 1 || startNum > ln)
            throw new FormulaErrorException("#VALUE!");

        if (StringHelper.areEqual(findText, StringHelper.EMPTY))
            return new com.belvovio.tablestyles.Operand(startNum);

        if (StringHelper.areEqual(withinText, StringHelper.EMPTY))
            throw new FormulaErrorException("#VALUE!");

        // Convert the byte-based start position into a character index.
        int startIndex = 0;
        // Walks characters from the left, adding each one's byte count until the byte position
        // reaches startNum. The number of characters walked is the character index where the
        // search starts. For example, if the first character takes 2 bytes and startNum is 3,
        // currLn goes from 1 to 3 after one step, so the search starts at character 1.
        for (int currLn = 1; currLn < startNum;) {
            currLn += charTable.getByteCount(chars, startIndex++, 1);
        }

        // The search itself runs on characters. Only the start index and the result are in bytes.
        int pos = StringHelper.indexOf(withinText, findText, startIndex);
        if (pos == -1)
            throw new FormulaErrorException("#VALUE!");

        // The character index of the hit is turned back into a 1-based byte position by counting
        // the bytes of the text before it. For example, two 2-byte characters before the hit give
        // 4 + 1 = 5.
        int result = charTable.getStringByteCount(StringHelper.substring(withinText, 0, pos)) + 1;

        return new Operand(result);
    }

    /**
     * Returns the formula text of the single cell named by the first argument.
     */
    private static Operand formulaText(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.FORMULATEXT, arguments, ctx);

        Operand reference = arguments.get_Item(0).unwrap();

        // Only a reference whose value is a single CellAddress is accepted. Areas and whole rows
        // or columns give "#VALUE!".
        if (reference.getKind() != 3 || !NumberUtil.isInstance(reference.getValue(), CellAddress.class))
            throw new FormulaErrorException("#VALUE!");

        CellAddress cellRef = (CellAddress) reference.getValue();

        // The cell is read from the sheet named in the address, which can differ from the
        // formula's own sheet.
        CellRecord cellRecord = (CellRecord) ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(((CellAddress) reference.getValue()).getSheetName()).getCellRecord(((CellAddress) reference.getValue()).getRowPart().getRowIndex(), ((CellAddress) reference.getValue()).getColumnPart().getColumnIndex());

        return new Operand(cellRecord.getFormulaText(0));
    }

    /**
     * Turns a column, row or area reference into the worksheet's cells for that range. A whole
     * column covers rows 1 to 1000 and a whole row covers columns 1 to 1000. Any other value gives
     * "#VALUE!". Only stdev calls it.
     */
    private static IStyleOwner<CellRef> collectRangeItems(Operand range, EvalContext ctx) {
        ArgList cellRefList;

        if (NumberUtil.isInstance(range.getValue(), ColumnRef.class)) {
            ColumnRef column = (ColumnRef) range.getValue();
            cellRefList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(column.getSheetName()).getRange(1, column.getColumnIndex(), 1000, column.getColumnIndex());
        }
        else if (NumberUtil.isInstance(range.getValue(), RowRef.class)) {
            RowRef row = (RowRef) range.getValue();
            cellRefList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(row.getSheetName()).getRange(row.getRowIndex(), 1, row.getRowIndex(), 1000);
        }
        else if (NumberUtil.isInstance(range.getValue(), AreaRef.class)) {
            AreaRef area = (AreaRef) range.getValue();
            cellRefList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(area.getSheetName()).getRange(((CellAddress) area.getStart()).getRowPart().getRowIndex(), ((CellAddress) area.getStart()).getColumnPart().getColumnIndex(), ((CellAddress) area.getEnd()).getRowPart().getRowIndex(), ((CellAddress) area.getEnd()).getColumnPart().getColumnIndex());
        }
        else {
            throw new FormulaErrorException("#VALUE!");
        }
        return cellRefList;
    }


    /**
     * Evaluates the condition as a boolean and returns the matching branch.
     */
    private static Operand ifFunction(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.IF, arguments, ctx);

        boolean condition = arguments.get_Item(0).getBoolean(ctx);

        // An empty true branch, one whose value is null, yields 0 instead of null. The true branch
        // is unwrapped before it is returned.
        Operand truePartOperand = (arguments.get_Item(1).getValue() == null) ? new Operand(0.0) : arguments.get_Item(1);
        Operand truePart = truePartOperand.unwrap();
        if (condition)
            return truePart;

        // With no false branch and a false condition, the result is the boolean FALSE.
        if (arguments.size() < 3)
            return new com.belvovio.tablestyles.Operand(false);

        // An empty false branch also yields 0. Otherwise the third argument is returned as given.
        return (arguments.get_Item(2).getValue() == null) ? new Operand(0.0) : arguments.get_Item(2);
    }

    /**
     * Parses reference text into a reference operand. The optional second argument's text form
     * must parse as a boolean. True, or no second argument, means A1 notation; false means R1C1
     * notation.
     */
    private static Operand indirect(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.INDIRECT, arguments, ctx);

        String refText = toText(arguments.get_Item(0).unwrap(), ctx);

        boolean a1Style;
        boolean incorrectMode;

        if (arguments.size() > 1) {
            boolean [] styledBool = {false};
            // A second argument whose text is not a boolean gives "#VALUE!".
            incorrectMode = !BooleanHelper.tryParse(toText(arguments.get_Item(1).unwrap(), ctx), styledBool);
            a1Style = styledBool [0];
            if (incorrectMode)
                throw new FormulaErrorException("#VALUE!");
            // The R1C1 parser gets the formula's sheet name as its default sheet.
            if (!a1Style)
                return new Operand(R1C1ReferenceParser.parse(refText, ctx.getFormulaCell().getWorksheet().getName()));
        }

        // The colon test comes before the "!" test, so text such as "Sheet2!A1:B2" is parsed as an
        // area.
        if (StringHelper.contains(refText, ":"))
            return new Operand(ReferenceParser.parseArea(refText, ctx.getFormulaCell()));

        // Text with a sheet prefix and no colon is parsed as a reference on that sheet. The
        // formula cell's column and row are passed in as the origin.
        if (StringHelper.contains(refText, "!"))
            return new Operand(ReferenceParser.parseSheetReference(refText, ctx.getFormulaCell().getColumn(), ctx.getFormulaCell().getRow()));

        // Plain text such as "B7" is parsed relative to the formula cell and placed on the
        // formula's sheet.
        return new Operand(ReferenceParser.parseReference(refText, ctx.getFormulaCell().getColumn(),  ctx.getFormulaCell().getRow(), ctx.getFormulaCell().getWorksheet().getName()));
    }

    /**
     * Takes no ArgRule. Null or empty arguments give FALSE.
     */
    private static Operand or(ArgList<Operand> arguments, EvalContext ctx) {
        if (arguments == null || arguments.size() == 0)
            return new Operand(false);

        // Stops at the first argument that is true, so getBoolean is never called on the arguments
        // after it, and any conversion error they would raise never appears.
        for (int i = 0; i < arguments.size(); ++i) {
            if (arguments.get_Item(i).getBoolean(ctx))
                return new Operand(true);
        }

        return new Operand(false);
    }

    /**
     * Null or empty arguments give FALSE, not TRUE.
     */
    private static Operand and(ArgList<Operand> arguments, EvalContext ctx) {
        if (arguments == null || arguments.size() == 0)
            return new Operand(false);

        // Stops at the first false argument, so the arguments after it are not converted.
        for (int i = 0; i < arguments.size(); ++i) {
            if (arguments.get_Item(i).getBoolean(ctx) == false)
                return new Operand(false);
        }
        return new Operand(true);
    }

    /**
     * Supports only the reference form. Positions are 1-based within the resolved range. Row 0 or
     * column 0 selects a whole column or a whole row, and the result is always a reference
     * operand, never a value.
     */
    private static Operand index(ArgList<Operand> arguments, EvalContext ctx) {
        // INDEX ( reference, row_number, [column_number], [area_number] )
        // INDEX ( array, row_number,[column_number] )

        checkArgCount(ArgRule.INDEX, arguments, ctx);

        Operand reference = arguments.get_Item(0).unwrap();
        int rowNumber = arguments.get_Item(1).getInteger(ctx);
        Maybe<Operand> columnNumber = new Maybe();
        Maybe<Operand> areaNumber = new Maybe();

        if (arguments.size() > 2)
            columnNumber = new Maybe(arguments.get_Item(2).unwrap());
        if (arguments.size() > 3)
            areaNumber = new Maybe(arguments.get_Item(3).unwrap());

        // Kind 3 is the reference kind. Arrays and literals are refused with UnsupportedException.
        if (reference.getKind() != 3) // Reference type.
            throw new UnsupportedException("The INDEX function supports the reference form only.");

        ReferenceExpr referenceExpr = (ReferenceExpr) reference.getValue();
        // The range is resolved on the formula's worksheet. A null result gives "#VALUE!".
        RangeRef range = ctx.getFormulaCell().getWorksheet().resolveRange(referenceExpr);

        if (range == null)
            throw new FormulaErrorException("#VALUE!");

        if (rowNumber < 0)
            throw new FormulaErrorException("#VALUE!");

        // For a single-row range with no column argument, the row number is used as a position
        // along the row, so it is bounded by the column count. For example, INDEX(A1:E1, 3) is
        // allowed and picks the third cell.
        if (range.isSingleRow() && !columnNumber.hasValue()) {
            if (rowNumber > range.getColumnCount()) {
                throw new FormulaErrorException("#REF!");
            }
        } else {
            if (rowNumber > range.getRowCount()) {
                throw new FormulaErrorException("#REF!");
            }
        }

        int colIdx = -1;
        if (columnNumber.hasValue()) {
            colIdx = columnNumber.getValue().getInteger(ctx);

            // A negative column gives "#VALUE!". A column past the range width gives "#REF!".
            // Column 0 is allowed and means the whole row.
            if (colIdx < 0)
                throw new FormulaErrorException("#VALUE!");
            if (colIdx > range.getColumnCount())
                throw new FormulaErrorException("#REF!");
        }

        int areaIdx = -1;
        // Any area number ends in an exception. A negative one gives "#VALUE!", and any other
        // value gives UnsupportedException, because only single areas are handled.
        if (areaNumber.hasValue()) {
            areaIdx = areaNumber.getValue().getInteger(ctx);

            if (areaIdx < 0)
                throw new FormulaErrorException("#VALUE!");

            throw new UnsupportedException("The INDEX function does not support reference areas.");
        }

        // Row 0 with no column returns the reference unchanged for a single row or column. On a
        // two-dimensional range it gives "#REF!", because it cannot select a single vector.
        if (rowNumber == 0) {
            if (!columnNumber.hasValue()) {
                if (!range.isSingleRow() && !range.isSingleColumn())
                    throw new FormulaErrorException("#REF!");

                return reference;
            }

            // Row 0 with column 0 returns the whole reference. Row 0 with column k returns the
            // k-th column of the range.
            if (colIdx == 0)
                return reference;
            else
                return new Operand(range.getColumnRange(colIdx).toReference());
        }

        // With no column argument, a single-row range uses the row number as the column position,
        // a single-column range uses it as the row position, and a two-dimensional range gives
        // "#REF!".
        if (!columnNumber.hasValue()) {
            if (range.isSingleRow()) {
                return new Operand(range.getCell(1, rowNumber).toReference());
            } else if (range.isSingleColumn()) {
                return new Operand(range.getCell(rowNumber, 1).toReference());
            } else {
                throw new FormulaErrorException("#REF!");
            }
        } else {
            // Column 0 returns the whole row at rowNumber. Otherwise the single cell at
            // (rowNumber, colIdx) within the range is returned.
            if (colIdx == 0)
                return new Operand(range.getRowRange(rowNumber).toReference());
            else
                return new Operand(range.getCell(rowNumber, colIdx).toReference());
        }
    }

    /**
     * Returns the leftmost characters of the first argument's text form. The count defaults to one
     * character.
     */
    private static Operand left(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.LEFT, arguments, ctx);

        String account = toText(arguments.get_Item(0).unwrap(), ctx);

        // With one argument, empty text returns empty text. Otherwise only the first character is
        // returned.
        if (arguments.size() == 1) {
            if (account.isEmpty())
                return new Operand(account);
            return new Operand(CharUtil.toText(account.charAt(0)));
        }

        int lenght;
        boolean incorrectInt;
        int [] intStyle = {0};
        // The count is parsed from the second argument's text form, so it must be integer text.
        // Text that does not parse gives "#VALUE!", and a negative count also gives "#VALUE!".
        incorrectInt = !IntHelper.tryParse(toText(arguments.get_Item(1).unwrap(), ctx), intStyle);
        lenght = intStyle [0];
        if (incorrectInt) {
            throw new FormulaErrorException("#VALUE!");
        }

        if (lenght < 0)
            throw new FormulaErrorException("#VALUE!");

        // A count at or above the length returns the whole text. For example, LEFT("report", 10)
        // gives "report".
        if (account.length() <= lenght)
            return new Operand(account);

        // LEFT("report", 3) returns "rep".
        return new Operand(StringHelper.substring(account,0,lenght));
    }

    /**
     * Returns the character count of the argument's text form. Numbers and booleans are measured
     * as toText renders them.
     */
    private static Operand len(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.ONE_ARG, arguments, ctx);

        String account = toText(arguments.get_Item(0).unwrap(), ctx);
        return new Operand(account.length());
    }

    /**
     * Supports only the vector form. It finds the position of the largest match in the lookup
     * vector and returns the cell at the same offset in the result vector. The result vector
     * defaults to the lookup vector.
     */
    private static Operand lookup(ArgList<Operand> arguments, EvalContext ctx) {
        // LOOKUP ( lookup_value, lookup_vector, [result_vector] )
        // LOOKUP ( lookup_value, array )

        checkArgCount(ArgRule.LOOKUP, arguments, ctx);

        // The lookup value is dereferenced against the formula cell, so a reference argument is
        // compared by the value it points to.
        Operand lookupValue = arguments.get_Item(0).dereference(ctx.getFormulaCell()).unwrap();
        Operand lookupVectorOperand = arguments.get_Item(1).unwrap();
        Operand resultVectorOperand  = (arguments.size() < 3 ? lookupVectorOperand : arguments.get_Item(2)).unwrap();

        if (lookupVectorOperand.getKind() != 3)
            throw new UnsupportedException("The LOOKUP function supports the vector form only.");

        ReferenceExpr lookupVectorReference = (ReferenceExpr) lookupVectorOperand.getValue();
        RangeRef lookupVector = ctx.getFormulaCell().getWorksheet().resolveRange(lookupVectorReference);

        if (lookupVector == null)
            throw new FormulaErrorException("#VALUE!");
        // The lookup vector must be a single row or a single column. A two-dimensional range is
        // refused with UnsupportedException.
        if (!lookupVector.isSingleRow() && !lookupVector.isSingleColumn())
            throw new UnsupportedException("The LOOKUP function does not support two-dimensional cell ranges.");

        // findGreater = true keeps the last cell that does not exceed the lookup value. For
        // example, with 10, 20, 30, 40 and 50 in the vector and a lookup value of 35, the offset
        // is 2, the cell holding 30.
        int position = findMatchPosition(lookupValue.unwrap(), lookupVector, true, ctx);
        if (position == -1)
            throw new FormulaErrorException("#N/A");

        RangeRef resultVector = null;
        // The result vector must also be a reference. A two-dimensional result range gives "#N/A".
        if (resultVectorOperand.getKind() != 3)
            throw new UnsupportedException("The LOOKUP function supports the vector form only.");

        ReferenceExpr resultVectorReference = (ReferenceExpr) resultVectorOperand.getValue();
        resultVector = ctx.getFormulaCell().getWorksheet().resolveRange(resultVectorReference);

        if (resultVector == null)
            throw new FormulaErrorException("#VALUE!");
        if (!resultVector.isSingleRow() && !resultVector.isSingleColumn())
            throw new FormulaErrorException("#N/A");

        // The zero-based offset is applied along the result vector's own direction, so a column
        // lookup vector can feed a row result vector. For example, offset 2 on a column starting
        // at row 2 reads row 4.
        int row = resultVector.getRow();
        int column = resultVector.getColumn();
        if (resultVector.isSingleRow()) {
            column = column + position;
        }
        else {
            row = row + position;
        }

        // The cell is fetched from the result vector's worksheet. A null cell at that position
        // gives "#N/A".
        CellRef cellRef = resultVector.getWorksheet().getCell(row, column);
        if (cellRef == null)
            throw new FormulaErrorException("#N/A");

        return Operand.fromCell(cellRef);
    }

    /**
     * Searches the first column of the table and returns the cell in the same row at the 1-based
     * column columnIndex. The range_lookup argument defaults to true.
     */
    private static Operand vlookup(ArgList<Operand> arguments, EvalContext ctx) {
        // VLOOKUP ( lookup_value, table_array, col_index_num, [range_lookup] )

        checkArgCount(ArgRule.VLOOKUP, arguments, ctx);

        Operand lookupValue = arguments.get_Item(0).dereference(ctx.getFormulaCell()).unwrap();
        Operand tableReference = arguments.get_Item(1).unwrap();
        int columnIndex = arguments.get_Item(2).getInteger(ctx);

        // The fourth argument is unwrapped before it is read as a boolean. When it is absent, a
        // literal true stands in, which means an approximate match.
        Operand rangeLookupOperand = (arguments.size() < 4) ? new Operand(true) : arguments.get_Item(3);
        boolean rangeLookup = rangeLookupOperand.unwrap().getBoolean(ctx);

        if (tableReference.getKind() != 3)
            throw new UnsupportedException("The VLOOKUP function requires a cell range reference as the second argument.");

        ReferenceExpr areaReference = (ReferenceExpr) tableReference.getValue();
        RangeRef area = ctx.getFormulaCell().getWorksheet().resolveRange(areaReference);

        if (area == null)
            throw new FormulaErrorException("#VALUE!");

        // A column index below 1 gives "#VALUE!". One past the table width gives "#REF!".
        if (columnIndex < 1)
            throw new FormulaErrorException("#VALUE!");

        if (columnIndex > area.getColumnCount())
            throw new FormulaErrorException("#REF!");

        int rowIndex = -1;
        // An approximate match keeps the last first-column cell that does not exceed the lookup
        // value. An exact match takes the first cell that compares equal.
        if (rangeLookup) {
            rowIndex = findMatchPosition(lookupValue.unwrap(), area.getColumnRange(1), true, ctx);
        }
        else {
            rowIndex = findExactPosition(lookupValue.unwrap(), area.getColumnRange(1), ctx);
        }

        if (rowIndex == -1)
            throw new FormulaErrorException("#N/A");
        // The offset and column index are turned into sheet coordinates. For example, a table at
        // B3:E10 with column index 3 and a match at offset 4 reads the cell in the third table
        // column, D, at row 3 + 4 = 7.
        int row = area.getRow() + rowIndex;
        int column = area.getColumn() + columnIndex - 1;

        return Operand.fromCell(area.getWorksheet().getCell(row, column));
    }

    /**
     * Returns the 1-based position of the lookup value within a single row or single column.
     */
    private static Operand match(ArgList<Operand> arguments, EvalContext ctx) {
        // MATCH ( lookup_value, lookup_array, [match_type] )

        checkArgCount(ArgRule.MATCH, arguments, ctx);

        Operand lookupValue = arguments.get_Item(0).dereference(ctx.getFormulaCell()).unwrap();
        Operand lookupArrayOperand = arguments.get_Item(1).unwrap();
        // The match type defaults to 1. Only its sign matters, so 0.5 acts like 1.
        Operand matchTypeOperand  = (arguments.size() < 3 ? new Operand(1.0) : arguments.get_Item(2)).unwrap();

        double matchType = matchTypeOperand.getNumber(ctx);

        if (lookupArrayOperand.getKind() != 3)
            throw new UnsupportedException("The MATCH function supports the vector form only.");

        ReferenceExpr lookupArrayReference = (ReferenceExpr) lookupArrayOperand.getValue();
        RangeRef lookupArray = ctx.getFormulaCell().getWorksheet().resolveRange(lookupArrayReference);

        if (lookupArray == null)
            throw new FormulaErrorException("#VALUE!");

        if (!lookupArray.isSingleRow() && !lookupArray.isSingleColumn())
            throw new FormulaErrorException("#N/A");

        // A negative match type keeps cells that are not below the value, scanning values in
        // descending order. A positive one keeps cells that are not above it, scanning in
        // ascending order. Zero requires equality.
        int position = -1;
        if (matchType < 0) {
            position = findMatchPosition(lookupValue.unwrap(), lookupArray, false, ctx);
        }
        else if (matchType > 0) {
            position = findMatchPosition(lookupValue.unwrap(), lookupArray, true, ctx);
        }
        else {
            position = findExactPosition(lookupValue.unwrap(), lookupArray, ctx);
        }

        if (position == -1)
            throw new com.belvovio.tablestyles.FormulaErrorException("#N/A");

        // The zero-based offset from the search helpers becomes 1-based here, so a match in the
        // range's first cell returns 1.
        return new Operand(position + 1.0);
    }

    /**
     * Mirrors left but takes characters from the end. The count follows the same parsing and range
     * rules.
     */
    private static Operand right(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.RIGHT, arguments, ctx);

        String account = toText(arguments.get_Item(0).unwrap(), ctx);

        if (arguments.size() == 1) {
            if (account.isEmpty())
                return new Operand(account);
            return new Operand(CharUtil.toText(account.charAt(account.length() - 1)));
        }

        int lenght;
        boolean incorrectInt;
        int [] intStyle = {0};
        incorrectInt = !IntHelper.tryParse(toText(arguments.get_Item(1).unwrap(), ctx), intStyle);
        lenght = intStyle [0];
        if (incorrectInt)
            throw new FormulaErrorException("#VALUE!");
        if (lenght < 0)
            throw new FormulaErrorException("#VALUE!");

        if (account.length() <= lenght)
            return new Operand(account);

        // RIGHT("report", 2) starts at index 6 - 2 = 4 and returns "rt".
        return new Operand(StringHelper.substringFrom(account,account.length() - lenght));
    }

    /**
     * Returns the largest numeric value across all operands. Each operand's getNumbers can yield
     * several values, as with a range.
     */
    private static Operand max(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.MAX, arguments, ctx);

        // -Double.MAX_VALUE serves as the starting value and also as the marker for "nothing
        // seen".
        double max = -Double.MAX_VALUE;

        Iterator<Operand> operandIterator = arguments.getEnumerator();
        try {
            while (operandIterator.hasNext()) {
                Operand operand = operandIterator.next();
                ValueIterator valueIterator = operand.getNumbers(ctx);
                while (valueIterator.hasNext()) {
                    double value = valueIterator.next();
                    if (value > max)
                        max = value;
                }
            }
        } finally {
            if (NumberUtil.canCast(operandIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)operandIterator).dispose();
        }
        // When no value replaced the starting value, as with empty ranges, the result is 0.
        if (max == -Double.MAX_VALUE) {
            max = 0;
        }
        return new Operand(max);
    }

    /**
     * Replaces oldText with newText in text. With three arguments, every occurrence is replaced.
     * With a fourth, only the occurrence whose 1-based count equals that number is replaced.
     */
    private static Operand substitute(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.SUBSTITUTE, arguments, ctx);

        String text = toText(arguments.get_Item(0).unwrap(), ctx);
        String oldText =  toText(arguments.get_Item(1).unwrap(), ctx);
        String newText =  toText(arguments.get_Item(2).unwrap(), ctx);

        // With no instance argument, replacement goes through StringHelper.replace over the whole
        // text.
        if (arguments.size() <= 3)
            return new Operand(StringHelper.replace(text, oldText, newText));

        // The instance must be an operand of kind 1, which getNumber reads as a number. A
        // reference to a number cell is refused with "#VALUE!".
        if (arguments.get_Item(3).getKind() != 1)
            throw new FormulaErrorException("#VALUE!");

        double instance = arguments.get_Item(3).getNumber(ctx);

        int instances = 0;
        // Every start index is tested, so matches may overlap. With "aaa" and "aa", the matches at
        // 0 and at 1 each count as an instance.
        for (int i = 0; i <= text.length() - oldText.length(); i++) {
            if (StringHelper.areEqual(StringHelper.substring(text, i, oldText.length()), oldText)) {
                instances++;
                // The count is compared with a double, so an instance such as 1.5, or one at or
                // below 0, never matches and the text comes back unchanged.
                if (instances == instance) {
                    return new Operand(StringHelper.concat(StringHelper.substring(text, 0, i), newText, StringHelper.substringFrom(text,i + oldText.length())));
                }
            }
        }
        // When there are fewer occurrences than the instance asked for, the original text is
        // returned.
        return new Operand(text);
    }

    /**
     * Collects numbers from cell references, ranges and number literals. It then divides the sum
     * of squared deviations from the mean by n - 1 and returns that quotient. For example, 2, 4
     * and 6 have mean 4, squared deviations 4 + 0 + 4 = 8, and 8 / 2 = 4 is returned.
     */
    private static Operand stdev(ArgList<Operand> arguments, EvalContext ctx) {
        // STDEV(number1, [number2], ...)

        checkArgCount(ArgRule.STDEV, arguments, ctx);

        ItemList<Double> sampel = new ItemList();
        Iterator<Operand> operandIterator = arguments.getEnumerator();
        try {
            while (operandIterator.hasNext()) {
                Operand operand = operandIterator.next();
                // A reference to a single cell adds that cell's value. Any other reference is
                // expanded through collectRangeItems.
                if (operand.getKind() == 3) {
                    if (NumberUtil.isInstance(operand.getValue(), CellAddress.class)) {
                        CellRecord cellRecord = (CellRecord) ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(((CellAddress) operand.getValue()).getSheetName()).getCellRecord(((CellAddress) operand.getValue()).getRowPart().getRowIndex(), ((CellAddress) operand.getValue()).getColumnPart().getColumnIndex());
                        // Every referenced cell must have value type 1 to be used. Any other value
                        // type gives "#VALUE!" instead of being skipped.
                        if (!(cellRecord.getContent().getValueType() == 1))
                            throw new FormulaErrorException("#VALUE!");
                        else
                            sampel.addItem(NumberUtil.unbox(cellRecord.getContent().getValue(), double.class));
                    }
                    else {
                        // The range is unwrapped before expansion, and every cell it yields must
                        // pass the same value-type check.
                        Iterator<CellRef> cellRefIterator = collectRangeItems(operand.unwrap(), ctx).getEnumerator();
                        try {
                            while (cellRefIterator.hasNext()) {
                                CellRecord cellRecord = (CellRecord) cellRefIterator.next();
                                if (!(cellRecord.getContent().getValueType() == 1))
                                    throw new FormulaErrorException("#VALUE!");
                                else
                                    sampel.addItem(NumberUtil.unbox(cellRecord.getContent().getValue(), double.class));
                            }
                        } finally {
                            if (NumberUtil.canCast(cellRefIterator, com.belvovio.arrays2.Disposable.class))
                                ((com.belvovio.arrays2.Disposable)cellRefIterator).dispose();
                        }
                    }
                }
                else if (operand.getKind() == 1) { // number.
                    // Number literals are added directly. Operands of other kinds, such as text or
                    // booleans, are skipped without error.
                    sampel.addItem(NumberUtil.unbox(operand.getValue(), double.class));
                }
            }
        } finally {
            if (NumberUtil.canCast(operandIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)operandIterator).dispose();
        }
        // Two passes over the sample are made: the first finds the mean, and the second sums
        // squared deviations from it.
        double mean = 0;
        Iterator<Double> valueIterator = sampel.itemIterator();
        try {
            while (valueIterator.hasNext()) mean += NumberUtil.unbox(valueIterator.next(), double.class);
        } finally {
            if (NumberUtil.canCast(valueIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)valueIterator).dispose();
        }
        mean /= sampel.size();

        double result = 0;
        Iterator<Double> deviationIterator = sampel.itemIterator();
        try {
            while (deviationIterator.hasNext()) {
                double val = NumberUtil.unbox(deviationIterator.next(), double.class);
                result += (val - mean) * (val - mean);
            }
        } finally {
            if (NumberUtil.canCast(deviationIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)deviationIterator).dispose();
        }
        // The divisor is the sample size minus one.
        result = result / (sampel.size() - 1);
        return new Operand(result);
    }

    /**
     * Adds every numeric value from every operand. With no values, the result is 0.
     */
    private static Operand sum(ArgList<Operand> arguments, EvalContext ctx) {
        checkArgCount(ArgRule.SUM, arguments, ctx);

        double result = 0;

        Iterator<Operand> operandIterator = arguments.getEnumerator();
        try {
            while (operandIterator.hasNext()) {
                Operand operand = operandIterator.next();
                ValueIterator valueIterator = operand.getNumbers(ctx);
                while (valueIterator.hasNext()) {
                    result += valueIterator.next();
                }
            }
        } finally {
            if (NumberUtil.canCast(operandIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)operandIterator).dispose();
        }
        return new Operand(result);
    }

    /**
     * Picks a row-keyed or column-keyed helper from the shape of the sum range. The criteria
     * ranges must then follow the same orientation.
     */
    private static Operand sumIfs(ArgList<Operand> arguments, EvalContext ctx) {
        // SUMIFS( sum_range, criteria_range_1, condition_1,  criteria_range_2,  condition_2 )

        checkArgCount(ArgRule.SUMIFS, arguments, ctx);

        double result = 0;

        Operand columnOperand = arguments.get_Item(0).unwrap();

        // && binds tighter than ||, so this reads as "a column reference, or an area whose start
        // and end share a column". A one-cell area also qualifies here, so it takes the row-keyed
        // path first.
        if (NumberUtil.isInstance(columnOperand.getValue(), ColumnRef.class) ||
                NumberUtil.isInstance(columnOperand.getValue(), AreaRef.class) && ((CellAddress) ((AreaRef) columnOperand.getValue()).getStart()).getColumnPart().getColumnIndex() == ((CellAddress) ((AreaRef) columnOperand.getValue()).getEnd()).getColumnPart().getColumnIndex()) {
            result = sumIfsRows(arguments, ctx);
        }
        else if (NumberUtil.isInstance(columnOperand.getValue(), RowRef.class) ||
                NumberUtil.isInstance(columnOperand.getValue(), AreaRef.class) && ((CellAddress) ((AreaRef) columnOperand.getValue()).getStart()).getRowPart().getRowIndex() == ((CellAddress) ((AreaRef) columnOperand.getValue()).getEnd()).getRowPart().getRowIndex()) {
            // A whole row, or an area whose start and end share a row, is summed column by column.
            result = sumIfsColumns(arguments, ctx);
        }
        else {
            // Multi-row, multi-column areas and non-reference sum ranges give "#VALUE!".
            throw new FormulaErrorException("#VALUE!");
        }
        return new Operand(result);
    }

    /**
     * Sums the numeric cells of one sum column over the rows that every criteria range accepts.
     * Rows are matched by their absolute sheet row number, not by their position within each
     * range.
     */
    private static double sumIfsRows(ArgList<Operand> arguments, EvalContext ctx) {

        ColumnRef sumRange;
        // A whole-column reference covers rows 1 to 1000. An area narrows the rows to its own
        // start and end rows.
        int sumRangeRowFirst = 1;
        int sumRangeRowLast = 1000;

        if (NumberUtil.isInstance(arguments.get_Item(0).getValue(), ColumnRef.class)) {
            sumRange = (ColumnRef)arguments.get_Item(0).getValue();
        }
        else if (NumberUtil.isInstance(arguments.get_Item(0).getValue(), AreaRef.class)){
            // Only the area's start column is used. The caller has checked that start and end
            // share that column.
            sumRange = new ColumnRef(((CellAddress)((AreaRef)arguments.get_Item(0).getValue()).getStart()).getColumnPart().getColumnIndex(), true, ((CellAddress)((AreaRef)arguments.get_Item(0).getValue()).getStart()).getColumnPart().getSheetName());
            sumRangeRowFirst = ((CellAddress)((AreaRef) arguments.get_Item(0).getValue()).getStart()).getRowPart().getRowIndex();
            sumRangeRowLast= ((CellAddress)((AreaRef) arguments.get_Item(0).getValue()).getEnd()).getRowPart().getRowIndex();
        }
        else {
            throw new FormulaErrorException("#VALUE!");
        }

        ColumnRef previousSumColumn = sumRange;
        // The sum cells are read from the sheet named in the sum reference.
        IStyleOwner sumCellRecordList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(previousSumColumn.getSheetName()).getRange(sumRangeRowFirst, previousSumColumn.getColumnIndex(), sumRangeRowLast, previousSumColumn.getColumnIndex());

        // Numeric sum values keyed by row.
        KeyedStore sumRangeDictionary = new KeyedStore<>();

        // Only cells whose text parses as a number are stored, keyed by row. Non-numeric cells
        // never enter the store, so they can never add to the total.
        Iterator sumCellRecordIterator = sumCellRecordList.getEnumerator();
        try {
            while (sumCellRecordIterator.hasNext()) {
                CellRecord cellRecord = (CellRecord) sumCellRecordIterator.next();
                double [] doubleStyle = {0};
                // The text is parsed with the invariant locale and the number-style flags 167, so
                // the result does not depend on the workbook's locale.
                boolean isNumber = DoubleUtil.tryParseStyled(cellRecord.getText(), 167, Locale2.getInvariant(), doubleStyle);
                double value = doubleStyle [0];
                if (isNumber) {
                    sumRangeDictionary.addItem(cellRecord.getRow(), value);
                }
            }
        } finally {
            if (NumberUtil.canCast(sumCellRecordIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)sumCellRecordIterator).dispose();
        }

        // Arguments after the sum range come in (range, condition) pairs at indexes 1 and 2, 3 and
        // 4, and so on. An odd trailing range with no condition fails the bound and is ignored.
        for (int i = 1; i < arguments.size() - 1; i += 2) {
            ColumnRef criteriaRange;
            int criteriaRangeRowFirst = 1;
            int criteriaRangeRowLast = 1000;
            if (NumberUtil.isInstance(arguments.get_Item(i).getValue(), ColumnRef.class)) {
                criteriaRange = (ColumnRef)arguments.get_Item(i).getValue();
            }
            else if (NumberUtil.isInstance(arguments.get_Item(i).getValue(), AreaRef.class)){
                criteriaRange = new ColumnRef(((CellAddress)((AreaRef)arguments.get_Item(i).getValue()).getStart()).getColumnPart().getColumnIndex(), true, ((CellAddress)((AreaRef)arguments.get_Item(i).getValue()).getStart()).getColumnPart().getSheetName());
                criteriaRangeRowFirst = ((CellAddress)((AreaRef)arguments.get_Item(i).getValue()).getStart()).getRowPart().getRowIndex();
                criteriaRangeRowLast = ((CellAddress)((AreaRef)arguments.get_Item(i).getValue()).getEnd()).getRowPart().getRowIndex();
            }
            else {
                throw new FormulaErrorException("#VALUE!");
            }

            ColumnRef previousCriteriaColumn = criteriaRange;
            // Each criteria range is read the same way as the sum range: rows 1 to 1000 for a
            // whole column, or the area's own rows.
            IStyleOwner criteriaCellRecordList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(previousCriteriaColumn.getSheetName()).getRange(criteriaRangeRowFirst, previousCriteriaColumn.getColumnIndex(), criteriaRangeRowLast, previousCriteriaColumn.getColumnIndex());

            String criteria = toText(arguments.get_Item(i + 1).unwrap(), ctx);
            Iterator criteriaIterator = criteriaCellRecordList.getEnumerator();
            try {
                while (criteriaIterator.hasNext()) {
                    CellRecord cellRecord = (CellRecord) criteriaIterator.next();
                    // A condition is compared with each criteria cell's text by plain equality,
                    // with no operators or wildcards. Every row whose text differs is removed. Sum
                    // rows that no criteria cell covers are never removed. For example, sum A1:A3
                    // = 5, 7, 9 with criteria B1:B3 = "x", "y", "x" and condition "x" removes row
                    // 2 and leaves 14.
                    if (!StringHelper.areEqual(cellRecord.getText(), criteria)) {
                        sumRangeDictionary.removeItemByKey(cellRecord.getRow());
                    }
                }
            } finally {
                if (NumberUtil.canCast(criteriaIterator, com.belvovio.arrays2.Disposable.class))
                    ((com.belvovio.arrays2.Disposable)criteriaIterator).dispose();
            }
        }

        // The remaining stored values are added together.
        double totalSum = 0;
        Iterator sumEntryIterator = sumRangeDictionary.entryIterator();
        try {
            while (sumEntryIterator.hasNext()) {
                totalSum += (Double) ((KeyValueEntry) sumEntryIterator.next()).getValue();
            }
        } finally {
            if (NumberUtil.canCast(sumEntryIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)sumEntryIterator).dispose();
        }
        // The total passes through MathHelper.round before it is returned.
        return MathHelper.round(totalSum);
    }

    /**
     * The column-keyed counterpart of sumIfsRows, for a sum range that lies along one row. Here
     * keys are absolute column numbers, and a whole-row reference covers columns 1 to 1000.
     */
    private static double sumIfsColumns(ArgList<Operand> arguments, EvalContext ctx) {

        RowRef sumRange;
        int sumRangeColumnFirst = 1;
        int sumRangeColumnLast = 1000;

        if (NumberUtil.isInstance(arguments.get_Item(0).getValue(), RowRef.class)) {
            sumRange = (RowRef)arguments.get_Item(0).getValue();
        }
        else if (NumberUtil.isInstance(arguments.get_Item(0).getValue(), AreaRef.class)){
            sumRange = new RowRef(((CellAddress)((AreaRef)arguments.get_Item(0).getValue()).getStart()).getRowPart().getRowIndex(), true, ((CellAddress)((AreaRef)arguments.get_Item(0).getValue()).getStart()).getRowPart().getSheetName());
            sumRangeColumnFirst = ((CellAddress)((AreaRef) arguments.get_Item(0).getValue()).getStart()).getColumnPart().getColumnIndex();
            sumRangeColumnLast= ((CellAddress)((AreaRef) arguments.get_Item(0).getValue()).getEnd()).getColumnPart().getColumnIndex();
        }
        else {
            throw new FormulaErrorException("#VALUE!");
        }

        RowRef previousSumRow = sumRange;
        IStyleOwner sumCellRecordList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(previousSumRow.getSheetName()).getRange(previousSumRow.getRowIndex(), sumRangeColumnFirst, previousSumRow.getRowIndex(), sumRangeColumnLast);

        // Numeric sum values keyed by column.
        KeyedStore sumRangeDictionary = new KeyedStore<>();

        Iterator sumCellRecordIterator = sumCellRecordList.getEnumerator();
        try {
            while (sumCellRecordIterator.hasNext()) {
                CellRecord cellRecord = (CellRecord) sumCellRecordIterator.next();
                double [] doubleStyle = {0};
                // Unlike the row-keyed variant, this parse calls tryParse with no style flags or
                // explicit locale.
                boolean isNumber = DoubleUtil.tryParse(cellRecord.getText(), doubleStyle);
                double value = doubleStyle [0];
                if (isNumber) {
                    sumRangeDictionary.addItem(cellRecord.getColumn(), value);
                }
            }
        } finally {
            if (NumberUtil.canCast(sumCellRecordIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)sumCellRecordIterator).dispose();
        }

        // Criteria pairs are walked the same way, and each must be a whole row or an area. Only
        // the area's start row is used.
        for (int i = 1; i < arguments.size() - 1; i += 2) {
            RowRef criteriaRange;
            int criteriaRangeColumnFirst = 1;
            int criteriaRangeColumnLast = 1000;
            if (NumberUtil.isInstance(arguments.get_Item(i).getValue(), RowRef.class)) {
                criteriaRange = (RowRef)arguments.get_Item(i).getValue();
            }
            else if (NumberUtil.isInstance(arguments.get_Item(i).getValue(), AreaRef.class)){
                criteriaRange = new RowRef(((CellAddress)((AreaRef)arguments.get_Item(i).getValue()).getStart()).getRowPart().getRowIndex(), true, ((CellAddress)((AreaRef)arguments.get_Item(i).getValue()).getStart()).getRowPart().getSheetName());
                criteriaRangeColumnFirst = ((CellAddress)((AreaRef)arguments.get_Item(i).getValue()).getStart()).getColumnPart().getColumnIndex();
                criteriaRangeColumnLast = ((CellAddress)((AreaRef)arguments.get_Item(i).getValue()).getEnd()).getColumnPart().getColumnIndex();
            }
            else {
                throw new FormulaErrorException("#VALUE!");
            }

            RowRef previousCriteriaRow = criteriaRange;
            IStyleOwner criteriaCellRecordList = ctx.getFormulaCell().getWorksheet().getWorkbook().getWorksheet(previousCriteriaRow.getSheetName()).getRange(previousCriteriaRow.getRowIndex(), criteriaRangeColumnFirst, previousCriteriaRow.getRowIndex(), criteriaRangeColumnLast);

            String criteria = toText(arguments.get_Item(i + 1).unwrap(), ctx);
            Iterator criteriaIterator = criteriaCellRecordList.getEnumerator();
            try {
                while (criteriaIterator.hasNext()) {
                    CellRecord cellRecord = (CellRecord) criteriaIterator.next();
                    if (!StringHelper.areEqual(cellRecord.getText(), criteria)) {
                        // A column whose criteria text differs from the condition is dropped from
                        // the sum.
                        sumRangeDictionary.removeItemByKey(cellRecord.getColumn());
                    }
                }
            } finally {
                if (NumberUtil.canCast(criteriaIterator, com.belvovio.arrays2.Disposable.class))
                    ((com.belvovio.arrays2.Disposable)criteriaIterator).dispose();
            }
        }

        double totalSum = 0;
        Iterator sumEntryIterator = sumRangeDictionary.entryIterator();
        try {
            while (sumEntryIterator.hasNext()) {
                totalSum += (Double) ((KeyValueEntry) sumEntryIterator.next()).getValue();
            }
        } finally {
            if (NumberUtil.canCast(sumEntryIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)sumEntryIterator).dispose();
        }
        // The total is rounded the same way as in sumIfsRows.
        return MathHelper.round(totalSum);
    }

    /**
     * Scans a single-row or single-column range in order and returns the zero-based offset of the
     * cell an approximate match settles on, or -1. Cells whose conversion throws, and cells of a
     * different kind from the lookup value, are skipped, so text never matches a number.
     */
    private static int findMatchPosition(Operand lookupValue, RangeRef lookupRef, boolean findGreater, EvalContext ctx) {

        com.belvovio.tablestyles.common.diagnostics.Debug.assertTrue(lookupRef.isSingleRow() || lookupRef.isSingleColumn());
        com.belvovio.tablestyles.common.diagnostics.Debug.assertTrue(ctx != null);

        int result = -1;
        CellRef currentCellRef = null;
        // This value is read only after currentCellRef has been set, because the null check comes
        // first, so its starting value is never compared.
        int previousCheckResult = (int)Integer.MIN_VALUE;

        CellComparer cellComparer = new CellComparer(ctx);

        Iterator<CellRef> cellRefIterator = lookupRef.getEnumerator();
        try {
            while (cellRefIterator.hasNext()) {
                CellRef cellRef = cellRefIterator.next();
                com.belvovio.tablestyles.Operand cellOperand = new com.belvovio.tablestyles.Operand();
                // A cell holding an error value throws from fromCell and is skipped rather than
                // ending the search.
                try {
                    com.belvovio.tablestyles.Operand.fromCell(cellRef).copyTo(cellOperand);
                } catch (FormulaErrorException feEx) { // Ignore
                    continue;
                }

                // Kinds must match exactly. A numeric cell is never compared with a text lookup
                // value.
                if (cellOperand.getKind() != lookupValue.getKind()) { // Skip values of a different type.
                    continue;
                }

                // The comparer must return a number whose sign gives the cell's order relative to
                // the lookup value. Any other result kind throws InvalidOperationException naming
                // both values.
                Operand operationResult = cellComparer.compare(cellOperand.unwrap(), lookupValue.unwrap()).unwrap();
                if (operationResult.getKind() != 1) { // Number type.
                    throw new com.belvovio.tablestyles.exceptions.InvalidOperationException(StringHelper.format("An unknown type of comparison operation result for operands: '{0}', '{1}'.", new Object[] { cellOperand.getValue().toString(),  lookupValue.getValue().toString()}));
                }

                // The comparison result is rounded to an int with precision 14 before its sign is
                // tested.
                int itemCheckResult = NumberUtil.roundToInt(NumberUtil.unbox(operationResult.getValue(), double.class), 14);
                // With findGreater, the last cell that compares at or below zero is kept, and the
                // scan stops at the first cell above, as in an ascending list. Otherwise cells at
                // or above zero are kept until one falls below, and the scan stops on the step
                // after an exact match. For example, descending 50, 40, 30 with lookup 35 keeps 40
                // at offset 1. A first cell below the lookup value gives -1.
                if (findGreater) {
                    if (itemCheckResult <= 0) {
                        currentCellRef = cellRef;
                        previousCheckResult = itemCheckResult;
                    } else {
                        break;
                    }
                }
                else {
                    // Stop after an exact match has been found.
                    if (itemCheckResult >= 0 && (currentCellRef == null || previousCheckResult != 0)) {
                        currentCellRef = cellRef;
                        previousCheckResult = itemCheckResult;
                    }
                    else {
                        break;
                    }
                }
            }
        } finally {
            if (NumberUtil.canCast(cellRefIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)cellRefIterator).dispose();
        }

        // No kept cell means no match, so -1 is returned and the callers turn it into "#N/A".
        if (currentCellRef == null) {
            return -1;
        }

        // The offset is the distance from the range start along its direction. For example, a
        // match at row 5 in a column starting at row 2 gives 3.
        result = lookupRef.isSingleRow() ? currentCellRef.getColumn() - lookupRef.getColumn() : currentCellRef.getRow() - lookupRef.getRow();

        return result;
    }

    /**
     * Returns the zero-based offset of the first cell that compares exactly equal to the lookup
     * value, or -1. It applies the same skipping of error cells and of cells of a different kind
     * as findMatchPosition.
     */
    private static int findExactPosition(Operand lookupValue, RangeRef lookupRef, EvalContext ctx)  {

        com.belvovio.tablestyles.common.diagnostics.Debug.assertTrue(lookupRef.isSingleRow() || lookupRef.isSingleColumn());
        com.belvovio.tablestyles.common.diagnostics.Debug.assertTrue(ctx != null);

        int result = -1;

        CellRef cellRef = null;

        CellComparer cellComparer = new CellComparer(ctx);
        Iterator<CellRef> cellRefIterator = lookupRef.getEnumerator();
        try {
            while (cellRefIterator.hasNext()) {
                CellRef currentCellRef = cellRefIterator.next();
                Operand cellOperand = new Operand();
                try {
                    Operand.fromCell(currentCellRef).copyTo(cellOperand);
                } catch (FormulaErrorException feEx) { // Ignore
                    continue;
                }

                if (cellOperand.getKind() != lookupValue.getKind()) { // Skip values of a different type.
                    continue;
                }

                // The result must be a number, as in findMatchPosition. Otherwise
                // InvalidOperationException is thrown.
                Operand operationResult = cellComparer.compare(cellOperand.unwrap(), lookupValue.unwrap()).unwrap();
                if (operationResult.getKind() != 1) { // Number type.
                    throw new com.belvovio.tablestyles.exceptions.InvalidOperationException(StringHelper.format("An unknown type of comparison operation result for operands: '{0}', '{1}'.",
                            new Object[] { cellOperand.getValue().toString(),  lookupValue.getValue().toString()}));
                }

                int itemCheckResult = NumberUtil.roundToInt(NumberUtil.unbox(operationResult.getValue(), double.class), 14);
                // The scan stops at the first equal cell, so with duplicates the earliest one
                // wins.
                if (itemCheckResult == 0) {
                    cellRef = currentCellRef;
                    break;
                }
            }
        } finally {
            if (NumberUtil.canCast(cellRefIterator, com.belvovio.arrays2.Disposable.class))
                ((com.belvovio.arrays2.Disposable)cellRefIterator).dispose();
        }

        if (cellRef == null) {
            return -1;
        }
        // The offset is measured from the range start along its single row or column.
        result = lookupRef.isSingleRow() ? cellRef.getColumn() - lookupRef.getColumn() : cellRef.getRow() - lookupRef.getRow();

        return result;
    }


    /**
     * Produces a string for the text functions according to the operand's kind: 1 for numbers, 3
     * for references, 0 for booleans, and any other kind through the value's toString.
     */
    private static String toText(Operand operand, EvalContext ctx) {
        String str = "";
        switch (operand.getKind()) {
            case 1: { // Double value.
                // Numbers are formatted by DoubleUtil.toText, so that formatting decides what LEN,
                // LEFT, RIGHT and INDIRECT see.
                str = DoubleUtil.toText(operand.getNumber(ctx));
                break;
            }
            case 3: { // Reference.
                // A reference is dereferenced against the formula cell, and the text is the target
                // value's toString.
                str = operand.dereference(ctx.getFormulaCell()).getValue().toString();
                break;
            }
            case 0: { // Boolean value.
                str = BooleanHelper.toText(operand.getBoolean(ctx));
                break;
            }
            default: {
                str = operand.getValue().toString();
                break;
            }
        }
        return str;
    }
}
