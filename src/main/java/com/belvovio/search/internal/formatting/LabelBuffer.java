/*
 * Holds a names list, a List reference and a ready flag behind package-private accessors; the
 * constructor calls ListUtil.add with null on the new names list nine times, and getNames returns
 * that same list object.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ListUtil;
import java.util.ArrayList;

class LabelBuffer extends BaseBuffer {
	private boolean ready = false;
	private ArrayList<String> names;
	private List list;

	LabelBuffer() {
		names = new ArrayList<String>();
		for (int i = 0; i < 9; i++)
			ListUtil.add(names, (Object) null);
	}

	final List getList() {
		return list;
	}

	final void setList(List value) {
		list = value;
	}

	final ArrayList<String> getNames() {
		return names;
	}

	final boolean isReady() {
		return ready;
	}

	final void setReady(boolean value) {
		ready = true;
	}
}
