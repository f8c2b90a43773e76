/*
 * Maps short record type codes from a metafile record header to the record classes that parse
 * them, and maps record objects back to their codes. A static initializer fills one shared
 * registry before either method can run. create looks up a header's code and builds a fresh
 * instance of the registered class through its no-argument constructor, falling back to
 * UnknownRecord. getRecordType scans the same entries in reverse to recover the code for an
 * object. Because both directions read the same table, a record type registered once here is both
 * creatable and reversible.
 */
package com.belvovio.search.internal.c.a.i.internal.metafilerender;

import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PathObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.ClipObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.BrushObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.FontObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PenObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PaletteObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PatternBrushObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.BitmapObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.DibObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PolygonObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.RegionObject;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfEofRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.UnknownRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record2610;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record259;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record258;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record262;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1574;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record762;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record764;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record763;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record804;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1336;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record805;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record532;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record531;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record30;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record295;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1046;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record301;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record496;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record247;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record564;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record53;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record55;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record513;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1051;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1048;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record2881;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record300;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record313;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record322;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record329;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record529;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record544;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record552;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record561;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record527;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1040;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1042;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1045;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1049;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1065;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1078;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1313;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1352;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1055;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1564;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1565;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record2074;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record298;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record299;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record2071;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record2096;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record2338;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record3379;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record2368;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record3907;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record505;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record1791;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.Record261;
import com.belvovio.search.internal.imaging.internal.Exceptions.Reflection.ReflectionException;
import com.belvovio.search.internal.imaging.internal.collections.TypeRegistry;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.system.Disposable;

import java.util.Iterator;

/**
 * Holds only static state and static methods; every lookup goes through the registry field below.
 */
public final class RecordRegistry {
    /**
     * Keys are record type codes as shorts and values are Class objects; the reference is final
     * but the table is public and can still be added to, and anything put into it becomes
     * creatable by create and reversible by getRecordType.
     */
    public static final TypeRegistry<Class> registry;

    static {
        // Each code and each class appears exactly once in the entries below, which keeps the
        // reverse lookup in getRecordType one-to-one; a class registered twice would make it
        // return whichever key the iterator reaches first.
        registry = new TypeRegistry<Class>();
        // The explicit short casts are needed because the literals are ints; every code listed is
        // zero or positive and fits in a short, the largest being 3907.
        registry.put((short) 2610, Record2610.class);
        // Classes named as objects (path, clip, brush, region, font, pen, palette, bitmap,
        // polygon) sit in the same table as the numbered record classes and are created through
        // the same reflective path.
        registry.put((short) 524, PathObject.class);
        registry.put((short) 523, ClipObject.class);
        registry.put((short) 259, Record259.class);
        registry.put((short) 258, Record258.class);

        registry.put((short) 262, Record262.class);
        registry.put((short) 302, BrushObject.class);
        registry.put((short) 521, RegionObject.class);
        registry.put((short) 260, FontObject.class);
        registry.put((short) 1574, Record1574.class);
        registry.put((short) 762, Record762.class);
        registry.put((short) 764, Record764.class);
        registry.put((short) 763, Record763.class);
        registry.put((short) 804, Record804.class);

        registry.put((short) 1336, Record1336.class);
        registry.put((short) 805, Record805.class);
        registry.put((short) 532, Record532.class);
        registry.put((short) 531, Record531.class);

        registry.put((short) 30, Record30.class);
        registry.put((short) 295, Record295.class);
        registry.put((short) 1046, Record1046.class);
        registry.put((short) 301, Record301.class);
        registry.put((short) 496, Record496.class);
        registry.put((short) 247, Record247.class);
        registry.put((short) 564, Record564.class);
        registry.put((short) 53, Record53.class);
        registry.put((short) 55, Record55.class);
        registry.put((short) 522, PatternBrushObject.class);
        registry.put((short) 513, Record513.class);
        registry.put((short) 263, PenObject.class);
        registry.put((short) 1051, Record1051.class);
        registry.put((short) 1048, Record1048.class);
        registry.put((short) 2881, Record2881.class);
        registry.put((short) 300, Record300.class);
        registry.put((short) 264, PaletteObject.class);
        registry.put((short) 313, Record313.class);
        registry.put((short) 322, Record322.class);
        registry.put((short) 329, Record329.class);
        registry.put((short) 529, Record529.class);

        registry.put((short) 544, Record544.class);
        registry.put((short) 552, Record552.class);
        registry.put((short) 561, Record561.class);
        registry.put((short) 525, DibObject.class);
        registry.put((short) 526, BitmapObject.class);
        registry.put((short) 527, Record527.class);

        registry.put((short) 1040, Record1040.class);
        registry.put((short) 1042, Record1042.class);
        registry.put((short) 1045, Record1045.class);
        registry.put((short) 1049, Record1049.class);
        registry.put((short) 1065, Record1065.class);
        registry.put((short) 1078, Record1078.class);
        registry.put((short) 1313, Record1313.class);
        registry.put((short) 1352, Record1352.class);
        registry.put((short) 1055, Record1055.class);
        registry.put((short) 1564, Record1564.class);
        registry.put((short) 1565, Record1565.class);

        registry.put((short) 2074, Record2074.class);
        registry.put((short) 2851, PolygonObject.class);
        registry.put((short) 298, Record298.class);
        registry.put((short) 299, Record299.class);

        registry.put((short) 2071, Record2071.class);
        registry.put((short) 2096, Record2096.class);
        registry.put((short) 2338, Record2338.class);
        registry.put((short) 3379, Record3379.class);
        registry.put((short) 2368, Record2368.class);
        registry.put((short) 3907, Record3907.class);
        registry.put((short) 505, Record505.class);
        registry.put((short) 1791, Record1791.class);

        registry.put((short) 261, Record261.class);
        // Code 0 resolves to WmfEofRecord, so a header whose type code is 0 yields that class from
        // create rather than UnknownRecord.
        registry.put((short) 0, WmfEofRecord.class);
    }

    /**
     * Returns a new instance on every call, never a shared one; the header is consulted only for
     * its type code, and no other header field reaches the new object here.
     */
    public static WmfRecord create(RecordHeader header) {
        // containsKey is checked first so an unregistered code falls through to UnknownRecord
        // instead of relying on what get returns for a missing key.
        if (registry.containsKey(header.getTypeCode())) {
            Class type = registry.get(header.getTypeCode());
            try {
                // Class.newInstance needs an accessible no-argument constructor on every
                // registered class, and the cast needs that class to be a WmfRecord; anything the
                // constructor itself throws passes through, since only InstantiationException and
                // IllegalAccessException are caught below.
                return (WmfRecord) type.newInstance();
            } catch (InstantiationException e) {
                // Both reflective failures are rethrown as ReflectionException with the original
                // exception as the cause, so callers need no checked exception handling.
                throw new ReflectionException(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new ReflectionException(e.getMessage(), e);
            }
        }

        // Any code without an entry, for example 9999, produces an UnknownRecord rather than an
        // exception, so create does not fail on an unrecognized code.
        return new UnknownRecord();
    }

    /**
     * Reverse lookup by linear scan, so its cost grows with the number of entries; it returns -1
     * when nothing matches, which includes UnknownRecord because the initializer never registers
     * that class.
     */
    public static short getRecordType(WmfRecord record) {
        Iterator iter = registry.iterator();
        try {
            while (iter.hasNext()) {
                TypeRegistry.Entry entry = (TypeRegistry.Entry) iter.next();
                // Compares Class objects by identity, so a subclass of a registered class does not
                // match; an instance of a subclass of PenObject yields -1, not 263.
                if (entry.getValue() == record.getClass()) {
                    return entry.getKey();
                }
            }
            // -1 cannot collide with a code from the initializer because each of those codes is
            // zero or positive.
            return -1;
        } finally {
            // The finally block runs on both the early return and the -1 path, releasing the
            // iterator whenever the TypeRegistry implementation makes it Disposable.
            if (TypeUtils.isInstance(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
    }
}
