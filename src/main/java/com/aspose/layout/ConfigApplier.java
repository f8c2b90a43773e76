package com.aspose.layout;

import com.belvovio.search.internal.common.core.runtime.private_.collections.Dictionary;

/**
 * Reads three config values from a metadata dictionary and applies them to a context.
 */
final class ConfigApplier
{
    /**
     * Read config values from metadata and apply them to ctx.
     *
     * @param ctx Execution context.
     * @param md  Metadata with config keys.
     */
    public final void apply(Context ctx, Dictionary<Integer, ValueHolder> md)
    {
        // Out-parameter shared by all lookups, as the dictionary expects.
        ValueHolder[] vh = new ValueHolder[] { new ValueHolder() };

        {
            boolean _ok = md.tryGetValue(54525961, vh);
            if (_ok)
            {
                boolean isStrokeAdjust = (Globals.readUnsignedShort(vh[0].getBytes(), 0) & 0xffff) == 1;
                ctx.getSettings().setStrokeAdjust(isStrokeAdjust);
                ctx.setProperty(AttrKey.STROKE_ADJUST.getKey(), (Boolean)isStrokeAdjust);
            }
        }

        {
            boolean _ok = md.tryGetValue(54525970, vh);
            if (_ok)
            {
                boolean prog = (Globals.readUnsignedShort(vh[0].getBytes(), 0) & 0xffff) == 1;
                ctx.getSettings().setProgressive(prog);
            }
        }

        {
            boolean _ok = md.tryGetValue(54525959, vh);
            if (_ok)
            {
                int rawQuality = Globals.readInt32(vh[0].getBytes());
                ctx.setQuality(rawQuality);
            }
        }
    }
}
