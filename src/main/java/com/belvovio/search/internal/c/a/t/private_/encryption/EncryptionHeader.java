/*
 * Holds the salt, flags, optional name and optional data block of an encryption header, either
 * created fresh with a random 8-byte salt or parsed from a byte fragment. Parsing lets the base
 * class read its part first, then reads 32-bit fields at fixed offsets. Serializing writes the
 * flags and salt into a 40-byte header obtained from the base class. The instance owns the salt
 * array, hands out the result of cloneArray from getSalt, and clears the array in finalize.
 */
package com.belvovio.search.internal.c.a.t.private_.encryption;

import com.belvovio.search.internal.c.a.t.private_.cryptography.RandomGenerator;
import com.belvovio.search.internal.c.a.t.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.convert.Buffer;
import com.belvovio.search.internal.c.a.t.private_.convert.BitConverter;
import com.belvovio.search.internal.c.a.t.private_.util.TypeUtil;

public class EncryptionHeader extends HeaderBase
{
    /**
     * Always 8 bytes; parse copies into this array rather than replacing it.
     */
    private byte[] salt = new byte[8];
    private String name;
    private byte[] data;

    public EncryptionHeader()
    {
        super(2);
        // Fresh random salt means two newly created headers will almost surely carry different
        // salts.
        RandomGenerator.getInstance().nextBytes(salt);
        setFlags(0x00008201);
    }

    public EncryptionHeader(byte[] headerFragment)
    {
        super(2);
        parse(headerFragment);
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Zeroes the salt before the object is collected so its bytes do not linger in the array.
        if (salt != null)
        {
            SystemArray.clear(salt, 0, salt.length);
        }
        super.finalize();
    }

    public byte[] getSalt()
    {
        return TypeUtil.cast(SystemArray.wrap(salt).cloneArray(), byte[].class);
    }

    public String getName()
    {
        return name;
    }

    public byte[] getData()
    {
        return data == null ? null : TypeUtil.cast(SystemArray.wrap(data).cloneArray(), byte[].class);
    }

    @Override
    protected void parse(byte[] headerFragment)
    {
        // The base parse runs first; the fields below then come from fixed positions: flags at 20,
        // salt at 24–31, name size at 12 and name offset at 16.
        super.parse(headerFragment);

        setFlags(TypeUtil.castToInt(BitConverter.toUInt32(headerFragment, 20), 10));
        Buffer.blockCopy(headerFragment, 24, salt, 0, 8);

        int nameSize = BitConverter.toInt32(headerFragment, 12);
        int nameIndex = BitConverter.toInt32(headerFragment, 16);

        if (TypeUtil.castToUInt(nameSize, 8) > 0)
        {
            // Flag bit 2 selects ASCII decoding for the name, otherwise UTF-8; a name size of zero
            // leaves name null.
            if ((getFlags() & 2) != 0)
            {
                name = Encoding.getAscii().getString(headerFragment, TypeUtil.castToInt(nameIndex, 8), TypeUtil.castToInt(nameSize, 8));
            }
            else
            {
                name = Encoding.getUtf8().getString(headerFragment, TypeUtil.castToInt(nameIndex, 8), TypeUtil.castToInt(nameSize, 8));
            }
        }

        // The data block is optional: a 40-byte fragment has no size/offset pair at 40 and 44, so
        // data stays null and getData returns null.
        if (headerFragment.length >= 48)
        {
            int dataSize = BitConverter.toInt32(headerFragment, 40);
            int dataIndex = BitConverter.toInt32(headerFragment, 44);

            if (TypeUtil.castToUInt(dataSize, 8) > 0)
            {
                data = new byte[TypeUtil.castToUInt(dataSize, 8)];
                Buffer.blockCopy(headerFragment, TypeUtil.castToInt(dataIndex, 8), data, 0, TypeUtil.castToInt(dataSize, 8));
            }
        }

    }

    @Override
    public byte[] serialize()
    {
        // Bytes 16–17 receive the header length as a 16-bit value, low byte first.
        byte[] header = createHeader(40);

        short saltSize = TypeUtil.castToShort(header.length, 9);
        header[16] = TypeUtil.castToByte(saltSize, 7);
        header[17] = TypeUtil.castToByte(saltSize >> 8, 9);

        // The flags go to bytes 20–23 lowest byte first, e.g. 0x11223344 is written as 0x44, 0x33,
        // 0x22, 0x11, the order parse reads back at offset 20.
        header[20] = (byte) getFlags();
        header[21] = TypeUtil.castToByte(TypeUtil.castToLong(TypeUtil.castToLong((long) getFlags(), 10) >> 8, 10), 10);
        header[22] = TypeUtil.castToByte(TypeUtil.castToLong(TypeUtil.castToLong((long) getFlags(), 10) >> 16, 10), 10);
        header[23] = TypeUtil.castToByte(TypeUtil.castToLong(TypeUtil.castToLong((long) getFlags(), 10) >> 24, 10), 10);
        // The salt goes to bytes 24–31, where parse reads it.
        Buffer.blockCopy(salt, 0, header, 24, salt.length);

        return header;
    }
}
