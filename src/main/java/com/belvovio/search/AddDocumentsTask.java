package com.belvovio.search;

/**
 * TODO
 */
class AddDocumentsTask {
}
