package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/** <p> Specifies the category of a URL. Categories are useful for grouping
 * similar URLs together. </p> <p/>
 * 
 * @see Url </p> */
public class UrlCategory {

	/**
     * <p>Value of the profile category. </p>
	 */
	public static final String PROFILE = zbla.a(new byte[]{});

	/**
     * <p>Value of the personal category. </p>
	 */
	public static final String PERSONAL = zbla.a(new byte[]{});

	/**
     * <p>Value of the home page category. </p>
	 */
	public static final String HOME_PAGE = zbla.a(new byte[]{});

	/**
     * <p>Value of the business home page category. </p>
	 */
	public static final String BUSINESS_HOME_PAGE = zbla.a(new byte[]{});

	/**
     * <p>Value of the work category. </p>
	 */
	public static final String WORK = zbla.a(new byte[]{});

	/**
     * <p>Value of the blog category. </p>
	 */
	public static final String BLOG = zbla.a(new byte[]{});

	/**
     * <p>Value of the special other category. </p>
	 */
	public static final String OTHER = zbla.a(new byte[]{});

	private static final UrlCategory profileCategory = new UrlCategory(
			UrlCategory.PROFILE, T.a);

	private static final UrlCategory personalCategory = new UrlCategory(
			UrlCategory.PERSONAL, T.a);

	private static final UrlCategory homePageCategory = new UrlCategory(
			UrlCategory.HOME_PAGE, T.a);

	private static final UrlCategory businessHomePageCategory = new UrlCategory(
			UrlCategory.BUSINESS_HOME_PAGE, T.a);

	private static final UrlCategory workCategory = new UrlCategory(
			UrlCategory.WORK, T.a);

	private static final UrlCategory blogCategory = new UrlCategory(
			UrlCategory.BLOG, T.a);

	private static final UrlCategory otherCategory = new UrlCategory(
			UrlCategory.OTHER, T.a);

	private final String value;

	private final String description;

	private final int hashCodeValue ;
	private final String displayValue;


	/**
	 * Get Profile property
	 */
	public static UrlCategory getProfile() {
		return profileCategory;
	}

	/**
	 * Get Personal property
	 */
	public static UrlCategory getPersonal() {
		return personalCategory;
	}

	/**
	 * Get HomePage property
	 */
	public static UrlCategory getHomePage() {
		return homePageCategory;
	}

	/**
	 * Get BusinessHomePage property
	 */
	public static UrlCategory getBusinessHomePage() {
		return businessHomePageCategory;
	}

	/**
	 * Get Work property
	 */
	public static UrlCategory getWork() {
		return workCategory;
	}

	/**
	 * Get Blog property
	 */
	public static UrlCategory getBlog() {
		return blogCategory;
	}

	UrlCategory(String value, String description) {
		this.value = value;
		this.description = description;

        // only the special OTHER category carries its description in the display value
        if (!UrlCategory.OTHER.equals(value))
        {
            this.displayValue = value;
        }
        else
        {
            this.displayValue = T.a(description) ?
                        value :
                        T.a(zbla.a(new byte[]{}), new Object[]{UrlCategory.OTHER, description});
        }

		this.hashCodeValue = this.displayValue.hashCode();
	}

	/** <p> Initializes new instance of Special UrlCategory OTHER with given
	 * description. </p> <p/>
	 * 
	 * @param description
	 *            -- Specifies a description of the UrlCategory. </p> */
	public UrlCategory(String description) {
		this(UrlCategory.OTHER, description);
	}

	/** <p> Gets the value of the UrlCategory. </p> */
	public final String getValue() {
		return value;
	}

	/** <p> Compare two UrlCategory objects </p> <p/>
	 * 
	 * @param category
	 *            -- Specifies another UrlCategory object to compare </p> <p/>
	 * @return Returns boolean value.True if category is same otherwise False
	 *         value. </p> */
	public boolean isSameCategory(UrlCategory category) {
		return (category != null) && T.e(this.toString(), category.toString());
	}

	/**
	 * 
	 * Returns a value that represents the UrlCategory.
	 * 
	 * @see Object#toString()
	 * @return Returns a String object representing the UrlCategory.
	 */
	@Override
	public String toString() {
		return this.displayValue;
	}

	@Override
	public int hashCode() {
		return this.hashCodeValue;
	}

	@Override
        public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		UrlCategory cat = b.a(obj, UrlCategory.class);

		return (cat != null) && this.isSameCategory(cat);
	}


    /**
     * Check equality of two categories
     *
     * @param first Category 1.
     * @param second Category 2.
     * @return True if categories are same or both categories are null
     */
    public static boolean areSameCategory(UrlCategory first, UrlCategory second)
    {
        if (first == null && second == null)
        {
            return true;
        }
        else if (first == null || second == null)
        {
            return false;
        }
        else
        {
            return first.isSameCategory(second);
        }
    }

}
