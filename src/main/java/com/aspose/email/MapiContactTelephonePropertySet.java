/*
 * Holds sixteen phone strings for a MAPI contact and moves them between a message, a property
 * collection and an item list. Values are loaded either from a MapiMessage through getString2 or
 * from a MapiPropertyCollection, whose tags depend on its Unicode setting. writeTo stores them
 * back on tags one above those the MapiMessage constructor reads. The setters for phone1 to
 * phone15 run checkLength before storing. getPhone3 can return defaultPhone instead, depending on
 * isEmpty and two flags, and because addPropertyItems reads through the getters, that substitution
 * also reaches the item list.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;

public final class MapiContactTelephonePropertySet {
	private String phone16;
	private String phone1;
	private String phone2;
	private String phone3;
	private String phone4;
	private String phone5;
	private String phone6;
	private String phone7;
	private String phone8;
	private String phone9;
	private String phone10;
	private String phone11;
	private String phone12;
	private String phone13;
	private String phone14;
	private String phone15;
	/**
	 * Starts false; together with defaultAllowed and isEmpty it decides whether getPhone3 returns
	 * defaultPhone instead of phone3.
	 */
	private boolean usingDefault;
	/**
	 * Starts true, so in a new instance only usingDefault and isEmpty decide whether phone3 is
	 * replaced.
	 */
	private boolean defaultAllowed = true;
	/**
	 * The value getPhone3 returns in place of phone3 when all three of its conditions hold.
	 */
	private String defaultPhone = EncodedStrings.decode(new byte[]{});
	private static final com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch EMPTY_PHONE_SET = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch(EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}));

	/**
	 * Package-private; reads each phone from the message with getString2 and the even base tag,
	 * the same tags the collection constructor uses when its base is 0.
	 */
	MapiContactTelephonePropertySet(MapiMessage msg) {
		// Runs before the first getString2 call, so a null message fails here with the guard's
		// exception rather than on the first dereference.
		ArgumentGuard.checkNotNull(msg, EncodedStrings.decode(new byte[]{}));
		this.phone1 = msg.getString2(973602846L);
		this.phone2 = msg.getString2(973209630L);
		this.phone3 = msg.getString2(973668382L);
		this.phone4 = msg.getString2(974782494L);
		this.phone5 = msg.getString2(974848030L);
		this.phone6 = msg.getString2(974913566L);
		this.phone7 = msg.getString2(974979102L);
		this.phone8 = msg.getString2(975044638L);
		this.phone9 = msg.getString2(975110174L);
		this.phone10 = msg.getString2(976093214L);
		this.phone11 = msg.getString2(976158750L);
		this.phone12 = msg.getString2(977993758L);
		this.phone13 = msg.getString2(978780190L);
		this.phone14 = msg.getString2(975962142L);
		this.phone15 = msg.getString2(976027678L);
		this.phone16 = msg.getString2(975241246L);
	}

	/**
	 * Leaves every phone null, defaultAllowed true and usingDefault false; values arrive later
	 * through the setters, which validate with checkLength.
	 */
	public MapiContactTelephonePropertySet() {
	}

	/**
	 * Reads only the tags present in the collection, so a missing tag leaves that phone null.
	 * Example: with a Unicode container base is 1 and phone1 is read from 973602847, the same tag
	 * writeTo later uses; with a non-Unicode container it is read from 973602846.
	 */
	public MapiContactTelephonePropertySet(MapiPropertyCollection properties) {
		// Unicode string tags are one above their non-Unicode counterparts
		int base = new MapiPropertyContainer(properties).isUnicode() ? 1 : 0;
		// containsKey guards every read, so getProperty is only called for a tag the collection
		// holds.
		if (properties.containsKey(973602846L + base)) {
			// The value is the property's toString and does not pass through checkLength, so a
			// loaded phone is not held to the 255-character limit the setters enforce.
			this.phone1 = properties.getProperty(973602846L + base).toString();
		}

		if (properties.containsKey(973209630L + base)) {
			this.phone2 = properties.getProperty(973209630L + base).toString();
		}

		if (properties.containsKey(973668382L + base)) {
			this.phone3 = properties.getProperty(973668382L + base).toString();
		}

		if (properties.containsKey(974782494L + base)) {
			this.phone4 = properties.getProperty(974782494L + base).toString();
		}

		if (properties.containsKey(974848030L + base)) {
			this.phone5 = properties.getProperty(974848030L + base).toString();
		}

		if (properties.containsKey(974913566L + base)) {
			this.phone6 = properties.getProperty(974913566L + base).toString();
		}

		if (properties.containsKey(974979102L + base)) {
			this.phone7 = properties.getProperty(974979102L + base).toString();
		}

		if (properties.containsKey(975044638L + base)) {
			this.phone8 = properties.getProperty(975044638L + base).toString();
		}

		if (properties.containsKey(975110174L + base)) {
			this.phone9 = properties.getProperty(975110174L + base).toString();
		}

		if (properties.containsKey(976093214L + base)) {
			this.phone10 = properties.getProperty(976093214L + base).toString();
		}

		if (properties.containsKey(976158750L + base)) {
			this.phone11 = properties.getProperty(976158750L + base).toString();
		}

		if (properties.containsKey(977993758L + base)) {
			this.phone12 = properties.getProperty(977993758L + base).toString();
		}

		if (properties.containsKey(978780190L + base)) {
			this.phone13 = properties.getProperty(978780190L + base).toString();
		}

		if (properties.containsKey(975962142L + base)) {
			this.phone14 = properties.getProperty(975962142L + base).toString();
		}

		if (properties.containsKey(976027678L + base)) {
			this.phone15 = properties.getProperty(976027678L + base).toString();
		}

		if (properties.containsKey(975241246L + base)) {
			this.phone16 = properties.getProperty(975241246L + base).toString();
		}

	}

	/**
	 * The fifteen tests are chained with &&, so evaluation stops at the first field that fails.
	 * Each field goes through b.coalesce, then T.trim, and is then compared by T.e against T.a.
	 * getPhone3 calls this on every read.
	 */
	public final boolean isEmpty() {
		return T.e(T.trim(b.coalesce(this.phone1, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone2, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone3, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone4, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone5, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone6, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone7, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone8, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone9, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone10, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone11, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone12, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone13, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone14, T.a)), T.a) && T.e(T.trim(b.coalesce(this.phone15, T.a)), T.a);
	}

	public final String getDefaultPhone() {
		return this.defaultPhone;
	}

	public final boolean isDefaultAllowed() {
		return this.defaultAllowed;
	}

	/**
	 * Package-private accessor; getPhone3 reaches it only after isEmpty and isDefaultAllowed have
	 * both returned true.
	 */
	final boolean isUsingDefault() {
		return this.usingDefault;
	}

	public final String getPhone2() {
		return this.phone2;
	}

	/**
	 * Validation runs before the assignment, so a value rejected by checkLength leaves the
	 * previous phone2 in place; the other checked setters follow the same order.
	 */
	public final void setPhone2(String value) {
		this.checkLength(value);
		this.phone2 = value;
	}

	public final String getPhone1() {
		return this.phone1;
	}

	public final void setPhone1(String value) {
		this.checkLength(value);
		this.phone1 = value;
	}

	/**
	 * Returns defaultPhone only when isEmpty, isDefaultAllowed and isUsingDefault are all true,
	 * checked in that order with short-circuiting; otherwise it returns the stored phone3, even if
	 * that is null. Since isEmpty runs first, every call costs a pass over the fields.
	 */
	public final String getPhone3() {
		return this.isEmpty() && this.isDefaultAllowed() && this.isUsingDefault() ? this.getDefaultPhone() : this.phone3;
	}

	public final void setPhone3(String value) {
		this.checkLength(value);
		this.phone3 = value;
	}

	public final String getPhone4() {
		return this.phone4;
	}

	public final void setPhone4(String value) {
		this.checkLength(value);
		this.phone4 = value;
	}

	public final String getPhone5() {
		return this.phone5;
	}

	public final void setPhone5(String value) {
		this.checkLength(value);
		this.phone5 = value;
	}

	public final String getPhone6() {
		return this.phone6;
	}

	public final void setPhone6(String value) {
		this.checkLength(value);
		this.phone6 = value;
	}

	public final String getPhone7() {
		return this.phone7;
	}

	public final void setPhone7(String value) {
		this.checkLength(value);
		this.phone7 = value;
	}

	public final String getPhone8() {
		return this.phone8;
	}

	public final void setPhone8(String value) {
		this.checkLength(value);
		this.phone8 = value;
	}

	public final String getPhone9() {
		return this.phone9;
	}

	public final void setPhone9(String value) {
		this.checkLength(value);
		this.phone9 = value;
	}

	public final String getPhone10() {
		return this.phone10;
	}

	public final void setPhone10(String value) {
		this.checkLength(value);
		this.phone10 = value;
	}

	public final String getPhone11() {
		return this.phone11;
	}

	public final void setPhone11(String value) {
		this.checkLength(value);
		this.phone11 = value;
	}

	public final String getPhone12() {
		return this.phone12;
	}

	public final void setPhone12(String value) {
		this.checkLength(value);
		this.phone12 = value;
	}

	public final String getPhone13() {
		return this.phone13;
	}

	public final void setPhone13(String value) {
		this.checkLength(value);
		this.phone13 = value;
	}

	public final String getPhone14() {
		return this.phone14;
	}

	public final void setPhone14(String value) {
		this.checkLength(value);
		this.phone14 = value;
	}

	public final String getPhone15() {
		return this.phone15;
	}

	public final void setPhone15(String value) {
		this.checkLength(value);
		this.phone15 = value;
	}

	public final String getPhone16() {
		return this.phone16;
	}

	public final void setPhone16(String value) {
		this.phone16 = value;
	}

	/**
	 * Appends one item for each phone where T.a returns false, in the fixed order phone3, 11, 1,
	 * 5, 6, 16, 8, 15, 4, 9, 14, 2, 7, 13, 12, 10, and that order is the order of the items in the
	 * list. Values come from the getters, so phone3 may contribute defaultPhone. Each getter is
	 * called twice, once for the test and once for the value.
	 */
	final void addPropertyItems(MapiItemList items) {
		if (!T.a(this.getPhone3())) {
			// A new MapiPropertyItem is built for each accepted phone, so no item object is shared
			// between entries.
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone3());
			items.addItem(item);
		}

		if (!T.a(this.getPhone11())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone11());
			items.addItem(item);
		}

		if (!T.a(this.getPhone1())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone1());
			items.addItem(item);
		}

		if (!T.a(this.getPhone5())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone5());
			items.addItem(item);
		}

		if (!T.a(this.getPhone6())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone6());
			items.addItem(item);
		}

		if (!T.a(this.getPhone16())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone16());
			items.addItem(item);
		}

		if (!T.a(this.getPhone8())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone8());
			items.addItem(item);
		}

		if (!T.a(this.getPhone15())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone15());
			items.addItem(item);
		}

		if (!T.a(this.getPhone4())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone4());
			items.addItem(item);
		}

		if (!T.a(this.getPhone9())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone9());
			items.addItem(item);
		}

		if (!T.a(this.getPhone14())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone14());
			items.addItem(item);
		}

		if (!T.a(this.getPhone2())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone2());
			items.addItem(item);
		}

		if (!T.a(this.getPhone7())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone7());
			items.addItem(item);
		}

		if (!T.a(this.getPhone13())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone13());
			items.addItem(item);
		}

		if (!T.a(this.getPhone12())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone12());
			items.addItem(item);
		}

		if (!T.a(this.getPhone10())) {
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(EncodedStrings.decode(new byte[]{}));
			item.setType(EncodedStrings.decode(new byte[]{}));
			item.setValue(this.getPhone10());
			items.addItem(item);
		}

	}

	/**
	 * Writes all sixteen fields, null ones included, each to its base tag plus one. For example,
	 * phone1 goes to 973602847 whether it was loaded from 973602846 or 973602847. No length check
	 * runs here, so a value loaded by either constructor is written exactly as read.
	 */
	final void writeTo(MapiMessage message) {
		MapiPropertyHelper.setString(973602847L, this.phone1, message);
		MapiPropertyHelper.setString(973209631L, this.phone2, message);
		MapiPropertyHelper.setString(973668383L, this.phone3, message);
		MapiPropertyHelper.setString(974782495L, this.phone4, message);
		MapiPropertyHelper.setString(974848031L, this.phone5, message);
		MapiPropertyHelper.setString(974913567L, this.phone6, message);
		MapiPropertyHelper.setString(974979103L, this.phone7, message);
		MapiPropertyHelper.setString(975044639L, this.phone8, message);
		MapiPropertyHelper.setString(975110175L, this.phone9, message);
		MapiPropertyHelper.setString(976093215L, this.phone10, message);
		MapiPropertyHelper.setString(976158751L, this.phone11, message);
		MapiPropertyHelper.setString(977993759L, this.phone12, message);
		MapiPropertyHelper.setString(978780191L, this.phone13, message);
		MapiPropertyHelper.setString(975962143L, this.phone14, message);
		MapiPropertyHelper.setString(976027679L, this.phone15, message);
		MapiPropertyHelper.setString(975241247L, this.phone16, message);
	}

	/**
	 * Throws OutOfRangeArgumentException when T.a(phone) is false and T.trim(phone) is longer than
	 * 255 characters; when T.a(phone) is true the length is not examined.
	 */
	private void checkLength(String phone) {
		// Example: a 256-character value that T.trim leaves unchanged throws, while 255 characters
		// plus extra characters that T.trim removes are accepted.
		if (!T.a(phone) && T.trim(phone).length() > 255) {
			throw new OutOfRangeArgumentException(EncodedStrings.decode(new byte[]{}), EncodedStrings.decode(new byte[]{}));
		}
	}
}
