/*
 * Builds an object with type code 3 whose group-code tags come from TagFactory, most under the
 * AcDbProxyObject name and three under AcDbDictionary. Integer tags for codes 90, 91, 93, 94 and
 * 95 and the code-70 tag are kept in final fields and read through getters that unwrap their
 * numeric values. The two ObjectRef tags (161, 162), the code-311 stream and the two lists are
 * handed out as the objects themselves, so callers read and change them in place. getDataStreamB
 * returns the bytes of the code-310 stream instead.
 */
package com.belvovio.search.internal.c.a.i.internal.tables;

import com.belvovio.search.internal.imaging.internal.tags.BinaryValue;
import com.belvovio.search.internal.imaging.internal.tags.Column;
import com.belvovio.search.internal.imaging.internal.tags.DwgInt32;
import com.belvovio.search.internal.imaging.internal.tags.DwgString;
import com.belvovio.search.internal.imaging.internal.tags.DxfValue;
import com.belvovio.search.internal.imaging.internal.tags.ObjectRef;
import com.belvovio.search.internal.imaging.internal.tags.TagFactory;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public class DocumentObjects extends TypedObject {
   public DocumentObjects(){
       // setTypeCode also writes the ObjectTypeCode name for 3 into typeName, as TypedObject
       // defines.
       this.setTypeCode(3);

       // Each cast assumes TagFactory returns the tag class that matches its group code; any other
       // class throws ClassCastException here, during construction.
       this.proxyTypeA = (DwgInt32)TagFactory.create(90, this, "AcDbProxyObject");
       this.proxyTypeB = (DwgInt32)TagFactory.create(91, this, "AcDbProxyObject");
       this.proxyTypeD = (DwgInt32)TagFactory.create(93, this, "AcDbProxyObject");
       this.dictionaryA = (ObjectRef)TagFactory.create(161, this, "AcDbProxyObject");
       this.proxyTypeE = (DwgInt32)TagFactory.create(94,this, "AcDbProxyObject");
       this.proxyTypeC = (DwgInt32)TagFactory.create(95,this, "AcDbProxyObject");
       this.proxyFlags = (Column)TagFactory.create(70, this, "AcDbProxyObject");
       this.objectList = new ObjectList<>();
       // Both binary streams are given a zero-length byte array here rather than being left
       // without bytes.
       this.dataStreamB = new BinaryValue(310,1);
       this.dataStreamB.setBytes(new byte[0]);
       this.dictionaryB = (ObjectRef)TagFactory.create(162, this, "AcDbProxyObject");
       this.dataStreamA = new BinaryValue(311,1);this.dataStreamA.setBytes(new byte[0]);
       TagFactory.create(281, this, "AcDbDictionary");
       TagFactory.create(3, this, "AcDbDictionary");
       TagFactory.create(350,this, "AcDbDictionary");
       this.itemList = new ObjectList<>();
   }

    private final DwgInt32 proxyTypeA;
    private final DwgInt32 proxyTypeB;
    private final DwgInt32 proxyTypeC;
    private final Column proxyFlags;
    private final DwgInt32 proxyTypeD;
    private ObjectRef dictionaryA;
    private ObjectRef dictionaryB;
    private BinaryValue dataStreamA;
    private final BinaryValue dataStreamB;
    private ObjectList<DwgString> objectList;
    private final DwgInt32 proxyTypeE;
    private boolean flagSet;
    private ObjectList<DxfValue> itemList;

    public final ObjectRef getDictionaryB() {
        return this.dictionaryB;
    }

    public final BinaryValue getDataStreamA() {
        return this.dataStreamA;
    }

    public final ObjectList<DxfValue> getItemList() {
        return this.itemList;
    }

    public final boolean isFlagSet() {
        return this.flagSet;
    }

    public final int getProxyTypeE() {
        return this.proxyTypeE.getValue().intValue();
    }

    public final ObjectList<DwgString> getObjectList() {
        return this.objectList;
    }

    public final byte[] getDataStreamB() {
        return this.dataStreamB.getBytes();
    }

    public final ObjectRef getDictionaryA() {
        return this.dictionaryA;
    }

    public final int getProxyTypeD() {
        return this.proxyTypeD.getValue().intValue();
    }

    public final int getProxyTypeA() {
        return this.proxyTypeA.getValue().intValue();
    }

    public final int getProxyTypeB() {
        return this.proxyTypeB.getValue().intValue();
    }

    public final int getProxyTypeC() {
        return this.proxyTypeC.getValue().intValue();
    }

    /**
     * The code-70 value is narrowed to short, while the other numeric getters narrow to int
     * through intValue.
     */
    public final short getProxyFlags() {
        return this.proxyFlags.getValue().shortValue();
    }
}
