package com.belvovio.search;

/**
 * A slot of the controller's highlight pool, which the search thread count sizes.
 */
class HighlightWorker {
}
