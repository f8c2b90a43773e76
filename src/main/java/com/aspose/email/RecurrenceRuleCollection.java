package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/**
 * Collection of RecurrenceRule objects which allows to represent complex recurrence pattern.
 */
public class RecurrenceRuleCollection extends a_2<RecurrenceRule> 
{
	RecurrenceRuleCollection(){}

	RecurrenceRuleCollection(RecurrenceRuleCollection rules)
	{
		for (RecurrenceRule rule : rules)
		{
			rOa().addItem(rule);
		}
	}

	/**
	 * Adds <see cref="RecurrenceRule"/> to collection.
	 *
	 * @param rule <see cref="RecurrenceRule"/> to add.
	 * @return Rule position.
	 */
	public final int addRule(RecurrenceRule rule)
	{
        rOa().addItem(rule);
        return rOa().indexOfItem(rule);
	}

	/**
	 * Compares two collections. Returns <c>true</c> if contains all rules from another collection.
	 *
	 * @param other <see cref="RecurrenceRuleCollection"/> to compare.
	 * @return Returns <c>true</c> if rules lists contains same items. Orders of list elements does not matter.
	 */
	public boolean equalsIgnoreOrder(RecurrenceRuleCollection other)
	{
		if (ObjectHelper.referenceEquals(null, other))
		{
			return false;
		}

		if (ObjectHelper.referenceEquals(this, other))
		{
			return true;
		}

		if (this.size() != other.size())
		{
			return false;
		}

		RecurrenceRuleCollection copy = new RecurrenceRuleCollection(other);

		for (int i = 0; i < this.size(); i++)
		{
			boolean flag = false;
			for (int j = 0; j < copy.size(); j++)
			{
				if (this.get_Item(i).sameAs(copy.get_Item(j)))
				{
					flag = true;
					copy.removeAt(j);
					break;
				}
			}

			if (!flag)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks if two RecurrenceRuleCollections are equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (ObjectHelper.referenceEquals(null, obj))
		{
			return false;
		}

		if (ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}

		if (ObjectHelper.getType(obj) != b.typeOf(RecurrenceRuleCollection.class))
		{
			return false;
		}

		return equalsIgnoreOrder((RecurrenceRuleCollection) obj);
	}

	@Override
	public int hashCode()
	{
		return 0;
	}
}
