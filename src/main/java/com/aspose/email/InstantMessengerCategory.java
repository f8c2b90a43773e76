package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/**
 *  The category of a contact's instant messenger ID. Allows selection of one of the standard categories, or to add a custom category by specifying the string.
 */
public class InstantMessengerCategory
{
   
    public static final String valueOne = StringDecoder.decode(new byte[] {});

    
    public static final String valueTwo = StringDecoder.decode(new byte[] {});

    
    public static final String valueThree = StringDecoder.decode(new byte[] {});

    
    public static final String valueFour = StringDecoder.decode(new byte[] {});

     public static final String valueSix = StringDecoder.decode(new byte[] {});

    
    public static final String valueSeven = StringDecoder.decode(new byte[] {});

    
    public static final String valueEight = StringDecoder.decode(new byte[] {});

    /**
     * The value of a custom category.
     */
    public static final String defaultValue = StringDecoder.decode(new byte[] {});

    
    public static final String valueNine = StringDecoder.decode(new byte[] {});

    
    public static final String valueTen = StringDecoder.decode(new byte[] {});

    
    public static final String valueEleven = StringDecoder.decode(new byte[] {});

    private static final InstantMessengerCategory categoryOne =  new InstantMessengerCategory(valueOne, T.a);
    
    private static final InstantMessengerCategory categoryTwo =  new InstantMessengerCategory(valueTwo, T.a);
    
    private static final InstantMessengerCategory categoryThree =  new InstantMessengerCategory(valueThree, T.a);
    
    private static final InstantMessengerCategory categoryFour =  new InstantMessengerCategory(valueFour, T.a);

    /**
	 *  Represents the QQ category.
	 */
    private static final InstantMessengerCategory categoryFive =  new InstantMessengerCategory("QQ", T.a);

    private static final InstantMessengerCategory categorySix =  new InstantMessengerCategory(valueSix, T.a);
    
    private static final InstantMessengerCategory categorySeven =  new InstantMessengerCategory(valueSeven, T.a);
    
    private static final InstantMessengerCategory categoryEight =  new InstantMessengerCategory(valueEight, T.a);
    
    private static final InstantMessengerCategory categoryNine =  new InstantMessengerCategory(defaultValue, T.a);
    
    private static final InstantMessengerCategory categoryTen =  new InstantMessengerCategory(valueNine, T.a);
    
    private static final InstantMessengerCategory categoryEleven =  new InstantMessengerCategory(valueTen, T.a);

    private static final InstantMessengerCategory categoryTwelve =  new InstantMessengerCategory(valueEleven, T.a);

    /**
	 * Gets a standard category definition.
	 */
    public static InstantMessengerCategory getCategoryOne() {
        return categoryOne;
    }
    
    /**
	 * Gets a standard category definition.
	 */
    public static InstantMessengerCategory getCategoryTwo() {
        return categoryTwo;
    }
    
    /**
	 * Gets a standard category definition.
	 */
    public static InstantMessengerCategory getCategoryThree() {
        return categoryThree;
    }
    
    /**
	 * Gets a standard category definition.
	 */
    public static InstantMessengerCategory getCategoryFour() {
        return categoryFour;
    }
    
    /**
	 * Gets the QQ category definition.
	 */
    public static InstantMessengerCategory getCategoryFive() {
        return categoryFive;
    }
    
    /**
	 * Gets a standard category definition.
	 */
    public static InstantMessengerCategory getCategorySix() {
        return categorySix;
    }
    
    /**
	 * Gets a standard category definition.
	 */
    public static InstantMessengerCategory getCategorySeven() {
        return categorySeven;
    }
    
    /**
	 * Gets a standard category definition.
	 */
    public static InstantMessengerCategory getCategoryEight() {
        return categoryEight;
    }
    
    /**
	 * Gets the custom category definition without a description.
	 */
    public static InstantMessengerCategory getCategoryNine() {
        return categoryNine;
    }
    
    /**
	 * Gets a standard category definition.
	 */
    public static InstantMessengerCategory getCategoryTen() {
        return categoryTen;
    }
    
    /**
	 * Gets a standard category definition.
	 */
    public static InstantMessengerCategory getCategoryEleven() {
        return categoryEleven;
    }

    /**
     * Gets a standard category definition.
     */
    public static InstantMessengerCategory getCategoryTwelve() {
        return categoryTwelve;
    }


	/**
	 * Gets the value.
	 */
    private final String value;
	/**
	 * Constructor for the object.
	 *
	 * @param value The value of the category.
	 * @param description The description of the category.
	 */
    InstantMessengerCategory(String value, String description) {
        this.value = value;
        this.description = description;
        if(!defaultValue.equals(value))
            this.displayText = value;
        else
            this.displayText = T.a(this.description) ? value :
            T.a(StringDecoder.decode(new byte[] {}), defaultValue, description);

        hash = this.displayText.hashCode();
    }


	/**
	 * Constructor used to create a new custom instant messenger category. 
	 *
	 * @param description The description of the category.
	 */
    public InstantMessengerCategory(String description) {
        this(defaultValue, description);
    }

    
	/**
	 * Gets the value.
	 */
    public final String getValue() {
        return value;
    }
    
    /**
	 * Formatted string that represents the category.
	 */
    private final String displayText;
    
    
    /**
	 * A custom description for the category.
	 */
    private final String description;
    
    /**
     * Returns a string representation of the object.
     * @return Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return this.displayText;
    }
    
    
    /**
	 * Gets a hash value for the instant messengers category that can be used as keys in a hash table.
	 *
     * @return Returns a hash value for the category that can be used as
     * keys in a hash table.
     **/
    @Override
    public int hashCode() {
        return hash;
    }
    
    /**
     * The hash code.
     **/
    private final int hash;
    
    /**
	 * Determines whether two instant messengers category definitions represent the same category.
	 *
	 * @param obj Expected as type InstantMessengerCategory object that will be compared to the current object.
	 * @return True if objects are equal; otherwise false.
	 * */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;

        InstantMessengerCategory category = b.a(obj, InstantMessengerCategory.class);

        return category != null && this.sameAs(category);
    }
    
    /**
	 * Determines whether two instant messengers category definitions represent the same category.
	 *
	 * @param one The first InstantMessengerCategory object to compare.
	 * @param other The second InstantMessengerCategory object to compare.
	 * @return True if objects are equal; otherwise false.
	 **/
    public static boolean areEqual(InstantMessengerCategory one, InstantMessengerCategory other) {
        if(one == null && other == null) return true;

        if(one != null && other != null)
            return one.sameAs(other);
        else
            return false;
    }
    
	/**
	 * Determines whether two instant messengers category definitions represent the same category.
	 *
	 * @param other The other instant messenger category instance to compare.
	 * @return True if objects are equal; otherwise false.
	 */
    public boolean sameAs(InstantMessengerCategory other) {
        if(other == null) return false;

         return T.e(this.toString(), other.toString());
    }
}
