/*
 * Models one typed object as a fixed set of tag holders. The constructor sets type code 67 through
 * the inherited setTypeCode, then builds eighteen tag instances, each given its own number. The
 * final getters hand those instances out. No method here reads or writes a tag's value: callers
 * take a holder from a getter and work on it directly, so all state lives inside tag objects that
 * this class creates once and keeps.
 */
package com.belvovio.search.internal.cad.dwg.objects;

import com.belvovio.search.internal.cad.dwg.model.internal.data.BooleanTag;
import com.belvovio.search.internal.cad.dwg.model.internal.data.Column;
import com.belvovio.search.internal.cad.dwg.model.internal.data.DwgInt32;
import com.belvovio.search.internal.cad.dwg.model.internal.data.DwgString;

public class DwgEnvironment extends com.belvovio.search.internal.c.a.i.internal.tables.TypedObject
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
  private BooleanTag boolElem5;
  private DwgInt32 int32Elem3;
  /**
   * The Column fields carry an int16 prefix, but their type is Column: int16Elem1 to int16Elem3
   * are built with 70, and int16Elem4 and int16Elem5 with 40.
   */
  private Column int16Elem1;
  private DwgInt32 int32Elem4;
  private DwgInt32 int32Elem5;
  private Column int16Elem2;
  private Column int16Elem3;
  private Column int16Elem4;
  private Column int16Elem5;
  
  /**
   * Calls setTypeCode before creating any tag, then creates the tags in field declaration order.
   * Every field is non-null once construction returns, and nothing in this class assigns them
   * again.
   */
  public DwgEnvironment()
  {
    setTypeCode(67);
    int32Elem1 = new DwgInt32(90);
    stringElem1 = new DwgString(1);
    boolElem1 = new BooleanTag(290);
    boolElem2 = new BooleanTag(290);
    boolElem3 = new BooleanTag(290);
    boolElem4 = new BooleanTag(290);
    stringElem2 = new DwgString(1);
    stringElem3 = new DwgString(1);
    int32Elem2 = new DwgInt32(90);
    boolElem5 = new BooleanTag(290);
    int32Elem3 = new DwgInt32(90);
    int16Elem1 = new Column(70);
    int32Elem4 = new DwgInt32(90);
    int32Elem5 = new DwgInt32(90);
    int16Elem2 = new Column(70);
    int16Elem3 = new Column(70);
    int16Elem4 = new Column(40);
    int16Elem5 = new Column(40);
  }
  
  /**
   * Returns the stored holder itself rather than a copy, so repeated calls yield the same instance
   * and changes made through it are seen by later callers. Every other getter in this class
   * behaves the same way.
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
  
  public final BooleanTag getBoolElem2()
  {
    return boolElem2;
  }
  
  public final BooleanTag getBoolElem3()
  {
    return boolElem3;
  }
  
  public final BooleanTag getBoolElem4()
  {
    return boolElem4;
  }
  
  public final DwgString getStringElem2()
  {
    return stringElem2;
  }
  
  public final DwgString getStringElem3()
  {
    return stringElem3;
  }
  
  public final DwgInt32 getInt32Elem2()
  {
    return int32Elem2;
  }
  
  public final BooleanTag getBoolElem5()
  {
    return boolElem5;
  }
  
  public final DwgInt32 getInt32Elem3()
  {
    return int32Elem3;
  }
  
  public final Column getInt16Elem1()
  {
    return int16Elem1;
  }
  
  public final DwgInt32 getInt32Elem4()
  {
    return int32Elem4;
  }
  
  public final DwgInt32 getInt32Elem5()
  {
    return int32Elem5;
  }
  
  public final Column getInt16Elem2()
  {
    return int16Elem2;
  }
  
  public final Column getInt16Elem3()
  {
    return int16Elem3;
  }
  
  public final Column getInt16Elem4()
  {
    return int16Elem4;
  }
  
  public final Column getInt16Elem5()
  {
    return int16Elem5;
  }
}
