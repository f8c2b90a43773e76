/*
 * Highlighter whose output format comes from the given OutputAdapter, and whose result builder is
 * made by the inherited two-argument createResultBuilder from that adapter and the options.
 */
package com.belvovio.search.highlighters;

import com.belvovio.search.common.OutputAdapter;
import com.belvovio.search.options.TextOptions;

@Deprecated
public class HtmlHighlighter
  extends Highlighter
{
  private final OutputAdapter outputAdapter;
  
  public HtmlHighlighter(OutputAdapter outputAdapter)
  {
    // A null adapter throws NullPointerException here, before the field is set.
    super(outputAdapter.getOutputFormat());
    this.outputAdapter = outputAdapter;
  }
  
  public final OutputAdapter getOutputAdapter()
  {
    return this.outputAdapter;
  }
  
  @Override
  protected Object createResultBuilder(TextOptions options)
  {
    return createResultBuilder(this.outputAdapter, options);
  }
}
