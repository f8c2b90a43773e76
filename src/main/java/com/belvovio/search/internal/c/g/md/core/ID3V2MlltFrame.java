package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents MLLT frame of the ID3 v2.x metadata.
 */
public final class ID3V2MlltFrame extends ID3V2TagFrame
{
    // package-private
    ID3V2MlltFrame()
    {
        // Only the MLLT id is set; this class adds no fields.
        super("MLLT");
    }
}
