/*
 * A format rule that matches paragraph markers and writes them by passing the writer and options
 * to ElementHelper.writeParagraph; one shared instance is created on the first getInstance call
 * and reused after that.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.MathUtil2;

/// <summary>
/// Determines and provides handling for paragraph elements.
/// </summary>
final class ParagraphRule extends FormatRule
{
    private static ParagraphRule instance;

    private ParagraphRule()
    {
    }

    @Override
    protected final boolean matches(ContentElement element)
    {
        // Anything that is not a paragraph marker, including a null result from the cast helper,
        // fails the match.
        MarkerElement marker = MathUtil2.asType(element,
            MarkerElement.class);
        if (marker != null && marker.isParagraph())
            return true;
        else
            return false;
    }

    @Override
    protected final void apply(ContentWriter writer, WriteOptions options)
    {
        ElementHelper.writeParagraph(writer, options);
    }

    static ParagraphRule getInstance()
    {
        if (instance == null)
            instance = new ParagraphRule();
        return instance;
    }
}
