/*
 * Provides a fixed set of shared phone-number category instances, each built once at class load
 * from a key string and returned by its own static getter, so every call to a given getter returns
 * the same object. Each instance keeps its key as value and a name from which both toString and
 * hashCode are derived; only the custom key can get a name that also folds in the description.
 * Equality between categories is decided by passing their names to T.e, whether through equals,
 * the null-tolerant static areEqual, or equalsCategory.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/**
 * Contains the common categories for phone numbers list items.
 *
**/
public class PhoneNumberCategory
{
	
	public static final String CUSTOM_KEY = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_1 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_2 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_3 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_4 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_5 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_6 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_7 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_8 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_9 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_10 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_11 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_12 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_13 = StringDecoder.a(new byte[] {  });
	public static final String COMPANY_KEY = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_14 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_15 = StringDecoder.a(new byte[] {  });
	public static final String CATEGORY_KEY_16 = StringDecoder.a(new byte[] {  });
	
	/**
	 * These instances must stay below the key fields: static finals initialize in textual order,
	 * and the constructor calls CUSTOM_KEY.equals, so an instance created before CUSTOM_KEY is
	 * assigned would see null and throw a NullPointerException during class initialization.
	 */
	private static final PhoneNumberCategory CUSTOM = 
	new PhoneNumberCategory(CUSTOM_KEY, T.a);
	private static final PhoneNumberCategory CATEGORY_1 = 
	new PhoneNumberCategory(CATEGORY_KEY_1, T.a);
	private static final PhoneNumberCategory CATEGORY_2 = 
	new PhoneNumberCategory(CATEGORY_KEY_2, T.a);
	private static final PhoneNumberCategory CATEGORY_3 = 
	new PhoneNumberCategory(CATEGORY_KEY_3, T.a);
	private static final PhoneNumberCategory CATEGORY_4 = 
	new PhoneNumberCategory(CATEGORY_KEY_4, T.a);
	private static final PhoneNumberCategory CATEGORY_5 = 
	new PhoneNumberCategory(CATEGORY_KEY_5, T.a);
	private static final PhoneNumberCategory CATEGORY_6 = 
	new PhoneNumberCategory(CATEGORY_KEY_6, T.a);
	private static final PhoneNumberCategory CATEGORY_7 = 
	new PhoneNumberCategory(CATEGORY_KEY_7, T.a);
	private static final PhoneNumberCategory CATEGORY_8 = 
	new PhoneNumberCategory(CATEGORY_KEY_8, T.a);
	private static final PhoneNumberCategory CATEGORY_9 = 
	new PhoneNumberCategory(CATEGORY_KEY_9, T.a);
	private static final PhoneNumberCategory CATEGORY_10 = 
	new PhoneNumberCategory(CATEGORY_KEY_10, T.a);
	private static final PhoneNumberCategory CATEGORY_11 = 
	new PhoneNumberCategory(CATEGORY_KEY_11, T.a);
	private static final PhoneNumberCategory CATEGORY_12 = 
	new PhoneNumberCategory(CATEGORY_KEY_12, T.a);
	private static final PhoneNumberCategory CATEGORY_13 = 
	new PhoneNumberCategory(CATEGORY_KEY_13, T.a);
	private static final PhoneNumberCategory COMPANY = 
	new PhoneNumberCategory(COMPANY_KEY, T.a);
	private static final PhoneNumberCategory CATEGORY_14 = 
	new PhoneNumberCategory(CATEGORY_KEY_14, T.a);
	private static final PhoneNumberCategory CATEGORY_15 = 
	new PhoneNumberCategory(CATEGORY_KEY_15, T.a);
	private static final PhoneNumberCategory CATEGORY_16 = 
	new PhoneNumberCategory(CATEGORY_KEY_16, T.a);
	
	private final String value;
	private final String description;
	/**
	 * Cached from name once; since name is final, hashCode never has to recompute it.
	 */
	private final int hash;
	/**
	 * The text that toString returns and that equality is based on; for every key except
	 * CUSTOM_KEY it is the key itself.
	 */
	private final String name;

	/**
	 * Gets the category with a user-defined value.
	 *
	**/
	public static PhoneNumberCategory getCustom()
	{
		return CUSTOM;
	}

	public static PhoneNumberCategory getCategory1()
	{
		return CATEGORY_1;
	}

	public static PhoneNumberCategory getCategory2()
	{
		return CATEGORY_2;
	}

	public static PhoneNumberCategory getCategory3()
	{
		return CATEGORY_3;
	}

	public static PhoneNumberCategory getCategory4()
	{
		return CATEGORY_4;
	}

	public static PhoneNumberCategory getCategory5()
	{
		return CATEGORY_5;
	}

	public static PhoneNumberCategory getCategory7()
	{
		return CATEGORY_7;
	}

	public static PhoneNumberCategory getCategory6()
	{
		return CATEGORY_6;
	}

	public static PhoneNumberCategory getCategory8()
	{
		return CATEGORY_8;
	}

	public static PhoneNumberCategory getCategory9()
	{
		return CATEGORY_9;
	}

	public static PhoneNumberCategory getCategory10()
	{
		return CATEGORY_10;
	}

	public static PhoneNumberCategory getCategory11()
	{
		return CATEGORY_11;
	}

	public static PhoneNumberCategory getCategory12()
	{
		return CATEGORY_12;
	}

	public static PhoneNumberCategory getCategory13()
	{
		return CATEGORY_13;
	}

	public static PhoneNumberCategory getCompany()
	{
		return COMPANY;
	}

	public static PhoneNumberCategory getCategory14()
	{
		return CATEGORY_14;
	}

	public static PhoneNumberCategory getCategory15()
	{
		return CATEGORY_15;
	}

	public static PhoneNumberCategory getCategory16()
	{
		return CATEGORY_16;
	}

	/**
	 * Initializes a new instance of the class with the category value specified.
	 *
	 * @param aValue The category value.
	 * @param defaultName The object's default name.
	 *
	**/
	PhoneNumberCategory(String aValue, String defaultName)
	{
		// Package-private, so only code in com.aspose.email can create categories; all the shared
		// instances above pass T.a as defaultName.
		this.value = aValue;
		this.description = defaultName;
		// only the custom category combines its key with the description
		if (!CUSTOM_KEY.equals(aValue))
		{
			// A non-custom key is used as the name directly, so defaultName never affects its
			// equality or hash.
			this.name = aValue;
		}
		else
		{
			// For the custom key, a true result from T.a(defaultName) keeps the bare key as the
			// name; otherwise the name is formatted from CUSTOM_KEY and defaultName, so the
			// description takes part in toString, hashCode and equality.
			this.name = (T.a(defaultName)) ? aValue : T
				.a(StringDecoder.a(new byte[] {  }), new Object[] { CUSTOM_KEY, defaultName });
		}
		// Computed last because it depends on name having been set on one of the two branches
		// above.
		this.hash = name.hashCode();
	}

	/**
	 * Gets the category definition.
	 *
	**/
	public final String getValue()
	{
		return value;
	}

	/**
	 * Returns the string representation.
	 *
	**/
	@Override
	public String toString()
	{
		// Returns the derived name, not the raw key; the two differ only for the custom category
		// when its name is formatted.
		return this.name;
	}

	/** 
	Returns a hash code for this instance.

	 @return hash code for this instance.
	*/
	@Override
	public int hashCode()
	{
		return this.hash;
	}

	/** 
	Determines whether the specified object is equal to the current object.

	 @param obj The object to compare with the current object. 
	 @return true if the specified object is equal to the current object; otherwise, false.
	*/
	@Override
	public boolean equals(Object obj)
	{
		// A null argument is rejected before b.a is reached.
		if (obj == null)
		{
			return false;
		}

		PhoneNumberCategory cat = b.a(obj, PhoneNumberCategory.class);
		// A null result from b.a gives false; otherwise the names decide.
		return (cat != null) && equalsCategory(cat);
	}

	public static boolean areEqual(PhoneNumberCategory cat1, 
			PhoneNumberCategory cat2)
	{
		// Two nulls count as equal, a single null as unequal, and two instances fall through to
		// equalsCategory; for example areEqual(null, getCompany()) returns false.
		if (cat1 == null && cat2 == null)
		{
			return true;
		}

		return cat1 != null && cat2 != null && cat1.equalsCategory(cat2);
	}

	public boolean equalsCategory(PhoneNumberCategory other)
	{
		// Passes the toString results, that is the names, so the key alone decides for non-custom
		// categories, while the custom one can also depend on its description.
		return other != null && T.e(this.toString(), other.toString());
	}
}
