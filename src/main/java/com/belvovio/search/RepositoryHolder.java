/*
 * A mutable holder for one repository reference, null until it is set.
 */
package com.belvovio.search;

/**
 * Holds the repository an index is registered in, shared by the index and its event raiser.
 */
class RepositoryHolder {
	/**
	 * The field is volatile, so a repository set on one thread is seen by readers on others.
	 */
	private volatile IndexRepository repository;

	IndexRepository getRepository() {
		return repository;
	}

	void setRepository(IndexRepository repository) {
		this.repository = repository;
	}
}
