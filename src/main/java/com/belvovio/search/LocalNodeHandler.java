package com.belvovio.search;

/**
 * TODO
 */
class LocalNodeHandler {
}
