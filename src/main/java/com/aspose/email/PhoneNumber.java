package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/**
 * Represents the contact's phone number.
 */
public class PhoneNumber implements Comparable {
	/**
	 * Specifies whether this is the preferred number.
	 */
	private boolean preferred;
	/**
	 * Specifies the category of the number.
	 */
	private PhoneNumberCategory category;
	/**
	 * Specifies the phone number.
	 */
	private String number;

	/**
	 * Gets whether this is the preferred number.
	 * 
	 * @return A boolean value specifying whether this is the preferred
	 *         number.
	 */
	public final boolean isPreferred() {
		return preferred;
	}

	/**
	 * Sets whether this is the preferred number.
	 * 
	 * @param value
	 *            A boolean value specifying whether this is the preferred
	 *            number.
	 */
	public final void setPreferred(boolean value) {
		preferred = value;
	}

	/**
	 * Gets the category of the number.
	 * 
	 * @return A {@link PhoneNumberCategory} value specifying the category
	 *         of the number.
	 */
	public final PhoneNumberCategory getCategory() {
		return category;
	}

	/**
	 * Sets the category of the number.
	 * 
	 * @param value
	 *            A {@link PhoneNumberCategory} value specifying the category
	 *            of the number.
	 */
	public final void setCategory(PhoneNumberCategory value) {
		category = value;
	}

	/**
	 * Gets the phone number.
	 * 
	 * @return A string specifying the phone number.
	 */
	public final String getNumber() {
		return number;
	}

	/**
	 * Sets the phone number.
	 * 
	 * @param value
	 *            A string specifying the phone number.
	 */
	public final void setNumber(String value) {
		number = value;
	}

	/**
	 * Returns a string that represents the current object.
	 * 
	 * @return A string that represents the current object.
	 */
	@Override
	public String toString() {
		return T.a(ByteStringDecoder.decode(new byte[] {}), new Object[] { getCategory(), getNumber() });
	}

	@Override
	public int hashCode() {
		return getNumber() == null ? 0 : getNumber().hashCode();
	}

	/**
	 * Indicates whether the given {@link PhoneNumber} is the same as this one.
	 * 
	 * @param number
	 *            the number to compare.
	 * @return The result of comparison.
	 */
	public final boolean isSameNumber(PhoneNumber number) {
		if (number == null) {
			return false;
		}
		return T.e(this.toString(), number.toString());
	}

	/**
	 * Indicates whether this instance and a specified object are equal.
	 * 
	 * @param obj
	 *            Another object to compare to.
	 * @return {@code true} if obj is a {@link PhoneNumber} equal to this
	 *         instance; otherwise, {@code false}.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!b.isType(obj, PhoneNumber.class)) {
			return false;
		}
		return isSameNumber((PhoneNumber) obj);
	}

	/**
	 * Compares this instance with a specified object and indicates whether this
	 * instance precedes, follows, or appears in the same position in the sort
	 * order as the specified object.
	 * 
	 * @param number
	 *            An object to compare to.
	 * @return An integer that indicates the positions of the objects in
	 *         the order of precedence.
	 */
	public final int compareNumbers(PhoneNumber number) {
		// A null number sorts before any instance.
		if (number == null) {
			return 1;
		}
		return T.compare(this.getNumber(), number.getNumber(), (short) 3);
	}

	@Override
	public int compareTo(Object obj) {
		return compareNumbers((PhoneNumber) obj);
	}
}
