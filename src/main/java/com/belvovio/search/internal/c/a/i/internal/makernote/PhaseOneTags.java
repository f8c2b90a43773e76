/*
 * Reads a tag directory found at a given stream offset and writes what it finds into the supplied
 * decoder state, image context and decode settings: orientation, raw and visible sizes, margins,
 * colour multipliers, data and metadata offsets, lens and body values. readTags first checks a
 * header signature, then walks a counted list of entries, seeking to each entry's payload and back
 * again. If no body name turns up and no model bytes were read, it walks a second directory at the
 * metadata offset to find the model bytes there. Both paths turn those bytes into a numeric id,
 * and applyModelName looks that id up in the static modelNames table. At the end the decoder kind
 * is chosen from the format value, and the maximum and the make are set.
 */
package com.belvovio.search.internal.c.a.i.internal.makernote;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.dng.decoder.DecoderState;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.decoding.DecoderHelper;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.io.ByteReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.reflection.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.Disposable;

import java.util.Iterator;

/**
 * Phase One tags reader and tag decoder
 */
public final class PhaseOneTags {
    /**
     * Shared static table from numeric camera id to name, filled once by the static block below.
     * Many ids map to the same name. Because the table is public and mutable, anything added later
     * is also seen by applyModelName.
     */
    public static final CdrObjectTable<String> modelNames = new CdrObjectTable<String>();
    
    static {
        modelNames.clear();        
        // All keys added here are distinct, so at most one entry can match a given id in
        // applyModelName.
        modelNames.add((int) 1, "Hasselblad V");
        modelNames.add((int) 0x0A, "PhaseOne/Mamiya");
        modelNames.add((int) 0x0C, "Contax 645");
        modelNames.add((int) 0x10, "Hasselblad V");
        modelNames.add((int) 0x11, "Hasselblad V");
        modelNames.add((int) 0x12, "Contax 645");
        modelNames.add((int) 0x13, "PhaseOne/Mamiya");
        modelNames.add((int) 0x14, "Hasselblad V");
        modelNames.add((int) 0x15, "Contax 645");
        modelNames.add((int) 0x16, "PhaseOne/Mamiya");
        modelNames.add((int) 0x17, "Hasselblad V");
        modelNames.add((int) 0x18, "Hasselblad H");
        modelNames.add((int) 0x19, "PhaseOne/Mamiya");
        modelNames.add((int) 0x20, "Contax 645");
        modelNames.add((int) 0x22, "Hasselblad V");
        modelNames.add((int) 0x23, "Hasselblad V");
        modelNames.add((int) 0x24, "Hasselblad H");
        modelNames.add((int) 0x25, "Contax 645");
        modelNames.add((int) 0x26, "PhaseOne/Mamiya");
        modelNames.add((int) 0x27, "Hasselblad V");
        modelNames.add((int) 0x28, "Hasselblad H");
        modelNames.add((int) 0x29, "Contax 645");
        modelNames.add((int) 0x2A, "PhaseOne/Mamiya");
        modelNames.add((int) 0x2C, "Hasselblad V");
        modelNames.add((int) 0x2D, "Hasselblad H");
        modelNames.add((int) 0x2E, "Contax 645");
        modelNames.add((int) 0x2F, "PhaseOne/Mamiya");
        modelNames.add((int) 0x30, "Hasselblad V");
        modelNames.add((int) 0x31, "Hasselblad H");
        modelNames.add((int) 0x32, "Contax 645");
        modelNames.add((int) 0x33, "PhaseOne/Mamiya");
        modelNames.add((int) 0x34, "Hasselblad V");
        modelNames.add((int) 0x35, "Hasselblad H");
        modelNames.add((int) 0x36, "Contax 645");
        modelNames.add((int) 0x37, "PhaseOne/Mamiya");
        modelNames.add((int) 0x43, "Hasselblad V");
        modelNames.add((int) 0x44, "Hasselblad H");
        modelNames.add((int) 0x45, "Contax 645");
        modelNames.add((int) 0x46, "PhaseOne/Mamiya");
        modelNames.add((int) 0x47, "Hasselblad V");
        modelNames.add((int) 0x48, "Hasselblad H");
        modelNames.add((int) 0x49, "Contax 645");
        modelNames.add((int) 0x4A, "PhaseOne/Mamiya");
        modelNames.add((int) 0x4C, "Hasselblad V");
        modelNames.add((int) 0x4D, "Hasselblad H");
        modelNames.add((int) 0x4E, "Contax 645");
        modelNames.add((int) 0x4F, "PhaseOne/Mamiya");
        modelNames.add((int) 0x50, "Hasselblad V");
        modelNames.add((int) 0x51, "Hasselblad H");
        modelNames.add((int) 0x52, "Contax 645");
        modelNames.add((int) 0x53, "PhaseOne/Mamiya");
        modelNames.add((int) 0x54, "Hasselblad V");
        modelNames.add((int) 0x55, "Hasselblad H");
        modelNames.add((int) 0x56, "Contax 645");
        modelNames.add((int) 0x57, "PhaseOne/Mamiya");
        modelNames.add((int) 0x63, "Hasselblad V");
        modelNames.add((int) 0x64, "Hasselblad H");
        modelNames.add((int) 0x65, "Contax 645");
        modelNames.add((int) 0x66, "PhaseOne/Mamiya");
        modelNames.add((int) 0x67, "Hasselblad V");
        modelNames.add((int) 0x68, "Hasselblad H");
        modelNames.add((int) 0x69, "PhaseOne/Mamiya");
        modelNames.add((int) 0x6A, "Contax 645");
        modelNames.add((int) 0x70, "Hasselblad V");
        modelNames.add((int) 0x71, "Hasselblad H");
        modelNames.add((int) 0x72, "Contax 645");
        modelNames.add((int) 0x73, "PhaseOne/Mamiya");
        modelNames.add((int) 0x83, "Hasselblad V");
        modelNames.add((int) 0x84, "Hasselblad H");
        modelNames.add((int) 0x85, "Contax 645");
        modelNames.add((int) 0x86, "PhaseOne/Mamiya");
        modelNames.add((int) 0x87, "Hasselblad V");
        modelNames.add((int) 0x88, "Hasselblad H");
        modelNames.add((int) 0x89, "Contax 645");
        modelNames.add((int) 0x8A, "PhaseOne/Mamiya");
        modelNames.add((int) 0x8C, "Hasselblad V");
        modelNames.add((int) 0x8D, "Hasselblad H");
        modelNames.add((int) 0x8E, "Contax 645");
        modelNames.add((int) 0x8F, "PhaseOne/Mamiya");        
        modelNames.add((int) 0x94, "Hasselblad V");
        modelNames.add((int) 0x95, "Hasselblad H");
        modelNames.add((int) 0x96, "Contax 645");
        modelNames.add((int) 0x97, "PhaseOne/Mamiya");
        
        modelNames.add((int) 0xA0, "A-250");
        modelNames.add((int) 0xA1, "A-260");
        modelNames.add((int) 0xA2, "A-280");
        
        modelNames.add((int) 0xA7, "Hasselblad V");
        modelNames.add((int) 0xA8, "Hasselblad H");
        modelNames.add((int) 0xA9, "Contax 645");
        modelNames.add((int) 0xAA, "PhaseOne/Mamiya");
        modelNames.add((int) 0xAC, "Hasselblad V");
        modelNames.add((int) 0xAD, "Hasselblad H");
        modelNames.add((int) 0xAE, "Contax 645");
        modelNames.add((int) 0xAF, "PhaseOne/Mamiya");
        modelNames.add((int) 0xB0, "Hasselblad V");
        modelNames.add((int) 0xB1, "Hasselblad H");
        modelNames.add((int) 0xB2, "Contax 645");
        modelNames.add((int) 0xB3, "PhaseOne/Mamiya");
        modelNames.add((int) 0xB4, "Hasselblad V");
        modelNames.add((int) 0xB5, "Hasselblad H");
        modelNames.add((int) 0xB6, "Contax 645");
        modelNames.add((int) 0xB7, "PhaseOne/Mamiya");
        
        modelNames.add((int) 0xD0, "Hasselblad V");
        modelNames.add((int) 0xD3, "PhaseOne/Mamiya");
        
        // Keys above 0xFF are reachable: the id built in readTags ranges from 0 up to (63 << 5 |
        // 63) - 65 = 1951.
        modelNames.add((int) 0x01C0, "Phase One 645AF");
        modelNames.add((int) 0x01C9, "Phase One 645DF");
        modelNames.add((int) 0x01D7, "Phase One 645DF+");
        modelNames.add((int) 0x02C0, "Phase One iXA");
        modelNames.add((int) 0x02C1, "Phase One iXA - R");
        modelNames.add((int) 0x02C2, "Phase One iXU 150");
        modelNames.add((int) 0x02C3, "Phase One iXU 150 - NIR");
        modelNames.add((int) 0x02C4, "Phase One iXU 180");
        modelNames.add((int) 0x02D1, "Phase One iXR");
        
        modelNames.add((int) 0x014D, "Mamiya");
        modelNames.add((int) 0x0149, "Universal");
        modelNames.add((int) 0x014A, "Hasselblad H1/H2");
        modelNames.add((int) 0x014C, "Contax");
        modelNames.add((int) 0x0150, "AFi");
        
        modelNames.add((int) 0x0147, "Mamiya");
        modelNames.add((int) 0x0144, "Universal");
        modelNames.add((int) 0x0145, "Hasselblad H1/H2");
        modelNames.add((int) 0x0146, "Contax");
        modelNames.add((int) 0x014F, "AFi");
        
        modelNames.add((int) 0x0154, "Mamiya");
        modelNames.add((int) 0x0151, "Universal");
        modelNames.add((int) 0x0152, "Hasselblad H1/H2");
        modelNames.add((int) 0x0153, "Contax");
        
        modelNames.add((int) 0x0143, "Mamiya");
        modelNames.add((int) 0x0140, "Universal");
        modelNames.add((int) 0x0142, "Hasselblad H1/H2");
        modelNames.add((int) 0x0141, "Contax");
        modelNames.add((int) 0x014E, "AFi");
        
        modelNames.add((int) 0x0171, "Universal");
        modelNames.add((int) 0x0172, "Mamiya");
        modelNames.add((int) 0x0173, "Hasselblad H1/H2");
        modelNames.add((int) 0x0174, "Contax");
        modelNames.add((int) 0x0175, "Afi");
    }
    
    /**
     * Apply camera model name
     * @param value        Camera model ID
     * @param decoders     Decoders (1 element)
     */
    public static void applyModelName(long value, DecoderState[] decoders) {
        // The camera id is recorded on every call, even when a body name is already present and
        // the lookup below is skipped.
        ExifTags I = decoders[0].getLensInfo().getExifTags();
        I.setCameraId(value);
        
        // The table fills the body name only for a nonzero id and an empty body name, so a name
        // read earlier from tag 1040 is kept. An id of zero leaves the name unchanged.
        if ((value & 0xFFFFFFFFL) > 0 && StringHelper.areEqual(I.getBodyName(), StringHelper.EMPTY)) {
            Iterator iterator = modelNames.iterator();
            {
                try {
                    while (iterator.hasNext()) {
                        CdrObjectTable.Entry kv = (CdrObjectTable.Entry) iterator.next();
                        // The loop does not break on a match, so the whole table is scanned each
                        // time. Keys are compared on their low 16 bits against the low 32 bits of
                        // the id, so an id above 0xFFFF never matches.
                        if ((kv.getKey() & 0xFFFF) == (value & 0xFFFFFFFFL)) {
                            I.setBodyName((String) kv.getValue());
                        }
                    }
                }
                finally {
                    // Runs even if the scan throws, so a disposable iterator is always released.
                    if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
        }
    }
    
    /**
     * Read and decode tags
     * @param offset       Tags offset
     * @param contexts     Image context (1 element)
     * @param decoders     Decoders (1 element)
     * @param kinds        Decoder kinds (1 element)
     */
    public static void readTags(int offset, ImageContext[] contexts, DecoderState[] decoders, DecodeSettings[] kinds) {
        // Starts as three zero bytes. It stays zero unless tag 258 or the fallback tag 0x0407 is
        // read, and the fallback test after the main loop relies on that.
        byte[] mode = new byte[3];
        ColorData C = decoders[0].getColorData();
        // A fresh PhaseOneInfo replaces any earlier one, so nothing from a previous read survives
        // into this one.
        C.setPhaseOneInfo(new PhaseOneInfo());
        
        ByteReader reader = contexts[0].getRawStream().getStream();
        
        reader.seek(offset, 0);
        // Byte order, followed by the header signature check.
        contexts[0].getRawData().setByteOrder((short) (DecoderHelper.readUInt32(contexts) & 0xffff));
        
        // When the second word, shifted right by 8 bits, does not equal the signature, the method
        // returns early. In that case only the byte order and the new PhaseOneInfo have been set;
        // the decoder kind, maximum and make stay untouched.
        if (((long) (DecoderHelper.readUInt32(contexts) >> 8) != 0x526177)) {
            return;
        }
        
        // The third header word gives the directory position relative to offset.
        reader.seek((DecoderHelper.readUInt32(contexts) + offset), 1);
        
        long tagCount = DecoderHelper.readUInt32(contexts) & 0xFFFFFFFFL;
        // Skip the value following the tag count.
        DecoderHelper.readUInt32(contexts);
        ExifTags tags = decoders[0].getLensInfo().getExifTags();
        long remaining;
        // Post-decrement gives remaining the count before it drops, so the loop body runs exactly
        // tagCount times: a count of 3 yields 3, 2, 1 and then stops at 0, and a count of 0 skips
        // the loop.
        remaining = tagCount--;
        while ((remaining & 0xFFFFFFFF) > 0) {
            // Each entry is four 32-bit words. Depending on the tag, data is either the value
            // itself or a payload position relative to offset.
            long tag = DecoderHelper.readUInt32(contexts) & 0xFFFFFFFFL;
            long type = DecoderHelper.readUInt32(contexts) & 0xFFFFFFFFL;
            long length = DecoderHelper.readUInt32(contexts) & 0xFFFFFFFFL;
            long data = DecoderHelper.readUInt32(contexts) & 0xFFFFFFFFL;
            
            // This is the position just past the entry. The seek at the end of the loop returns
            // here so the next entry is read in order; without it, the next read would start
            // inside the payload.
            long position = reader.getPosition() & 0xFFFFFFFFL;
            
            // The reader moves to offset + data for every tag, even those whose value is inline,
            // so the case bodies below can read their payload straight away.
            reader.seek((offset + (data & 0xFFFFFFFFL)), 1);
            
            switch ((int) tag) {
                case 256:
                    
                    // Only the low two bits are kept, so the switch always matches one case and
                    // the initial -1 is never stored. The mapping is 0→0, 1→6, 2→5 and 3→3.
                    data &= 0xFFFFFFFFL;
                    data &= 0xFFFFFFFF;
                    data &= 0x0003;
                    data &= 0xFFFFFFFF;
                    
                    int rotation = -1;
                    switch ((int) data) {
                        case 0:
                            rotation = 0;
                            break;
                        case 2:
                            rotation = 5;
                            break;
                        case 1:
                            rotation = 6;
                            break;
                        case 3:
                            rotation = 3;
                            break;
                    }
                    decoders[0].getImageSizes().setFlip((int)rotation);
                    break;
                case 258:
                    byte[][] buffer = { mode };
                    reader.read(buffer, 1, 3);
                    mode = buffer[0];
                    // When the first two bytes are 0x4C and 0x49, the id is built from bytes 0 and
                    // 2 instead of bytes 0 and 1.
                    if (mode[0] == 0x4C && mode[1] == 0x49) {
                        mode[1] = mode[2];
                    }
                    // Takes the low 6 bits of each of the two bytes, packs them as (first << 5) |
                    // second, and subtracts 65. For example, bytes 0x44 and 0x4B give 4 and 11;
                    // 128 | 11 is 139, and 139 - 65 gives 74 (0x4A), which the table maps to
                    // "PhaseOne/Mamiya". A result below 65 wraps to a large unsigned value that
                    // matches no key.
                    contexts[0].getIdentification().setUniqueId((((mode[0] & 0xFF & 0x3F) << 5 | mode[1] & 0xFF & 0x3F) & 0xFFFFFFFFL) - 65 & 0xFFFFFFFFL);
                    
                    applyModelName(contexts[0].getIdentification().getUniqueId(), decoders);
                    
                    break;
                case 263:
                    // Reads three values of type 11 from the payload into slots 0 to 2 of the
                    // multiplier array, so that array must hold at least three entries.
                    float[] multipliers = C.getCameraMultipliers();
                    for (long i = 0; (i & 0xFFFFFFFF) < 3; i++) {
                        multipliers[(int) i] = DecoderHelper.readReal(11, contexts);
                    }
                    break;
                case 264:
                    // These size and margin tags carry their value inline, and only its low 16
                    // bits are kept.
                    decoders[0].getImageSizes().setRawWidth((int) (data & 0xFFFF));
                    break;
                case 265:
                    decoders[0].getImageSizes().setRawHeight((int) (data & 0xFFFF));
                    break;
                case 266:
                    decoders[0].getImageSizes().setLeftMargin((int) (data & 0xFFFF));
                    break;
                case 267:
                    decoders[0].getImageSizes().setTopMargin((int) (data & 0xFFFF));
                    break;
                case 268:
                    decoders[0].getImageSizes().setWidth((int) (data & 0xFFFF));
                    break;
                case 269:
                    decoders[0].getImageSizes().setHeight((int) (data & 0xFFFF));
                    break;
                case 270:
                    // Read again after the loop: a format below 3 selects VARIANT_A, and anything
                    // else selects VARIANT_B.
                    C.getPhaseOneInfo().setFormat((int) data);
                    break;
                case 271:
                    // Stored as an absolute position (data + offset), kept to 32 bits; the data,
                    // metadata and strip offsets are all handled this way.
                    contexts[0].getRawData().setDataOffset((long) (data & 0xFFFFFFFF) + offset & 0xFFFFFFFFL);
                    break;
                case 272:
                    contexts[0].getRawData().setMetaOffset(((long) (data & 0xFFFFFFFF) + offset & 0xFFFFFFFFL));
                    // The metadata offset is also where the fallback directory after the loop is
                    // read.
                    contexts[0].getRawData().setMetaLength(length);
                    break;
                case 274:
                    // position is just past the entry's data word, so position - 4 is the stream
                    // position of that word. For an entry at 100, position is 116 and the key
                    // offset is 112.
                    C.getPhaseOneInfo().setKeyOffset((int) position - 4);
                    break;
                case 528:
                    C.getPhaseOneInfo().setTag210(data & 0xFFFFFFFFL);
                    break;
                case 538:
                    C.getPhaseOneInfo().setTag21a((int) data);
                    break;
                case 540:
                    contexts[0].getRawData().setStripOffset((long) (data & 0xFFFFFFFF) + offset & 0xFFFFFFFFL);
                    break;
                case 541:
                    C.getPhaseOneInfo().setBlackOffset((int) data);
                    break;
                case 546:
                    // The split column and split row are stored raw, while the black column and
                    // black row below are shifted by offset to absolute positions.
                    C.getPhaseOneInfo().setSplitColumn((int) data);
                    break;
                case 547:
                    C.getPhaseOneInfo().setBlackColumn((int) data + offset);
                    break;
                case 548:
                    C.getPhaseOneInfo().setSplitRow((int) data);
                    break;
                case 549:
                    C.getPhaseOneInfo().setBlackRow((int) data + offset);
                    break;
                case 769:
                    // Reads a fixed 63 bytes as the model name. If the text contains " camera", it
                    // is cut at that point; for example, "X camera Y" becomes "X".
                    byte[] bytes = new byte[63];
                    buffer = new byte[][]{ bytes };
                    reader.read(buffer, 1, 63);
                    bytes = buffer[0];
                    decoders[0].getCameraInfo().setModel(Encoding.getDefault().getString(bytes,0,bytes.length));
                    if (StringHelper.indexOf(decoders[0].getCameraInfo().getModel(), " camera") > -1) {
                        decoders[0].getCameraInfo().setModel(StringHelper.substring(decoders[0].getCameraInfo().getModel(), 0, StringHelper.indexOf(decoders[0].getCameraInfo().getModel(), " camera")));
                    }
                    break;
                case 1025:
                    // Type 4 means the value is inline in data. Any other type is read as a real
                    // of that type from the payload. The aperture is 2 to the power of (value /
                    // 2), so a value of 6 gives 8.0.
                    if (type == 4) {
                        tags.setCurrentAperture(DecoderHelper.pow(2.0f, (data & 0xFFFFFFFFL) / 2.0f));
                    } else {
                        tags.setCurrentAperture(DecoderHelper.pow(2.0f, (DecoderHelper.readReal((int) type, contexts)) / 2.0f));
                    }
                    
                    break;
                case 1027:
                    if (type == 4) {
                        tags.setCurrentFocal(data & 0xFFFFFFFFL);
                    } else {
                        tags.setCurrentFocal(DecoderHelper.readReal((int) type, contexts));
                    }
                    break;
                case 1040:
                    // Reads length bytes from the payload. A body name set here stops
                    // applyModelName from replacing it and also prevents the fallback directory
                    // walk.
                    bytes = new byte[(int) (length & 0xFFFFFFFF)];
                    buffer = new byte[][]{ bytes };
                    reader.read(buffer, 1, length & 0xFFFFFFFFL);
                    bytes = buffer[0];
                    tags.setBodyName(Encoding.getDefault().getString(bytes,  0, bytes.length));
                    break;
                case 1042:
                    bytes = new byte[(int) (length & 0xFFFFFFFF)];
                    buffer = new byte[][]{ bytes };
                    reader.read(buffer, 1, length & 0xFFFFFFFFL);
                    bytes = buffer[0];
                    tags.setLensName(Encoding.getDefault().getString(bytes,0, bytes.length));
                    break;
                case 1044:
                    if (type == 4) {
                        tags.setMaxApertureAtFocal(DecoderHelper.pow(2.0f, (data & 0xFFFFFFFFL) / 2.0f));
                    } else {
                        decoders[0].getLensInfo().getExifTags().setMaxApertureAtFocal(DecoderHelper.pow(2.0f, (DecoderHelper.readReal((int) type, contexts)) / 2.0f));
                    }
                    
                    break;
                case 1045:
                    if (type == 4) {
                        tags.setMinApertureAtFocal(DecoderHelper.pow(2.0f, (data & 0xFFFFFFFFL) / 2.0f));
                    } else {
                        decoders[0].getLensInfo().getExifTags().setMinApertureAtFocal(DecoderHelper.pow(2.0f, (DecoderHelper.readReal((int) type, contexts)) / 2.0f));
                    }
                    
                    break;
                case 1046:
                    if (type == 4) {
                        tags.setMinFocal((float) (data & 0xFFFFFFFFL));
                    } else {
                        tags.setMinFocal(DecoderHelper.readReal((int) type, contexts));
                    }
                    
                    // A minimum focal above 1000 is treated as not set and becomes 0.
                    if (tags.getMinFocal() > 1000f) {
                        tags.setMinFocal(0f);
                    }
                    
                    break;
                case 1047:
                    if (type == 4) {
                        tags.setMaxFocal((float) (data & 0xFFFFFFFFL));
                    } else {
                        tags.setMaxFocal(DecoderHelper.readReal((int) type, contexts));
                    }
                    
                    break;
            }
            reader.seek(position & 0xFFFFFFFFL, 1);
            
            remaining = tagCount--;
        }
        
        // The fallback runs only when no body name was found and the first mode byte is still
        // zero, which means no model bytes were read in the main loop.
        if (StringHelper.isNullOrEmpty(tags.getBodyName()) && (mode[0] & 0xFF) == 0) {
            reader.seek(contexts[0].getRawData().getMetaOffset(), 1);
            contexts[0].getRawData().setByteOrder((short) (DecoderHelper.readUInt16(contexts) & 0xffff));
            reader.seek(6, 1);
            
            // The fallback directory position is relative to the metadata offset, as are the
            // payload positions of its entries.
            reader.seek((contexts[0].getRawData().getMetaOffset() + DecoderHelper.readUInt32(contexts)), 1);
            
            tagCount = DecoderHelper.readUInt32(contexts) & 0xFFFFFFFFL;
            // Skip the value following the tag count.
            DecoderHelper.readUInt32(contexts);
            remaining = tagCount--;
            while ((remaining & 0xFFFFFFFF) > 0) {
                // Entries here are three words (tag, length, data) with no type word, unlike the
                // four-word entries above.
                long tag = DecoderHelper.readUInt32(contexts) & 0xFFFFFFFFL;
                // Skip the entry length.
                DecoderHelper.readUInt32(contexts);
                long data = DecoderHelper.readUInt32(contexts) & 0xFFFFFFFFL;
                long position = reader.getPosition() & 0xFFFFFFFFL;
                reader.seek((contexts[0].getRawData().getMetaOffset() + (data & 0xFFFFFFFFL)), 1);
                
                // Only tag 0x0407 is used here; it derives the id the same way as tag 258 and may
                // overwrite mode.
                if ((tag & 0xFFFFFFFFL) == 0x0407) {
                    byte[][] buffer = { mode };
                    reader.read(buffer, 1, 3);
                    mode = buffer[0];
                    if (mode[0] == 0x4C && mode[1] == 0x49) {
                        mode[1] = mode[2];
                    }
                    contexts[0].getIdentification().setUniqueId((((mode[0] & 0xFF & 0x3F) << 5 | mode[1] & 0xFF & 0x3F) & 0xFFFFFFFFL) - 65 & 0xFFFFFFFFL);
                    applyModelName(contexts[0].getIdentification().getUniqueId(), decoders);
                }
                reader.seek(position & 0xFFFFFFFFL, 1);
                remaining = tagCount--;
            }
        }
        
        if (C.getPhaseOneInfo().getFormat() < 3) {
            kinds[0].setDecoderKind(DecoderKind.VARIANT_A);
        } else {
            kinds[0].setDecoderKind(DecoderKind.VARIANT_B);
        }
        
        // The maximum and the make are set unconditionally once the header check passes, replacing
        // any earlier values.
        C.setMaximum(0xFFFF);
        decoders[0].getCameraInfo().setMake("Phase One");
    }
}
