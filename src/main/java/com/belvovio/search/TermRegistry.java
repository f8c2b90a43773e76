package com.belvovio.search;

/**
 * The lock one index controller shares between its searches (which read document fields under it)
 * and its commits (which hold it while index files are replaced).
 */
class TermRegistry extends IndexLockHolder
{
}
