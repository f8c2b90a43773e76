/*
 * Hands out a fresh byte array on each rent; release does nothing, so arrays are never reused.
 */
package com.aspose.email;

public class ByteArrayPool
{
    public byte[] rent(int size)
    {
        return new byte[size];
    }

    public void release(byte[] byteArray)
    {
        //Not something to do
    }

    public static ByteArrayPool create()
    {
        return new ByteArrayPool();
    }
}
