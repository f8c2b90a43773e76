/*
 * Groups nineteen style collections, one per kind of document data, and replays them in a fixed
 * order to either a binary reader or a font stream writer. Both applyTo overloads visit the
 * collections in the same order, from fonts, colors and styles through to settings and notes. Any
 * collection that is added or moved must be changed in both methods to keep them in step.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.FontStreamWriter;

final class StyleBag
{
	private StyleCollection fontEntries = new StyleCollection();
	private StyleCollection colorEntries = new StyleCollection();
	private StyleCollection styleEntries = new StyleCollection();
	private StyleCollection numberingEntries = new StyleCollection();
	
	private StyleCollection listEntries = new StyleCollection();
	private StyleCollection tableEntries = new StyleCollection();
	private StyleCollection frameEntries = new StyleCollection();
	
	private StyleCollection headerEntries = new StyleCollection();
	private StyleCollection footerEntries = new StyleCollection();
	
	private StyleCollection bookmarkEntries = new StyleCollection();
	private StyleCollection commentEntries = new StyleCollection();
	private StyleCollection hyperlinkEntries = new StyleCollection();
	private StyleCollection imageEntries = new StyleCollection();
	
	private StyleCollection shapeEntries = new StyleCollection();
	private StyleCollection sectionEntries = new StyleCollection();
	
	private StyleCollection fieldEntries = new StyleCollection();
	private StyleCollection drawingEntries = new StyleCollection();
	
	/**
	 * settingEntries is the only collection visible to the rest of the package; the other eighteen
	 * are private to this class.
	 */
	StyleCollection settingEntries = new StyleCollection();
	private StyleCollection noteEntries = new StyleCollection();

	/**
	 * Each collection applies itself to the same reader in turn, so if one throws, the collections
	 * after it are not applied.
	 */
	final void applyTo(BinaryReader reader) throws Exception
	{
		fontEntries.applyTo(reader);
		colorEntries.applyTo(reader);
		styleEntries.applyTo(reader);
		numberingEntries.applyTo(reader);
		
		listEntries.applyTo(reader);
		tableEntries.applyTo(reader);
		frameEntries.applyTo(reader);
		
		headerEntries.applyTo(reader);
		footerEntries.applyTo(reader);
		
		bookmarkEntries.applyTo(reader);
		commentEntries.applyTo(reader);
		hyperlinkEntries.applyTo(reader);
		imageEntries.applyTo(reader);
		
		shapeEntries.applyTo(reader);
		sectionEntries.applyTo(reader);
		
		fieldEntries.applyTo(reader);
		drawingEntries.applyTo(reader);
		
		settingEntries.applyTo(reader);
		noteEntries.applyTo(reader);
	}

	/**
	 * Mirrors applyTo(BinaryReader) call for call and in the same order, but against the writer.
	 */
	final void applyTo(FontStreamWriter writer) throws Exception
	{
		fontEntries.applyTo(writer);
		colorEntries.applyTo(writer);
		styleEntries.applyTo(writer);
		numberingEntries.applyTo(writer);
		
		listEntries.applyTo(writer);
		tableEntries.applyTo(writer);
		frameEntries.applyTo(writer);
		
		headerEntries.applyTo(writer);
		footerEntries.applyTo(writer);
		
		bookmarkEntries.applyTo(writer);
		commentEntries.applyTo(writer);
		hyperlinkEntries.applyTo(writer);
		imageEntries.applyTo(writer);
		
		shapeEntries.applyTo(writer);
		sectionEntries.applyTo(writer);
		
		fieldEntries.applyTo(writer);
		drawingEntries.applyTo(writer);
		
		settingEntries.applyTo(writer);
		noteEntries.applyTo(writer);
	}
}
