/*
 * The result for one frame a reverse image search matched: the document, the frame's index in it
 * and the hash difference, all fixed at construction and returned unchanged by the getters.
 */
package com.belvovio.search;

import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.results.FoundImageFrame;

/**
 * A frame of an indexed image that a reverse image search found.
 */
class FoundImageFrameImpl extends FoundImageFrame {
    private final DocumentInfo documentInfo;
    private final int frameIndex;
    /**
     * Kept as given; this class neither computes nor checks it.
     */
    private final int hashDifference;

    FoundImageFrameImpl(DocumentInfo documentInfo, int frameIndex, int hashDifference) {
        this.documentInfo = documentInfo;
        this.frameIndex = frameIndex;
        this.hashDifference = hashDifference;
    }

    @Override
    public DocumentInfo getDocumentInfo() {
        return documentInfo;
    }

    @Override
    public int getFrameIndex() {
        return frameIndex;
    }

    @Override
    public int getHashDifference() {
        return hashDifference;
    }
}
