package com.belvovio.search;

/**
 * TODO
 */
class DeleteDocumentsTask {
}
