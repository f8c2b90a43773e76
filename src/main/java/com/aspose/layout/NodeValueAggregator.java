/*
 * Computes a roll-up value for one field over a tree of Childable items. calculate walks children
 * recursively: each leaf adds 1 to the accumulator's depth and folds its display text in with
 * maxAggregator. A branch is totalled on its own, its result is written into its cell, and its
 * count and value are merged into the parent's. toValue combines the folded value with the leaf
 * count through sumAggregator and converts the result with ValueConverter.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.ed5.h;
import com.belvovio.search.internal.c.a.t.private_.et3.d;
import com.belvovio.search.internal.c.a.t.private_.convert.ah;
import com.belvovio.search.internal.c.a.t.private_.convert.m;

import java.util.Iterator;

final class NodeValueAggregator implements ValueResolver
{

	private final FieldDescriptor node;

	private final Aggregator sumAggregator = new Aggregator(9);

	private final Aggregator maxAggregator = new Aggregator(6);

	public NodeValueAggregator(FieldDescriptor node)
	{
		this.node = node;
	}

	@Override
	public final Object calculate(Childable parent)
	{
		Accumulator t = new Accumulator();
		t.setValue(0d);
		accumulate(parent, t);
		return toValue(t);
	}

	private Object toValue(Accumulator t)
	{
		return ValueConverter.fromString(ah.o(
				sumAggregator.combine(t.getValue(), Integer.valueOf(t.getDepth()), node.getValueType()),
				h.NLQ()));
	}

	private void accumulate(Childable parent, Accumulator t)
	{
		Iterator iterator = parent.getChildren().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Childable child = (Childable) iterator.next();
				if (child.hasChildren())
				{
					Accumulator existing = new Accumulator();
					existing.setValue(0d);
					accumulate(child, existing);
					// Depth holds a leaf count. For example, a parent with one leaf and one branch
					// of two leaves ends with 3.
					t.setDepth(t.getDepth() + existing.getDepth());
					t.setValue(
							maxAggregator.combine(t.getValue(), existing.getValue(), node.getValueType()));
					child.getCellValues().get(node.getFieldId()).setValue(toValue(existing));
				}
				else
				{
					t.setDepth(t.getDepth() + 1);

					CellValueHolder cell = child.getCellValues().get(node.getFieldId());

					// A leaf without a cell or display text still counts toward depth but adds no
					// value.
					if ((cell != null) && (cell.getDisplayText() != null))
					{
						t.setValue(maxAggregator.combine(t.getValue(), cell.getDisplayText(), node.getValueType()));
					}
				}
			}
		}
		finally
		{
			// dispose the iterator when it holds resources
			if (d.a(iterator, m.class))
			{
				((m) iterator).i_();
			}
		}
	}

	private static class Accumulator
	{
		public final int getDepth()
		{
			return _privateDepth;
		}

		public final void setDepth(int value)
		{
			_privateDepth = value;
		}

		private int _privateDepth;

		public final Object getValue()
		{
			return _privateValue;
		}

		public final void setValue(Object value)
		{
			_privateValue = value;
		}

		private Object _privateValue;
	}
}
