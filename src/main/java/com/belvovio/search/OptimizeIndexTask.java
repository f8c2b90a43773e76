package com.belvovio.search;

/**
 * TODO
 */
class OptimizeIndexTask {
}
