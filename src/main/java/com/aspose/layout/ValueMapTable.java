/*
 * Holds one static map, built once at class load, that sends each key 0 to 9 to that key plus one;
 * getValueMap returns the same instance on every call.
 */
package com.aspose.layout;

class ValueMapTable
{
	private static final com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, Integer> valueMap = createValueMap();

	static com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, Integer> getValueMap() {
		return valueMap;
	}

	private static com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, Integer> createValueMap() {
		com.belvovio.search.internal.common.api.net.private_.collections.IGenericDictionary<Integer, Integer> map =
				new com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2<Integer, Integer>();

		map.addItem(0, 1);
		map.addItem(1, 2);
		map.addItem(2, 3);
		map.addItem(3, 4);
		map.addItem(4, 5);
		map.addItem(5, 6);
		map.addItem(6, 7);
		map.addItem(7, 8);
		map.addItem(8, 9);
		map.addItem(9, 10);

		return map;
	}
}
