package com.belvovio.search;

/**
 * TODO
 */
class SynchronizeIndexTask {
}
