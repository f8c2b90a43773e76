/*
 * A query node that limits a single child query to a named field. It is built either from a stream
 * or from a field name plus a child, and it registers itself as the child's parent. Query-string
 * building, the matches-nothing check and result collection all go straight to the child. The
 * field name appears only in toString and in the serialized form.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.ap;

class FieldQuery extends SearchQuery
{
  private String fieldName;
  private SearchQuery child;

  /**
   * Reads the options, then the field name, then the child, which is the order writeTo writes them
   * after the type id.
   */
  FieldQuery(com.belvovio.search.internal.core.api.ms.System.IO.Stream source)
  {
    readOptions(source);
    fieldName = BinaryHelper.readString(source);
    child = SearchQuery.readQuery(source);
    child.setParent(this);
  }

  FieldQuery(String fieldName, SearchQuery child)
  {
    // The name is normalized with the invariant culture, so the result does not depend on the
    // machine's locale, and writeTo stores this normalized form.
    this.fieldName = ap.toLowerCase(fieldName, com.belvovio.search.internal.c.a.ms.System.Globalization.CultureInfo.invariantCulture());
    this.child = child;
    this.child.setParent(this);
  }

  // members being implemented
  // --------------------------------------------------

  @Override
  public String getFieldName()
  {
    return fieldName;
  }

  @Override
  public int getChildCount()
  {
    return 1;
  }

  @Override
  public SearchQuery getFirstChild()
  {
    return child;
  }

  @Override
  public SearchQuery getChild(int index)
  {
    // Index 0 is the only valid index, and any other index returns null instead of throwing.
    if (index == 0)
      return child;
    return null;
  }

  @Override
  public String toString()
  {
    return ap.ei(fieldName, ":", child.toString());
  }
  
// internal members
  // --------------------------------------------------

  @Override
  int getTypeId()
  {
    // writeTo writes this id first, so it must stay distinct from other query types and unchanged
    // for data already written.
    return 3;
  }

  @Override
  void writeTo(com.belvovio.search.internal.core.api.ms.System.IO.Stream stream)
  {
    BinaryHelper.writeInt(getTypeId(), stream);
    writeOptions(stream);
    BinaryHelper.writeString(fieldName, stream);
    child.writeTo(stream);
  }

  @Override
  String toQueryString(SearchContext context)
  {
    // The field name plays no part here, so the query string is the same as the child's own.
    return child.toQueryString(context);
  }

  @Override
  boolean matchesNothing(SearchContext context)
  {
    return child.matchesNothing(context);
  }

  @Override
  SearchSet createResultCollector(SearchContext context)
  {
    return child.createResultCollector(context);
  }
}
