package com.belvovio.search;

/**
 * TODO
 */
class DocumentIdRegistry {
}
