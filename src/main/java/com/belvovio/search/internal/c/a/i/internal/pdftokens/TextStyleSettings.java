/*
 * Holds row and column indexes, width, height, baseline, depth, order, level, style booleans,
 * state booleans and a Color2, and gives them value equality. A new instance is visible, enabled
 * and active, with every other flag false, every number zero and stateInfo a fresh Color2. Most
 * fields can only be set from outside. getFlags packs the four style booleans into bits, and
 * hashCode combines those bits with the row index and the truncated width.
 */
package com.belvovio.search.internal.c.a.i.internal.pdftokens;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;

public class TextStyleSettings {
	
	private int rowIndex;
	private double width;
    private boolean visible;
    private double height;
    private double baseline;
    private int columnIndex;
    private boolean enabled;
    private int depth;
    private int order;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeout;
    private int level;
    private Color2 stateInfo = new Color2();
    private boolean active;
    private boolean locked;
    private boolean selected;
    private boolean expanded;
    private boolean dirty;
	
	public TextStyleSettings()
    {
        visible = true;
        enabled = true;
        active = true;
    }
	
	/**
	 * Compares every field except order, level and dirty, so two objects that differ only there
	 * are equal. Doubles are compared with ==. The same reference, including two nulls, gives
	 * true, and exactly one null gives false.
	 */
	public static boolean areEqual(TextStyleSettings lhs, TextStyleSettings rhs)
    {
        if (TypeHelper.referenceEquals(lhs, rhs)) return  true;
        if (lhs == null || rhs == null) return false;
        return
            lhs.enabled == rhs.enabled &&
            lhs.visible == rhs.visible &&
            lhs.bold == rhs.bold &&
            lhs.italic == rhs.italic &&
            lhs.active == rhs.active &&
            lhs.strikeout == rhs.strikeout &&
            lhs.underline == rhs.underline &&
            lhs.baseline == rhs.baseline &&
            Color2.areEqual(lhs.getStateInfo(), rhs.getStateInfo()) &&
            lhs.rowIndex == rhs.rowIndex &&
            lhs.width == rhs.width &&
            lhs.depth == rhs.depth &&
            lhs.columnIndex == rhs.columnIndex &&
            lhs.height == rhs.height &&
            lhs.locked == rhs.locked &&
            lhs.selected == rhs.selected &&
            lhs.expanded == rhs.expanded;
    }
	
	@Override
	public boolean equals(Object obj)
    {
        if (obj == this) return true; 
        if (!(obj instanceof TextStyleSettings))
        {
            return false;
        }
        return TextStyleSettings.areEqual(this, (TextStyleSettings)obj);

    }
	
	@Override
	public int hashCode()
    {
        // Uses only rowIndex, width and the style flags, all of which areEqual compares, so equal
        // objects hash alike. Example: rowIndex 3, width 10.7, and bold with underline give 3 ^ 10
        // ^ (0x5 << 16) = 0x50009.
        return rowIndex ^ (int)width ^ (getFlags() << 16);
    }
	
	public void setRowIndex(int value) {
		rowIndex = value;
	}

	public void setWidth(double value) {
		width = value;
	}
	
	public void setVisible(boolean value) {
		visible  = value;
	}
	
	public void setHeight(double value) {
		height = value;
	}
	
	public void setBaseline(double value) {
		baseline = value;
	}
	
	public void setColumnIndex(int value) {
		columnIndex = value;
	}
	
	public void setEnabled (boolean value) {
		enabled = value;
	}
	
	public void setDepth (int value) {
		depth = value;
	}
	
	public void setOrder (int value) {
		order = value;
	}
	
	public void setBold (boolean value) {
		bold = value;
	}
	
	public void setItalic (boolean value) {
		italic = value;
	}
	
	public void setUnderline (boolean value) {
		underline = value;
	}
	
	public void setStrikeout (boolean value) {
		strikeout = value;
	}
	
	public int getLevel () {
		return level;
	}
	
	public void setLevel (int value) {
		level = value;
	}
	
	
	/**
	 * Returns the result of copy() rather than the stored Color2 itself. setStateInfo likewise
	 * keeps value.copy(), so a null argument throws NullPointerException.
	 */
	public Color2 getStateInfo() { return stateInfo.copy(); }
	

	public void setStateInfo(Color2 value) { stateInfo = value.copy(); }
	
	public boolean isActive () {
		return active;
	}
	
	public void setActive (boolean value) {
		active = value;
	}
	
	public void setLocked (boolean value) {
		locked = value;
	}
	public void setSelected (boolean value) {
		selected = value;
	}
	
	public void setExpanded (boolean value) {
		expanded = value;
	}
	
	/**
	 * The bits are 0x1 for bold, 0x2 for italic, 0x4 for underline and 0x8 for strikeout; italic
	 * with strikeout, for example, gives 0xA.
	 */
	public int getFlags ()
    {
        int retVal = 0;
        if (bold) retVal |= 0x1;
        if (italic) retVal |= 0x2;
        if (underline) retVal |= 0x4;
        if (strikeout) retVal |= 0x8;

        return retVal;
    }
	
	public void setDirty (boolean value) {
		dirty = value;
	}

}
