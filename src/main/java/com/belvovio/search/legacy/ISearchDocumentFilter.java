/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package com.belvovio.search.legacy;

@Deprecated
public abstract interface ISearchDocumentFilter {}
