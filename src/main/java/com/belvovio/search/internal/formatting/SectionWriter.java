/*
 * Handles RTF section-formatting control words during import, writing each recognized one into a
 * property bag as a keyed value. processControlWord maps a keyword to its position in the static
 * table and stores the token value, a fixed value or parsed borders. processValueProperty tries a
 * series of name lookups for keywords whose value comes from the name itself. Column keywords
 * share state: \colno selects a column that later \colw and \colsr edit, and \sectd clears
 * everything.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.MathUtil2;

final class SectionWriter extends ControlWordHandler
{
    /**
     * The column that \colw and \colsr change; \colno chooses it, it defaults to column 0 on first
     * use, and \sectd drops it.
     */
    private TextColumn currentColumn;
    /**
     * Set only by the two-argument constructor and never changed afterwards.
     */
    private PropertyBag outputTarget;
    private static final ControlWordTable keywords;
    
    SectionWriter(final RtfImportContext context) {
        super(context);
    }
    
    /**
     * With a target bag, every property write from this handler goes there instead of to the
     * current section.
     */
    SectionWriter(final RtfImportContext context, final PropertyBag outputTarget) {
        super(context);
        this.outputTarget = outputTarget;
    }
    
    @Override
    protected final boolean processControlWord(final ControlToken token) throws Exception {
        // Once finished, every keyword is reported as unhandled, even the ones in the table.
        if (this.isFinished()) {
            return false;
        }
        // Case labels are table positions, not the order of cases in this switch: index 45 is
        // \sectrsid, the last entry. Any index without a case returns false.
        switch (SectionWriter.keywords.indexOf(token.getName())) {
            case 0: {
                this.resetSection();
                return true;
            }
            case 1: {
                // \ltrsect and \rtlsect write FALSE and TRUE to the same key, so whichever comes
                // last wins.
                this.getProperties().set(2450, (Object)Boolean.FALSE);
                return true;
            }
            case 2: {
                this.getProperties().set(2450, (Object)Boolean.TRUE);
                return true;
            }
            case 45: {
                this.getProperties().set(2250, (Object)token.getValue());
                return true;
            }
            case 3: {
                this.getProperties().set(2070, (Object)token.getValue());
                return true;
            }
            case 4: {
                this.getProperties().set(2080, (Object)token.getValue());
                return true;
            }
            case 5: {
                this.getProperties().set(2390, (Object)Boolean.TRUE);
                return true;
            }
            case 6: {
                this.getProperties().set(2350, (Object)token.getValue());
                return true;
            }
            case 7: {
                this.getProperties().set(2370, (Object)token.getValue());
                return true;
            }
            case 8: {
                this.getProperties().set(2060, (Object)Boolean.TRUE);
                return true;
            }
            case 9: {
                this.getProperties().set(2120, (Object)token.getValue());
                return true;
            }
            case 10: {
                this.getProperties().set(2400, (Object)token.getValue());
                return true;
            }
            case 36: {
                // \lndscpsxn stores the constant 2 under its key; its token value is not used.
                this.getProperties().set(2210, (Object)2);
                return true;
            }
            case 32: {
                this.getProperties().set(2100, (Object)Boolean.FALSE);
                return true;
            }
            case 11: {
                this.getProperties().set(2180, (Object)token.getValue());
                return true;
            }
            case 12: {
                this.getProperties().set(2260, (Object)token.getValue());
                return true;
            }
            case 13: {
                this.getProperties().set(2270, (Object)token.getValue());
                return true;
            }
            case 14: {
                this.getProperties().set(2280, (Object)token.getValue());
                return true;
            }
            case 15: {
                this.getProperties().set(2290, (Object)token.getValue());
                return true;
            }
            case 16: {
                this.getProperties().set(2300, (Object)token.getValue());
                return true;
            }
            case 17: {
                this.getProperties().set(2310, (Object)token.getValue());
                return true;
            }
            case 18: {
                this.getProperties().set(2312, (Object)token.getValue());
                return true;
            }
            case 19: {
                this.getProperties().set(2320, (Object)token.getValue());
                return true;
            }
            case 20: {
                this.getProperties().set(2330, (Object)token.getValue());
                return true;
            }
            case 21: {
                this.getProperties().set(2200, (Object)token.getValue());
                return true;
            }
            case 22: {
                // \pgnrestart and \titlepg store TRUE, not the token value, so a numeric suffix on
                // the keyword has no effect here.
                this.getProperties().set(2050, (Object)Boolean.TRUE);
                return true;
            }
            case 23: {
                this.getProperties().set(2040, (Object)Boolean.TRUE);
                return true;
            }
            case 24: {
                this.getProperties().set(2190, (Object)token.getValue());
                return true;
            }
            case 25: {
                this.getProperties().set(2440, (Object)token.getValue());
                return true;
            }
            case 26: {
                this.getProperties().set(2410, (Object)Boolean.TRUE);
                return true;
            }
            case 27: {
                // The four page-border keywords, \pgbrdrl, \pgbrdrr, \pgbrdrt and \pgbrdrb, hand
                // border reading to the context, each with its own base key.
                this.getContext().readBorders(this.getProperties(), 2140);
                return true;
            }
            case 28: {
                this.getContext().readBorders(this.getProperties(), 2160);
                return true;
            }
            case 29: {
                this.getContext().readBorders(this.getProperties(), 2130);
                return true;
            }
            case 30: {
                this.getContext().readBorders(this.getProperties(), 2150);
                return true;
            }
            case 33: {
                // \colno is 1-based: \colno2 selects index 1, growing the list to two columns if
                // needed, and that column stays current for later \colw and \colsr.
                this.getProperties().set(2360, (Object)Boolean.FALSE);
                this.currentColumn = this.getColumn(token.getValue() - 1);
                return true;
            }
            case 34: {
                // Without an earlier \colno, width and spacing go to the first column.
                this.ensureCurrentColumn();
                this.currentColumn.setWidth(token.getValue());
                return true;
            }
            case 35: {
                this.ensureCurrentColumn();
                this.currentColumn.setSpacing(token.getValue());
                return true;
            }
            case 37: {
                this.applyBorderFlags(token.getValue());
                return true;
            }
            case 39: {
                this.getProperties().set(2620, (Object)token.getValue());
                return true;
            }
            case 38: {
                this.getProperties().set(2520, (Object)token.getValue());
                return true;
            }
            case 40: {
                this.getProperties().set(2170, (Object)token.getValue());
                return true;
            }
            case 41: {
                this.getProperties().set(2420, (Object)token.getValue());
                return true;
            }
            case 42: {
                // \srauth and \srdate update the import context instead of the property bag.
                this.getContext().setLanguageTag(Base64Encoder.toLanguageTag(token.getValue()));
                return true;
            }
            case 43: {
                this.getContext().setCharsetMode(ControlLookup.toCharsetMode(token.getValue()));
                return true;
            }
            case 44: {
                // \pgncont removes the key that \pgnrestart sets, undoing an earlier restart in
                // the same bag.
                this.getProperties().remove(2050);
                return true;
            }
            case 31: {
                this.getProperties().set(2090, (Object)token.getValue());
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    protected final boolean processValueProperty(final ControlToken token) throws Exception {
        int value;
        // Lookups run in this fixed order and the first result other than Integer.MIN_VALUE wins,
        // so a name known to two lookups only reaches the earlier one's key. Integer.MIN_VALUE is
        // the no-match signal, so no lookup can store it as a real value.
        if ((value = ControlValueLookup.lookupValue1(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2030, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue2(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2110, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue3(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2010, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue4(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2340, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue5(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2020, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue6(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2500, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue7(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2510, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue8(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2610, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue9(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2530, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue10(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2630, (Object)value);
            return true;
        }
        if ((value = ControlValueLookup.lookupValue11(token.getName())) != Integer.MIN_VALUE) {
            this.getProperties().set(2430, (Object)value);
            return true;
        }
        return false;
    }
    
    private void resetSection() {
        // Clearing also drops the column list kept in the bag, so currentColumn is reset below
        // rather than left pointing at a column that is no longer stored.
        this.getProperties().clear();
        // Called after clear, so the context receives the emptied bag.
        this.getContext().applyProperties(this.getProperties());
        this.currentColumn = null;
    }
    
    // Each set bit of the value switches on one page border option.
    private void applyBorderFlags(final int value) {
        // Bits 0x1 and 0x2 write the same key, so for a value of 3 the later write leaves 2. Bits
        // not tested here, such as 0x4 or 0x10, are ignored.
        if ((value & 0x1) != 0x0) {
            this.getProperties().set(2220, (Object)1);
        }
        if ((value & 0x2) != 0x0) {
            this.getProperties().set(2220, (Object)2);
        }
        // Example: a value of 0x28 sets the 0x8 key to FALSE and the 0x20 key to 1.
        if ((value & 0x8) != 0x0) {
            this.getProperties().set(2230, (Object)Boolean.FALSE);
        }
        if ((value & 0x20) != 0x0) {
            this.getProperties().set(2240, (Object)1);
        }
    }
    
    private TextColumnList getColumns() {
        Object o;
        // The list is created on first use and stored back in the bag, so later calls get the same
        // list until the bag is cleared.
        if ((o = this.getProperties().get(2380)) == null) {
            o = new TextColumnList();
            this.getProperties().set(2380, o);
        }
        return MathUtil2.cast(o, TextColumnList.class);
    }
    
    // Grows the column list as needed so that the given index exists.
    private TextColumn getColumn(final int n) {
        final TextColumnList columns = this.getColumns();
        // Example: with one column and n = 3, three columns are appended, the count becomes 4 and
        // index 3 is returned.
        while (columns.getCount() <= n) {
            columns.add(new TextColumn());
        }
        return columns.get(n);
    }
    
    private void ensureCurrentColumn() {
        if (this.currentColumn == null) {
            this.currentColumn = this.getColumn(0);
        }
    }
    
    // Without an explicit target the properties of the section being parsed are used.
    private PropertyBag getProperties() {
        if (this.outputTarget != null) {
            return this.outputTarget;
        }
        // Looked up on every call, so writes follow the section that is current at that moment.
        return this.getContext().getParserContext().getCurrentSection().getProperties();
    }
    
    static {
        // Each keyword's position is its case label in processControlWord, so inserting an entry
        // anywhere but the end shifts every later index and sends those keywords to the wrong
        // cases.
        keywords = new ControlWordTable("\\sectd", "\\ltrsect", "\\rtlsect", "\\binfsxn", "\\binsxn", "\\sectunlocked", "\\cols", "\\colsx", "\\linebetcol", "\\linemod", "\\linex", "\\linestarts", "\\pgwsxn", "\\pghsxn", "\\marglsxn", "\\margrsxn", "\\margtsxn", "\\margbsxn", "\\guttersxn", "\\headery", "\\footery", "\\pgnstarts", "\\pgnrestart", "\\titlepg", "\\pgnhn", "\\stextflow", "\\rtlgutter", "\\pgbrdrl", "\\pgbrdrr", "\\pgbrdrt", "\\pgbrdrb", "\\psz", "\\endnhere", "\\colno", "\\colw", "\\colsr", "\\lndscpsxn", "\\pgbrdropt", "\\sftnstart", "\\saftnstart", "\\sectlinegrid", "\\sectexpand", "\\srauth", "\\srdate", "\\pgncont", "\\sectrsid");
    }
}
