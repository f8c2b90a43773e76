/*
 * Wraps an HTML datalist as a form field and exposes its options as an OptionCollection.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLDataListElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;

public class DataListElement extends FormElement<HTMLDataListElement> {

    private OptionCollection auto_Options;

    public DataListElement(HTMLDataListElement element) {
        super(element, FormElementType.DataList);
        // Built once here over the element's options collection; getOptions returns this same
        // instance each time, and the private setter keeps callers from replacing it.
        setOptions(new OptionCollection(element,
                (ElementCollection) element.getOptions()));
    }

    public OptionCollection getOptions() {
        return auto_Options;
    }

    private void setOptions(OptionCollection value) {
        auto_Options = value;
    }

}
