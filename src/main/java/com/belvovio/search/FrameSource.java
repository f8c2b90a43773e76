/*
 * Pairs a frame index with the long key it is stored under; both are fixed at construction.
 */
package com.belvovio.search;

import com.belvovio.search.common.ImageFrame;

/**
 * A frame of an indexed image with its perceptual hash, the key the index stores the frame under
 * and a reverse image search compares.
 */
class FrameSource extends ImageFrame {
    private final int index;
    private final long key;

    FrameSource(int index, long key) {
        this.index = index;
        this.key = key;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Package-private, so only code in this package reads the key.
     */
    final long getKey() {
        return key;
    }
}
