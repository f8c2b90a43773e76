/*
 * Copies pixel bytes with no format change: convertRow moves one contiguous block, and
 * convertPlanesRow interleaves separate channel planes byte by byte into dest.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.imaging.Rectangle2;

public class DirectCopyConverter extends PixelConverter {
    public DirectCopyConverter() {
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        // One block of destStride * height bytes, so source rows must already sit at the same
        // pitch as the output rows; destStride 12 and height 3 copy 36 bytes from srcOffset.
        System.arraycopy(src, srcOffset, dest, destOffset, destStride * height);
    }

    @Override
    protected void convertPlanesRow(Rectangle2 area, byte[][] planes, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride, int planeStride) {
        // Writes from dest index 0 and reads planes at area coordinates times planeStride, so
        // destOffset and srcOffset take no part; each pixel gets one byte per channel, in channel
        // order.
        int pos = 0;
        int channelsCount = this.srcFormat.getChannelsCount();
        int bottom = area.getBottom();
        int right = area.getRight();
        int left = area.getLeft();
        for (int top = area.getTop(); top < bottom; top++) {
            int rowStart = top * planeStride;
            for (int x = left; x < right; x++) {
                for (int channel = 0; channel < channelsCount; channel++) {
                    dest[pos] = planes[channel][rowStart + x];
                    pos++;
                }
            }
        }
    }
}
