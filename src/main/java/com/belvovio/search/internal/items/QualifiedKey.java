/*
 * Holds a key made of five optional string parts (namespace, tag, prefix, infix, value) with
 * value-based equality over all five. The string constructors require a non-empty value, while the
 * no-arg constructor and the setters allow any part to stay null. equals and hashCode use the same
 * five fields, so equal keys hash alike.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.common.runtime.system.base.exceptions.ArgumentException;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.core.common.runtime.system.lang.types.NumberFormatter;

public final class QualifiedKey {

	private String namespace;
	private String tag;
	private String prefix;
	private String infix;
	private String value;

	/**
	 * Leaves all five parts null; hasAllParts treats each null as StringHelperConst.
	 */
	public QualifiedKey() {
		;
	}

	public QualifiedKey(String value) {
		// Delegates with an empty namespace, so the value check below still applies.
		this("", value);
	}

	public QualifiedKey(String namespace, String value) {
		// A null or empty value throws ArgumentException before any field is set.
		if (StringHelper.isNullOrEmpty(value))
			throw new ArgumentException(StringDecoder.decode(new byte[] {}));
		this.namespace = namespace;
		this.value = value;
	}

	// True when every part is empty after normalization.
	public final boolean hasAllParts() {
		// Each part is defaulted from null, normalized and compared, in the order prefix, infix,
		// value, namespace, tag, stopping at the first part that differs.
		return StringHelper.equal(StringHelper
				.normalize(NumberFormatter.toStringOrDefault(this.prefix,
						StringHelper.StringHelperConst)),
				StringHelper.StringHelperConst)
				&& StringHelper.equal(StringHelper
						.normalize(NumberFormatter.toStringOrDefault(this.infix,
								StringHelper.StringHelperConst)),
						StringHelper.StringHelperConst)
				&& StringHelper.equal(
						StringHelper
								.normalize(NumberFormatter.toStringOrDefault(
										this.value,
										StringHelper.StringHelperConst)),
						StringHelper.StringHelperConst)
				&& StringHelper.equal(StringHelper
						.normalize(NumberFormatter.toStringOrDefault(this.namespace,
								StringHelper.StringHelperConst)),
						StringHelper.StringHelperConst)
				&& StringHelper.equal(StringHelper
						.normalize(NumberFormatter.toStringOrDefault(this.tag,
								StringHelper.StringHelperConst)),
						StringHelper.StringHelperConst);
	}

	public final String getPrefix() {
		return this.prefix;
	}

	public final void setPrefix(String value) {
		this.prefix = value;
	}

	public final String getTag() {
		return this.tag;
	}

	public final void setTag(String value) {
		this.tag = value;
	}

	public final String getInfix() {
		return this.infix;
	}

	public final void setInfix(String value) {
		this.infix = value;
	}

	public final String getValue() {
		return this.value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final String getNamespace() {
		return this.namespace;
	}

	public final void setNamespace(String value) {
		this.namespace = value;
	}

	@Override
	public String toString() {
		// Returns only the value part, which is null for a key made by the no-arg constructor.
		return this.getValue();
	}

	@Override
	public boolean equals(Object obj) {
		// castTo yields null for null or non-QualifiedKey arguments, so those compare unequal.
		final QualifiedKey other = NumberFormatter.castTo(obj,
				QualifiedKey.class);
		return other != null
				&& StringHelper.equal(this.prefix, other.prefix)
				&& StringHelper.equal(this.infix, other.infix)
				&& StringHelper.equal(this.value, other.value)
				&& StringHelper.equal(this.namespace, other.namespace)
				&& StringHelper.equal(this.tag, other.tag);
	}

	@Override
	public int hashCode() {
		// Each part folds in as hash = hash + hash * -1521134295 + partHash, wrapping on int
		// overflow, so the order of parts changes the result.
		int hash = 1220641010;
		hash += hash * -1521134295 + hashPart(this.prefix);
		hash += hash * -1521134295 + hashPart(this.infix);
		hash += hash * -1521134295 + hashPart(this.value);
		hash += hash * -1521134295 + hashPart(this.namespace);
		hash += hash * -1521134295 + hashPart(this.tag);
		return hash;
	}

	/**
	 * Null maps to 0 so unset parts still hash consistently with equals.
	 */
	private static int hashPart(String part) {
		if (part == null) {
			return 0;
		}
		return part.hashCode();
	}
}
