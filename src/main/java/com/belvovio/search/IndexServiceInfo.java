package com.belvovio.search;

/**
 * TODO
 */
class IndexServiceInfo {
}
