/*
 * Read-only contract: check for a key, then get its password.
 */
package com.belvovio.search.dictionaries;

/**
 * The passwords of protected documents, by document key.
 */
public interface PasswordDictionary {
	boolean contains(String documentKey);

	String getPassword(String documentKey);
}
