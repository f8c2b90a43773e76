package com.belvovio.search;

import com.belvovio.search.options.IOcrConnector;

/**
 * Holds the OCR connector that the node's shards recognize text in images with.
 */
class OcrConnectorHolder {
    private volatile IOcrConnector ocrConnector;

    final void setOcrConnector(IOcrConnector ocrConnector) {
        this.ocrConnector = ocrConnector;
    }
}
