package com.belvovio.search;

/**
 * TODO
 */
class SynchronizedStringSet {
}
