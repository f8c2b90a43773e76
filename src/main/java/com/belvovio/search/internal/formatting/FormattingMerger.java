/*
 * Compares the formatting of matching paragraphs, sections, table rows, cells, styles and runs,
 * and records where the first element differs from the second. Each merge method builds attribute
 * sets for both sides and remaps the second side's base id through the MergeContext where it reads
 * one. It then drops ids that must not count and compares the two sets over one of the static id
 * arrays with equalsFor. On a difference the second set takes the first's values, and the result
 * goes to mergeAttributes, except in mergeRuns, which returns it. Every merge method except
 * mergeRowProperties and mergeAttributes returns at once when the context's options are disabled.
 */
package com.belvovio.search.internal.formatting;

final class FormattingMerger {
	
	/**
	 * Ids that isSameFormatting ignores on its retry when an owner lacks them or they hold 1024.
	 */
	private static int[] keepPropertyIds = 
	{ 
		340, 
		380,
		390 
	};
	
	/**
	 * Ids dropped from both run sets so they never cause a difference; mergeRuns keeps them only
	 * for field type 1.
	 */
	private static int[] listPropertyIds = 
	{ 
		390, 
		235 
	};
	
	/**
	 * Ids dropped from both run sets in mergeRuns when the first run's flag is false.
	 */
	private static int[] runPropertyIds = 
	{ 
		260, 
		250,
		270,
		350,
		340 
	};
	
	/**
	 * Ids compared for sections, paragraph formats and the run checks in isSameFormatting.
	 */
	private static int[] sectionPropertyIds = 
	{ 
		30, 
		40,
		890,
		1580,
		2250,
		10010
	};
	
	/**
	 * Ids compared for the run attributes of styles.
	 */
	private static int[] stylePropertyIds = 
	{ 
		30, 
		40,
		340,
		380,
		390,
		1580,
		2250,
		10010
	};

	/**
	 * Ids compared for rows and cells.
	 */
	private static int[] cellPropertyIds = 
	{ 
		3010, 
		3220,
		3900,
		4251,
		4400,
		5100,
		5101,
		5102,
		5103,
		5104,
		5105,
		5106,
		5107,
		5108,
		5111
	};

	static void mergeParagraphs(Paragraph paragraph, Paragraph paragraph2, MergeContext context) throws Exception {
		if (context.options.isDisabled())
			return;

		ParagraphFormat paragraphFormat;
		(paragraphFormat = paragraph.getFormat(85)).setBase(paragraphFormat.getBase());

		ParagraphFormat paragraphFormat2;
		(paragraphFormat2 = paragraph2.getFormat(69)).setBase(context.remapId(paragraphFormat2.getBase()));
		// List ids are reconciled through ListHelper before the comparison, so the second format
		// is compared with the merged id.
		paragraphFormat2.setListId(ListHelper.mergeListIds(paragraphFormat.getListId(), paragraphFormat2.getListId(), context));

		if (!paragraphFormat.equalsFor(paragraphFormat2, sectionPropertyIds)) {
			paragraphFormat2.overwriteWith(paragraphFormat);
			// When the second format has a list and its paragraph lacks property 1120, the
			// properties of the list findList returns are laid over the format.
			if (paragraphFormat2.getListId() != 0 && ! paragraph2.getProperties().hasAttr(1120)) {
				paragraphFormat2.overwriteWith(context.getDocument().getLists().findList(paragraphFormat2, 0).getProperties());
			}

			// A dirty format pushes properties 1160 and 1170 into the second paragraph before its
			// changes are taken.
			if (paragraphFormat2.isDirtyAttr()) {
				paragraph2.getProperties().applyFormat(paragraphFormat2, 1160);
				paragraph2.getProperties().applyFormat(paragraphFormat2, 1170);
			}

			// May swap in a deep copy of the second paragraph's properties with the changes
			// applied.
			paragraphFormat2 = (ParagraphFormat)takeChangedAttributes(paragraph2.getProperties(), paragraphFormat2);
			// A non-zero list id is mapped through the context; zero is left as is.
			if (paragraphFormat2.getListId() != 0)
				paragraphFormat2.setListId(context.getList(paragraphFormat2.getListId()));

			// Properties 1160 and 1170 are applied again when the remapped list differs from the
			// first paragraph's.
			if (paragraphFormat.getListId() != paragraphFormat2.getListId()) {
				paragraph2.getProperties().applyFormat(paragraphFormat2, 1160);
				paragraph2.getProperties().applyFormat(paragraphFormat2, 1170);
			}

			mergeAttributes(paragraph.getProperties(), paragraphFormat2, context);
		}

		// List fixing runs whether or not the formats differed.
		if (context.needsListFix())
			ListHelper.mergeParagraph(paragraph, context);

		ContentContext contentContext;
		(contentContext = paragraph.getRunAttributes(41)).setBase(contentContext.getBase());

		ContentContext contentContext2;
		(contentContext2 = paragraph2.getRunAttributes(33)).setBase(context.remapId(contentContext2.getBase()));
		// List ids and property 400 are removed from both run sets, so they never cause a
		// difference.
		removeProperties(contentContext, contentContext2, listPropertyIds);

		contentContext.remove(400);
		contentContext2.remove(400);

		// Even unequal sets can still count as the same once isSameFormatting ignores ids the
		// owners lack or that hold 1024.
		if (!isSameFormatting(paragraph.getAttributes(), contentContext, paragraph2.getAttributes(), contentContext2)) {
			contentContext2.overwriteWith(contentContext);
			ContentContext changedContext = (ContentContext)takeChangedAttributes(paragraph2.getAttributes(), contentContext2);
			mergeAttributes(paragraph.getAttributes(), changedContext, context);
		}
	}

	static void mergeSections(Section section, Section section2, MergeContext context) {
		if (context.options.isDisabled())
			return;

		// Both sections' attributes are copied into new sets, so comparing and overwriting leave
		// the sections untouched until mergeAttributes.
		ContentSection contentSection = new ContentSection();
		section.getAttributes().copyTo(contentSection, true);
		
		ContentSection contentSection2 = new ContentSection();
		section2.getAttributes().copyTo(contentSection2, true);

		if (!contentSection.equalsFor(contentSection2, sectionPropertyIds)) {
			contentSection2.overwriteWith(contentSection);
			mergeAttributes(section.getAttributes(), contentSection2, context);
		}
	}

	static void mergeRows(Row row, Row row2, MergeContext context) {
		if (context.options.isDisabled())
			return;

		// Only the second row's base id is remapped.
		ParaAttributes paraAttributes = getRowAttributes(row);

		ParaAttributes paraAttributes2;
		(paraAttributes2 = getRowAttributes(row2)).setBase(context.remapId(paraAttributes2.getBase()));

		if (!paraAttributes.equalsFor(paraAttributes2, cellPropertyIds)) {
			// On a difference only property 4400 is copied from the first row's set into the
			// second's before merging.
			paraAttributes2.copyFrom(paraAttributes, 4400);
			mergeAttributes(row.getAttributes(), paraAttributes2, context);
		}
	}

	static void mergeCells(Cell cell, Cell cell2, MergeContext context) {
		if (context.options.isDisabled())
			return;

		CellAttributes cellAttributes = new CellAttributes();
		cell.getAttributes().copyTo(cellAttributes, true);

		cell.getAttributes().applyTo((AttributeHolder)cellAttributes);

		AttributeHolder cellAttributes2 = new CellAttributes();
		cell2.getAttributes().copyTo(cellAttributes2, true);

		cell2.getAttributes().applyTo(cellAttributes2);

		if (!cellAttributes.equalsFor(cellAttributes2, cellPropertyIds)) {
			// The diff is built on a deep copy, so cellAttributes2 stays as copied from the second
			// cell.
			CellAttributes diffAttributes;
			(diffAttributes = (CellAttributes)cellAttributes2.deepCopy()).overwriteWith(cellAttributes);

			mergeAttributes(cell.getAttributes(), diffAttributes, context);
			return;
		}

		// When the cells match, the first cell takes the second cell's settings and no diff is
		// recorded.
		cell.getAttributes().setSettings(cell2.getAttributes().getSettings());
	}

	static void mergeStyles(Style style, Style style2, MergeContext context) throws Exception {
		if (context.options.isDisabled())
			return;
		// Styles of type 3, or with identifier 65, are left unmerged.
		if (style.getType() == 3)
			return;
		if (style.getStyleIdentifier() == 65)
			return;

		// Property 50 is removed from both run sets before comparing over stylePropertyIds.
		ContentContext contentContext;
		(contentContext = style.getStyleAttributes(41)).remove(50);

		ContentContext contentContext2;
		(contentContext2 = style2.getStyleAttributes(33)).remove(50);

		if (!contentContext.equalsFor(contentContext2, stylePropertyIds)) {
			contentContext2.overwriteWith(contentContext);
			mergeAttributes(style.getRunProperties(), contentContext2, context);
		}

		// Paragraph formats are merged for every style type but 2, after dropping property 1000
		// from both.
		if (style.getType() != 2) {
			ParagraphFormat paragraphFormat;
			(paragraphFormat = style.getFormat(85)).remove(1000);
			ParagraphFormat paragraphFormat2;
			(paragraphFormat2 = style2.getFormat(69)).remove(1000);

			paragraphFormat2.setListId(ListHelper.mergeListIds(paragraphFormat.getListId(), paragraphFormat2.getListId(), context));

			if (!paragraphFormat.equalsFor(paragraphFormat2, sectionPropertyIds)) {
				paragraphFormat2.overwriteWith(paragraphFormat);
				mergeAttributes(style.getProperties(), paragraphFormat2, context);
			}
		}
	}

	/**
	 * Returns the diff set for the caller to apply, or null when merging is disabled or the runs
	 * match.
	 */
	static ContentContext mergeRuns(Run run, Run run2, MergeContext context) {
		if (context.options.isDisabled())
			return null;

		ContentContext contentContext;
		(contentContext = ElementHelper.getAttributes(run, 41)).setBase(contentContext.getBase());

		ContentContext contentContext2;
		(contentContext2 = ElementHelper.getAttributes(run2, 33)).setBase(context.remapId(contentContext2.getBase()));

		// runPropertyIds are ignored only when the first run's flag is false.
		if (!contentContext.getFlag().toBool())
			removeProperties(contentContext, contentContext2, runPropertyIds);

		int fieldType;
		// Reads the first character; an empty run text is treated as not field type 1. Only field type 1 keeps the list
		// property ids in the comparison.
		if (run.getText().length() == 0 || (fieldType = FieldTypeResolver.resolveType(run.getText().charAt(0))) != 1)
			removeProperties(contentContext, contentContext2, listPropertyIds);

		if (!isSameFormatting(run.getProperties(), contentContext, run2.getProperties(), contentContext2)) {
			contentContext2.overwriteWith(contentContext);
			return contentContext2;
		}

		return null;
	}

	static void mergeAttributes(WordAttrCollection properties, WordAttrCollection diffAttributes, MergeContext context) {
		// An empty diff changes nothing and leaves the context unmarked.
		if (diffAttributes.getCount() == 0)
			return;

		// In revision mode the diff is applied straight onto the properties and the context is not
		// marked. Otherwise it is stored as a RevisionInfo with the document's revision author and
		// date, and the context is marked changed.
		if (context.options.isRevisionMode()) {
			diffAttributes.applyTo(properties);
			return;
		}

		RevisionSettings revisionSettings = context.getDocument().getRevisionSettings();

		properties.add(new RevisionInfo(diffAttributes, revisionSettings.getAuthor(), revisionSettings.getDate()));
		context.markChanged(true);
	}

	/**
	 * Like mergeRows, but applies property 4400 directly to the first row, with no disabled check,
	 * no base remapping and no revision record.
	 */
	static void mergeRowProperties(Row row, Row row2) {
		ParaAttributes rowAttributes = getRowAttributes(row);
		ParaAttributes rowAttributes2 = getRowAttributes(row2);
		
		if (!rowAttributes.equalsFor(rowAttributes2, cellPropertyIds)) {
			rowAttributes2.copyFrom(rowAttributes, 4400);
			rowAttributes2.applyTo(row.getAttributes());
		}
	}
	
	// Applies the changes to a copy of the properties when they touch property 1000 or 50.
	private static WordAttrCollection takeChangedAttributes(WordAttrCollection properties, WordAttrCollection diffCollection) {
		// Without 1000 or 50 the diff itself is returned; otherwise a deep copy of the properties
		// with the diff applied, so the caller's collection stays unchanged.
		if (!diffCollection.hasProperty(1000) && !diffCollection.hasProperty(50))
			return diffCollection;

		properties = (WordAttrCollection)properties.deepCopy();
		diffCollection.applyTo(properties);

		return properties;
	}

	// Compares the contents, then retries ignoring properties missing from the owners and those holding the value 1024.
	private static boolean isSameFormatting(ContentContext attributes1, ContentContext content, ContentContext attributes2, ContentContext content2) {
		if (content.equalsFor(content2, sectionPropertyIds))
			return true;

		// Works on deep copies so the callers' sets keep the ids removed below.
		ContentContext contentCopy = (ContentContext)content.deepCopy();
		ContentContext contentCopy2 = (ContentContext)content2.deepCopy();

		// Example: if content holds id 380 but attributes1 lacks it, 380 is removed from
		// contentCopy. If contentCopy2 holds 340 with value 1024, clearDefaultValues removes that
		// too, and only the remaining ids are compared.
		removeMissingProperties(attributes1, contentCopy);
		removeMissingProperties(attributes2, contentCopy2);

		clearDefaultValues(contentCopy);
		clearDefaultValues(contentCopy2);

		return contentCopy.equalsFor(contentCopy2, sectionPropertyIds);
	}

	private static void removeMissingProperties(ContentContext contentContext, ContentContext destAttributes) {
		for (int i : keepPropertyIds)
			if (!contentContext.hasProperty(i))
				destAttributes.remove(i);
	}

	private static void clearDefaultValues(ContentContext attributes) {
		// Each id is read as an Integer and removed when it equals 1024.
		for (int i : keepPropertyIds)
			if (((Integer)attributes.getProperty(i)).intValue() == 1024)
				attributes.remove(i);
	}

	private static void removeProperties(WordAttrCollection properties, WordAttrCollection diffCollection, int[] propertyIds) {
		// Removes each id from both collections, so neither side keeps it.
		for (int i : propertyIds) {
			properties.remove(i);
			diffCollection.remove(i);
		}
	}

	// Row attributes laid over the attributes of the parent table's style.
	private static ParaAttributes getRowAttributes(Row row) {
		ParaAttributes paraAttributes = new ParaAttributes();
		TableStyle tableStyle;
		// When the table's style does not convert to a TableStyle, an empty set is returned
		// without the row's own attributes.
		if ((tableStyle = com.belvovio.search.internal.border.internal.MathUtil2.convert(row.getParentTable().getStyle(), TableStyle.class)) != null) {
			ParaAttributes paraAttributes2;
			(paraAttributes2 = tableStyle.createAttributes()).copyTo(paraAttributes, true);

			row.getAttributes().applyTo(paraAttributes);

			// Property 5100 is dropped from the combined set.
			paraAttributes.remove(5100);
		}
		return paraAttributes;
	}

}
