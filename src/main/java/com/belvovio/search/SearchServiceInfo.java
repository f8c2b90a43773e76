package com.belvovio.search;

/**
 * TODO
 */
class SearchServiceInfo {
}
