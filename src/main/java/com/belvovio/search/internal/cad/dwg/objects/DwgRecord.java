/*
 * Holds fifty-three tag fields of five kinds (DwgInt32, DwgString, BooleanTag, Column and Cell),
 * each built fresh with its own number once the constructor has set type code 65. No logic runs
 * beyond construction, so the order of assignments in the constructor is the only sequencing here.
 * Callers reach every value through a final getter that returns the stored holder.
 */
package com.belvovio.search.internal.cad.dwg.objects;

import com.belvovio.search.internal.cad.dwg.model.internal.data.BooleanTag;
import com.belvovio.search.internal.cad.dwg.model.internal.data.Cell;
import com.belvovio.search.internal.cad.dwg.model.internal.data.Column;
import com.belvovio.search.internal.cad.dwg.model.internal.data.DwgInt32;
import com.belvovio.search.internal.cad.dwg.model.internal.data.DwgString;

public class DwgRecord extends com.belvovio.search.internal.c.a.i.internal.tables.TypedObject
{
  private DwgInt32 int32Elem1;
  private DwgString stringElem1;
  private BooleanTag boolElem1;
  private BooleanTag boolElem2;
  private BooleanTag boolElem3;
  private BooleanTag boolElem4;
  private DwgString stringElem2;
  private DwgString stringElem3;
  private DwgInt32 int32Elem2;
  private DwgInt32 int32Elem3;
  private DwgInt32 int32Elem4;
  private DwgInt32 int32Elem5;
  /**
   * Most Column fields (int16Elem1 to int16Elem6 and int16Elem8) are built with 70. int16Elem7 is
   * built with 290 and int16Elem9 with 90, so the int16 prefix does not fix the number passed in.
   */
  private Column int16Elem1;
  /**
   * Each of the twelve Cell fields, doubleElem1 to doubleElem12, is constructed with 40, wherever
   * it sits among the other fields.
   */
  private Cell doubleElem1;
  private Cell doubleElem2;
  private Cell doubleElem3;
  private Cell doubleElem4;
  private Cell doubleElem5;
  private Cell doubleElem6;
  private Column int16Elem2;
  private BooleanTag boolElem5;
  private BooleanTag boolElem6;
  private DwgInt32 int32Elem6;
  private DwgInt32 int32Elem7;
  private DwgInt32 int32Elem8;
  private BooleanTag boolElem7;
  private DwgInt32 int32Elem9;
  private BooleanTag boolElem8;
  private Cell doubleElem7;
  private DwgInt32 int32Elem10;
  private DwgInt32 int32Elem11;
  private DwgInt32 int32Elem12;
  private DwgInt32 int32Elem13;
  private BooleanTag boolElem9;
  private DwgInt32 int32Elem14;
  private BooleanTag boolElem10;
  private BooleanTag boolElem11;
  private BooleanTag boolElem12;
  private Cell doubleElem8;
  private Cell doubleElem9;
  private Cell doubleElem10;
  private Column int16Elem3;
  private Column int16Elem4;
  private Cell doubleElem11;
  private Column int16Elem5;
  private Column int16Elem6;
  private Column int16Elem7;
  private DwgString stringElem4;
  private DwgInt32 int32Elem15;
  private Column int16Elem8;
  private Column int16Elem9;
  private BooleanTag boolElem13;
  private Cell doubleElem12;
  
  /**
   * Sets the type code first and then assigns fields in declaration order, one new instance per
   * field. No two fields share a holder, even when they are built with the same number. After this
   * returns, none of the fifty-three fields is null, and nothing else in the class reassigns them.
   */
  public DwgRecord()
  {
    setTypeCode(65);
    int32Elem1 = new DwgInt32(90);
    stringElem1 = new DwgString(1);
    boolElem1 = new BooleanTag(290);
    boolElem2 = new BooleanTag(290);
    boolElem3 = new BooleanTag(290);
    boolElem4 = new BooleanTag(290);
    stringElem2 = new DwgString(1);
    stringElem3 = new DwgString(1);
    int32Elem2 = new DwgInt32(90);
    int32Elem3 = new DwgInt32(90);
    int32Elem4 = new DwgInt32(90);
    int32Elem5 = new DwgInt32(90);
    int16Elem1 = new Column(70);
    doubleElem1 = new Cell(40);
    doubleElem2 = new Cell(40);
    doubleElem3 = new Cell(40);
    doubleElem4 = new Cell(40);
    doubleElem5 = new Cell(40);
    doubleElem6 = new Cell(40);
    int16Elem2 = new Column(70);
    boolElem5 = new BooleanTag(290);
    boolElem6 = new BooleanTag(290);
    int32Elem6 = new DwgInt32(90);
    int32Elem7 = new DwgInt32(90);
    int32Elem8 = new DwgInt32(90);
    boolElem7 = new BooleanTag(290);
    int32Elem9 = new DwgInt32(90);
    boolElem8 = new BooleanTag(290);
    doubleElem7 = new Cell(40);
    int32Elem10 = new DwgInt32(90);
    int32Elem11 = new DwgInt32(90);
    int32Elem12 = new DwgInt32(90);
    int32Elem13 = new DwgInt32(90);
    boolElem9 = new BooleanTag(290);
    int32Elem14 = new DwgInt32(90);
    boolElem10 = new BooleanTag(290);
    boolElem11 = new BooleanTag(290);
    boolElem12 = new BooleanTag(290);
    doubleElem8 = new Cell(40);
    doubleElem9 = new Cell(40);
    doubleElem10 = new Cell(40);
    int16Elem3 = new Column(70);
    int16Elem4 = new Column(70);
    doubleElem11 = new Cell(40);
    int16Elem5 = new Column(70);
    int16Elem6 = new Column(70);
    // Unlike the other Column fields here, this one is built with 290, the same number every
    // BooleanTag in this class receives.
    int16Elem7 = new Column(290);
    stringElem4 = new DwgString(1);
    int32Elem15 = new DwgInt32(90);
    int16Elem8 = new Column(70);
    // This Column is built with 90, the number every DwgInt32 here receives, rather than the 70
    // most Column fields get.
    int16Elem9 = new Column(90);
    boolElem13 = new BooleanTag(290);
    doubleElem12 = new Cell(40);
  }
  
  /**
   * Like every getter below, returns the field itself with no copy or check, so two calls give the
   * same object and edits made through one are visible through the other.
   */
  public final DwgInt32 getInt32Elem1()
  {
    return int32Elem1;
  }
  
  public final DwgString getStringElem1()
  {
    return stringElem1;
  }
  
  public final BooleanTag getBoolElem1()
  {
    return boolElem1;
  }
  
  public final DwgInt32 getInt32Elem2()
  {
    return int32Elem2;
  }
  
  /**
   * The getters do not follow declaration order here: getBoolElem3 comes before getBoolElem2, and
   * getStringElem3 before getStringElem2. Each still returns only its own field.
   */
  public final BooleanTag getBoolElem3()
  {
    return boolElem3;
  }
  
  public final BooleanTag getBoolElem2()
  {
    return boolElem2;
  }
  
  public final BooleanTag getBoolElem4()
  {
    return boolElem4;
  }
  
  public final DwgString getStringElem3()
  {
    return stringElem3;
  }
  
  public final DwgString getStringElem2()
  {
    return stringElem2;
  }
  
  public final DwgInt32 getInt32Elem3()
  {
    return int32Elem3;
  }
  
  public final DwgInt32 getInt32Elem4()
  {
    return int32Elem4;
  }
  
  public final DwgInt32 getInt32Elem5()
  {
    return int32Elem5;
  }
  
  public final Column getInt16Elem1()
  {
    return int16Elem1;
  }
  
  public final Cell getDoubleElem1()
  {
    return doubleElem1;
  }
  
  public final Cell getDoubleElem2()
  {
    return doubleElem2;
  }
  
  public final Cell getDoubleElem3()
  {
    return doubleElem3;
  }
  
  public final Cell getDoubleElem4()
  {
    return doubleElem4;
  }
  
  public final Cell getDoubleElem5()
  {
    return doubleElem5;
  }
  
  public final Cell getDoubleElem6()
  {
    return doubleElem6;
  }
  
  public final Column getInt16Elem2()
  {
    return int16Elem2;
  }
  
  public final BooleanTag getBoolElem5()
  {
    return boolElem5;
  }
  
  public final DwgInt32 getInt32Elem6()
  {
    return int32Elem6;
  }
  
  public final BooleanTag getBoolElem6()
  {
    return boolElem6;
  }
  
  public final DwgInt32 getInt32Elem7()
  {
    return int32Elem7;
  }
  
  public final DwgInt32 getInt32Elem8()
  {
    return int32Elem8;
  }
  
  public final BooleanTag getBoolElem7()
  {
    return boolElem7;
  }
  
  public final DwgInt32 getInt32Elem9()
  {
    return int32Elem9;
  }
  
  public final BooleanTag getBoolElem8()
  {
    return boolElem8;
  }
  
  public final Cell getDoubleElem7()
  {
    return doubleElem7;
  }
  
  public final DwgInt32 getInt32Elem10()
  {
    return int32Elem10;
  }
  
  public final DwgInt32 getInt32Elem11()
  {
    return int32Elem11;
  }
  
  public final DwgInt32 getInt32Elem12()
  {
    return int32Elem12;
  }
  
  public final DwgInt32 getInt32Elem13()
  {
    return int32Elem13;
  }
  
  public final BooleanTag getBoolElem9()
  {
    return boolElem9;
  }
  
  public final DwgInt32 getInt32Elem14()
  {
    return int32Elem14;
  }
  
  public final BooleanTag getBoolElem10()
  {
    return boolElem10;
  }
  
  public final BooleanTag getBoolElem11()
  {
    return boolElem11;
  }
  
  public final BooleanTag getBoolElem12()
  {
    return boolElem12;
  }
  
  public final Cell getDoubleElem8()
  {
    return doubleElem8;
  }
  
  public final Cell getDoubleElem9()
  {
    return doubleElem9;
  }
  
  public final Cell getDoubleElem10()
  {
    return doubleElem10;
  }
  
  public final Column getInt16Elem3()
  {
    return int16Elem3;
  }
  
  public final Column getInt16Elem4()
  {
    return int16Elem4;
  }
  
  public final Cell getDoubleElem11()
  {
    return doubleElem11;
  }
  
  public final Column getInt16Elem5()
  {
    return int16Elem5;
  }
  
  public final Column getInt16Elem6()
  {
    return int16Elem6;
  }
  
  /**
   * Returns the Column that was built with 290 rather than 70.
   */
  public final Column getInt16Elem7()
  {
    return int16Elem7;
  }
  
  public final DwgString getStringElem4()
  {
    return stringElem4;
  }
  
  public final DwgInt32 getInt32Elem15()
  {
    return int32Elem15;
  }
  
  public final Column getInt16Elem8()
  {
    return int16Elem8;
  }
  
  /**
   * Returns the Column that was built with 90.
   */
  public final Column getInt16Elem9()
  {
    return int16Elem9;
  }
  
  public final BooleanTag getBoolElem13()
  {
    return boolElem13;
  }
  
  /**
   * Last of the getters. doubleElem12 is also the final field the constructor assigns, so it is
   * the last holder created.
   */
  public final Cell getDoubleElem12()
  {
    return doubleElem12;
  }
}
