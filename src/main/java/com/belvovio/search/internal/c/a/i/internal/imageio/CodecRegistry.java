/*
 * Builds, once at class load, a table from color key to codec entry. Each of the two codecs is
 * paired with twelve color-layout entry kinds, and every entry is filed under the key it reports.
 * getCodec looks a key up and fails when nothing usable is stored, and encode forwards straight to
 * the entry it finds. The table is a shared static field that only the static initializer fills.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Palette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.c.a.i.internal.codecs.BitmapEntry;
import com.belvovio.search.internal.c.a.i.internal.codecs.Cmyk16Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.Cmyk8Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.Grayscale16Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.Grayscale32Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.Grayscale8Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.IndexedEntry;
import com.belvovio.search.internal.c.a.i.internal.codecs.Lab16Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.Lab8Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.RawCodec;
import com.belvovio.search.internal.c.a.i.internal.codecs.Rgb16Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.Rgb32Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.Rgb8Entry;
import com.belvovio.search.internal.c.a.i.internal.codecs.RleCodec;
import com.belvovio.search.internal.c.a.i.internal.layers.LayerInfo;
import com.belvovio.search.internal.c.a.i.sources.Source;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

import java.util.Iterator;

/**
 * Stores the table of supported codecs.
 */
public final class CodecRegistry {

    /**
     * Keyed by each entry's own getKey(), so lookups need a ColorKey equal to the one the entry
     * reports. It is written only during class initialization.
     */
    public static final Dictionary2<ColorKey, CodecEntry> codecsByKey = new Dictionary2<ColorKey, CodecEntry>();

    static {
        // Every codec here is combined with every color-layout entry kind below, giving 2 × 12 =
        // 24 entries.
        Codec[] codecs = new Codec[]{new RawCodec(), new RleCodec(),};

        ObjectList<CodecEntry> codecEntries = new ObjectList<CodecEntry>();
        // The entry constructors receive the codec, so the same layout kind gets a separate entry
        // per codec, told apart by its key.
        for (Codec codec : codecs) {
            codecEntries.addItem(new BitmapEntry(codec));
            codecEntries.addItem(new Grayscale8Entry(codec));
            codecEntries.addItem(new Grayscale16Entry(codec));
            codecEntries.addItem(new Grayscale32Entry(codec));
            codecEntries.addItem(new IndexedEntry(codec));
            codecEntries.addItem(new Rgb8Entry(codec));
            codecEntries.addItem(new Rgb16Entry(codec));
            codecEntries.addItem(new Rgb32Entry(codec));
            codecEntries.addItem(new Cmyk8Entry(codec));
            codecEntries.addItem(new Cmyk16Entry(codec));

            codecEntries.addItem(new Lab8Entry(codec));
            codecEntries.addItem(new Lab16Entry(codec));
        }

        // Build the dictionary
        Iterator<CodecEntry> iterator = codecEntries.getIterator();
        // The flat list is copied into the dictionary with set_Item, one entry at a time in list
        // order.
        while (iterator.hasNext()) {
            CodecEntry codecEntry = iterator.next();
            codecsByKey.set_Item(codecEntry.getKey(), codecEntry);
        }
    }

    /**
     * Returns the registered entry or throws InvalidTypeException, so callers never receive null.
     */
    public static CodecEntry getCodec(ColorKey colorKey) {
        CodecEntry codecEntry = null;
        // The containsKey check leaves codecEntry null for an unknown key instead of reading a
        // missing item.
        if (codecsByKey.containsKey(colorKey))
            codecEntry = codecsByKey.get_Item(colorKey);

        // Covers both an unregistered key and a null value stored under a key.
        if (codecEntry == null)
            throw new InvalidTypeException("The specified combination of color mode and compression method are not supported.");

        return codecEntry;
    }

    /**
     * Fails with the same InvalidTypeException as getCodec when the key has no entry, before
     * anything is written to the stream.
     */
    public static EncodedResult encode(ColorKey colorKey, WrappedStream targetStream, long originalPosition,
                                       LayerInfo layer, Palette layerPalette, Source layerSource, Source source2, LoadOptions options) {

        return getCodec(colorKey).encode(targetStream, originalPosition, layer, layerPalette, layerSource, source2, options);
    }
}
