/*
 * Empty Matroska property package that a tag exposes through getSimpleTags.
 */
package com.belvovio.search.internal.c.g.md.core;

public class MatroskaSimpleTag extends MatroskaBasePackage
{
  MatroskaSimpleTag()
  {
  }
}
