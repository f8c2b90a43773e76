/*
 * Holds six descriptive text properties as plain strings, each read and written through a getter
 * and setter pair with no validation or conversion.
 */
package com.belvovio.search.internal.formatting;

class StringProperties extends PropertyBase
{
  /**
   * All six stay null until set, and the setters accept null and empty values alike.
   */
  private String title;
  private String subject;
  private String author;
  private String keywords;
  private String comments;
  private String category;

  final String getTitle()
  {
    return title;
  }

  final void setTitle(String value)
  {
    title = value;
  }

  final String getSubject()
  {
    return subject;
  }

  final void setSubject(String value)
  {
    subject = value;
  }

  final String getAuthor()
  {
    return author;
  }

  final void setAuthor(String value)
  {
    author = value;
  }

  final String getKeywords()
  {
    return keywords;
  }

  final void setKeywords(String value)
  {
    keywords = value;
  }

  final String getComments()
  {
    return comments;
  }

  final void setComments(String value)
  {
    comments = value;
  }

  final String getCategory()
  {
    return category;
  }

  final void setCategory(String value)
  {
    category = value;
  }
}
