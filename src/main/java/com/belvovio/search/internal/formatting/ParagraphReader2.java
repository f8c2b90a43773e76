package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

/**
 * Reads a paragraph element and its children. Each child is dispatched by its local name through
 * TAGS.
 */
final class ParagraphReader2 extends ContentReader
{
	private RunReader2 runReader;
	private FallbackReader fallbackReader;

	ParagraphReader2(RunReader2 runReader, FallbackReader fallbackReader)
	{
		this.runReader = runReader;
		this.fallbackReader = fallbackReader;
	}

	/// <summary>
	/// Reads a paragraph element into a new paragraph node.
	/// </summary>
	/// <param name="context">The parser context.</param>
	/// <returns>True if paragraph contains content; otherwise false.</returns>
	@Override
	final boolean readParagraph(DocumentReaderContext context) throws Exception
	{
		boolean hasContent = false;

		Paragraph paragraph = new Paragraph(context.getDocument());
		// The paragraph is pushed before any child is read, and readParagraph returns without
		// popping it.
		context.pushNode(paragraph);
		context.beginParagraph();
		context.pushInline();

		WordElementReader reader = context.getReader();
		// The loop ends at the closing "p" element. hasContent becomes true if any child reported
		// content.
		while (reader.nextElement("p"))
		{
			if (readElement(context, paragraph))
				hasContent = true;
		}

		// getCurrentNode() must still be a Paragraph here, or the cast throws ClassCastException.
		// This is why readNestedBody restores the previous current node.
		ElementHelper.finishParagraph((Paragraph) context.getCurrentNode());
		context.applyRange(paragraph.zzZ5U(), 1);
		context.setFlag(8);

		return hasContent;
	}

	private static boolean isOfficeMathElement(DocumentReaderContext context)
	{
		if (context.isMathContext()
				&& ("oMathPara".equals(context.getReader().getLocalName())
				|| "oMath".equals(context.getReader().getLocalName())))
			return true;
		else
			return false;
	}

	/// <summary>
	/// Reads inline and body level elements.
	/// </summary>
	/// <param name="context">The parser context.</param>
	/// <param name="paragraph">The parent paragraph.</param>
	/// <returns>True if element is content; otherwise false.</returns>
	private boolean readElement(DocumentReaderContext context, Paragraph paragraph) throws Exception
	{
		boolean isContent = false;
		WordElementReader reader = context.getReader();

		// Inside a footnote, every element except oMath and oMathPara only produces a warning. It
		// is not dispatched, so it never counts as content.
		if (context.isInFootnote() && !isOfficeMathElement(context))
		{
			context.reportWarning(1, 13,
					"Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
		}
		// Process the element according a tag name
		else switch (TAGS.indexOf(reader.getLocalName()))
		{
			// <w:pPr>
			case 0:
				// Only run properties can mark the paragraph as having content. Every other case
				// leaves isContent false.
				isContent = runReader.readRunProperties(context, paragraph.zzZ5U(), paragraph.zzWZU());
				break;

			// <w:listPr>
			case 1:
				runReader.readListProperties(reader, paragraph.zzZ5U());
				break;

			// <w:permStart>
			case 2:
				ElementHelper.readBookmarkStart(context);
				break;

			// <w:permEnd>
			case 3:
				ElementHelper.readBookmarkEnd(context);
				break;

			// <w:br/>
			case 4:
			{
				Run run = new Run(context.getDocument());
				// A break is stored as a run with a single character, taken from readSymbolChar.
				char ch = WmlNodeReader.readSymbolChar(reader, run.zzZGF());
				run.setText(Character.toString(ch));
				context.appendNode(run);
				break;
			}

			// <p>, <tbl>
			case 5:
			// Both cases go to readNestedBody, which dispatches again on the same local name.
			case 6:
				readNestedBody(context);
				break;
				
			default:
				fallbackReader.readFallbackElement(context);
		}

		return isContent;
	}

	/// <summary>
	/// Read nested paragraph or table elements.
	/// </summary>
	/// <param name="context">The parser context.</param>
	private void readNestedBody(DocumentReaderContext context) throws Exception
	{
		// Backup the current node
		CompositeNode backupNode = context.getCurrentNode();

		// Set composite node on which to call methods
		CompositeNode body = new Body(context.getDocument());
		context.setCurrentNode(body);
	
		// Read the down element, paragraph or table
		switch (TAGS.indexOf(context.getReader().getLocalName()))
		{
			// <p>
			case 5:
				// The nested paragraph is read into the temporary body, not into the outer
				// paragraph.
				readParagraph(context);
				break;

			// <tbl>
			case 6:
				TableReader.readTable(context);
				break;

			default:
				// This is unreachable from readElement, which only delegates cases 5 and 6.
				throw new IllegalStateException("Unexpected tagName.");
		}

		// Insert the first child of the temporary body
		context.insertNode(body.getFirstChild());

		// Restore current node
		context.setCurrentNode(backupNode);
	}

	/**
	 * These indexes are the case labels in readElement and readNestedBody. Reordering the entries
	 * changes which branch runs.
	 */
	private static final ControlWordTable TAGS = new ControlWordTable(
			// 0
			"pPr",		
			// 1
			"listPr",
			// 2
			"permStart",
			// 3
			"permEnd",
			// 4
			"br",
			// 5
			"p",
			// 6
			"tbl");
}
