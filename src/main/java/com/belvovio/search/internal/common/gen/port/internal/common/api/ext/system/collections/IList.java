/*
 * Gives callers read access by index to an untyped list, through a size and an item getter.
 */
package com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.collections;

/** Read access to an untyped list by index (System.Collections.IList as its callers use it); the runtime's untyped list (collections.j) has it. */
public interface IList
{
	int size();

	Object get_Item(int index);
}
