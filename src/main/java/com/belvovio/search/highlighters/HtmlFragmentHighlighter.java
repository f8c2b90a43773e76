/*
 * Highlighter fixed to HTML output that builds its result through HighlightFragments.
 * createResultBuilder makes a builder from the highlight options and keeps it, and getResult later
 * turns that kept builder into FragmentContainer entries. getResult therefore depends on
 * createResultBuilder having run first.
 */
package com.belvovio.search.highlighters;

import com.belvovio.search.common.FragmentContainer;
import com.belvovio.search.options.HighlightOptions;
import com.belvovio.search.options.OutputFormat;
import com.belvovio.search.options.TextOptions;

@Deprecated
public class HtmlFragmentHighlighter
  extends Highlighter
{
  /**
   * Set by createResultBuilder and read by getResult; it is null until then.
   */
  private Object resultBuilder;
  
  public HtmlFragmentHighlighter()
  {
    super(OutputFormat.Html);
  }
  
  public final FragmentContainer[] getResult()
  {
    return HighlightFragments.getFragments(this.resultBuilder);
  }
  
  @Override
  protected Object createResultBuilder(TextOptions options)
  {
    // Only HighlightOptions are accepted; any other TextOptions subtype fails this cast with
    // ClassCastException.
    HighlightOptions highlightOptions = (HighlightOptions)options;
    this.resultBuilder = HighlightFragments.createBuilder(highlightOptions.getTermsBefore(), highlightOptions.getTermsAfter(), highlightOptions.getTermsTotal(), getOutputFormat(), highlightOptions.getTermHighlightStartTag(), highlightOptions.getTermHighlightEndTag());
    return this.resultBuilder;
  }
}
