package com.belvovio.search.options;

/**
 * Options of changing the attributes of indexed documents through a search network.
 */
public class ChangeAttributesOptions {
}
