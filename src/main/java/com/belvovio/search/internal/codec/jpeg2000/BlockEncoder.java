package com.belvovio.search.internal.codec.jpeg2000;

import com.belvovio.search.internal.buffers.ByteBuffer2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.core.shared.imaging.internal.coding.ResourceSchema;
import com.belvovio.search.internal.core.shared.imaging.internal.info.EncodingInfo;
import com.belvovio.search.internal.core.shared.imaging.internal.packets.PacketIterator;
import com.belvovio.search.internal.core.shared.imaging.internal.tagtree.TagTrees;
import com.belvovio.search.internal.core.shared.imaging.internal.tiles.Band;
import com.belvovio.search.internal.core.shared.imaging.internal.tiles.CodeBlock;
import com.belvovio.search.internal.core.shared.imaging.internal.tiles.CodeBlockLayer;
import com.belvovio.search.internal.core.shared.imaging.internal.tiles.CodingPass;
import com.belvovio.search.internal.core.shared.imaging.internal.tiles.Resolution;
import com.belvovio.search.internal.core.shared.imaging.internal.tiles.Tile;
import com.belvovio.search.internal.core.shared.imaging.internal.tiles.TileCoder;
import com.belvovio.search.internal.core.shared.imaging.internal.tiles.TilePrecinct;

/**
 * Writes the packets of a tile. Each packet is an optional start-of-packet marker, then a
 * bit-packed header saying which code-blocks contribute, then an optional end-of-header marker,
 * then the code-block data in header order.
 */
public class BlockEncoder {

    /**
     * Encodes block.
     *
     * @param tile         the tile coder.
     * @param buffer       the buffer to write to.
     * @param bufferOffset the current offset in the buffer.
     * @param length       the number of available bytes.
     * @param passCount    the encoding information.
     */
    public static void encode(TileCoder tile, ByteSource buffer, long[] bufferOffset, long length, EncodingInfo passCount) {
        // Create block encoder
        BlockEncoder coder = create(tile.getCoder(), tile.getSchema());
        // Encode passes
        encodePasses(coder, tile.getTileIndex(), tile.getTileImage().getTiles()[0], tile.getEncoderState().getLength(), buffer, bufferOffset, length, passCount, tile.getTilePartNumber(), tile.getTilePartPosition(), tile.getIteratorIndex(), 1);
    }

    /**
     * Encodes passes.
     *
     * @param coder        the encoder.
     * @param j            the tile index.
     * @param qstate       the tile.
     * @param passCount    the number of layers to encode.
     * @param buffer       the buffer to write to.
     * @param bufferOffset the current offset in the buffer.
     * @param length       the number of available bytes.
     * @param passCount2   the encoding information.
     * @param cblk         a value passed to the packet iterators.
     * @param res          a value passed to the packet iterators.
     * @param compno       the index of the packet iterator to use.
     * @param tileno       the encoding mode.
     * @return whether all packets were encoded.
     */
    public static boolean encodePasses(BlockEncoder coder, long j, Tile qstate,
                                       long passCount, ByteSource buffer,
                                       long[] bufferOffset,
                                       long length, EncodingInfo passCount2,
                                       long cblk, int res, int compno, int tileno) {
        ResourceSchema cblk2 = coder.codeBlock;
        // The schema holds one encoder state per tile, indexed by j.
        EncoderState cblks = cblk2.getEncoderStates()[(int) j];
        // w is 2 only when the low 16 bits of the mode equal 4, and sets how many stripe values
        // each band is prepared with below.
        long w = (((cblk2.getMode() & 0xffff) == 4) ? 2 : 1) & 0xFFFFFFFFL;
        // With no maximum component size, only band 0 is prepared.
        long nb = ((cblk2.getLimits().getMaxComponentSize() & 0xFFFFFFFFL) > 0) ? coder.coder.getComponentCount() : 1;
        PacketIterator[] tcxs = PacketIterator.create(coder.coder, cblk2, j, tileno);
        long[] bpno = {0};
        // Mode 1 drives only the iterator at index compno. Any other mode prepares the iterators
        // again for each band and stripe and always reads from the first one.
        if (tileno == 1) {
            // Prepare the selected packet iterator
            PacketIterator.prepare(tcxs, cblk2, (int) (j & 0xFFFFFFFFL), compno & 0xFFFFFFFFL, (int) (cblk & 0xFFFFFFFFL), res, tileno);
            PacketIterator procs = tcxs[compno];
            // Encode passes
            while (PacketIterator.next(procs)) {
                // Packets at or above the layer limit are stepped over without writing anything.
                if ((procs.getLayer() & 0xFFFFFFFFL) < (passCount & 0xFFFFFFFFL)) {
                    // encodePass adds to bpno, so it must start at zero for each packet.
                    bpno[0] = 0;
                    // On failure, the offset and remaining length still describe the packets
                    // already written.
                    if (!encodePass(j, qstate, cblks, procs, buffer, (int) bufferOffset[0], bpno, (int) length, passCount2)) {
                        return false;
                    }
                    // Both values are kept as unsigned 32-bit numbers. With 1000 bytes available
                    // and a 120-byte packet, 880 bytes remain and the offset moves forward by 120.
                    length = (length & 0xFFFFFFFFL) - (bpno[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    bufferOffset[0] = (bufferOffset[0] & 0xFFFFFFFFL) + (bpno[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                }
            }
        } else {
            // Prepare the packet iterators once per component and progression pass
            for (long band = 0; band < nb; band++) {
                PacketIterator cx = tcxs[0];
                for (int stripe = 0; stripe < w; stripe++) {
                    PacketIterator.prepare(tcxs, cblk2, (int) (j & 0xFFFFFFFFL), band, stripe, res, tileno);

                    while (PacketIterator.next(cx)) {
                        if ((cx.getLayer() & 0xFFFFFFFFL) < (passCount & 0xFFFFFFFFL)) {
                            bpno[0] = 0;
                            if (!encodePass(j, qstate, cblks, cx, buffer, (int) bufferOffset[0], bpno, (int) length, passCount2)) {
                                return false;
                            }
                            length = (length & 0xFFFFFFFFL) - (bpno[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                            bufferOffset[0] = (bufferOffset[0] & 0xFFFFFFFFL) + (bpno[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                        }
                    }
                }
            }
        }
        // Reached only when every packet below the layer limit fit in the buffer.
        return true;
    }

    /**
     * Encodes a single pass.
     *
     * @param j            the tile index.
     * @param qstate       the tile.
     * @param cblk         the encoder state.
     * @param passCount    the packet iterator at the current position.
     * @param offset       the buffer to write to.
     * @param length       the offset in the buffer to write to.
     * @param nBytes       receives the number of bytes written.
     * @param bufferLength the number of available bytes.
     * @param length2      the encoding information.
     * @return whether the pass was successfully encoded.
     */
    private static boolean encodePass(long j,
                                      Tile qstate,
                                      EncoderState cblk,
                                      PacketIterator passCount,
                                      ByteSource offset, int length, long[] nBytes, int bufferLength,
                                      EncodingInfo length2) {
        // Position
        long componentIndex = passCount.getComponent();
        long resolutionIndex = passCount.getResolution();
        long layerIndex = passCount.getLayer();
        long y = passCount.getPrecinct();
        // Only this resolution's bands and the precinct at index y take part in the packet.
        Resolution qcd = qstate.getComponents()[(int) componentIndex].getResolutions()[(int) resolutionIndex];


        // Bytes written for this packet so far, counted from length.
        int start = 0;
        // Start of packet marker
        if ((cblk.getFlags() & 2) > 0) {
            offset.put(length + start++, (byte) 0xff);
            offset.put(length + start++, (byte) 0x91);
            offset.put(length + start++, (byte) 0x00);
            offset.put(length + start++, (byte) 0x04);
            offset.put(length + start++, (byte) (((qstate.getPacketNumber() >> 8) & 0xff) & 0xff));
            offset.put(length + start++, (byte) ((qstate.getPacketNumber() & 0xff) & 0xff));
            bufferLength -= 6;
        }

        // Layer 0 starts each code-block afresh: no passes included yet. Its zero bit-plane leaf
        // is the band's bit-plane count minus the block's, so 10 and 7 give 3.
        if ((layerIndex & 0xFFFFFFFFL) <= 0) {
            // First layer: reset the tag trees of every precinct
            Band[] mba = qcd.getBands();
            for (int sbi = 0; sbi < (qcd.getBandCount() & 0xFFFFFFFFL); sbi++) {
                TilePrecinct sb = mba[sbi].getPrecincts()[(int) y];
                TagTrees.reset(sb.getInclusionTree());
                TagTrees.reset(sb.getZeroBitPlaneTree());
                // The precinct holds width times height code-blocks, indexed from 0.
                long cblks = (sb.getWidth() & 0xFFFFFFFFL) * (sb.getHeight() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                CodeBlock[] acblks = sb.getCodeBlocks();
                for (int i = 0; i < cblks; i++) {
                    CodeBlock codeBlock = acblks[i];
                    codeBlock.setPassesInLayers(0);
                    int k = mba[sbi].getBitPlaneCount() - (int) (codeBlock.getBitPlaneCount() & 0xFFFFFFFFL);
                    TagTrees.setValue(sb.getZeroBitPlaneTree(), i, k);
                }
            }
        }

        // Initialize the packet header writer
        BitWriter delta = new BitWriter();
        BitWriter.begin(delta, offset, start + length, bufferLength);
        // The header always opens with a single 1 bit.
        BitWriter.writeBits(delta, 1, 1);

        // Packet header: inclusion, zero bit-planes, pass counts and lengths
        Band[] mba = qcd.getBands();
        for (int sbi = 0; sbi < (qcd.getBandCount() & 0xFFFFFFFFL); sbi++) {
            TilePrecinct sb = mba[sbi].getPrecincts()[(int) y];

            long nblk = (sb.getWidth() & 0xFFFFFFFFL) * (sb.getHeight() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            CodeBlock[] codeBlocks = sb.getCodeBlocks();
            // Blocks entering in this layer get this layer as their inclusion value. Every leaf is
            // set before the next loop codes any of them.
            for (int i = 0; i < (nblk & 0xFFFFFFFFL); i++) {
                CodeBlock codeBlock = codeBlocks[i];
                CodeBlockLayer ts = codeBlock.getLayer((int) layerIndex);
                if ((codeBlock.getPassesInLayers() & 0xFFFFFFFFL) == 0 && (ts.getPassCount() & 0xFFFFFFFFL) > 0)
                    TagTrees.setValue(sb.getInclusionTree(), i, (int) (layerIndex & 0xFFFFFFFFL));
            }

            for (int i = 0; i < (nblk & 0xFFFFFFFFL); i++) {
                CodeBlock codeBlock = codeBlocks[i];
                CodeBlockLayer ts = codeBlock.getLayer((int) layerIndex);
                long segwrtten = 0;
                long segnbps = 0;
                long nbps = 0;

                // A block never included before is coded through the inclusion tree against layer
                // plus one. An included block needs only one bit saying whether it adds passes in
                // this layer.
                if ((codeBlock.getPassesInLayers() & 0xFFFFFFFFL) <= 0) {
                    TagTrees.encode(delta, sb.getInclusionTree(), i, (int) ((layerIndex & 0xFFFFFFFFL) + 1 & 0xFFFFFFFFL));
                } else {
                    BitWriter.writeBits(delta, ((int) ((ts.getPassCount() & 0xFFFFFFFFL) != 0 ? 1 : 0)), 1);
                }

                if ((ts.getPassCount() & 0xFFFFFFFFL) > 0) {

                    // On a block's first inclusion its length-bit count starts at 3 and its zero
                    // bit-plane value is coded.
                    if ((codeBlock.getPassesInLayers() & 0xFFFFFFFFL) <= 0) {
                        codeBlocks[i].setLengthBitCount(3);
                        TagTrees.encode(delta, sb.getZeroBitPlaneTree(), i, 999);
                    }

                    writeNumber(delta, ts.getPassCount());

                    // A segment ends at a terminated pass or at the layer's last pass. A segment's
                    // byte count needs floor(log2(bytes)) + 1 bits, while lengthBitCount +
                    // floor(log2(passes)) are available. segwrtten keeps the largest shortfall,
                    // never below 0. With 3 length bits and one 100-byte pass, 7 bits are needed
                    // and 3 are available, so segwrtten is 4.
                    for (int k = (int) (codeBlock.getPassesInLayers() & 0xFFFFFFFFL); k < (((codeBlock.getPassesInLayers() & 0xFFFFFFFFL) + (ts.getPassCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL); k++) {
                        CodingPass pass = codeBlock.getPass(k);
                        nbps++;
                        segnbps = (segnbps & 0xFFFFFFFFL) + (pass.getLength() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                        if (((pass.getTermination() & 0xFFFFFFFFL) > 0) || (k == ((((codeBlock.getPassesInLayers() & 0xFFFFFFFFL) + (ts.getPassCount() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) - 1))) {
                            int increment = (int) (IntMath.floorLog2((int) (segnbps & 0xFFFFFFFFL)) + 1 - ((codeBlock.getLengthBitCount() & 0xFFFFFFFFL) + IntMath.floorLog2((int) (nbps & 0xFFFFFFFFL)) & 0xFFFFFFFFL));
                            segwrtten = IntMath.max(((int) (segwrtten & 0xFFFFFFFFL)), increment) & 0xFFFFFFFFL;
                            segnbps = 0;
                            nbps = 0;
                        }

                    }
                    // The shortfall goes out in unary, so 4 becomes 11110. The widened length-bit
                    // count then stays with the block for later layers.
                    writeUnary(delta, (int) (segwrtten & 0xFFFFFFFFL));
                    codeBlock.setLengthBitCount((codeBlock.getLengthBitCount() & 0xFFFFFFFFL) + (segwrtten & 0xFFFFFFFFL) & 0xFFFFFFFFL);

                    // The counters are zero again here because the last pass always closes a
                    // segment. Each segment length is now written with the widened count, for
                    // example 100 bytes in 3 + 4 + 0 = 7 bits.
                    for (int k = (int) (codeBlock.getPassesInLayers() & 0xFFFFFFFFL); k < (((codeBlock.getPassesInLayers() & 0xFFFFFFFFL) + (ts.getPassCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL); k++) {
                        CodingPass pass = codeBlock.getPass(k);
                        nbps++;
                        segnbps = (segnbps & 0xFFFFFFFFL) + (pass.getLength() & 0xFFFFFFFFL) & 0xFFFFFFFFL;

                        if (((pass.getTermination() & 0xFFFFFFFFL) > 0) || (k == ((((codeBlock.getPassesInLayers() & 0xFFFFFFFFL) + (ts.getPassCount() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) - 1))) {
                            BitWriter.writeBits(delta, ((int) (segnbps & 0xFFFFFFFFL)), ((int) ((codeBlock.getLengthBitCount() & 0xFFFFFFFFL) + IntMath.floorLog2((int) (nbps & 0xFFFFFFFFL)) & 0xFFFFFFFFL)));
                            segnbps = 0;
                            nbps = 0;
                        }

                    }
                }
            }
        }

        // Flushing first makes the header's byte length final before the data offset is taken from
        // it.
        BitWriter.flush(delta);
        int supplementaryTerminationNbBytes = BitWriter.getLength(delta);

        start += supplementaryTerminationNbBytes;

        bufferLength -= supplementaryTerminationNbBytes;

        // End of packet header marker
        if ((cblk.getFlags() & 4) > 0) {
            offset.put(start + length, (byte) 0xff);
            offset.put(start + length + 1, (byte) 0x92);
            start += 2;
            bufferLength -= 2;
        }


        // Data follows in the same band and block order as the header.
        for (int sbi = 0; sbi < (qcd.getBandCount() & 0xFFFFFFFFL); sbi++) {
            TilePrecinct sb = mba[sbi].getPrecincts()[(int) y];

            long nblk = (sb.getWidth() & 0xFFFFFFFFL) * (sb.getHeight() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            CodeBlock[] codeBlocks = sb.getCodeBlocks();
            for (int i = 0; i < (nblk & 0xFFFFFFFFL); i++) {
                CodeBlock codeBlock = codeBlocks[i];
                CodeBlockLayer ts = codeBlock.getLayer((int) layerIndex);
                // Add data if a pass was encoded for the current code-block
                if ((ts.getPassCount() & 0xFFFFFFFFL) > 0) {
                    // A block whose data does not fit ends the packet with false. Blocks copied
                    // before it stay in the buffer and keep their raised pass counts, and nBytes
                    // is left unchanged.
                    if ((ts.getLength() & 0xFFFFFFFFL) <= bufferLength) {
                        ByteBuffer2.copyBytes(ts.getData(), 0, offset, ((long) length) + start, ts.getLength());
                        // Raising the pass count only after the copy keeps the next layer's header
                        // in step with the data actually written.
                        codeBlocks[i].setPassesInLayers((codeBlocks[i].getPassesInLayers() & 0xFFFFFFFFL) + (ts.getPassCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL);
                        start += ts.getLength();
                        bufferLength -= ts.getLength();
                    } else {
                        return false;
                    }
                }
            }
        }
        // Adds marker, header, end marker and data bytes together.
        nBytes[0] += start & 0xFFFFFFFFL;
        return true;
    }

    // Writes the value as a run of one bits closed by a zero bit.
    private static void writeUnary(BitWriter cd3, int communication) {
        // A value of n gives n one bits and a closing zero, so 0 writes a single 0 bit.
        while (--communication >= 0) {
            BitWriter.writeBits(cd3, 1, 1);
        }
        BitWriter.writeBits(cd3, 0, 1);
    }

    // Writes the number of passes with a variable-length code.
    private static void writeNumber(BitWriter cd3, long tnop) {
        // 1 is 0 and 2 is 10. 3 to 5 are 11 plus 2 bits of n-3, and 6 to 36 are 1111 plus 5 bits
        // of n-6. 37 to 164 are nine 1 bits plus 7 bits of n-37. For 10 the bits are 111100100.
        // Zero or counts above 164 write nothing.
        if ((tnop & 0xFFFFFFFFL) == 1) {
            BitWriter.writeBits(cd3, 0, 1);
        } else if ((tnop & 0xFFFFFFFFL) == 2) {
            BitWriter.writeBits(cd3, 2, 2);
        } else if ((tnop & 0xFFFFFFFFL) <= 5) {
            BitWriter.writeBits(cd3, (int) ((0xC | ((tnop & 0xFFFFFFFFL) - 3)) & 0xFFFFFFFFL), 4);
        } else if ((tnop & 0xFFFFFFFFL) <= 36) {
            BitWriter.writeBits(cd3, (int) ((0x1e0 | ((tnop & 0xFFFFFFFFL) - 6)) & 0xFFFFFFFFL), 9);
        } else if ((tnop & 0xFFFFFFFFL) <= 164) {
            BitWriter.writeBits(cd3, (int) ((0xff80 | ((tnop & 0xFFFFFFFFL) - 37)) & 0xFFFFFFFFL), 16);
        }
    }

    public static BlockEncoder create(Coder coder, ResourceSchema codeBlock) {
        // encodePasses reads the tile's encoder state from the schema and its packet iterators
        // from the coder and schema.
        BlockEncoder encoder = new BlockEncoder();
        encoder.coder = coder;
        encoder.codeBlock = codeBlock;
        return encoder;
    }

    /**
     * The coder.
     */
    private Coder coder;

    /**
     * The resource schema.
     */
    private ResourceSchema codeBlock;
}
