/*
 * Turns rows read through an IndexReader into QueryNode records, reading each row column by column
 * using the column names in fieldNames. The static kindSwitch maps each name to a case in
 * createRecord, and each case stores the column into keyed values, into the record's
 * DocumentDefaults details, or into the shared Context. Reference columns are resolved against
 * layoutSource by loadReference, and owner columns against recordSource by addToIndex. addToIndex
 * groups records under their owner in recordIndex, which keeps growing across createRecord calls.
 * Cases 38 and 39 write to the Context rather than the record, so later rows overwrite values set
 * by earlier ones.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;

final class RecordBuilder
{
    // Maps a column name to the case that reads it in createRecord.
    private static final com.belvovio.search.internal.c.a.t.private_.util.StringSwitchMap kindSwitch;
    /**
     * Candidate owners that addToIndex searches by the integer value of an owner column.
     */
    private final com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<QueryNode> recordSource;
    /**
     * Candidate layout nodes that loadReference searches by the integer value of a reference
     * column.
     */
    private final com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<LayoutNode> layoutSource;
    /**
     * Column names in reader order; position i here is the column index passed to every
     * IndexReader getter.
     */
    private final String[] fieldNames;
    /**
     * Maps each owner record to the records that named it, in the order createRecord built them.
     */
    private com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<QueryNode, com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<QueryNode>> recordIndex;
    private final Context context;
    /**
     * When positive, createRecord only builds rows whose key column equals this value; zero or a
     * negative value builds every row.
     */
    private final int expectedHash;
    /**
     * Position of the key column in fieldNames, looked up once in the constructor.
     */
    private final int keyIndex;
    
    /**
     * Returns the live dictionary held by this builder, so callers see records added by later
     * createRecord calls.
     */
    final com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<QueryNode, com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<QueryNode>> getRecordIndex() {
        return this.recordIndex;
    }
    
    private void setRecordIndex(final com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<QueryNode, com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<QueryNode>> value) {
        this.recordIndex = value;
    }
    
    RecordBuilder(final Context context, final com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<QueryNode> recordSource, final com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<LayoutNode> layoutSource, final String[] fieldNames, final int expectedHash) {
        super();
        this.context = context;
        this.recordSource = recordSource;
        this.layoutSource = layoutSource;
        this.fieldNames = fieldNames;
        // Starts with an empty index so addToIndex can fill it from the first row onward.
        this.setRecordIndex(new com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<QueryNode, com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<QueryNode>>());
        this.expectedHash = expectedHash;
        // The key column position is fixed here, so createRecord always reads the key from this
        // column.
        this.keyIndex = com.belvovio.search.internal.c.a.t.private_.convert.SystemArray.indexOf(this.fieldNames, StringDecoder.decode(new byte[]{}));
    }
    
    /**
     * Builds one record from the reader's current row, or returns null when the key filter rejects
     * the row.
     */
    final QueryNode createRecord(final IndexReader indexReader) {
        // The key is read before the filter check, so this read happens even when expectedHash
        // disables filtering.
        final int key = indexReader.getInt(this.keyIndex);
        LayoutNode layoutNode = null;
        // Example: with expectedHash 42, a row whose key is 17 returns null and a row whose key is
        // 42 continues; with expectedHash 0 no row is rejected.
        if (this.expectedHash > 0 && key != this.expectedHash) {
            return null;
        }
        final QueryNode record = new QueryNode(this.context);
        // The record's details object is created before the loop, so cases that call getDetails
        // always have a target.
        record.setDetails(new DocumentDefaults());
        // These defaults are set on every record before any column is read.
        record.setValueOf(com.aspose.layout.FieldKeys.HIDDEN.getKey(), false);
        record.setValueOf(com.aspose.layout.FieldKeys.ENABLED.getKey(), (Object)new BoolValue(true));
        record.setValueOf(com.aspose.layout.FieldKeys.LOCKED.getKey(), (Object)new BoolValue(false));
        record.setValueOf(com.aspose.layout.FieldKeys.KIND.getKey(), (byte)2);
        // Column 0 is never dispatched, because the loop starts at 1. Names that kindSwitch does
        // not map to cases 0 to 39 match no case, and their columns are ignored.
        for (int i = 1; i < this.fieldNames.length; ++i) {
            switch (RecordBuilder.kindSwitch.indexOf(this.fieldNames[i])) {
                case 0: {
                    record.setValueOf(com.aspose.layout.FieldKeys.NUMBER.getKey(), indexReader.getInt(i));
                    break;
                }
                case 1: {
                    this.addToIndex(indexReader, i, record);
                    break;
                }
                case 2: {
                    // The one-element array acts as an out parameter. layoutNode ends up holding
                    // the result of the last reference column, and an empty reference column
                    // resets it to null.
                    final LayoutNode[] array = { layoutNode };
                    this.loadReference(indexReader, i, record, array);
                    layoutNode = array[0];
                    break;
                }
                case 3: {
                    record.getDetails().setWidth(indexReader.getDouble(i));
                    // Stores an integer conversion of the width just set, so the width and
                    // ROUNDED_WIDTH come from the same column.
                    record.setValueOf(com.aspose.layout.FieldKeys.ROUNDED_WIDTH.getKey(), com.belvovio.search.internal.c.a.t.private_.util.TypeUtil.toInt32(Double.valueOf(record.getDetails().getWidth()), 14));
                    break;
                }
                case 4: {
                    record.getDetails().setName(indexReader.getString(i));
                    record.getDetails().setMode(indexReader.getMode(i));
                    break;
                }
                case 5: {
                    // One column supplies four values: start time, finish time, title and
                    // alignment.
                    record.setValueOf(com.aspose.layout.FieldKeys.START.getKey(), (Object)indexReader.getStartTime(i).toDate());
                    record.setValueOf(com.aspose.layout.FieldKeys.FINISH.getKey(), (Object)indexReader.getFinishTime(i).toDate());
                    record.getDetails().setTitle(indexReader.getString(i));
                    record.getDetails().setAlignment(indexReader.getAlignment(i));
                    break;
                }
                case 6: {
                    record.getDetails().setText(indexReader.getString(i));
                    record.getDetails().setStyle(indexReader.getStyle(i));
                    // A result of -1 means the column has no value, so OPTION is left unset.
                    final int option = indexReader.getOptionalInt(i);
                    if (option != -1) {
                        record.setValueOf(com.aspose.layout.FieldKeys.OPTION.getKey(), option);
                        break;
                    }
                    break;
                }
                case 7: {
                    record.getDetails().setDescription(indexReader.getString(i));
                    break;
                }
                case 8: {
                    record.getDetails().setCode(indexReader.getString(i));
                    // Mirrors the code into the keyed values, so it can be read either through the
                    // details or through the CODE key.
                    record.setValueOf(com.aspose.layout.FieldKeys.CODE.getKey(), record.getDetails().getCode());
                    break;
                }
                case 9: {
                    record.setValueOf(com.aspose.layout.FieldKeys.TEXT.getKey(), indexReader.getString(i));
                    break;
                }
                case 10: {
                    // The raw integer is stored only after being converted through NumberBuilder.
                    record.setValueOf(com.aspose.layout.FieldKeys.FORE_COLOR.getKey(), NumberBuilder.fromInt(indexReader.getInt(i)).toValue());
                    break;
                }
                case 11: {
                    record.setValueOf(com.aspose.layout.FieldKeys.BACK_COLOR.getKey(), NumberBuilder.fromInt(indexReader.getInt(i)).toValue());
                    break;
                }
                case 12: {
                    // Formats are resolved against this builder's context before being stored.
                    record.setValueOf(com.aspose.layout.FieldKeys.LINE_FORMAT.getKey(), indexReader.getFormat(i, this.context).resolve());
                    break;
                }
                case 13: {
                    record.setValueOf(com.aspose.layout.FieldKeys.FILL_FORMAT.getKey(), indexReader.getFormat(i, this.context).resolve());
                    // The same column also supplies the height.
                    record.getDetails().setHeight(indexReader.getDouble(i));
                    break;
                }
                case 14: {
                    record.setValueOf(com.aspose.layout.FieldKeys.SHADOW_FORMAT.getKey(), indexReader.getFormat(i, this.context).resolve());
                    // The same column also supplies the top.
                    record.getDetails().setTop(indexReader.getDouble(i));
                    break;
                }
                case 15: {
                    record.setValueOf(com.aspose.layout.FieldKeys.BORDER_FORMAT.getKey(), indexReader.getFormat(i, this.context).resolve());
                    break;
                }
                case 16: {
                    record.getDetails().setLeft(indexReader.getDouble(i));
                    break;
                }
                case 17: {
                    record.getDetails().setRight(indexReader.getDouble(i));
                    break;
                }
                case 18: {
                    record.setValueOf(com.aspose.layout.FieldKeys.TEXT_FORMAT.getKey(), indexReader.getFormat(i, this.context).resolve());
                    break;
                }
                case 19: {
                    // Length columns from here on are converted to points before being stored.
                    record.setValueOf(com.aspose.layout.FieldKeys.SPACING.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 20: {
                    record.setValueOf(com.aspose.layout.FieldKeys.LEFT_INDENT.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 21: {
                    record.setValueOf(com.aspose.layout.FieldKeys.RIGHT_INDENT.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 22: {
                    record.setValueOf(com.aspose.layout.FieldKeys.TOP_MARGIN.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 23: {
                    record.setValueOf(com.aspose.layout.FieldKeys.BOTTOM_MARGIN.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 24: {
                    record.setValueOf(com.aspose.layout.FieldKeys.LEFT_MARGIN.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 25: {
                    record.setValueOf(com.aspose.layout.FieldKeys.RIGHT_MARGIN.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 26: {
                    // This case and the next store their margins on the details, while cases 22 to
                    // 25 store theirs as keyed values.
                    record.getDetails().setMarginRight(indexReader.getLength(i).toPoints());
                    break;
                }
                case 27: {
                    record.getDetails().setMarginLeft(indexReader.getLength(i).toPoints());
                    break;
                }
                case 28: {
                    record.setValueOf(com.aspose.layout.FieldKeys.MIN_WIDTH.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 29: {
                    record.setValueOf(com.aspose.layout.FieldKeys.MIN_HEIGHT.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 30: {
                    record.setValueOf(com.aspose.layout.FieldKeys.COUNT.getKey(), indexReader.getCount(i));
                    break;
                }
                case 31: {
                    record.setValueOf(com.aspose.layout.FieldKeys.LEVEL.getKey(), indexReader.getLevel(i));
                    break;
                }
                case 32: {
                    record.setValueOf(com.aspose.layout.FieldKeys.MAX_WIDTH.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 33: {
                    record.setValueOf(com.aspose.layout.FieldKeys.MAX_HEIGHT.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 34: {
                    record.getDetails().setIndentRight(indexReader.getLength(i).toPoints());
                    break;
                }
                case 35: {
                    record.getDetails().setIndentLeft(indexReader.getLength(i).toPoints());
                    break;
                }
                case 36: {
                    // The identifier's raw value is passed through IdConverter before being
                    // stored.
                    record.setValueOf(com.aspose.layout.FieldKeys.IDENTIFIER.getKey(), IdConverter.convert(indexReader.getIdentifier(i).getRawValue()));
                    break;
                }
                case 37: {
                    record.setValueOf(com.aspose.layout.FieldKeys.CORNER_RADIUS.getKey(), indexReader.getLength(i).toPoints());
                    break;
                }
                case 38: {
                    // Writes to the shared context, not to the record, so every user of the
                    // context sees the most recent row's value.
                    this.context.setAttribute(com.aspose.layout.AttrKey.SOURCE_NAME.getKey(), indexReader.getString(i));
                    break;
                }
                case 39: {
                    this.context.setAttribute(com.aspose.layout.AttrKey.SOURCE_PATH.getKey(), indexReader.getString(i));
                    break;
                }
            }
        }
        // Without own bounds, the record falls back to the referenced layout node.
        if (record.getFlagB().getValue() && record.getBounds() == null && layoutNode != null) {
            // This also requires FlagB to be set. layoutNode is null when no reference column was
            // present or the last one was empty or unresolved.
            record.setDocument(layoutNode);
        }
        return record;
    }
    
    /**
     * Resolves the reference column to a layout node and returns it through array[0].
     */
    private void loadReference(final IndexReader indexReader, final int column, final QueryNode record, final LayoutNode[] array) {
        // An empty or null string in the column means no reference, and the out slot is cleared.
        if (com.belvovio.search.internal.c.a.t.private_.convert.StringMethods.isNullOrEmpty(indexReader.getString(column))) {
            array[0] = null;
            return;
        }
        array[0] = TermLookup.findLayoutNode(indexReader.getInt(column), this.layoutSource);
        // LAYOUT_NODE is set only when the node's index differs from the context's current index.
        // The node is still returned either way, so createRecord can use it as the fallback
        // document.
        if (array[0] != null && this.context.getCurrentIndex() != array[0].getIndex()) {
            record.setValueOf(com.aspose.layout.FieldKeys.LAYOUT_NODE.getKey(), array[0]);
        }
    }
    
    /**
     * Adds the record to the list of the owner named by the column. Empty columns and owners not
     * found in recordSource leave the index unchanged.
     */
    private void addToIndex(final IndexReader indexReader, final int column, final QueryNode record) {
        if (com.belvovio.search.internal.c.a.t.private_.convert.StringMethods.isNullOrEmpty(indexReader.getString(column))) {
            return;
        }
        final QueryNode owner = TermLookup.findQueryNode(indexReader.getInt(column), this.recordSource);
        if (owner == null) {
            return;
        }
        // The first record for an owner creates its list. Example: rows A then B naming owner X
        // give index[X] = [A, B].
        if (!this.getRecordIndex().containsKey(owner)) {
            this.getRecordIndex().addItem(owner, new com.belvovio.search.internal.c.a.t.private_.collections.ResizableList<QueryNode>());
        }
        this.getRecordIndex().get_Item(owner).addItem(record);
    }
    
    static {
        // Built once per class. The argument order fixes the case numbers used in createRecord:
        // the first name maps to case 0, the next to case 1, and so on.
        kindSwitch = new com.belvovio.search.internal.c.a.t.private_.util.StringSwitchMap(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
    }
}
