package com.belvovio.search;

/**
 * TODO
 */
class ShardState {
}
