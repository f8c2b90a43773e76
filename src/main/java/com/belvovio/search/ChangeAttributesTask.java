package com.belvovio.search;

/**
 * TODO
 */
class ChangeAttributesTask {
}
