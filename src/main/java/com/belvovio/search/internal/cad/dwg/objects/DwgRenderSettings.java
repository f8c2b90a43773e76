/*
 * Represents a typed object with code 63 as twelve tag holders: one DwgInt32, three BooleanTags,
 * three Columns, four Cells and one DwgString. All are created in the constructor and exposed
 * through final getters that return the instances directly.
 */
package com.belvovio.search.internal.cad.dwg.objects;

import com.belvovio.search.internal.cad.dwg.model.internal.data.BooleanTag;
import com.belvovio.search.internal.cad.dwg.model.internal.data.Cell;
import com.belvovio.search.internal.cad.dwg.model.internal.data.Column;
import com.belvovio.search.internal.cad.dwg.model.internal.data.DwgInt32;
import com.belvovio.search.internal.cad.dwg.model.internal.data.DwgString;

public class DwgRenderSettings extends com.belvovio.search.internal.c.a.i.internal.tables.TypedObject
{
  private DwgInt32 int32Elem1;
  private BooleanTag boolElem1;
  private BooleanTag boolElem2;
  /**
   * All three Column fields here are built with 280, not the 70 or 40 that Column fields receive
   * in the sibling objects.
   */
  private Column int16Elem1;
  private Column int16Elem2;
  private Column int16Elem3;
  private Cell doubleElem1;
  private Cell doubleElem2;
  private Cell doubleElem3;
  private Cell doubleElem4;
  private BooleanTag boolElem3;
  private DwgString stringElem1;
  
  /**
   * Sets code 63 before building any tag. Each field then gets a new instance, so changes to one
   * holder do not affect another.
   */
  public DwgRenderSettings()
  {
    setTypeCode(63);
    int32Elem1 = new DwgInt32(90);
    boolElem1 = new BooleanTag(290);
    boolElem2 = new BooleanTag(290);
    int16Elem1 = new Column(280);
    int16Elem2 = new Column(280);
    int16Elem3 = new Column(280);
    doubleElem1 = new Cell(40);
    doubleElem2 = new Cell(40);
    doubleElem3 = new Cell(40);
    doubleElem4 = new Cell(40);
    boolElem3 = new BooleanTag(290);
    stringElem1 = new DwgString(1);
  }
  
  public final DwgInt32 getInt32Elem1()
  {
    return int32Elem1;
  }
  
  public final BooleanTag getBoolElem1()
  {
    return boolElem1;
  }
  
  public final BooleanTag getBoolElem2()
  {
    return boolElem2;
  }
  
  public final Column getInt16Elem1()
  {
    return int16Elem1;
  }
  
  public final Column getInt16Elem2()
  {
    return int16Elem2;
  }
  
  public final Column getInt16Elem3()
  {
    return int16Elem3;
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
  
  public final BooleanTag getBoolElem3()
  {
    return boolElem3;
  }
  
  /**
   * Returns the only string holder, built with 1; like the other getters, it hands back the stored
   * instance.
   */
  public final DwgString getStringElem1()
  {
    return stringElem1;
  }
}
