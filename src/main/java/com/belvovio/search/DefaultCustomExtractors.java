package com.belvovio.search;

import com.belvovio.search.common.CustomExtractorCollection;

/**
 * The custom extractors of a node, empty until the user adds some.
 */
class DefaultCustomExtractors extends CustomExtractorCollection {
}
