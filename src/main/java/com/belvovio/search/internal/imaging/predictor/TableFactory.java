/*
 * Builds clamping lookup tables for sample values. Reading at offset 256, or 4096 in the short
 * table, plus a value returns that value within the range, the maximum for a band above the range,
 * and zero below it.
 */
package com.belvovio.search.internal.imaging.predictor;

import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;

public class TableFactory
{
    /** 
     Creates the bytes table.
    
     @return The bytes table.
    */
    public static Table createByteTable()
    {
        Table result = new Table();
        byte[] data = new byte[1408];
        int offset = 256;
        result.allocate(offset);
    
        for (int i = 0; i <= 255; i++)
        {
            // Indices 256 to 511 hold their own index minus 256.
            data[offset + i] = (byte)i;
        }
    
        offset = offset + (256 / 2);
    
        for (int i = 128; i < 256 * 2; i++)
        {
            // Sets indices 512 to 895 to the maximum. Indices 896 to 1279 are cleared next, and
            // the remaining entries keep Java's zero default.
            data[offset + i] = -1;
        }
    
        SystemArray.clear(data, offset + 256 * 2, 256 + (256 / 2));
    
        result.setBytes(data);
        result.setShorts(null);
        return result;
    }
    
    /** 
     Creates the shorts table.
    
     @return The shorts table.
    */
    public static Table createShortTable()
    {
        Table result = new Table();
        result.allocate(4096);
    
        short[] data = new short[22528];
        int offset = 4096;
    
        for (int i = 0; i <= 4095; i++)
        {
            data[offset + i] = (short)i;
        }
    
        offset = offset + (4096 / 2);
    
        for (int i = 2048; i < 4096 * 2; i++)
        {
            // The short table uses the same layout scaled by 16, with 4095 as the maximum.
            data[offset + i] = (short)4095;
        }
    
        SystemArray.clear(data, offset + 4096 * 2, 4096 + (4096 / 2));
    
        result.setBytes(null);
        result.setShorts(data);
    
        return result;
    }
}
