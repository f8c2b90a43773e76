/*
 * Holds one attribute-style key of name, separator and value under a ConditionContext. It produces
 * both an escaped, bracketed form and a plain form. formatKey escapes the name, lets the owner
 * qualify it with the default namespace, and appends the quoted, escaped value only when a
 * separator is present.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.StringChecks;

abstract class PropertyKey extends NodeFilter3 {

  /**
   * One static instance is shared and returned by every subclass's getVersion.
   */
  private static Version version = new Version(0, 1, 0);
  private ConditionContext owner;
  private String name;
  private String separator;
  private String value;

  PropertyKey(ConditionContext owner, String name, String separator, String value) {
    StringChecks.isNotEmpty(name);
    StringChecks.validate(name);
    StringChecks.isNotEmpty(separator);
    this.owner = owner;
    this.name = name;
    this.separator = separator;
    this.value = value;
  }

  @Override
  final Version getVersion() {
    return version;
  }

  @Override
  final String formatKey() {
    String keyName = ElementHelper.escapeName(name);
    keyName = owner.qualify(keyName, ConditionContext.DEFAULT_NAMESPACE.getName());
    // With name id, separator = and value x this builds [id="x"], where id may carry the owner's
    // namespace qualification.
    if (StringChecks.isNotEmpty(separator)) {
      String keyValue = ElementHelper.escapeValue(value);
      String key = new StringBuilder("[").append(keyName).append(separator).append("\"").append(keyValue).append("\"]").toString();
      return key;
    }
    else {
      String key = new StringBuilder("[").append(keyName).append("]").toString();
      return key;
    }
  }

  @Override
  protected final String getQualifiedName() {
    // This form is neither escaped nor qualified, so the same inputs give id=x.
    if (StringChecks.isNotEmpty(separator))
      return new StringBuilder().append(name).append(separator).append(value).toString();
    else
      return name;
  }

  protected final ConditionContext getOwner() {
    return owner;
  }

  protected final String getName() {
    return name;
  }

  protected final String getValue() {
    return value;
  }

}
