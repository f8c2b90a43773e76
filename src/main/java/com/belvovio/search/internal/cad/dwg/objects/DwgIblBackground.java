/*
 * Describes a typed object with code 66 that holds six tags. Four come from TagFactory.create
 * under one subclass marker string, while two booleans are built directly. The getters return
 * those instances unchanged.
 */
package com.belvovio.search.internal.cad.dwg.objects;

import com.belvovio.search.internal.cad.dwg.model.internal.data.BooleanTag;
import com.belvovio.search.internal.cad.dwg.model.internal.data.Cell;
import com.belvovio.search.internal.cad.dwg.model.internal.data.DwgInt32;
import com.belvovio.search.internal.cad.dwg.model.internal.data.DwgString;
import com.belvovio.search.internal.cad.dwg.model.internal.data.TagFactory;

public class DwgIblBackground extends com.belvovio.search.internal.c.a.i.internal.tables.TypedObject
{
  private DwgInt32 int32Elem1;
  private BooleanTag boolElem1;
  private DwgString stringElem1;
  private Cell doubleElem1;
  private BooleanTag boolElem2;
  private BooleanTag boolElem3;
  
  public DwgIblBackground()
  {
    // The type code is set before the factory calls below receive this, so the factory sees an
    // object whose code is already 66.
    setTypeCode(66);
    // These tags are created through the factory under the AcDbIBLBackground subclass marker
    int32Elem1 = ((DwgInt32)TagFactory.create(90, this, "AcDbIBLBackground"));
    boolElem1 = new BooleanTag(290);
    stringElem1 = ((DwgString)TagFactory.create(1, this, "AcDbIBLBackground"));
    doubleElem1 = ((Cell)TagFactory.create(40, this, "AcDbIBLBackground"));
    boolElem2 = new BooleanTag(290);
    // Each factory result is cast to the field's declared type, so if the factory returns a
    // different tag class for a given number, construction fails with ClassCastException.
    boolElem3 = ((BooleanTag)TagFactory.create(340, this, "AcDbIBLBackground"));
  }
  
  public final DwgInt32 getInt32Elem1()
  {
    return int32Elem1;
  }
  
  public final BooleanTag getBoolElem1()
  {
    return boolElem1;
  }
  
  public final DwgString getStringElem1()
  {
    return stringElem1;
  }
  
  public final Cell getDoubleElem1()
  {
    return doubleElem1;
  }
  
  public final BooleanTag getBoolElem2()
  {
    return boolElem2;
  }
  
  public final BooleanTag getBoolElem3()
  {
    return boolElem3;
  }
}
