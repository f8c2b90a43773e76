/*
 * Stores the OCR connector; the field is volatile, so a thread that reads it sees the latest value
 * set.
 */
package com.belvovio.search;

import com.belvovio.search.options.IOcrConnector;

/**
 * Holds the OCR connector set on a network node (the shards have no OCR step to hand it to).
 */
class OcrConnectorHolder {
    private volatile IOcrConnector ocrConnector;

    final void setOcrConnector(IOcrConnector ocrConnector) {
        this.ocrConnector = ocrConnector;
    }
}
