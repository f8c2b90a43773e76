/*
 * Holds a set of formatting parts (layout, border, shading, font, tabs) and can produce a deep
 * copy of them. Shading and tabs are created on first read, so their getters never return null,
 * while layout, border and font stay null until set.
 */
package com.belvovio.search.internal.formatting;

final class FormattingProperties extends ExtensionHelper implements Cloneable
{
  private LayoutInfo layout;
  private BorderInfo border;
  private ShapeStyle shading;
  private SeriesNameText font;
  private TabInfo tabs;

  /**
   * Starts from a field-by-field clone, then replaces each non-null part with the result of its
   * own copy(); parts that are null stay null in the copy.
   */
  final FormattingProperties deepCopy()
  {
    FormattingProperties copy = (FormattingProperties)memberwiseClone();
    if (layout != null)
    {
      copy.layout = layout.copy();
    }
    if (border != null)
    {
      copy.border = border.copy();
    }
    if (shading != null)
    {
      copy.shading = shading.copy();
    }
    if (font != null)
    {
      copy.font = font.copy();
    }
    if (tabs != null)
    {
      copy.tabs = tabs.copy();
    }
    copy.setExtensions(getExtensions());
    return copy;
  }

  final LayoutInfo getLayout()
  {
    return layout;
  }

  final void setLayout(LayoutInfo value)
  {
    layout = value;
  }

  final BorderInfo getBorder()
  {
    return border;
  }

  final void setBorder(BorderInfo value)
  {
    border = value;
  }

  /**
   * Reading shading changes state: the first call stores a new default ShapeStyle, so later calls
   * and deepCopy see that same instance.
   */
  final ShapeStyle getShading()
  {
    if (shading == null)
    {
      shading = new ShapeStyle();
    }
    return shading;
  }

  final SeriesNameText getFont()
  {
    return font;
  }

  final void setFont(SeriesNameText value)
  {
    font = value;
  }

  /**
   * Same lazy creation as getShading: the first call stores an empty TabInfo.
   */
  final TabInfo getTabs()
  {
    if (tabs == null)
    {
      tabs = new TabInfo();
    }
    return tabs;
  }

  /**
   * Turns the checked CloneNotSupportedException into an IllegalStateException so deepCopy does
   * not have to declare it.
   */
  private Object memberwiseClone()
  {
    try
    {
      return clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
