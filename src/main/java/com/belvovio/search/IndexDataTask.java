package com.belvovio.search;

/**
 * TODO
 */
class IndexDataTask {
}
