/*
 * Holds a list of path records, a version, three boolean flags and a raw flag byte, and writes
 * them in a fixed layout. toBytes sizes the buffer with computeSize, writes the 32-bit version and
 * four flag bytes, then copies 26 bytes from each path in list order.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes3;

import com.belvovio.search.internal.lib.common.imaging.fileformats.core.vectorpaths.PathRecord;
import com.belvovio.search.internal.lib.common.imaging.fileformats.core.vectorpaths.VectorPathData;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.lib.common.imaging.internal.binary.BinaryWriter;
import com.belvovio.search.internal.lib.common.imaging.system.collections.Generic.ObjectList;

public final class VectorPathRecord implements VectorPathData
{
    /**
     * Written as byte 7; nothing in this class assigns it, so it stays 0.
     */
    private byte flags;
    private ObjectList<PathRecord> paths = new ObjectList<PathRecord>(0);

    @Override
    public PathRecord[] getPaths()
    {
        // Returns a new array on each call.
        return paths.toArray(new PathRecord[0]);
    }

    public void setPaths(PathRecord[] value)
    {
        // Null clears the list; a non-null array is wrapped in a new list, so each call replaces
        // the paths rather than appending to them.
        if ( value != null)
        {
            paths = new ObjectList<PathRecord>(SystemArray.asGenericList(value));
        }
        else
        {
            paths =  new ObjectList<PathRecord>(0);
        }
    }

    private int version;

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int value)
    {
        version = value;
    }

    private boolean disabled;

    public boolean isDisabled()
    {
        return disabled;
    }

    public void setDisabled(boolean value)
    {
        disabled = value;
    }

    private boolean notLinked;

    public boolean isNotLinked()
    {
        return notLinked;
    }

    public void setNotLinked(boolean value)
    {
        notLinked = value;
    }

    private boolean inverted;

    public boolean isInverted()
    {
        return inverted;
    }

    public void setInverted(boolean value)
    {
        inverted = value;
    }

    public int computeSize()
    {
        // 8 header bytes, 26 per path and 2 padding bytes for an odd count keep the total a
        // multiple of 4; 3 paths give 8+78+2 = 88.
        return 8 + paths.size() * 26 + (paths.size() % 2 == 0 ? 0 : 2);
    }

    public byte[] toBytes()
    {
        int size = computeSize();
        byte[] retVal = new byte[size];
        //Storing version
        BinaryWriter.instance.writeInt32(version, retVal, 0);

        //Storing flags
        retVal[4] = Converter.toByte(inverted);
        retVal[5] = Converter.toByte(notLinked);
        retVal[6] = Converter.toByte(disabled);
        retVal[7] = flags;

        // Each path must supply at least 26 bytes, copied to offset 8 + i*26; the padding bytes
        // stay zero from allocation.
        for (int i = 0; i < paths.size(); i++)
        {
            System.arraycopy(paths.get_Item(i).getBytes(), 0, retVal, 8 + i * 26, 26);
        }

        return retVal;
    }
}
