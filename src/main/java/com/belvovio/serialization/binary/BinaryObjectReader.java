/*
 * Rebuilds an object graph from a binary serialization stream, one tagged element at a time.
 * readValues reads the first element through readElement and the rest through readNext until
 * element 11 arrives. dispatchElement sends each tag to a reader that returns three things through
 * one-element arrays: a handle, the decoded object and an optional SerializationInfo. Objects with
 * a nonzero handle are registered in the ObjectManager. References to objects not yet read
 * (element 9) become fixups, which doFixups resolves when the stream ends. Type layouts read from
 * class records are cached by Type, so a later element 1 can reuse the layout of an object already
 * read.
 */
package com.belvovio.serialization.binary;

import com.belvovio.internal.core.ported.dotnet.framework.platform.collections.Hashtable;
import com.belvovio.internal.core.ported.dotnet.framework.platform.exceptions.NotImplementedException;
import com.belvovio.internal.core.ported.dotnet.framework.platform.exceptions.NotSupportedException;
import com.belvovio.internal.core.ported.dotnet.framework.platform.exceptions.runtime.serialization.SerializationException;
import com.belvovio.internal.core.ported.dotnet.framework.platform.globalization.CultureInfo;
import com.belvovio.internal.core.ported.dotnet.framework.platform.io.DataReader;
import com.belvovio.internal.core.ported.dotnet.framework.platform.reflection.FieldInfo;
import com.belvovio.internal.core.ported.dotnet.framework.platform.reflection.MemberInfo;
import com.belvovio.internal.core.ported.dotnet.framework.platform.reflection.MemberTypes;
import com.belvovio.internal.core.ported.dotnet.framework.platform.reflection.PropertyInfo;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.FormatterConverter;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.FormatterServices;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.ISerializable;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.ObjectManager;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.ObjectReference;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.SerializationBinder;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.SerializationInfo;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.SerializationSurrogate;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.StreamingContext;
import com.belvovio.internal.core.ported.dotnet.framework.platform.serialization.SurrogateSelector;
import com.belvovio.internal.core.ported.dotnet.framework.platform.system.ArrayFactory;
import com.belvovio.internal.core.ported.dotnet.framework.platform.system.Buffer;
import com.belvovio.internal.core.ported.dotnet.framework.platform.system.DateTime;
import com.belvovio.internal.core.ported.dotnet.framework.platform.system.Decimal;
import com.belvovio.internal.core.ported.dotnet.framework.platform.system.ManagedArray;
import com.belvovio.internal.core.ported.dotnet.framework.platform.system.ObjectHelper;
import com.belvovio.internal.core.ported.dotnet.framework.platform.system.StringHelper;
import com.belvovio.internal.core.ported.dotnet.framework.platform.system.TimeSpan;
import com.belvovio.internal.core.ported.dotnet.framework.platform.system.Type;
import com.belvovio.internal.core.ported.dotnet.framework.platform.types.Types;
import com.belvovio.internal.core.ported.dotnet.framework.support.EnumSupport;

/**
 * An instance holds the state of one stream: the object table, the type cache, handle names and
 * the last decoded value. Every handle it resolves must therefore have been registered earlier by
 * the same instance.
 */
class BinaryObjectReader {
    /**
     * When non-null, readTypeInfo asks this selector for a surrogate, and finding one switches the
     * type to SerializationInfo-based reading.
     */
    private SurrogateSelector assemblyResolver;
    /**
     * Private copy of the source context; clones of it go to the ObjectManager, to surrogate
     * lookups and to ObjectReference.getRealObject.
     */
    private StreamingContext context = new StreamingContext();
    private SerializationBinder objectResolver;
    /**
     * Registers every object read with a nonzero handle and collects the fixups that doFixups
     * resolves at element 11.
     */
    private ObjectManager objectTable;
    /**
     * Filled by readHandleName, keyed by the unsigned 32-bit handle boxed as Long.
     */
    private Hashtable handleNames = new Hashtable();
    /**
     * Maps a Type to the TypeMetadata first read for it; readHandleValue looks entries up by the
     * runtime type of a referenced object.
     */
    private Hashtable typeCache = new Hashtable();
    /**
     * Object produced by the most recent top-level element; it seeds each dispatch and is what
     * getValue returns.
     */
    private Object currentValue = null;
    /**
     * Handle of the most recent top-level element that was registered; elements with handle 0
     * leave it unchanged.
     */
    private long lastHandle = 0;
    /**
     * Handle of the root object that readValues finally looks up; it stays 0 until the driving
     * loop copies lastHandle into it.
     */
    private long currentHandle = 0;
    /**
     * Allocated lazily by readBytesInto and kept between calls; it never grows beyond bufferSize
     * bytes.
     */
    private byte[] buffer;
    private int bufferSize = 4096;
    
    /**
     * Copies the source context into its own instance before building the ObjectManager, which
     * then receives a clone of that copy.
     */
    public BinaryObjectReader(ReaderSource source) {
        assemblyResolver = source.getSurrogateSelector();
        source.getContext().copyTo(context);
        objectResolver = source.getBinder();
        objectTable = new ObjectManager(assemblyResolver, context.cloneValue());
    }
    
    /**
     * The caller has already consumed the first tag byte and passes it in as elemType. refValue
     * and refArr act as out parameters. With pushFirst set, the first element's value is stored in
     * refArr[0] as Object[], and the root is taken from the next iteration whose lastHandle is
     * nonzero. Without pushFirst, the root is the first registered element. For example, if
     * elements with handles 1, 2 and 3 are read and pushFirst is false, currentHandle becomes 1 on
     * the first pass and stays 1.
     */
    public void readValues(byte elemType, DataReader offset, boolean pushFirst, Object[] refValue, Object[][] refArr) {
        // Clearing the out slot lets the loop recognise its first pass when pushFirst is set.
        refArr[0] = null;
        if (readElement(elemType, offset)) {
            do {
                if (pushFirst && refArr[0] == null) {
                    refArr[0] = (Object[])getValue();
                }
                else if (currentHandle == 0) {
                    currentHandle = lastHandle;
                }
            }
            while (readNext(offset));
        }
        // The result is fetched through the object table by handle, after element 11 has run the
        // fixups, rather than taken from currentValue.
        refValue[0] = objectTable.getObject(currentHandle);
    }

    /**
     * Does the same work as readNext but takes a tag that has already been read, which is how
     * readValues handles the stream's first element.
     */
    private boolean readElement(byte elemType, DataReader offset) {
        // element 11 ends the stream: pending fixups are completed
        if (elemType == 11) {
            objectTable.doFixups();
            objectTable.raiseDeserializationEvent();
            return false;
        }
        
        long handle = 0;
        // The target is seeded with the previous value so that the default branch of
        // dispatchElement can name that object's class in its error message.
        Object target = currentValue;
        SerializationInfo member = null;

        // Java has no by-reference arguments, so these one-element arrays carry the handle, object
        // and SerializationInfo back out of dispatchElement.
        long[] refhandle = new long[] { handle };
        Object[] reftarget = new Object[] { target };
        SerializationInfo[] refmember = new SerializationInfo[] { member };

        dispatchElement(elemType, offset, refhandle, reftarget, refmember);
        
        handle = refhandle[0];
        target = reftarget[0];
        member = refmember[0];

        currentValue = target;
        // Handle 0 marks values that are not registered: nulls, typed primitives (element 8) and
        // null-run counts (elements 13 and 14).
        if (handle != 0) {
            // Top-level objects are registered with parent handle 0, so assignValue treats them as
            // standalone even when they are value types.
            assignValue(handle, currentValue, member, 0, null, null);
            lastHandle = handle;
        }
        return true;
    }

    
    /**
     * Reads the next tag from the stream. It returns false only for element 11, after fixups have
     * been completed and the deserialization event raised; otherwise it decodes one element,
     * updates currentValue and, for a nonzero handle, registers it and updates lastHandle.
     */
    public boolean readNext(DataReader offset) {
        // Masking with 0xFF and casting back to byte keeps the low eight bits. Tags up to 127
        // therefore compare equal to the int case labels.
        byte elemType = (byte)(offset.readByte() & 0xFF);
        if (elemType == 11) {
            objectTable.doFixups();
            objectTable.raiseDeserializationEvent();
            return false;
        }
        
        long handle = 0;
        Object target = currentValue;
        SerializationInfo member = null;

        long[] refhandle = new long[] { handle };
        Object[] reftarget = new Object[] { target };
        SerializationInfo[] refmember = new SerializationInfo[] { member };

        dispatchElement(elemType, offset, refhandle, reftarget, refmember);
        
        handle = refhandle[0];
        target = reftarget[0];
        member = refmember[0];

        currentValue = target;
        if (handle != 0) {
            assignValue(handle, currentValue, member, 0, null, null);
            lastHandle = handle;
        }
        return true;
    }

    
    /**
     * Returns the object from the most recent top-level element, which readValues casts to
     * Object[] when pushFirst is set.
     */
    public Object getValue() {
        return currentValue;
    }

    
    /**
     * Every branch sets the outputs it owns, and several also clear refmember explicitly. Any
     * branch that sets no handle leaves refhandle at its incoming value, which every caller
     * initialises to 0. An unknown tag throws a SerializationException whose message includes the
     * tag's BinaryElement name and, when a previous target exists, its class.
     */
    private void dispatchElement(byte elemType, DataReader offset, long[] refhandle, 
            Object[] reftarget, SerializationInfo[] refmember) {
        switch (elemType) {
            case 1:
                // Element 1 describes a new object whose member layout is borrowed from an object
                // already read.
                readHandleValue(offset, refhandle, reftarget, refmember);
                break;
            case 2:
                // Elements 2 to 5 differ only in two flags. The second flag makes readTypeInfo
                // read a type tag and descriptor for every member (elements 4 and 5); without it,
                // member types come from the reflected fields.
                readObject(offset, true, false, refhandle, reftarget, refmember);
                break;
            case 3:
                readObject(offset, false, false, refhandle, reftarget, refmember);
                break;
            case 4:
                readObject(offset, true, true, refhandle, reftarget, refmember);
                break;
            case 5:
                readObject(offset, false, true, refhandle, reftarget, refmember);
                break;
            case 6:
                refmember[0] = null;
                // A string gets its own handle, so later element 9 references can point at it.
                readStringValue(offset, refhandle, reftarget);
                break;
            case 7:
                refmember[0] = null;
                readMultiArray(offset, refhandle, reftarget);
                break;
            case 8:
                // Element 8 is a primitive preceded by its type code. It is never registered, so
                // its handle is forced to 0.
                reftarget[0] = readTypedObject(offset);
                refhandle[0] = 0;
                refmember[0] = null;
                break;
            case 10:
                reftarget[0] = null;
                refhandle[0] = 0;
                refmember[0] = null;
                break;
            case 12:
                // Element 12 attaches a name to a handle and is followed immediately by the
                // element it names. That element is dispatched recursively, so both are consumed
                // as one unit.
                readHandleName(offset);
                dispatchElement((byte)(offset.readByte() & 0xFF), offset, refhandle, reftarget, refmember);
                break;
            case 13:
                // Elements 13 and 14 are counts of consecutive null array slots: one unsigned byte
                // (0 to 255) for element 13 and one Int32 for element 14. setFieldValue uses the
                // count to advance the array index instead of storing it.
                reftarget[0] = new IntHolder(offset.readByte() & 0xFF);
                refhandle[0] = 0;
                refmember[0] = null;
                break;
            case 14:
                reftarget[0] = new IntHolder(offset.readInt32());
                refhandle[0] = 0;
                refmember[0] = null;
                break;
            case 15:
                // Elements 15, 16 and 17 are arrays; each reader sets the handle itself, and no
                // SerializationInfo is involved.
                readPrimitiveArray(offset, refhandle, reftarget);
                refmember[0] = null;
                break;
            case 16:
                readObjectValue(offset, refhandle, reftarget);
                refmember[0] = null;
                break;
            case 17:
                readStringArray(offset, refhandle, reftarget);
                refmember[0] = null;
                break;
            default:
            {
                String name = StringHelper.EMPTY;
                if (reftarget[0] != null) {
                    name = "\tObject: " + reftarget[0].getClass().getCanonicalName();
                }
                throw new SerializationException(StringHelper.concat(new String[] {"Unexpected binary element: ",
                        BinaryElement.getName(BinaryElement.class, elemType), name}));
            }
        }
    }

    
    /**
     * The handle is read as an unsigned 32-bit value. Masking with 0xFFFFFFFFL keeps the high bit
     * as magnitude, so 0x80000000 becomes 2147483648 rather than a negative number.
     */
    private void readHandleName(DataReader offset) {
        long handle = offset.readUInt32() & 0xFFFFFFFFL;
        String name = offset.readString();
        handleNames.put(Long.valueOf(handle), name);
    }

    
    /**
     * Reads the object's handle, then its type description, then its member values in the order in
     * which the description lists them.
     */
    private void readObject(DataReader offset, boolean primitive, boolean value, long[] refhandle, Object[] reftarget, SerializationInfo[] refmember) {
        refhandle[0] = offset.readUInt32() & 0xFFFFFFFFL;
        readTypeFields(offset, readTypeInfo(offset, primitive, value), refhandle[0], reftarget, refmember);
    }

    
    /**
     * Reads a new handle and the id of an object already in the table; that object's runtime type
     * selects the cached layout. An id that has not been registered yet raises a
     * SerializationException.
     */
    private void readHandleValue(DataReader offset, long[] refhandle, Object[] reftarget, SerializationInfo[] refmember) {
        refhandle[0] = offset.readUInt32() & 0xFFFFFFFFL;
        long refId = offset.readUInt32() & 0xFFFFFFFFL;
        Object refobj = objectTable.getObject(refId);
        if (refobj == null) {
            throw new SerializationException("Invalid binary format");
        }
        TypeMetadata tmd = (TypeMetadata)typeCache.get(ObjectHelper.getType(refobj));
        readTypeFields(offset, tmd, refhandle[0], reftarget, refmember);
    }

    
    /**
     * Creates an instance without running a constructor and raises OnDeserializing on it. It then
     * reads each member value. If memberNames is kept (a surrogate or ISerializable type), values
     * go into a SerializationInfo by name. Otherwise they are matched by index to the reflected
     * members.
     */
    private void readTypeFields(DataReader offset, TypeMetadata tmd, long handle, Object[] reftarget, SerializationInfo[] refmember) {
        reftarget[0] = FormatterServices.getUninitializedObject(tmd.type);
        objectTable.raiseOnDeserializingEvent(reftarget[0]);

        reftarget[0] = FormatterServices.getUninitializedObject(tmd.type);
        // A SerializationInfo is created only for custom-serialized types; for reflected types the
        // member stays null, so readField stores values straight into fields.
        refmember[0] = tmd.customSerialization ? new SerializationInfo(tmd.type, new FormatterConverter()) : null;

        if (tmd.memberNames != null) {
            for (int i = 0; i < tmd.memberCount; ++i) {
                readField(offset, reftarget[0], handle, refmember[0], tmd.memberTypes[i], tmd.memberNames[i], null, null);
            }
        }
        else {
            for (int i = 0; i < tmd.memberCount; ++i) {
                // A member slot is null when readTypeInfo found no field with the streamed name.
                if (tmd.members[i] != null) {
                    readField(offset, reftarget[0], handle, refmember[0], tmd.memberTypes[i], tmd.members[i].getName(), tmd.members[i], null);
                    continue;
                }
                // value of a member missing from the type is read and skipped
                if (PrimitiveTypes.isPrimitive(tmd.memberTypes[i])) {
                    // For a member the type lacks, a primitive value is still read so that the
                    // stream stays aligned with the next member.
                    readPrimitive(offset, tmd.memberTypes[i]);
                }
            }
        }
    }

    
    /**
     * A value-type object nested in a parent is registered with the parent's handle and either the
     * member or the array index. This lets the ObjectManager place it into its parent. Reference
     * types and top-level objects are registered without a parent.
     */
    private void assignValue(long handle, Object target, SerializationInfo member, long parentHandle, MemberInfo parentNode, int[] parentIndex) {
        if (parentHandle == 0) {
            // With no parent, any index passed in is ignored.
            parentIndex = null;
        }
        if (ObjectHelper.getType(target).isValueType() && parentHandle != 0) {
            if (parentIndex != null) {
                // The index is cloned because readMultiArray and readObjectArray keep incrementing
                // the same array after this call.
                parentIndex = (int[])parentIndex.clone();
            }
            objectTable.registerObject(target, handle, member, parentHandle, parentNode, parentIndex);
        }
        else {
            objectTable.registerObject(target, handle, member, 0, null, null);
        }
    }

    
    /**
     * Reads a 32-bit unsigned handle followed by the string itself.
     */
    private void readStringValue(DataReader offset, long[] refhandle, Object[] reftarget) {
        refhandle[0] = offset.readUInt32() & 0xFFFFFFFFL;
        reftarget[0] = offset.readString();
    }

    
    /**
     * After the handle, reads the rank, one length per dimension and the element type. Elements
     * then follow in row-major order, with the last index moving fastest; for lengths {2,3} the
     * order is (0,0), (0,1), (0,2), (1,0), (1,1), (1,2). If any dimension has length 0, the array
     * is returned with no element reads.
     */
    private void readMultiArray(DataReader offset, long[] refhandle, Object[] reftarget) {
        refhandle[0] = offset.readUInt32() & 0xFFFFFFFFL;
        offset.readByte();
        int rank = offset.readInt32();
        int[] lengths = new int[rank];
        boolean zeroLen = false;
        for (int k = 0; k < rank; ++k) {
            lengths[k] = offset.readInt32();
            if (lengths[k] ==  0) {
                zeroLen = true;
            }
        }
        byte innerTypeVal = (byte)(offset.readByte() & 0xFF);
        Type innerType = readType(offset, innerTypeVal);
        ManagedArray array = ManagedArray.createMultiDimensional(innerType, lengths);
        if (zeroLen) {
            reftarget[0] = array;
            return;
        }
        // Every dimension starts at its lower bound.
        int[] idx = new int[rank];
        for (int k = rank - 1; k >= 0; --k) {
            idx[k] = array.getLowerBound(k);
        }
        boolean repeat = false;
        do {
            // The shared idx array is passed as the position; recordReference and assignValue
            // clone it before keeping it.
            readField(offset, array, refhandle[0], null, innerType, null, null, idx);
            // Increments the index like an odometer. The last dimension is bumped; if it passes
            // its upper bound, it resets to the lower bound and the carry moves one dimension
            // left. A carry out of dimension 0 ends the loop. With lengths {2,3}, (0,2) becomes
            // (0,3), which overflows, so it resets to (1,0); (1,2) overflows dimension 0 and
            // stops.
            for (int k = array.getRank() - 1; k >= 0; --k) {
                if (++idx[k] <= array.getUpperBound(k)) break;
                if(k <= 0) {
                    repeat = true;
                    break;
                }
                idx[k] = array.getLowerBound(k);
            }
        }
        while (!repeat);
        reftarget[0] = array;
    }

    
    /**
     * Reads a type code through readType with tag 0, then the raw value of that type; nothing is
     * registered.
     */
    private Object readTypedObject(DataReader offset) {
        Type valueType = readType(offset, (byte)0);
        return readPrimitive(offset, valueType);
    }

    
    /**
     * Reads a handle, an element count and a type code, then the raw elements. For most numeric
     * types, arrays longer than 2 are filled in bulk through readBytesInto, while shorter ones are
     * read one element at a time. Decimal elements here use readDecimal, whereas readPrimitive
     * parses a string.
     */
    private void readPrimitiveArray(DataReader offset, long[] refhandle, Object[] reftarget) {
        refhandle[0] = offset.readUInt32() & 0xFFFFFFFFL;
        int length = offset.readInt32();
        Type type = readType(offset, (byte)0);
        ManagedArray array = null;
        switch (Type.getTypeCode(type)) {
            case  3: {
                boolean[] data = new boolean[length];
                for (int index = 0; index < length; ++index) {
                    data[index] = offset.readBoolean();
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case  4: {
                char[] data = new char[length];
                int read;
                // read returns how many chars were filled. A return of 0 stops the loop, leaving
                // the remaining elements as '\0'.
                for (int n = 0; n < length; n += read) {
                    read = offset.readChars(data, n, length - n);
                    if (read == 0) {
                        break;
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case  5: {
                byte[] data = new byte[length];
                if (length > 2 ) {
                    readBytesInto(offset, ManagedArray.wrap(data), 1);
                }
                else {
                    for (int index = 0; index < length; ++index) {
                        data[index] = offset.readSByte();
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case  6: {
                byte[] data = new byte[length];
                int read;
                // The same partial-read loop as for chars. A short stream leaves the tail bytes at
                // 0.
                for (int n = 0; n < length; n += read) {
                    read = offset.read(data, n, length - n);
                    if (read == 0) {
                        break;
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case  7: {
                short[] data = new short[length];
                if (length > 2) {
                    readBytesInto(offset, ManagedArray.wrap(data), 2);
                }
                else {
                    for (int index = 0; index < length; ++index) {
                        data[index] = offset.readInt16();
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case  8: {
                int[] data = new int[length];
                if (length > 2) {
                    readBytesInto(offset, ManagedArray.wrap(data), 2);
                }
                else {
                    for (int index = 0; index < length; ++index) {
                        data[index] = offset.readUInt16();
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case  9: {
                int[] data = new int[length];
                if (length > 2) {
                    readBytesInto(offset, ManagedArray.wrap(data), 4);
                }
                else {
                    for (int index2 = 0; index2 < length; ++index2) {
                        data[index2] = offset.readInt32();
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case 10: {
                long[] data = new long[length];
                if (length > 2 ) {
                    readBytesInto(offset, ManagedArray.wrap(data), 4);
                }
                else {
                    for (int index = 0; index < length; ++index) {
                        data[index] = offset.readUInt32();
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case 11: {
                long[] data = new long[length];
                if (length > 2) {
                    readBytesInto(offset, ManagedArray.wrap(data), 8);
                }
                else {
                    for (int index = 0; index < length; ++index) {
                        data[index] = offset.readInt64();
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case 12: {
                long[] data = new long[length];
                if (length > 2) {
                    readBytesInto(offset, ManagedArray.wrap(data), 8);
                }
                else {
                    for (int index = 0; index < length; ++index) {
                        data[index] = offset.readUInt64();
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case 13: {
                float[] data = new float[length];
                if (length > 2) {
                    readBytesInto(offset, ManagedArray.wrap(data), 4);
                }
                else {
                    for (int index2 = 0; index2 < length; ++index2) {
                        data[index2] = offset.readSingle();
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case 14: {
                double[] data = new double[length];
                if (length > 2) {
                    readBytesInto(offset, ManagedArray.wrap(data), 8);
                }
                else {
                    for (int index = 0; index < length; ++index) {
                        data[index] = offset.readDouble();
                    }
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case 15: {
                Decimal[] data = new Decimal[length];
                for (int index = 0; index < length; ++index) {
                    data[index] = offset.readDecimal();
                }
                array = ManagedArray.wrap(data);
                break;
            }
            case 16: {
                // DateTime values are decoded from their 64-bit binary form one element at a time.
                DateTime[] values = ArrayFactory.create(DateTime.class, length);
                for (int i3 = 0; i3 < length; ++i3) {
                    DateTime.fromBinary(offset.readInt64()).copyTo(values[i3]);
                }
                array = ManagedArray.wrap(values);
                break;
            }
            case 18: {
                String[] data = new String[length];
                for (int index = 0; index < length; ++index) {
                    data[index] = offset.readString();
                }
                array = ManagedArray.wrap(data);
                break;
            }
            default:
            {
                // TimeSpan has no type code of its own, so it is recognised by type identity
                // before any other type is rejected.
                if (type == Types.forClass(TimeSpan.class)) {
                    TimeSpan[] values = ArrayFactory.create(TimeSpan.class, length);
                    for (int i2 = 0; i2 < length; ++i2) {
                        values[i2] = new TimeSpan(offset.readInt64());
                    }
                    array = ManagedArray.wrap(values);
                    break;
                }
                throw new NotSupportedException(StringHelper.concat(new String[] {"Unsupported primitive type: ", type.getFullName()}));
            }
        }
        
        reftarget[0] = array;
    }

    
    // Fills the array with its raw bytes from the stream, reading through a reusable buffer.
    private void readBytesInto(DataReader offset, ManagedArray array, int asize) {
        // The total number of bytes the array occupies; the loop below works down from this count.
        int bytesToRead = Buffer.byteLength(array);
        // The buffer is allocated on first use at min(total, bufferSize). Later it is replaced
        // only when a larger read is needed and the buffer is not already at the cap. For example,
        // a 100-byte call allocates 100 bytes; a following 10000-byte call replaces it with 4096
        // bytes and copies in chunks of 4096, 4096 and 1808.
        if (buffer == null || (bytesToRead > buffer.length && buffer.length != bufferSize)) {
            buffer = new byte[(bytesToRead <= bufferSize) ? bytesToRead : bufferSize];
        }
        int destIndex = 0;
        while (bytesToRead > 0) {
            int elementsToRead = Math.min(bytesToRead, buffer.length);
            int len = 0;
            int read;
            // Fills one chunk through repeated reads and stops early if read returns 0.
            do {
                if ((read = offset.read(buffer, len, elementsToRead - len)) == 0) {
                    break;
                }
                len += read;
            }
            while (len < elementsToRead);
            // blockCopy works in bytes, so destIndex is a byte offset into the destination array,
            // not an element index.
            Buffer.blockCopy(ManagedArray.wrap(buffer), 0, array, destIndex, elementsToRead);
            bytesToRead -= elementsToRead;
            destIndex += elementsToRead;
        }
    }

    
    /**
     * Element 16 is an Object array; the shared object-array reader does the work.
     */
    private void readObjectValue(DataReader offset, long[] retId, Object[] result) {
        readObjectArray(offset, Types.forClass(Object.class), retId, result);
    }

    
    /**
     * Element 17 is a String array read by the same routine with String as the element type.
     */
    private void readStringArray(DataReader offset, long[] retId, Object[] result) {
        readObjectArray(offset, Types.forClass(String.class), retId, result);
    }

    
    /**
     * Reads a handle and a length, then each element through readField. The loop variable is kept
     * in a one-element array so that setFieldValue can move it forward on a null run. For example,
     * at index 2 a run of 3 sets it to 4, the loop increment makes it 5, and slots 2 to 4 stay
     * null.
     */
    private void readObjectArray(DataReader offset, Type elementType, long[] retId, Object[] result) {
        retId[0] = offset.readUInt32() & 0xFFFFFFFFL;
        int length = offset.readInt32();
        int[] index = new int[1];
        ManagedArray array = ManagedArray.createInstance(elementType, length);
        for (index[0] = 0; index[0] < length; ++index[0]) {
            readField(offset, array, retId[0], null, elementType, null, null, index);
        }

        result[0] = array;
    }

    
    /**
     * Reads the type name, the member count and the member names. When typeExpanded is set, it
     * also reads one tag per member and then a descriptor for each. A type with neither a
     * surrogate nor ISerializable must be serializable and has its member names matched to fields.
     * In that case memberNames is cleared, which makes readTypeFields take the reflection path.
     */
    private TypeMetadata readTypeInfo(DataReader offset, boolean primitive, boolean typeExpanded) {
        TypeMetadata meta = new TypeMetadata();
        String typeName = offset.readString();
        int count = offset.readInt32();
        Type[] innerTypes = new Type[count];
        String[] elementNames = new String[count];
        for (int i = 0; i < count; ++i) {
            elementNames[i] = offset.readString();
        }
        if (typeExpanded) {
            byte[] innerTypeTags = new byte[count];
            for (int i = 0; i < count; ++i) {
                innerTypeTags[i] = (byte)(offset.readByte() & 0xFF);
            }
            for (int i = 0; i < count; ++i) {
                // A descriptor that resolves to null falls back to Object.
                Type t = readTypeDescriptor(offset, innerTypeTags[i], false);
                if (t ==  null) {
                    t = Types.forClass(Object.class);
                }
                innerTypes[i] = t;
            }
        }
        meta.type = Type.getType(typeName, true);
        meta.memberTypes = innerTypes;
        meta.memberNames = elementNames;
        meta.memberCount = elementNames.length;
        // The surrogate's presence alone decides custom serialization; the selector returned
        // through selectorOut is not consulted further.
        if (this.assemblyResolver != null) {
            SurrogateSelector[] selectorOut = new SurrogateSelector[] {null};
            SerializationSurrogate hointer = this.assemblyResolver.getSurrogate(meta.type, context.cloneValue(), selectorOut);
            SurrogateSelector assemblyInfo = selectorOut[0];
            meta.customSerialization = (hointer != null);
        }
        if (!meta.customSerialization) {
            // Types read by reflection must be marked serializable, otherwise reading stops with a
            // SerializationException.
            if (!meta.type.isSerializable()) {
                throw new SerializationException("Serializable objects must be marked with the Serializable attribute! Type: " + meta.type.getFullName());
            }
            meta.customSerialization = Types.forClass(ISerializable.class).isAssignableFrom(meta.type);
            if (!meta.customSerialization) {
                meta.members = new MemberInfo[count];
                for (int i = 0; i < count; ++i) {
                    FieldInfo field = null;
                    String memberName = elementNames[i];
                    // "Class+field" names a field declared in a base class
                    int separator = StringHelper.indexOf(memberName, '+');
                    if (separator !=  -1) {
                        String className = StringHelper.substring(elementNames[i], 0, separator);
                        String fieldName = StringHelper.substringFrom(elementNames[i], separator + 1);
                        // Walks upward from the direct base type and stops at the first type whose
                        // simple name matches. The search ends there even when that type has no
                        // such field.
                        for (Type decType = meta.type.getBaseType(); decType != null; decType = decType.getBaseType()) {
                            if (StringHelper.areEqual(decType.getName(), className)) {
                                field = decType.getField(fieldName, 52);
                                break;
                            }
                        }
                    }
                    else {
                        field = meta.type.getField(memberName, 52);
                    }
                    if (field != null) {
                        meta.members[i] = field;
                    }
                    // Without per-member tags, each member's type is taken from the field that was
                    // found.
                    if (!typeExpanded) {
                        innerTypes[i] = field.getFieldType();
                    }
                }
                // A null memberNames is what tells readTypeFields to use members instead of a
                // SerializationInfo.
                meta.memberNames = null;
            }
        }
        // The first metadata cached for a type is kept. Later descriptions of the same type are
        // returned to their caller but do not replace the entry.
        if (!typeCache.containsKey(meta.type)) {
            typeCache.put(meta.type, meta);
        }
        return meta;
    }

    
    /**
     * Returns true only for a field whose type is an enum, and false for a null member. Any member
     * kind other than the one handled (4) throws NotSupportedException. readField uses this to
     * read enum fields as full elements even when their element type counts as primitive.
     */
    static boolean isValueTypeNode(MemberInfo node) {
        Type t = null;
        if (node ==  null) {
            return false;
        }
        switch (node.getMemberType()) {
            case 4: {
                t = ((FieldInfo)node).getFieldType();
                return t !=  null && t.isEnum();
            }
            default: {
                throw new NotSupportedException(StringHelper.concat(new String[] {"Not supported: ",
                        EnumSupport.getName(MemberTypes.class, node.getMemberType())}));
            }
        }
    }

    
    /**
     * Primitive values, other than enum fields, are read raw and stored at once. Otherwise a tag
     * is read: element 9 records a reference by id, and any other tag is decoded as a nested
     * element. A nested element with an id is registered with this parent. If it is a value type,
     * it is placed through a fixup rather than assigned directly.
     */
    private void readField(DataReader offset, Object target, long valueId, SerializationInfo memberInfo, Type elementType, String elementName, 
            MemberInfo node, int[] index) {
        boolean decoded = false;
        Object elemVal = null;
        SerializationInfo fieldMember = null;
        if (PrimitiveTypes.isPrimitive(elementType) && !isValueTypeNode(node)) {
            setFieldValue(target, elementName, node, memberInfo, readPrimitive(offset, elementType), elementType, index);
            return;
        }
        byte nextElem = (byte)(offset.readByte() & 0xFF);
        // element 9 refers to an object by id; it is resolved through a fixup
        if (nextElem == 9) {
            recordReference(valueId, offset.readUInt32() & 0xFFFFFFFFL, target, memberInfo, elementName, node, index);
            return;
        }
        long elementId = 0;
        long[] refElId = new long[] { 0L };
        Object[] refElem = new Object[] { elemVal };
        SerializationInfo[] refMemInf = new SerializationInfo[] { fieldMember };
        dispatchElement(nextElem, offset, refElId, refElem, refMemInf);
        elementId = refElId[0];
        elemVal = refElem[0];
        fieldMember = refMemInf[0];
        decoded = false;
        if (elementId != 0) {
            if (ObjectHelper.getType(elemVal).isValueType()) {
                recordReference(valueId, elementId, target, memberInfo, elementName, node, index);
                decoded = true;
            }
            // Reflected object members pass their member node to the registration. Arrays and
            // SerializationInfo targets pass the index instead.
            if (memberInfo == null && !(target instanceof ManagedArray)) {
                assignValue(elementId, elemVal, fieldMember, valueId, node, null);
            }
            else {
                assignValue(elementId, elemVal, fieldMember, valueId, null, index);
            }
        }
        // Skipped when a fixup will place a value-type element.
        if (!decoded) {
            setFieldValue(target, elementName, node, memberInfo, elemVal, elementType, index);
        }
    }

    
    /**
     * An ObjectReference is replaced by its real object first. For arrays, a null-run count moves
     * the index instead of storing anything. For objects, the value is added to the
     * SerializationInfo when there is one. Then, if the member can be found, it is also written to
     * the field or property, with Java access checks lifted first.
     */
    private void setFieldValue(Object target, String elementName, MemberInfo node, SerializationInfo memberInfo, Object elemVal, Type elementType, int[] index) {
        if (elemVal instanceof ObjectReference) {
            ObjectReference holder = (ObjectReference)elemVal;
            elemVal = holder.getRealObject(context.cloneValue());
        }
        if (target instanceof ManagedArray) {
            if (elemVal instanceof IntHolder) {
                int shiftVal = ((IntHolder)elemVal).value;
                // The caller's loop adds 1 afterwards, so the net step equals the run length. At
                // index 4, a run of 2 gives 5 here and 6 after the loop.
                index[0] = index[0] + shiftVal - 1;
            }
            else {
                ((ManagedArray)target).setValue(elemVal, index);
            }
        }
        else {
            if (memberInfo != null) {
                memberInfo.addValue(elementName, elemVal, elementType);
            }
            if (node == null) {
                // The member is looked up by name on the type named in the SerializationInfo and
                // used only when exactly one member matches.
                MemberInfo[] nodes = Type.findType(memberInfo.getFullTypeName()).getMember(elementName);
                if (nodes.length == 1) {
                    node = nodes[0];
                }
            }
            if (node != null) {
                if (node instanceof FieldInfo) {
                    if (!((FieldInfo)node).getJavaField().isAccessible()) {
                        ((FieldInfo)node).getJavaField().setAccessible(true);
                    }
                    ((FieldInfo)node).setValue(target, elemVal);
                }
                else {
                    if (!((PropertyInfo)node).getSetMethod().getJavaMethod().isAccessible()) {
                        ((PropertyInfo)node).getSetMethod().getJavaMethod().setAccessible(true);
                    }
                    ((PropertyInfo)node).setValue(target, elemVal, null);
                }
            }
        }
    }

    
    /**
     * Chooses the fixup kind from the target. A SerializationInfo gets a fixup by member name, a
     * one-dimensional array gets one by element index, a multi-dimensional array gets one by a
     * cloned index, and any other object gets one by member.
     */
    private void recordReference(long fromId, long toId, Object target, SerializationInfo memberInfo, String elementName, MemberInfo node, int[] index) {
        if (memberInfo != null) {
            objectTable.recordDelayedFixup(fromId, elementName, toId);
        }
        else if (target instanceof ManagedArray) {
            if (index.length == 1) {
                objectTable.recordArrayElementFixup(fromId, index[0], toId);
            }
            else {
                // The clone matters because readMultiArray keeps mutating idx after this fixup is
                // recorded.
                objectTable.recordMultiArrayElementFixup(fromId, (int[])index.clone(), toId);
            }
        }
        else {
            objectTable.recordFixup(fromId, node, toId);
        }
    }

    
    /**
     * Always calls readTypeDescriptor with validate set to true.
     */
    public Type readType(DataReader offset, byte tag) {
        return readTypeDescriptor(offset, tag, true);
    }

    
    /**
     * Tags 0 and 7 read one type-code byte, and tag 3 reads a type name. Tags 1, 2, 5 and 6 return
     * fixed types without reading anything. An unresolved name throws a SerializationException,
     * tag 4 throws NotImplementedException and any other tag throws NotSupportedException.
     */
    public Type readTypeDescriptor(DataReader offset, byte tag, boolean validate) {
        switch (tag) {
            case 0: {
                int code = offset.readByte() & 0xFF;
                return PrimitiveTypes.getTypeFromCode(code);
            }
            case 2: {
                return Types.forClass(Object.class);
            }
            case 3: {
                String typeId = offset.readString();
                Type type = Type.findType(typeId);
                if (type != null) {
                    return type;
                }
                throw new SerializationException(StringHelper.format("Could not find type '{0}'.", new Object[] {typeId}));
            }
            case 4: {
                throw new NotImplementedException();
            }
            case 1: {
                return Types.forClass(String.class);
            }
            case 5: {
                return Types.forClass(Object[].class);
            }
            case 6: {
                return Types.forClass(String[].class);
            }
            case 7: {
                int code = offset.readByte() & 0xFF;
                Type innerType = PrimitiveTypes.getTypeFromCode(code);
                // The array type is found by appending "[]" to the element type's full name.
                return Type.findType(StringHelper.concat(new String[] {innerType.getFullName(), "[]"}));
            }
            default: {
                throw new NotSupportedException("Unknow type tag");
            }
        }
    }

    
    /**
     * A null type returns null without consuming any input. Otherwise exactly one value of the
     * type is read, selected by its type code. Decimal is read as a string and parsed with the
     * invariant culture, and DateTime is rebuilt from a 64-bit binary value. TimeSpan is matched
     * by identity, and any other type throws NotSupportedException.
     */
    public static Object readPrimitive(DataReader offset, Type primitiveType) {
        if (primitiveType == null) {
            return null;
        }
        switch (Type.getTypeCode(primitiveType)) {
            case  3: {
                return offset.readBoolean();
            }
            case  4: {
                return offset.readChar();
            }
            case  5: {
                return offset.readSByte();
            }
            case  6: {
                return offset.readByte();
            }
            case  7: {
                return offset.readInt16();
            }
            case  8: {
                return offset.readUInt16();
            }
            case  9: {
                return offset.readInt32();
            }
            case 10: {
                return offset.readUInt32();
            }
            case 11: {
                return offset.readInt64();
            }
            case 12: {
                return offset.readUInt64();
            }
            case 13: {
                return offset.readSingle();
            }
            case 14: {
                return offset.readDouble();
            }
            case 15: {
                return Decimal.parse(offset.readString(), CultureInfo.getInvariantCulture());
            }
            case 16: {
                return DateTime.fromBinary(offset.readInt64());
            }
            case 18: {
                return offset.readString();
            }
            default: {
                if (primitiveType == Types.forClass(TimeSpan.class)) {
                    return new TimeSpan(offset.readInt64());
                }
                throw new NotSupportedException(StringHelper.concat(new String[] {"Unsupported primitive type: ", primitiveType.getFullName()}));
            }
        }
    }

    // Number of consecutive null array elements to skip.
    private static class IntHolder {
        /**
         * Set from one unsigned byte by element 13 or from an Int32 by element 14.
         */
        public int value;

        public IntHolder(int value) {
            this.value = value;
        }
    }

    /**
     * Layout of a streamed type. Exactly one of memberNames (custom serialization) and members
     * (reflection) drives readTypeFields, and both are aligned by position with memberTypes.
     */
    private static class TypeMetadata {
        public Type type;
        public Type[] memberTypes;
        public String[] memberNames;
        /**
         * Null entries mark streamed members with no matching field.
         */
        public MemberInfo[] members;
        /**
         * Always equal to the number of member names read from the stream.
         */
        public int memberCount;
        /**
         * True when a surrogate exists or the type implements ISerializable; values then go into a
         * SerializationInfo.
         */
        public boolean customSerialization;
    }
}
