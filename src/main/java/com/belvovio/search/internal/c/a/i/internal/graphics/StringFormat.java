/*
 * Holds settings for laying out and measuring text: alignment, line alignment, trimming and hotkey
 * prefix as small integer codes, layout options as bits matching StringFormatFlags, plus tab stops
 * and up to 32 measurement ranges. The accessors for the integer settings and flags call
 * checkNotDisposed, so after dispose they throw InvalidArgumentException; isGenericDefault,
 * getRanges, the tab-stop methods, setMeasurementRanges and setDigitSubstitution skip that check.
 * Copies come from the copy constructor, which takes the integer codes, flags and generic-default
 * marker, or from deepClone, which also duplicates both arrays.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.shared.platform.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shared.platform.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.shared.platform.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shared.platform.core.internal.Exceptions.NullReferenceException;
import com.belvovio.search.internal.shared.platform.core.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.shared.platform.core.system.Disposable;
import com.belvovio.search.internal.shared.platform.core.system.Enums;

public final class StringFormat implements DeepCloneable, Disposable, Cloneable {
    private int alignment;
    private int lineAlignment;
    private int trimming;
    private int formatFlags;
    private int digitSubstitutionLanguage;
    private int digitSubstitutionMethod;

    private int hotkeyPrefix;

    private float firstTabOffset;

    private Size2i[] ranges;

    private boolean genericDefault = false;

    private boolean disposed = false;

    private float[] tabStops;

    public StringFormat() {
        this(0, 0);
    }

    public StringFormat(int options) {
        this(options, 0);
    }

    public StringFormat(int options, int language) {
        this.alignment = 0;
        this.trimming = 0;
        this.lineAlignment = 0;
        this.digitSubstitutionMethod = 0;
        this.digitSubstitutionLanguage = 0;
        this.formatFlags = options;
        // Hotkey prefix starts at 1 while the other codes start at 0; createGenericDefault
        // overrides it with 0.
        this.hotkeyPrefix = 1;
    }

    public StringFormat(StringFormat format) {
        // A disposed source makes its first getter below throw InvalidArgumentException.
        if (format == null) {
            throw new ArgumentNullException("format");
        }
        this.alignment = format.getAlignment();
        this.digitSubstitutionMethod = format.getDigitSubstitutionMethod();
        this.digitSubstitutionLanguage = format.getDigitSubstitutionLanguage();
        this.formatFlags = format.getFormatFlags();
        this.trimming = format.getTrimming();
        this.lineAlignment = format.getLineAlignment();
        this.hotkeyPrefix = format.getHotkeyPrefix();
        this.genericDefault = format.isGenericDefault();
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new InvalidArgumentException("Already disposed");
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    public int getAlignment() {
        checkNotDisposed();
        return alignment;
    }

    public void setAlignment(int value) {
        // The range check comes before the disposed check, so an out-of-range value on a disposed
        // object reports InvalidEnumArgumentException. Accepted codes are 0 to 2.
        if ((value < 0) || (value > 2))
            throw new InvalidEnumArgumentException("value");
        checkNotDisposed();
        alignment = value;
    }

    public int getLineAlignment() {
        checkNotDisposed();
        return lineAlignment;
    }

    public void setLineAlignment(int value) {
        if ((value < 0) || (value > 2))
            throw new InvalidEnumArgumentException("value");
        checkNotDisposed();
        lineAlignment = value;
    }

    public int getFormatFlags() {
        checkNotDisposed();
        return formatFlags;
    }

    public void setFormatFlags(int value) {
        // Any bit pattern is stored; no mask against the known flags is applied.
        checkNotDisposed();
        formatFlags = value;
    }

    public int getTrimming() {
        checkNotDisposed();
        return trimming;

    }

    public void setTrimming(int value) {
        if ((value < 0) || (value > 2))
            throw new InvalidEnumArgumentException("value");
        checkNotDisposed();
        trimming = value;
    }

    public int getHotkeyPrefix() {
        checkNotDisposed();
        return hotkeyPrefix;
    }

    public void setHotkeyPrefix(int value) {
        // Accepts 0 to 5, a wider range than the other codes.
        if ((value < 0) || (value > 5))
            throw new InvalidEnumArgumentException("value");
        checkNotDisposed();
        hotkeyPrefix = value;
    }

    public int getDigitSubstitutionMethod() {
        checkNotDisposed();
        return digitSubstitutionMethod;
    }

    public int getDigitSubstitutionLanguage() {
        checkNotDisposed();
        return digitSubstitutionLanguage;
    }

    public static StringFormat create() {
        return new StringFormat();
    }

    public static StringFormat createGenericDefault() {
        // 0x6004 is 0x4000 + 0x2000 + 0x4, so NoClip, LineLimit and FitBlackBox are set, as
        // isNoClip, isLineLimit and isFitBlackBox then report.
        StringFormat stringFormat = new StringFormat(0x6004, 0);
        stringFormat.setHotkeyPrefix(0);
        stringFormat.genericDefault = true;
        return stringFormat;
    }

    public boolean isNoWrap() {
        // Each flag test masks one bit whose value matches the StringFormatFlags table, 0x1000
        // being 4096, NoWrap; going through getFormatFlags, they throw after dispose.
        return (getFormatFlags() & 0x1000) != 0;
    }

    public boolean isDirectionVertical() {
        return (getFormatFlags() & 2) != 0;
    }

    public boolean isMeasureTrailingSpaces() {
        return (getFormatFlags() & 0x800) != 0;
    }

    public boolean isLineLimit() {
        return (getFormatFlags() & 0x2000) != 0;
    }

    public boolean isNoClip() {
        return (getFormatFlags() & 0x4000) != 0;
    }

    public boolean isDirectionRightToLeft() {
        return (getFormatFlags() & 1) != 0;
    }

    public boolean isFitBlackBox() {
        return (getFormatFlags() & 4) != 0;
    }

    Size2i[] getRanges() {
        // Returns the stored array itself; null until setMeasurementRanges accepts a non-empty
        // array.
        return this.ranges;
    }

    public boolean isGenericDefault() {
        return genericDefault;
    }

    public void setMeasurementRanges(Size2i[] ranges) {
        if (ranges == null) {
            throw new NullReferenceException("Value of 'range' cannot be null");
        }
        // A length of 32 passes and 33 fails; an empty array returns early and leaves earlier
        // ranges in place.
        if (ranges.length > 32) {
            throw new ArgumentOutOfRangeException("Value of 'range.length' should be less than 32");
        } else if (ranges.length == 0) {
            return;
        }
        // Cloning keeps later edits to the caller's array from reaching this format, though the
        // Size2i elements themselves are shared.
        this.ranges = (Size2i[]) ranges.clone();
    }

    @Override
    public Object deepClone() {
        // Object.clone copies every field, the disposed flag included, and shares the arrays; the
        // steps below give the copy its own arrays.
        StringFormat result = (StringFormat) cloneFormat();
        if (ranges != null) {
            result.ranges = (Size2i[]) ranges.clone();
        }
        if (tabStops != null) {
            result.tabStops = (float[]) this.tabStops.clone();
        }
        return result;
    }

    @Override
    public java.lang.String toString() {
        // Reads flags through getFormatFlags, so toString also throws once the format is disposed.
        return "[StringFormat, FormatFlags=" + Enums.toString(StringFormatFlags.class, this.getFormatFlags()) + "]";
    }

    private void setTabStopsInternal(float firstTabOffset, float[] tabStops) {
        // Old stops are cleared first; an empty input leaves tabStops null while the offset is
        // still stored, so offset 5 with no stops makes getTabStops report 0 and return an empty
        // array.
        this.tabStops = null;
        this.firstTabOffset = tabStops.length >= 0 ? firstTabOffset : 0;
        if (tabStops.length <= 0) {
            return;
        }
        this.tabStops = new float[tabStops.length];
        System.arraycopy(tabStops, 0, this.tabStops, 0, tabStops.length);
    }

    public void setTabStops(float firstTabOffset, float[] tabStops) {
        if (tabStops == null) {
            throw new NullReferenceException("Value of 'tabStops' cannot be null");
        } else if (firstTabOffset < 0) {
            throw new InvalidArgumentException("Value of 'firstTabOffset' is invalid");
        } else {
            setTabStopsInternal(firstTabOffset, tabStops);
        }
    }

    public void setDigitSubstitution(int method, int language) {
        this.digitSubstitutionLanguage = language;
        this.digitSubstitutionMethod = method;
    }

    /**
     * firstTabOffset works as an out parameter whose first element receives the offset, so it
     * needs length at least one or the write fails with ArrayIndexOutOfBoundsException.
     */
    public float[] getTabStops(float[] firstTabOffset) {
        if (firstTabOffset == null) {
            throw new ArgumentNullException("Value of 'firstTabOffset' cannot be null");
        }
        if (tabStops == null) {
            firstTabOffset[0] = 0;
            return new float[]{};
        }

        firstTabOffset[0] = this.firstTabOffset;
        float[] result = new float[tabStops.length];
        System.arraycopy(tabStops, 0, result, 0, tabStops.length);
        return result;
    }

    protected Object cloneFormat() {
        try {
            // StringFormat implements Cloneable, so Object.clone is not expected to throw;
            // rethrowing unchecked means deepClone need not declare the exception.
            return this.clone();
        } catch (CloneNotSupportedException cse) {
            throw new IllegalStateException(cse);
        }
    }
}
