/*
 * Holds a category name given at construction and returns it as its string form.
 */
package com.aspose.email;

/**
 * The category of a contact's e-mail address: a name.
 */
public class EmailAddressCategory {
	private final String name;

	EmailAddressCategory(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
