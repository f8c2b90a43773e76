/*
 * Groups seventeen numbered code values of 32-bit, 16-bit, string and double types into one
 * holder. The constructor builds each value directly from its number, with no owner object or
 * factory. Each getter returns that same instance, so callers fill and read the table through the
 * returned objects. DxfTables creates one of these in its own constructor and exposes it through
 * getDxfCodeTable.
 */
package com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfrecords;

import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.DoubleCodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.Int16CodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.Int32CodeValue;
import com.belvovio.metadata.internal.bundled.core.graphics.internal.dxfvalues.StringCodeValue;

public class DxfCodeTable {

    /**
     * Each field is built with the number in its name. The values 90 to 92 are 32-bit; 63, 370 and
     * 70 to 72 are 16-bit; 40 to 43 are doubles; and 1, 2, 3, 6 and 8 are strings.
     */
    private Int32CodeValue code90;
    private Int32CodeValue code91;
    private Int32CodeValue code92;
    private Int16CodeValue code63;
    private StringCodeValue code8;
    private StringCodeValue code6;
    private DoubleCodeValue code40;
    private StringCodeValue code1;
    private Int16CodeValue code370;
    private Int16CodeValue code70;
    private Int16CodeValue code71;
    private Int16CodeValue code72;
    private StringCodeValue code2;
    private DoubleCodeValue code41;
    private DoubleCodeValue code42;
    private DoubleCodeValue code43;
    private StringCodeValue code3;
    public DxfCodeTable()
	{
		// Every value is created here and never reassigned, so no getter returns null.
		code90 = new Int32CodeValue(90);
		code91 = new Int32CodeValue(91);
		code92 = new Int32CodeValue(92);
		code63 = new Int16CodeValue(63);
		
		code8 = new StringCodeValue(8);
		code6 = new StringCodeValue(6);
		code40 = new DoubleCodeValue(40);
		code1 = new StringCodeValue(1);
		code370 = new Int16CodeValue(370);
		code70 = new Int16CodeValue(70);
		code71 = new Int16CodeValue(71);
		code72 = new Int16CodeValue(72);
		code2 = new StringCodeValue(2);
		code41 = new DoubleCodeValue(41);
		code42 = new DoubleCodeValue(42);
		code43 = new DoubleCodeValue(43);
		code3 = new StringCodeValue(3);
	}
	/**
	 * Returns the held instance rather than a copy, so this table and the caller share it; the
	 * same holds for every getter below.
	 */
	public final Int32CodeValue getCode90() {
		return code90;
	}
	
	public final Int32CodeValue getCode91() {
		return code91;
	}
	
	public final Int32CodeValue getCode92() {
		return code92;
	}
	
	public final Int16CodeValue getCode63() {
		return code63;
	}
	
	public final StringCodeValue getCode8() {
		return code8;
	}
	
	public final StringCodeValue getCode6() {
		return code6;
	}
	
	public final DoubleCodeValue getCode40() {
		return code40;
	}
	
	public final StringCodeValue getCode1() {
		return code1;
	}
	
	public final Int16CodeValue getCode370() {
		return code370;
	}
	
	public final Int16CodeValue getCode70() {
		return code70;
	}
	
	public final Int16CodeValue getCode71() {
		return code71;
	}
	
	public final Int16CodeValue getCode72() {
		return code72;
	}
	
	public final StringCodeValue getCode2() {
		return code2;
	}
	
	public final DoubleCodeValue getCode41() {
		return code41;
	}
	
	public final DoubleCodeValue getCode42() {
		return code42;
	}
	
	public final DoubleCodeValue getCode43() {
		return code43;
	}
	
	public final StringCodeValue getCode3() {
		return code3;
	}
	
	
}
