/*
 * Fills a QueryNode page with field values read from a page's stored records. layoutContent runs a
 * fixed sequence of steps: some are implemented here, and some are left to subclasses (buildBody,
 * buildSummary, buildFooter, plus the optional applyExtras and applyDefaults). Header and row
 * entries are built from date, duration, work, cost and amount values and added to the page
 * header; the header entry can come from either a block spec or an optional spec, whichever the
 * settings supply. Static maps and writers are shared by every instance. The frame map, page
 * builder and font info are per-instance state, set by layoutContent, created lazily, or set
 * through a setter. finalizeValues runs last and derives total and remaining sizes from values
 * that earlier steps wrote.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.exceptions.ValueException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.GenericDictionary;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;

import java.util.Date;
import java.util.Iterator;

/**
 * Subclasses supply the body, summary and footer steps and may override direction, page-builder
 * creation, extras and defaults; all other steps run in the order that layoutContent fixes.
 */
abstract class BaseLayoutBuilder
{
	/**
	 * Shared by all builders; only finalizeValues uses it, after the size fields are computed.
	 */
	private static final BorderWriter borderWriter = new BorderWriter();
	/**
	 * Shared by all builders; finalizeValues calls writeStart before writeEnd on it.
	 */
	private static final CellWriter cellWriter = new CellWriter();
	/** 
	 Byte map.
	*/
	private static final GenericDictionary<Integer, Byte> byteMap = UnitCodes.createByteMap();
	/** 
	 Index map.
	*/
	private static GenericDictionary<Integer, Integer> indexMap;
	/** 
	 Layout settings.
	*/
	private LayoutSettings settings;
	/**
	 * The constructor does not set this, so setFontInfo must be called before writeDirection,
	 * writeCheckFlag, writeSizes or writeIndexValue, which all use it to resolve their numeric
	 * keys.
	 */
	private FontInfo fontInfo;
	private Context document;
	/** 
	 Default index map.
	*/
	private static GenericDictionary<Integer, Integer> defaultIndexMap;
	/**
	 * Replaced on each layoutContent call and null before the first one, so getFrame only works
	 * once a layout has started.
	 */
	private GenericDictionary<Integer, LayoutNode> frameMap;
	/**
	 * Stays null until getPageBuilder first needs it.
	 */
	private PageBuilder pageBuilder;
	private final AnnotationWriter annotationWriter;
	
	/** 
	 Static constructor.
	*/
	static
	{
		// The wide map sends keys 0 to 7 each to the same value; the narrow map does this for 0 to
		// 2 only.
		setIndexMap(createWideIndexMap());
		setDefaultIndexMap(createNarrowIndexMap());
	}
	
	/**
	 * Settings are built from the document reader's field mappings, so the document must already
	 * expose a reader when the builder is constructed.
	 */
	protected BaseLayoutBuilder(Context document)
	{
		this.setDocument(document);
		this.setSettings(new LayoutSettings(document.getReader().getFieldMappings()));
		this.annotationWriter = new AnnotationWriter();
	}
	
	/**
	 * Calls complete on every entry currently in the page header, including entries added before
	 * the current section, not only the ones just added.
	 */
	protected static void finishItems(QueryNode page)
	{
		for (int i = 0; i < page.getHeader().size(); i++)
		{
			page.getHeader().get(i).complete();
		}
	}
	
	/** 
	 Resolves boolean flags for the entry.
	 
	 @param page Page node.
	 @param entry Entry builder.
	 @return True if the entry should be added.
	*/
	private boolean resolveFlags(QueryNode page, EntryBuilder entry)
	{
		// Works on copies so the checks cannot alter the entry's stored dates. An entry with a
		// start date is kept whatever its finish is; an entry with neither date is dropped.
		ArrayValue flagA = entry.getStart().copy();
		ArrayValue flagB = entry.getFinish().copy();
		
		if (ArrayValue.isNotEqual(flagA, ArrayValue.MIN_VALUE) && ArrayValue.isNotEqual(flagB, ArrayValue.MIN_VALUE))
		{
			return true;
		}
		if (ArrayValue.isNotEqual(flagA, ArrayValue.MIN_VALUE) && ArrayValue.isEqual(flagB, ArrayValue.MIN_VALUE))
		{
			return true;
		}
		if (ArrayValue.isEqual(flagA, ArrayValue.MIN_VALUE) && ArrayValue.isEqual(flagB, ArrayValue.MIN_VALUE))
		{
			return false;
		}
		
		// Only a finish date is set here, so the start is derived from the finish and the duration
		// through the document's offsetDate, and the entry is then kept.
		entry.setStart(page.getDocument().offsetDate(entry.getFinish().copy(), entry.getDuration().copy()).copy());
		
		return true;
	}
	
	/** 
	 Gets a frame node by key.
	 
	 @param key Frame key.
	 @return Layout node or null.
	*/
	protected final LayoutNode getFrame(int key)
	{
		// When the key is absent, the out slot keeps its initial null, so callers get null rather
		// than an exception.
		LayoutNode[] OutNode = new LayoutNode[] { null };
		final LayoutNode node = frameMap.tryGetValue(key, OutNode) ? OutNode[0] : OutNode[0];
		return node;
	}
	
	/** 
	 Gets index map.
	*/
	static GenericDictionary<Integer, Integer> getIndexMap()
	{
		return indexMap;
	}
	/** 
	 Index map setter.
	*/
	private static void setIndexMap(GenericDictionary<Integer, Integer> value)
	{
		indexMap = value;
	}
	
	protected final PageBuilder getPageBuilder()
	{
		// The overridable factory runs only on first use; every later call returns the same
		// instance.
		if (pageBuilder == null)
		{
			pageBuilder = createPageBuilder();
		}
		return pageBuilder;
	}
	protected PageBuilder createPageBuilder()
	{
		// Subclasses can override this to pass a different second argument or a different builder
		// type.
		return new PageBuilder(getDocument(), 0x01);
	}
	
	/** 
	 Settings.
	*/
	protected final LayoutSettings getSettings()
	{
		return settings;
	}
	/** 
	 Settings setter.
	*/
	private void setSettings(LayoutSettings value)
	{
		settings = value;
	}
	
	/** 
	 Gets or sets font info.
	*/
	final FontInfo getFontInfo()
	{
		return this.fontInfo;
	}
	final void setFontInfo(FontInfo value)
	{
		this.fontInfo = value;
	}
	
	/** 
	 Gets or sets document.
	*/
	protected final Context getDocument()
	{
		return this.document;
	}
	private void setDocument(Context value)
	{
		this.document = value;
	}
	
	protected boolean isRightToLeft()
	{
		// Left-to-right by default; writeDirection swaps the column start and end only when an
		// override returns true and the page's flag data also has the direction flag.
		return false;
	}
	
	/** 
	 Byte map.
	*/
	final GenericDictionary<Integer, Byte> getByteMap()
	{
		return byteMap;
	}
	
	/** 
	 Default index map.
	*/
	static GenericDictionary<Integer, Integer> getDefaultIndexMap()
	{
		return defaultIndexMap;
	}
	/** 
	 Default index map setter.
	*/
	private static void setDefaultIndexMap(GenericDictionary<Integer, Integer> value)
	{
		defaultIndexMap = value;
	}
	
	/** 
	 Creates wide index map.
	 
	 @return Map.
	*/
	private static GenericDictionary<Integer, Integer> createWideIndexMap()
	{
		// Each key maps to itself, so a lookup only confirms membership in the 0 to 7 range.
		GenericDictionary<Integer, Integer> indexMap = new Dictionary2<Integer, Integer>();
		indexMap.addItem(0, 0);
		indexMap.addItem(1, (int)(0x01));
		indexMap.addItem(2, (int)(0x02));
		indexMap.addItem(3, (int)(0x03));
		indexMap.addItem(4, (int)(0x04));
		indexMap.addItem(5, (int)(0x05));
		indexMap.addItem(6, (int)(0x06));
		indexMap.addItem(7, (int)(0x07));
		return indexMap;
	}
	
	/** 
	 Creates narrow index map.
	 
	 @return Map.
	*/
	private static GenericDictionary<Integer, Integer> createNarrowIndexMap()
	{
		GenericDictionary<Integer, Integer> indexMap = new Dictionary2<Integer, Integer>();
		indexMap.addItem(0, 0);
		indexMap.addItem(1, (int)(0x01));
		indexMap.addItem(2, (int)(0x02));
		return indexMap;
	}
	
	/** 
	 Executes layout content actions.
	 
	 @param page The page node.
	 @param state The state container.
	 @param styleMap Styles map.
	 @param frames Frames map.
	*/
	final void layoutContent(QueryNode page, PageEntry state, StyleMap styleMap, GenericDictionary<Integer, LayoutNode> frames)
	{
		// The frames are stored first so that subclass steps can call getFrame. Direction is
		// written before everything else because writeOptionalFields reads the RIGHT_TO_LEFT value
		// it sets. finalizeValues goes last because it reads sizes written by the earlier steps.
		this.frameMap = frames;
		page.setContext(this.getDocument());
		// The layout mode is set to 1 before any subclass step runs, so those steps see it already
		// in place.
		page.setValueOf(FieldKeys.LAYOUT_MODE.getKey(), 0x01);
		this.writeDirection(page, state);
		this.buildBody(page, state);
		this.buildSummary(page, state);
		this.writeStyleRuns(page, styleMap);
		// The page builder receives a copy of the flag data, so it cannot change the state's own
		// value.
		this.addPageRecord(page, state.getFlagData().copy(), state.getVarData());
		this.applyExtras(page, state);
		this.buildFooter(page, state);
		this.applyDefaults(page, state);
		this.writeOptionalFields(page, state);
		finalizeValues(page);
	}
	
	/** 
	 Builds entry for block style.
	 
	 @param page Page node.
	 @param header Header entry.
	 @param block Block field spec.
	 @return Entry builder.
	*/
	private EntryBuilder buildBlockEntry(QueryNode page, ValueHolder header, FieldSpec block)
	{
		// The duration number and the start date are read first because together they decide
		// whether an entry is built at all.
		NumberBuilder startX = ValueReader.readNumber(header.copy(), block.getDurationKey()).copy();
		ArrayValue flagA = ValueReader.readDate(header.copy(), block.getStartKey()).copy();
		
		// No entry is built when the duration is below 1.0 and the start year is 1983 or earlier.
		// For example, duration 0.5 with year 1980 gives null, but duration 0.5 with year 2000
		// still builds an entry.
		if (startX.toDouble() < 1.0 && flagA.getYear() <= 1983)
		{
			return null;
		}
		
		EntryBuilder entry = new EntryBuilder(page);
		entry.setIndex(0);
		entry.setCost(ValueReader.readDecimal(header.copy(), block.getCostKey()).copy());
		entry.setAmount(ValueReader.readAmount(header.copy(), block.getAmountKey()));
		// The unit code is read as an unsigned 16-bit value (the & 0xFFFF turns a stored -1 into
		// 65535). It is resolved through the shared byte map together with the document's
		// DEFAULT_UNIT property.
		final byte style = IndexResolver.resolve(getByteMap(), (ValueReader.readShort(header.copy(), block.getUnitKey()) & 0xFFFF), getDocument().getProperty(AttrKey.DEFAULT_UNIT.getKey()).byteValue());
		entry.setDuration(getDocument().createMeasure(startX.copy(), style).copy());
		entry.setFinish(ValueReader.readDate(header.copy(), block.getFinishKey()).copy());
		entry.setStart(flagA.copy());
		// Unlike the optional path, the block path sets every field unconditionally, with no check
		// that the value is meaningful.
		entry.setWork(ValueReader.readMeasure(getDocument(), header.copy(), block.getWorkKey()).copy());
		
		return entry;
	}
	
	/** 
	 Builds entry for optional style.
	 
	 @param page Page node.
	 @param header Header entry.
	 @param state State container.
	 @param settings Field spec.
	 @return Entry builder.
	*/
	private EntryBuilder buildOptionalEntry(QueryNode page, ValueHolder header, ValueSource<ValueHolder> state, FieldSpec settings)
	{
		// Reused below as the out slot for the amount and unit lookups.
		ValueHolder col = new ValueHolder();
		
		// A null source gives no entry, so on the optional path writeSection adds no header entry
		// for a null row.
		if (state == null)
		{
			return null;
		}
		
		// Parse values from the state.
		NumberBuilder startX = new NumberBuilder();
		ArrayValue flagA = new ArrayValue();
		ArrayValue flagB = new ArrayValue();
		NumberBuilder startY = new NumberBuilder();
		Decimal border = TypeUtil.createDecimal(0, 9);
		
		// Each lookup fills an out slot. Its flag becomes true only when the value is found and
		// meaningful: a date with a year after 1983, a duration or work above zero, or a non-zero
		// cost. Whatever the slot holds is copied back even when the lookup fails.
		ArrayValue value = flagA;
		boolean fa = false;
		ArrayValue[] OutArrayValue = new ArrayValue[] { value };
		if (ValueLookup.tryGetDate(state, settings.getStartKey(), OutArrayValue))
		{
			value = OutArrayValue[0];
			fa = value.getYear() > 1983;
		}
		else
		{
			value = OutArrayValue[0];
		}
		flagA = value.copy();
		
		ArrayValue value1 = flagB;
		boolean fb = false;
		ArrayValue[] OutArrayValue1 = new ArrayValue[] { value1 };
		if (ValueLookup.tryGetDate(state, settings.getFinishKey(), OutArrayValue1))
		{
			value1 = OutArrayValue1[0];
			fb = value1.getYear() > 1983;
		}
		else
		{
			value1 = OutArrayValue1[0];
		}
		flagB = value1.copy();
		
		NumberBuilder value2 = startY;
		boolean fst = false;
		NumberBuilder[] OutNumberBuilder = new NumberBuilder[] { value2 };
		if (ValueLookup.tryGetNumber(state, settings.getDurationKey(), OutNumberBuilder))
		{
			value2 = OutNumberBuilder[0];
			fst = NumberBuilder.isGreater(value2, NumberBuilder.ZERO);
		}
		else
		{
			value2 = OutNumberBuilder[0];
		}
		startY = value2.copy();
		
		NumberBuilder value3 = startX;
		boolean fm = false;
		NumberBuilder[] OutNumberBuilder1 = new NumberBuilder[] { value3 };
		if (ValueLookup.tryGetScaledNumber(state, settings.getWorkKey(), OutNumberBuilder1))
		{
			value3 = OutNumberBuilder1[0];
			fm = NumberBuilder.isGreater(value3, NumberBuilder.ZERO);
		}
		else
		{
			value3 = OutNumberBuilder1[0];
		}
		startX = value3.copy();
		
		Decimal value4 = border;
		boolean fa1 = false;
		Decimal[] OutDecimal = new Decimal[] { value4 };
		if (ValueLookup.tryGetDecimal(state, settings.getCostKey(), OutDecimal))
		{
			value4 = OutDecimal[0];
			fa1 = Decimal.isNotEqual(value4, TypeUtil.createDecimal(0, 9));
		}
		else
		{
			value4 = OutDecimal[0];
		}
		border = value4.copy();
		
		// If not any parsed value available then we should return without entry.
		if (!(fa || fb || fst || fa1 || fm))
		{
			return null;
		}
		
		EntryBuilder entry = new EntryBuilder(page);
		entry.setIndex(0);
		// Start and finish are stored even when their flags are false, so resolveFlags sees the
		// raw dates and decides from them.
		entry.setStart(flagA.copy());
		entry.setFinish(flagB.copy());
		
		if (fa1)
		{
			// The cost is scaled and stored only when it was found and non-zero; otherwise the
			// entry keeps its default cost.
			entry.setCost(Decimal.scale(border, (new Decimal(StringDecoder.decode(new byte[] {}))).copy()));
		}
		
		// With a fixed amount the value comes from the header; otherwise it comes from the source
		// at the amount key, and a missing key leaves the amount unset.
		if (settings.hasFixedAmount())
		{
			entry.setAmount(ValueReader.readAmount(header, settings.getAmountKey()));
		}
		else
		{
			ValueHolder[] OutValueHolder = new ValueHolder[] { col };
			boolean found = state.tryGet(settings.getAmountKey(), OutValueHolder);
			col = OutValueHolder[0].copy();
			if (found)
			{
				entry.setAmount(ValueReader.readAmount(col, 0x00));
			}
		}
		
		if (fm)
		{
			entry.setWork(getDocument().toMeasure(startX));
		}
		
		// 255 is both the starting style and the value passed to the resolver, so a missing unit
		// key leaves the style at 255.
		byte style = (byte)(255);
		byte OutByte = (byte)(255);
		ValueHolder[] OutValueHolder1 = new ValueHolder[] { col };
		boolean hasUnit = state.tryGet(settings.getUnitKey(), OutValueHolder1);
		ValueHolder unitHolder = OutValueHolder1[0].copy();
		if (hasUnit)
		{
			style = IndexResolver.resolve(getByteMap(), (ValueReader.readShort(unitHolder.copy(), 0x00) & 0xFFFF), OutByte);
		}
		
		// The duration is set only when it is positive, unlike writeRow, which always sets it.
		if (fst)
		{
			entry.setDuration(getDocument().createMeasure(startY.copy(), style).copy());
		}
		
		return entry;
	}
	
	/** 
	 Writes section.
	 
	 @param page Page node.
	 @param row Row source.
	 @param header Header entry.
	*/
	protected void writeSection(QueryNode page, ValueSource<ValueHolder> row, ValueHolder header)
	{
		// The header entry is added before the null check on row, so on the block path a header
		// entry can still be added when there is no row source.
		EntryBuilder entry = this.buildEntry(page, header.copy(), row);
		if (entry != null)
		{
			page.getHeader().add(entry);
		}
		
		if (row == null)
		{
			return;
		}
		
		// Rows use indexes 1 to 10; index 0 belongs to the header entry built above.
		for (int i = 0; i < 10; i++)
		{
			this.writeRow(page, i + 1, row);
		}
		// Completion runs only once all ten rows are added, and only when a row source exists.
		finishItems(page);
	}
	
	private void writeDateField(QueryNode page, TypedKey<Date, Byte> key, int OldKey, PageEntry state)
	{
		Integer[] OutKey = new Integer[] { 0 };
		// Fixed indexes are tried first. A fixed hit writes to the key's main field, while a
		// variable hit writes to its alternate field.
		boolean isFixed = getDocument().getReader().getFieldMappings().getFixedIndexes().tryGetIndex(OldKey, OutKey);
		int NewKey = OutKey[0];
		if (isFixed)
		{
			ArrayValue flag = ValueReader.readDate(state.getFixedData().copy(), NewKey).copy();
			page.setValueOf(key.getKey(), flag.copy());
			return;
		}
		
		Integer[] OutKey1 = new Integer[] { 0 };
		boolean isVar = getDocument().getReader().getFieldMappings().getVarIndexes().tryGetKey(OldKey, OutKey1);
		int NewKey1 = OutKey1[0];
		if (isVar)
		{
			ValueHolder row = new ValueHolder();
			ValueHolder[] OutRow = new ValueHolder[] { row };
			// Missing variable data or a missing entry leaves the page untouched and still returns
			// without an error.
			boolean found = state.getVarData() != null && state.getVarData().tryGet(NewKey1, OutRow);
			row = OutRow[0];
			if (found)
			{
				ArrayValue flag = ValueReader.readDate(row.copy(), 0x00).copy();
				page.setValueOf(key.getAltKey(), flag.copy());
			}
			return;
		}
		
		// Reached only when the key is in neither the fixed nor the variable mapping.
		throw new ValueException(StringMethods.concat(new String[] {}));
	}
	
	/** 
	 Adds page record.
	 
	 @param node Page node.
	 @param holder Value holder.
	 @param source Value source.
	*/
	private void addPageRecord(QueryNode node, ValueHolder holder, ValueSource<ValueHolder> source)
	{
		// Values are applied before the header, both onto the node's style.
		this.getPageBuilder().applyValues(node.getStyle(), source);
		this.getPageBuilder().applyHeader(node.getStyle(), holder.copy());
	}
	
	/** 
	 Writes options related to 'keep together' property.
	 
	 @param page Page node.
	 @param header Header holder
	 @param state State container.
	*/
	protected final void writeKeepTogether(QueryNode page, ValueHolder header, ValueSource<ValueHolder> state)
	{
		// Flag A is always written, true or false; the optional values below are read only when
		// the rule applies.
		boolean keepTogether = this.getSettings().getRules().getKeepTogetherRule().appliesTo(header.copy());
		
		// Set non-optional flags.
		page.setFlagA(keepTogether);
		if (!keepTogether)
		{
			return;
		}
		
		// Set optional flags.
		ValueHolder col = new ValueHolder();
		ValueHolder[] OutValueHolder = new ValueHolder[] { col };
		boolean hasValue = state.tryGet(this.getSettings().getProperties().getKeepValueKey(), OutValueHolder);
		// The found value is copied into col; the next step points the out slot back at col before
		// the second lookup reuses it.
		OutValueHolder[0].copyTo(col);
		if (hasValue)
		{
			page.setValueOf(FieldKeys.KEEP_VALUE.getKey(), ValueReader.readInt(col.copy(), 0x00));
		}
		
		OutValueHolder[0] = col;
		boolean hasPageCount = state.tryGet(this.getSettings().getProperties().getPageCountKey(), OutValueHolder);
		OutValueHolder[0].copyTo(col);
		if (hasPageCount)
		{
			page.setPageCount(ValueReader.readInt(col.copy(), 0x00));
		}
	}
	
	protected abstract void buildBody(QueryNode page, PageEntry state);
	
	protected void applyExtras(QueryNode page, PageEntry state)
	{
	}
	
	protected abstract void buildFooter(QueryNode page, PageEntry state);
	
	protected void applyDefaults(QueryNode page, PageEntry state)
	{
	}
	
	protected abstract void buildSummary(QueryNode page, PageEntry state);
	
	/** 
	 Write direction value.
	 
	 @param page Page node.
	 @param state State container.
	*/
	private void writeDirection(QueryNode page, PageEntry state)
	{
		// The column start and end are read from the fixed data at keys resolved through the font
		// info.
		int start = ValueReader.readInt(state.getFixedData().copy(), this.getFontInfo().resolveKey(188743703));
		int end = ValueReader.readInt(state.getFixedData().copy(), this.getFontInfo().resolveKey(188743766));
		
		// Columns are swapped when the flag is set and the builder is right-to-left.
		boolean isRtl = this.getFontInfo().hasFlag(0x0C, state.getFlagData().copy());
		// Swapping needs both the flag in the page's flag data and an override of isRightToLeft.
		// RIGHT_TO_LEFT still records the flag alone when no swap happens.
		if (isRtl)
		{
			if (this.isRightToLeft())
			{
				int temp = start;
				start = end;
				end = temp;
			}
		}
		
		// Write direction fields.
		page.setValueOf(FieldKeys.COLUMN_START.getKey(), start);
		page.setValueOf(FieldKeys.COLUMN_END.getKey(), end);
		page.setValueOf(FieldKeys.RIGHT_TO_LEFT.getKey(), (Object)new BoolValue(isRtl));
	}
	
	/** 
	 Writes cell style.
	 
	 @param page Page node.
	 @param header Header holder.
	*/
	protected final void writeCellStyle(QueryNode page, ValueHolder header)
	{
		// The unit code and the size are read from the header by the cell keys in the settings,
		// then combined into one measure.
		byte borderSet = UnitCodes.readUnit(header.copy(), this.getSettings().getCellKeys().getUnitKey());
		
		NumberBuilder fallback = ValueReader.readNumber(header.copy(), this.getSettings().getCellKeys().getSizeKey()).copy();
		page.setValueOf(FieldKeys.CELL_SIZE.getKey(), this.getDocument().createMeasure(fallback.copy(), borderSet).copy());
	}
	
	/** 
	 Builds page header.
	 
	 @param page Page node.
	 @param header Header holder.
	 @param state State container.
	 @return Entry builder.
	*/
	protected final EntryBuilder buildEntry(QueryNode page, ValueHolder header, ValueSource<ValueHolder> state)
	{
		EntryBuilder entry;
		FieldSpec settings;
		
		// A non-null block spec always takes precedence; the optional spec is used only when there
		// is no block spec.
		if (this.getSettings().getBlockSpec() != null)
		{
			settings = this.getSettings().getBlockSpec();
			entry = this.buildBlockEntry(page, header.copy(), this.getSettings().getBlockSpec());
		}
		else
		{
			settings = this.getSettings().getOptionalSpec();
			entry = this.buildOptionalEntry(page, header.copy(), state, this.getSettings().getOptionalSpec());
		}
		
		// Null is returned both when the chosen builder gives no entry and when resolveFlags
		// rejects an entry that has neither a start nor a finish date.
		if (!(entry != null && resolveFlags(page, entry)))
		{
			return null;
		}
		
		// The totals are applied only to entries that survived, using the same spec's keys against
		// the row source.
		EntryFinalizer.applyPrimaryTotal(entry, state, settings.getPrimaryTotalKey());
		EntryFinalizer.applySecondaryTotal(entry, state, settings.getSecondaryTotalKey());
		
		return entry;
	}
	
	/** 
	 Writes row.
	 
	 @param page Page node.
	 @param index Row index.
	 @param state Row source.
	*/
	protected final void writeRow(QueryNode page, int index, ValueSource<ValueHolder> state)
	{
		ArrayValue flagA = new ArrayValue();
		ArrayValue flagB = new ArrayValue();
		NumberBuilder startX = new NumberBuilder();
		NumberBuilder startY = new NumberBuilder();
		Decimal border = TypeUtil.createDecimal(0, 9);
		// Each index from 1 to 10 has its own row spec giving the keys to read.
		RowSpec settings = this.getSettings().getRowSpec(index);
		
		ArrayValue value = flagA;
		boolean fa = false;
		ArrayValue[] OutArrayValue = new ArrayValue[] { value };
		if (ValueLookup.tryGetDate(state, settings.getStartKey(), OutArrayValue))
		{
			value = OutArrayValue[0];
			fa = value.getYear() > 1983;
		}
		else
		{
			value = OutArrayValue[0];
		}
		flagA = value.copy();
		
		ArrayValue value1 = flagB;
		boolean fb = false;
		ArrayValue[] OutArrayValue1 = new ArrayValue[] { value1 };
		if (ValueLookup.tryGetDate(state, settings.getFinishKey(), OutArrayValue1))
		{
			value1 = OutArrayValue1[0];
			fb = value1.getYear() > 1983;
		}
		else
		{
			value1 = OutArrayValue1[0];
		}
		flagB = value1.copy();
		
		NumberBuilder value2 = startY;
		boolean fst = false;
		NumberBuilder[] OutNumberBuilder = new NumberBuilder[] { value2 };
		if (ValueLookup.tryGetNumber(state, settings.getDurationKey(), OutNumberBuilder))
		{
			value2 = OutNumberBuilder[0];
			fst = NumberBuilder.isGreater(value2, NumberBuilder.ZERO);
		}
		else
		{
			value2 = OutNumberBuilder[0];
		}
		startY = value2.copy();
		
		NumberBuilder value3 = startX;
		boolean fm = false;
		NumberBuilder[] OutNumberBuilder1 = new NumberBuilder[] { value3 };
		if (ValueLookup.tryGetScaledNumber(state, settings.getWorkKey(), OutNumberBuilder1))
		{
			value3 = OutNumberBuilder1[0];
			fm = NumberBuilder.isGreater(value3, NumberBuilder.ZERO);
		}
		else
		{
			value3 = OutNumberBuilder1[0];
		}
		startX = value3.copy();
		
		Decimal value4 = border;
		boolean fa1 = false;
		Decimal[] OutDecimal = new Decimal[] { value4 };
		if (ValueLookup.tryGetDecimal(state, settings.getCostKey(), OutDecimal))
		{
			value4 = OutDecimal[0];
			fa1 = Decimal.isNotEqual(value4, TypeUtil.createDecimal(0, 9));
		}
		else
		{
			value4 = OutDecimal[0];
		}
		border = value4.copy();
		
		// This is the same meaningfulness test as the optional header entry: a row with nothing
		// meaningful adds no entry.
		if (!(fa || fb || fst || fa1 || fm))
		{
			return;
		}
		
		EntryBuilder entry = new EntryBuilder(page);
		entry.setIndex(index);
		entry.setStart(flagA.copy());
		entry.setFinish(flagB.copy());
		
		ValueHolder col = new ValueHolder();
		
		// The style starts as the unit of the new entry's default duration and is replaced only
		// when the row has a unit key.
		byte style = entry.getDuration().getUnit();
		ValueHolder[] OutValueHolder = new ValueHolder[] { col };
		boolean hasUnit = state.tryGet(settings.getUnitKey(), OutValueHolder);
		col = OutValueHolder[0].copy();
		if (hasUnit)
		{
			// Rows map the unsigned unit code through UnitCodes.fromCode, not through the byte map
			// used for header entries.
			style = UnitCodes.fromCode((ValueReader.readShort(col.copy(), 0x00) & 0xFFFF));
		}
		
		// The duration is always set here, even when it is zero or negative.
		entry.setDuration(this.getDocument().createMeasure(startY.copy(), style).copy());
		
		if (fa1)
		{
			entry.setCost(Decimal.scale(border, (new Decimal(StringDecoder.decode(new byte[] {}))).copy()));
		}
		
		if (fm)
		{
			entry.setWork(this.getDocument().toMeasure(startX));
		}
		
		ValueHolder[] OutValueHolder1 = new ValueHolder[] { col };
		// A key of zero or less skips the lookup, so the amount stays unset.
		boolean hasAmount = settings.getAmountKey() > 0 && state.tryGet(settings.getAmountKey(), OutValueHolder1);
		col = OutValueHolder1[0].copy();
		if (hasAmount)
		{
			entry.setAmount(ValueReader.readAmount(col, 0x00));
		}
		
		ValueHolder[] OutValueHolder2 = new ValueHolder[] { col };
		boolean hasPrimaryTotal = state.tryGet(settings.getPrimaryTotalKey(), OutValueHolder2);
		col = OutValueHolder2[0].copy();
		if (hasPrimaryTotal)
		{
			entry.setPrimaryTotal(col.getNumericValue());
		}
		
		ValueHolder[] OutValueHolder3 = new ValueHolder[] { col };
		boolean hasSecondaryTotal = state.tryGet(settings.getSecondaryTotalKey(), OutValueHolder3);
		col = OutValueHolder3[0].copy();
		if (hasSecondaryTotal)
		{
			entry.setSecondaryTotal(col.getNumericValue());
		}
		
		// Row entries are added without the resolveFlags check, so a row with only a finish date
		// keeps its unset start.
		page.getHeader().add(entry);
	}
	
	/** 
	 Writes indexed entries.
	 
	 @param page Page node.
	 @param state State container.
	*/
	void writeIndexedEntries(QueryNode page, ValueSource<ValueHolder> state)
	{
		Iterator iterator = IndexTables.getKeys().iterator();
		try
		{
			while (iterator.hasNext())
			{
				int index = TypeUtil.unbox(iterator.next(), int.class).intValue();
				ValueHolder header = new ValueHolder();
				ValueHolder[] OutHeader = new ValueHolder[] { header };
				// A key is skipped when it is missing or its holder is shorter than 22.
				boolean skip = !(state.tryGet(index, OutHeader) && OutHeader[0].getLength() >= 22);
				header = OutHeader[0];
				if (skip)
				{
					continue;
				}
				
				// The label is the table's start value for this index, formatted as text.
				int start = IndexTables.getStarts().get_Item(index);
				
				IndexRecord record = new IndexRecord();
				record.setLabel(Int32Text.format(start));
				// The number and the identifier are read at positions 0x02 and 0x06 of the same
				// holder.
				record.setNumber(ValueReader.readInt(header.copy(), 0x02));
				record.setIdentifier(IdConverter.convert(ValueReader.readIdentifier(header.copy(), 0x06).getValue()));
				
				page.getSettings().add(record);
			}
		}
		finally
		{
			// Runs in the finally block, so the iterator is disposed even when reading a record
			// throws.
			if (TypeUtil.isInstance(iterator, Closeable2.class))
			{
				((Closeable2)iterator).dispose();
			}
		}
	}
	
	/** 
	 Writes index value.
	 
	 @param page Page node.
	 @param state State container.
	*/
	protected final void writeIndexValue(QueryNode page, ValueHolder state)
	{
		// The depth is read from the holder at a key resolved through the font info.
		page.setDepth(ValueReader.readInt(state.copy(), this.getFontInfo().resolveKey(188743815)));
	}
	
	/** 
	 Writes dynamic fields.
	 
	 @param page Page node.
	 @param state State container.
	*/
	private void writeOptionalFields(QueryNode page, PageEntry state)
	{
		// Fields are not written in case of RTL.
		if (page.getValueOf(FieldKeys.RIGHT_TO_LEFT.getKey()).getValue())
		{
			return;
		}
		
		// Write the two date fields.
		this.writeDateField(page, FieldKeys.PRIMARY_DATE.getKey(), 188744049, state);
		this.writeDateField(page, FieldKeys.SECONDARY_DATE.getKey(), 188744050, state);
	}
	
	/** 
	 Extract check flag and writes output.
	 
	 @param page Page node.
	 @param holder Flag holder.
	*/
	protected final void writeCheckFlag(QueryNode page, ValueSource<ValueHolder> holder)
	{
		ValueHolder flag = new ValueHolder();
		ValueHolder[] OutFlag = new ValueHolder[] { flag };
		// CHECK_FLAG records only whether the key was present; the annotation writer runs only
		// when it was.
		boolean fa = holder.tryGet(this.getFontInfo().resolveKey(188743809), OutFlag);
		flag = OutFlag[0];
		
		page.setValueOf(FieldKeys.CHECK_FLAG.getKey(), (Object)new BoolValue(fa));
		
		if (fa)
		{
			this.annotationWriter.write(page, flag.copy());
		}
	}
	
	/** 
	 Writes spacing values.
	 
	 @param page Page node.
	 @param state State container.
	*/
	protected final void writeSpacing(QueryNode page, ValueHolder state)
	{
		page.setValueOf(FieldKeys.AVAILABLE_HEIGHT.getKey(), ValueReader.readFloat(state.copy(), this.getSettings().getCellKeys().getAvailableHeightKey()).copy());
		page.setValueOf(FieldKeys.VISIBLE_WIDTH.getKey(), ValueReader.readFloat(state.copy(), this.getSettings().getCellKeys().getVisibleWidthKey()).copy());
		page.setValueOf(FieldKeys.FALLBACK_SIZE.getKey(), ValueReader.readFloat(state.copy(), this.getSettings().getCellKeys().getFallbackKey()).copy());
		// This runs after the three values are written because computeDisplayValue reads all three
		// from the page.
		computeDisplayValue(page);
	}
	
	/** 
	 Write style runs.
	 
	 @param page Page node.
	 @param styleMap Style map.
	*/
	private void writeStyleRuns(QueryNode page, StyleMap styleMap)
	{
		int key = page.getKey();
		ColorValue[] OutColorValue = new ColorValue[] { null };
		// HAS_PRIMARY_STYLE is set only on a hit and never cleared here; the secondary style has
		// no matching flag.
		boolean hasPrimary = styleMap.getPrimaryStyles().tryGetValue(key, OutColorValue);
		ColorValue color = OutColorValue[0];
		if (hasPrimary)
		{
			page.setValueOf(FieldKeys.PRIMARY_STYLE.getKey(), color.getValue());
			page.setValueOf(FieldKeys.HAS_PRIMARY_STYLE.getKey(), Boolean.valueOf(true));
		}
		ColorValue[] OutColorValue1 = new ColorValue[] { null };
		boolean hasSecondary = styleMap.getSecondaryStyles().tryGetValue(key, OutColorValue1);
		ColorValue value = OutColorValue1[0];
		if (hasSecondary)
		{
			page.setValueOf(FieldKeys.SECONDARY_STYLE.getKey(), value.getValue());
		}
	}
	
	/** 
	 Writes annotation fields.
	 
	 @param page Page node.
	 @param annotations Annotation holder.
	*/
	protected final void writeAnnotations(QueryNode page, ValueSource<ValueHolder> annotations)
	{
		PropertySet prop = this.getSettings().getProperties();
		ValueHolder header = new ValueHolder();
		// One out slot is reused for every lookup; each key that is present writes one field, and
		// a missing key leaves that field untouched.
		ValueHolder[] OutHeader = new ValueHolder[] { header };
		
		if (annotations.tryGet(prop.getLabelKey(), OutHeader))
		{
			header = OutHeader[0];
			page.setValueOf(FieldKeys.LABEL.getKey(), ValueReader.readValue(header.copy()));
		}
		
		if (annotations.tryGet(prop.getDataKey(), OutHeader))
		{
			header = OutHeader[0];
			page.setValueOf(FieldKeys.DATA.getKey(), header.getData());
		}
		
		if (annotations.tryGet(prop.getCaptionKey(), OutHeader))
		{
			header = OutHeader[0];
			page.setValueOf(FieldKeys.CAPTION.getKey(), ValueReader.readValue(header.copy()));
		}
		
		if (annotations.tryGet(prop.getHintKey(), OutHeader))
		{
			header = OutHeader[0];
			page.setValueOf(FieldKeys.HINT.getKey(), ValueReader.readValue(header.copy()));
		}
		
		if (annotations.tryGet(prop.getNoteKey(), OutHeader))
		{
			header = OutHeader[0];
			page.setValueOf(FieldKeys.NOTE.getKey(), ValueReader.readValue(header.copy()));
		}
		
		if (annotations.tryGet(prop.getThemeKey(), OutHeader))
		{
			header = OutHeader[0];
			ThemeWriter.write(page, header.copy());
		}
	}
	
	/** 
	 Writes basic fields.
	 
	 @param page Page node.
	 @param state State container.
	*/
	protected void writeBasics(QueryNode page, ValueSource<ValueHolder> state)
	{
		// Called by subclasses; annotations, then sizes, then the check flag.
		this.writeAnnotations(page, state);
		this.writeSizes(page, state);
		this.writeCheckFlag(page, state);
	}
	
	/** 
	 Writes size fields.
	 
	 @param page Page node.
	 @param state State container.
	*/
	private void writeSizes(QueryNode page, ValueSource<ValueHolder> state)
	{
		ValueHolder sender = new ValueHolder();
		ValueHolder[] OutSender = new ValueHolder[] { sender };
		// All five keys are optional. Three are read as decimals, one as a measure, and one as a
		// double converted to a measure; a missing key leaves its field unchanged.
		if (state.tryGet(this.getFontInfo().resolveKey(188743849), OutSender))
		{
			sender = OutSender[0];
			page.setValueOf(FieldKeys.BASE_AMOUNT.getKey(), ValueReader.readDecimal(sender.copy(), 0x00).copy());
		}
		if (state.tryGet(this.getFontInfo().resolveKey(188743844), OutSender))
		{
			sender = OutSender[0];
			page.setValueOf(FieldKeys.USED_SIZE.getKey(), ValueReader.readMeasure(this.getDocument(), sender.copy(), 0x00).copy());
		}
		if (state.tryGet(this.getFontInfo().resolveKey(188743848), OutSender))
		{
			sender = OutSender[0];
			page.setValueOf(FieldKeys.EXTRA_AMOUNT.getKey(), ValueReader.readDecimal(sender.copy(), 0x00).copy());
		}
		if (state.tryGet(this.getFontInfo().resolveKey(188743850), OutSender))
		{
			sender = OutSender[0];
			page.setValueOf(FieldKeys.FIXED_AMOUNT.getKey(), ValueReader.readDecimal(sender.copy(), 0x00).copy());
		}
		if (state.tryGet(this.getFontInfo().resolveKey(188743845), OutSender))
		{
			sender = OutSender[0];
			page.setValueOf(FieldKeys.ADDED_SIZE.getKey(), this.getDocument().toMeasure(ValueReader.readDouble(sender.copy(), 0x00).copy()).copy());
		}
	}
	
	/** 
	 Final work: calculations and conversions.
	 
	 @param page Page node.
	*/
	static void finalizeValues(QueryNode page)
	{
		// Compute the combined and the remaining measures.
		page.setValueOf(FieldKeys.TOTAL_SIZE.getKey(), page.getValueOf(FieldKeys.USED_SIZE.getKey()).plus(page.getValueOf(FieldKeys.ADDED_SIZE.getKey()).copy()).copy());
		// TOTAL_SIZE must be written first because REMAINING_SIZE reads it. For example, used 30
		// and added 10 give a total of 40, and with a full size of 100 the remaining size is 60.
		page.setValueOf(FieldKeys.REMAINING_SIZE.getKey(), page.getValueOf(FieldKeys.FULL_SIZE.getKey()).minus(page.getValueOf(FieldKeys.TOTAL_SIZE.getKey()).copy()).copy());
		
		// The cell and border writers run after the sizes, so they see the final totals.
		cellWriter.writeStart(page);
		cellWriter.writeEnd(page);
		borderWriter.write(page);
	}
	
	static void computeDisplayValue(QueryNode page)
	{
		final NumberBuilder fallback = page.getNumber(FieldKeys.FALLBACK_SIZE).copy();
		
		// With an unset reference date, the display size is the fallback when the available height
		// is zero; otherwise it combines the fallback with the height.
		if (ArrayValue.matches(page.getDate(FieldKeys.REFERENCE_DATE), ArrayValue.MIN_VALUE))
		{
			NumberBuilder availableHeight = page.getNumber(FieldKeys.AVAILABLE_HEIGHT).copy();
			page.setValueOf(FieldKeys.DISPLAY_SIZE.getKey(), (NumberBuilder.isEqual(availableHeight, NumberBuilder.ZERO) ? fallback : TextParser.combine(fallback.copy(), page.getNumber(FieldKeys.AVAILABLE_HEIGHT).copy())).copy());
		}
		else
		{
			NumberBuilder visibleWidth = page.getNumber(FieldKeys.VISIBLE_WIDTH).copy();
			
			// Width 5 with fallback 8 displays 5; width 10 with fallback 8 falls through to the
			// fallback.
			if (NumberBuilder.isLess(visibleWidth, fallback))
			{
				page.setValueOf(FieldKeys.DISPLAY_SIZE.getKey(), visibleWidth.copy());
			}
			else
			{
				// When the width equals the fallback, the height is positive and the page is not
				// locked, the display size combines the height with the width. This argument order
				// is the reverse of the branch above. For example, width 8, fallback 8 and height
				// 3 give combine(3, 8).
				if (NumberBuilder.isEqual(visibleWidth, fallback) && NumberBuilder.isGreater(page.getNumber(FieldKeys.AVAILABLE_HEIGHT), NumberBuilder.ZERO) && !page.getValueOf(FieldKeys.LOCKED.getKey()).getValue())
				{
					page.setValueOf(FieldKeys.DISPLAY_SIZE.getKey(), TextParser.combine(page.getNumber(FieldKeys.AVAILABLE_HEIGHT).copy(), visibleWidth.copy()).copy());
				}
				else
				{
					page.setValueOf(FieldKeys.DISPLAY_SIZE.getKey(), fallback.copy());
				}
			}
		}
	}
}
