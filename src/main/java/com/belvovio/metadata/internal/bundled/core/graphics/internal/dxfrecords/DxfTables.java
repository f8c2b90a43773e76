/*
 * Holds a top-level group of numbered code values, a list of string values and a nested
 * DxfCodeTable, all created in the constructor. The getters return these same objects rather than
 * copies, so callers fill the record in place. Nothing in the class reassigns a field.
 */
package com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfrecords;

import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.Int32CodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.StringCodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.system.collections.Generic.List;

public class DxfTables {

    	private StringCodeValue code1Table;
    	private Int32CodeValue code90Table;
    	private Int32CodeValue code91Table;
    	private Int32CodeValue code92Table;
    	private List<StringCodeValue> items;
    	private StringCodeValue code331;
    	/**
    	 * Numbers 1, 2 and 3 each appear twice. code1Table and code1Alt both use 1, and code1Alt,
    	 * code2Alt and code3Alt repeat numbers the nested table also holds, so a number alone does
    	 * not identify a field.
    	 */
    	private StringCodeValue code1Alt;
    	private Int32CodeValue code93;
    	private StringCodeValue code2Alt;
    	private StringCodeValue code3Alt;
    	private DxfCodeTable dxfCodeTable;
    	public DxfTables()
    	{
    		code1Table = new StringCodeValue(1);
    		code90Table = new Int32CodeValue(90);
    		code91Table = new Int32CodeValue(91);
    		code92Table = new Int32CodeValue(92);
    		// Starts empty, and entries are added through getItems, which returns this list
    		// itself.
    		items = new List<StringCodeValue>();
    		code331 = new StringCodeValue(331);
    		code1Alt = new StringCodeValue(1);
    		code93 = new Int32CodeValue(93);
    		code2Alt = new StringCodeValue(2);
    		code3Alt = new StringCodeValue(3);
    		// The nested table is built eagerly, so getDxfCodeTable never returns null.
    		dxfCodeTable = new DxfCodeTable();
    	}
    	public final DxfCodeTable getDxfCodeTable() {
    		return dxfCodeTable;
    	}
    	
    	public final StringCodeValue getCode1Table() {
    		return code1Table;
    	}
    	
    	public final Int32CodeValue getCode90Table() {
    		return code90Table;
    	}
    	
    	public final Int32CodeValue getCode91Table() {
    		return code91Table;
    	}
    	
    	public final Int32CodeValue getCode92Table() {
    		return code92Table;
    	}
    	
    	public final List<StringCodeValue> getItems() {
    		return items;
    	}
    	
    	public final StringCodeValue getCode331() {
    		return code331;
    	}
    	
    	public final StringCodeValue getCode1Alt() {
    		return code1Alt;
    	}
    	
    	public final Int32CodeValue getCode93() {
    		return code93;
    	}
    	
    	public final StringCodeValue getCode2Alt() {
    		return code2Alt;
    	}
    	
    	public final StringCodeValue getCode3Alt() {
    		return code3Alt;
    	}
    	
}
