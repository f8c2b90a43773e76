/*
 * Keeps a fixed table that maps a color mode, compression method and bit count to the object that
 * encodes image data for that combination. The table is filled once, in the static initializer, by
 * wrapping each of the two base codecs in every compression wrapper and filing each result under
 * the key it reports. getCodec looks up a key and fails for combinations that are not in the
 * table. encode is a shortcut that looks up the codec and passes the stream, size, header and
 * palette straight to it.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.vendor.graphics.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.BlockCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.CcittCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.ChannelCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.DeflateCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.Jpeg2000Codec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.JpegCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.LzwCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.LzwPredictionCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.PackBitsCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.PngCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.RawCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.RleCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.ZipCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.codecs.ZipPredictionCodec;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.psdlayers.PsdHeader;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

public final class CodecRegistry2 {
    private static final Dictionary2<ColorKey, TiffOptions> codecsByKey;

    /**
     * Checks containsKey first, so an unknown combination throws InvalidTypeException instead of
     * returning whatever get_Item gives for a missing key.
     */
    public static TiffOptions getCodec(ColorKey key) {
        if (codecsByKey.containsKey(key)) {
            return codecsByKey.get_Item(key);
        }
        throw new InvalidTypeException("The specified combination of color mode, compression method and bits count are not supported.");
    }

    /**
     * Any failure from getCodec happens before any data is read, so an unsupported key leaves the
     * stream untouched.
     */
    public static EncodeResult encode(ColorKey key, final WrappedStream data, long dataSize, PsdHeader header, ColorPalette palette) {
        return getCodec(key).encode(data, dataSize, header, palette);
    }

    static {
        codecsByKey = new Dictionary2<ColorKey, TiffOptions>();
        // Every wrapper below is built once on top of each of these two base codecs, so the table
        // gets 2 x 12 = 24 entries before duplicate keys are taken into account.
        ImageCodec[] codecs = { new RawCodec(), new RleCodec() };
        final ObjectList codecList = new ObjectList();
        for (final ImageCodec codec : codecs) {
            codecList.addItem(new ZipCodec(codec));
            codecList.addItem(new ZipPredictionCodec(codec));
            codecList.addItem(new PackBitsCodec(codec));
            codecList.addItem(new LzwCodec(codec));
            codecList.addItem(new JpegCodec(codec));
            codecList.addItem(new CcittCodec(codec));
            codecList.addItem(new Jpeg2000Codec(codec));
            codecList.addItem(new PngCodec(codec));
            codecList.addItem(new DeflateCodec(codec));
            codecList.addItem(new LzwPredictionCodec(codec));
            codecList.addItem(new BlockCodec(codec));
            codecList.addItem(new ChannelCodec(codec));
        }
        // Each wrapper is cast to TiffOptions, so every class added above must be a TiffOptions;
        // otherwise the class fails to initialize with a ClassCastException.
        final Iterator iterator = codecList.itemIterator();
        while (iterator.hasNext()) {
            final TiffOptions codec2 = (TiffOptions) iterator.next();
            // The key comes from the codec itself, so which combination a codec serves is decided
            // by its getKey and not by its position in the list.
            codecsByKey.set_Item(codec2.getKey(), codec2);
        }
    }
}
