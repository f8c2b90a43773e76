package com.belvovio.search.internal.formatting;

/**
 * Represents all contents and formatting associated with a header or a footer in a document.
 */
public class HeaderFooter extends Story
{
	/// <summary>
	/// Initializes a new instance of the HeaderFooter class.
	/// </summary>
	/// <param name="doc">Document to which the header or footer will belong.</param>
	/// <param name="headerFooterType">Type of the header or footer.</param>
	public HeaderFooter(DocumentBase doc, int headerFooterType){
		// The int type is mapped to a story type here and mapped back in getHeaderFooterType, so
		// the two conversions in FieldTypeResolver must stay inverse.
		super(doc, FieldTypeResolver.toStoryType(headerFooterType));
	}

	/// <summary>
	/// Returns the node type (header/footer).
	/// </summary>
	@Override
	public int getNodeType(){
		// Node type 4 is the type HeaderFooterCollection is built with, so changing it would hide
		// headers and footers from that collection.
		return 4;
	}

	/// <summary>
	/// Returns the parent section.
	/// </summary>
	public Section getParentSection(){
		// The cast fails with ClassCastException if the parent is not a Section; a detached node
		// yields null.
		return (Section)getParentNode();
	}

	/// <summary>
	/// Gets the header/footer type.
	/// </summary>
	public int getHeaderFooterType()
	{
		return FieldTypeResolver.toHeaderFooterType(super.getStoryType());
	}

	/// <summary>
	/// Indicates if this instance is actually a header.
	/// </summary>
	public boolean isHeader()
	{
		// True only for the three HEADER_* types; footers and unknown values count as not a
		// header.
		return !((getHeaderFooterType() != HeaderFooterType.HEADER_PRIMARY) 
				&& (getHeaderFooterType() != HeaderFooterType.HEADER_FIRST) 
				&& (getHeaderFooterType() != HeaderFooterType.HEADER_EVEN));
	}

	/// <summary>
	/// Indicates if this instance is linked to the previous section's header/footer of the same type.
	/// </summary>
	public boolean isLinkedToPrevious()
	{
		// Linking is not stored as a flag: a header or footer with no children is treated as
		// linked.
		return !hasChildNodes();
	}

	/// <summary>
	/// Sets whether this instance is linked to the previous section's header/footer of the same type.
	/// </summary>
	public void isLinkedToPrevious(boolean value)
	{
		if (value)
		{
			// Linking discards all content, which cannot be recovered by unlinking again.
			removeAllChildren();
		}
		else
		{
			// Unlinking adds one empty paragraph only when there is no content, so the node reads
			// as unlinked and existing content is kept.
			if (!hasChildNodes())
				appendChild(new Paragraph(getDocument()));
		}
	}
	@Override
	public boolean accept(DocumentVisitor visitor) throws Exception
	{
		return acceptCore(visitor);
	}
	/// <summary>
	/// Notifies the visitor that the header/footer starts.
	/// </summary>
	@Override
	final int acceptStart(DocumentVisitor visitor) throws Exception
	{
		return visitor.visitHeaderFooterStart(this);
	}
	/// <summary>
	/// Notifies the visitor that the header/footer ends.
	/// </summary>
	@Override
	final int acceptEnd(DocumentVisitor visitor) throws Exception
	{
		return visitor.visitHeaderFooterEnd(this);
	}
}
