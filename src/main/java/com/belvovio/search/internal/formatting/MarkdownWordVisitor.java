/*
 * Builds a word-processing document from a tree of Markdown nodes through a DocumentBuilder.
 * Callers pass each node to enterNode and then exitNode in tree order; enterNode opens inline
 * formatting, hyperlinks, footnotes, table cells and paragraph breaks, and exitNode closes them
 * and gives the finished paragraph its style and list settings. Paragraph styles come from
 * resolveStyle, which walks from a block up through its ancestors, folds each one into a rolling
 * key and reuses cached styles for the same nesting. List state is shared through listsByLevel,
 * listKinds and a marker-keyed cache built on first use. Bold, italic and strike-through are
 * nesting counters, which are saved and cleared while a footnote is written.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CounterMap;
import com.belvovio.search.internal.border.internal.FloatArrayMap;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.border.internal.MatchMode;
import java.awt.Color;

final class MarkdownWordVisitor
{
	private DocumentBuilder documentBuilder;
	/**
	 * Lets writeBlockSeparator skip the paragraph break before the first block, so the output does
	 * not begin with an empty paragraph.
	 */
	private boolean isFirstBlock = true;
	/**
	 * Last node passed to exitNode; enterNode checks it to spot two type-17 blocks or two type-20
	 * tables in a row.
	 */
	private ContentVisitor previousNode;
	
	/**
	 * Applies the start of a node: inline types change the builder's font, block types start a new
	 * paragraph, and type 18 inserts a table cell.
	 */
	final void enterNode(ContentVisitor node)
	{
		switch (node.getNodeType())
		{
			// Bold is counted rather than toggled, so with two nested bold spans the inner exit
			// leaves the depth at 1 and bold stays on.
			case 2:
                documentBuilder.setBold(true);
				boldDepth++;
                break;

            case 3:
                documentBuilder.setItalic(true);
	            italicDepth++;
                break;

            case 5:
                documentBuilder.getFont().setStrikeThrough(true);
                strikeDepth++;
                break;

            case 6:
                // Applies the style the collection returns for id 85; exitNode resets type 6 to id
                // 65.
                documentBuilder.getFont().setStyle(
                    documentBuilder.getDocument().getStyles().zzFP(85, true));
                break;

            case 4:
                CodeSpanVisitor codeSpan = (CodeSpanVisitor)node;

                // The character style name depends on the span's delimiter length, so spans with
                // different delimiters get separate styles.
                String styleName = inlineCodeStyleName(codeSpan);
                Style style = findOrAddStyle(styleName, StyleType.CHARACTER);
                documentBuilder.getFont().setStyle(style);
                // Font settings are written again even when findOrAddStyle returned an existing
                // style.
                applyInlineCodeFont(style);
                break;

            case 8:
                LinkVisitor link = (LinkVisitor)node;
                LinkInfo info = link.getLinkInfo();
                // Links without link info get no hyperlink field, and exitNode tests the same
                // condition so each field start has a matching end.
                if (info != null)
                {
                    documentBuilder.getFont().setStyle(
                        documentBuilder.getDocument().getStyles().zzFP(85, true));
                    documentBuilder.zzYxS(info.getUri(), false, "", info.getTitle());
                }
                break;

            case 10:
                // Later blocks go into this footnote until exitNode clears the field; formatting
                // is saved and then reset so the footnote text does not take on the surrounding
                // bold or italic.
                footnote = documentBuilder.insertFootnote(FootnoteType.FOOTNOTE, "", null);
                saveFormatting();
                clearFormatting();
                break;

            case 13:
            case 14:
            case 15:
            case 16:
            case 22:
            case 23:
                // Only a paragraph break is written here; the paragraph's style is set in exitNode
                // once its content exists.
                writeBlockSeparator();
                break;

            case 17:
                // Only a type-17 block directly under a type-0 node that follows another type-17
                // block gets an extra break and a Normal paragraph, which keeps the two blocks
                // apart.
                if (node.getParent().getNodeType() == 0 &&
                    previousNode != null && previousNode.getNodeType() == 17)
                {
	                writeBlockSeparator();
	                documentBuilder.getParagraphFormat().setStyle(findOrAddStyle("Normal", StyleType.PARAGRAPH));
                }
                break;

            case 20:
                // A table that follows another table gets an empty Normal paragraph between them.
                if (previousNode != null && previousNode.getNodeType() == 20)
                {
                	documentBuilder.writeln();
	                documentBuilder.getParagraphFormat().setStyle(findOrAddStyle("Normal", StyleType.PARAGRAPH));
                }
                break;

            case 18:
            {
                Cell cell = documentBuilder.insertCell();

                ParagraphProperties paragraphFormat = cell.getFirstParagraph().zzZ5U();
                paragraphFormat.setAlignment(((CellVisitor)node).getAlignment());

                // The cell's first paragraph loses any list id and level, so a table inside a list
                // item is not numbered.
                clearListProperties(paragraphFormat);
                break;
            }

            default:
                break;
		}
	}
	
	/**
	 * Finishes a node: restores inline formatting, closes hyperlinks, footnotes, rows and tables,
	 * and gives block paragraphs their style. Every node is recorded in previousNode, whatever its
	 * type.
	 */
	final void exitNode(ContentVisitor node)
	{
		ParagraphProperties paragraphFormat;
		switch (node.getNodeType())
		{
			case 2:
				// Decrement first so that bold goes off only when the outermost span closes (depth
				// 1 drops to 0).
				boldDepth--;
                documentBuilder.setBold(boldDepth > 0);
                break;
			
			case 3:
				italicDepth--;
                documentBuilder.setItalic(italicDepth > 0);
                break;

            case 5:
	            strikeDepth--;
                documentBuilder.getFont().setStrikeThrough(strikeDepth > 0);
                break;

            case 4:
            case 6:
                // Code spans and type-6 nodes both go back to the style with id 65.
                documentBuilder.getFont().setStyle(
                    documentBuilder.getDocument().getStyles().zzFP(65, true));
                break;

            case 8:
                LinkVisitor link = (LinkVisitor)node;
                if (link.getLinkInfo() != null)
                {
                    // Ends the hyperlink field opened by enterNode, then resets the character
                    // style.
                    documentBuilder.zzYe2();
                    documentBuilder.getFont().setStyle(
                        documentBuilder.getDocument().getStyles().zzFP(65, true));
                }
                break;

            case 10:
                // The builder goes back to the paragraph that holds the footnote reference before
                // the saved formatting is restored.
                documentBuilder.moveTo(footnote.getParentParagraph());
                footnote = null;
                restoreFormatting();
	            break;

            case 13:
            case 14:
            case 15:
            case 16:
            case 22:
            case 23:
            {
                // The style is resolved only here, after the paragraph's text has been written;
                // property 1000 on the paragraph receives it, and list membership is then set or
                // cleared.
                Style style = resolveStyle(node);
                paragraphFormat = documentBuilder.getCurrentParagraph().zzZ5U();
                paragraphFormat.set(1000, style.zzZOZ());
                applyListProperties(paragraphFormat, node);
                break;
            }

            case 19:
                TableRowVisitor tableRow = (TableRowVisitor)node;
                // The nearest type-20 ancestor holds the column count and column alignments.
                TableVisitor table = (TableVisitor)tableRow.getAncestor((byte)20);

                // Some rows may contain fewer cells than the table has columns
                for (int i = tableRow.getCount(); i < table.getColumnsCount(); i++)
                {
                    // For a row of 2 cells in a table of 4 columns, i runs 2 and 3, which adds two
                    // cells aligned like columns 2 and 3.
                    Cell cell = documentBuilder.insertCell();
                    cell.getFirstParagraph().zzZ5U().setAlignment(
                        ((CellVisitor)table.getColumns().get(i)).getAlignment());
                }

                documentBuilder.endRow();
                break;

            case 20:
	            documentBuilder.endTable();
                paragraphFormat = documentBuilder.getCurrentParagraph().zzZ5U();
                // The paragraph after the table drops list properties, so text that follows is not
                // numbered.
                clearListProperties(paragraphFormat);
                break;

            default:
                break;
		}

		previousNode = node;
	}

	/**
	 * Walks from node up to the first type-0 ancestor or a null parent. At each step the key from
	 * styleKey extends the previous step's key, and that step's style is built on the style found
	 * one step earlier. The style of the last step reached is returned. Example: a type-14 node
	 * directly under a type-0 node gives key (0*397)^13 = 13.
	 */
	private Style resolveStyle(ContentVisitor node)
	{
		Style style = null;

		ContentVisitor context = null;
		int hash = 0;
		boolean inTightList = false;

		ContentVisitor ctx = node;
		while (ctx != null && ctx.getNodeType() != 0)
		{
			Style parentStyle = style;
            hash = styleKey(ctx, hash);
            // A cache hit skips creation, and the cached style becomes the base for the next step
            // up.
            style = styleCache.get(hash);
            if (style == null)
            {
                switch (ctx.getNodeType())
                {
	                case 16:
		                // Setext headings derive from the heading style of the same level.
                        HeadingContext proxy = new HeadingContext();
                        proxy.setLevel(((HeadingVisitor)ctx).getLevel());
                        // The proxy is resolved as its own chain, and whatever style comes back
                        // becomes the base for the setext style.
                        parentStyle = resolveStyle(proxy);
                        break;
                    case 24:
	                case 25:
                        // context is the node from the previous step; it is null on the first
                        // step, so the node passed in never takes this branch.
                        if (context != null && (context.getCategory() == 2 || !context.isFirstChild()))
                        {
                            inTightList = true;
                        }
                        break;
                    default:
                        break;
                }

                // Reuse the parent's style instead of looking up or creating one for this node.
                if (inTightList)
                {
                    style = parentStyle;
                    inTightList = false;
                }
                else
                {
                    // Only quote and list steps can match an existing style; for other types
                    // findStyleFor returns null and a style is created.
                    style = findStyleFor(ctx, parentStyle);
                    if (style == null)
                    {
                    	style = createStyle(ctx, parentStyle, hash);
                    }
                }
            }

            context = ctx;
            ctx = ctx.getParent();
		}

		return style;
	}

    /**
     * Finds or adds a paragraph style named for ctx, bases it on parentStyle unless the style's
     * identifier is 0, applies block formatting and caches it under hashKey. Quote, footnote and
     * list names come from uniqueNameFor, so each creation gets a new name such as List, List1,
     * List2.
     */
    private Style createStyle(ContentVisitor ctx, Style parentStyle, int hashKey)
    {
        Style sn = findOrAddStyle(styleNameFor(ctx), StyleType.PARAGRAPH);
        if (sn.getStyleIdentifier() != 0 && parentStyle != null)
        {
            sn.zzn(parentStyle.zzZOZ());
        }

        applyBlockStyle(sn, ctx);
        styleCache.put(hashKey, sn);
        return sn;
    }

	/**
	 * Returns current*397 ^ value, where value depends on the node type: headings add their level,
	 * fenced code adds its info string's hash, and list items add start, marker and level. Int
	 * overflow wraps, which only scrambles the key. Example: a level-2 heading of type 15 on the
	 * first step gives (15*397)^2 = 5955^2 = 5953.
	 */
	private static int styleKey(ContentVisitor ctx, int current)
    {
        int hash;

        switch (ctx.getNodeType())
        {
	        case 15:
	        case 16:
                hash = (ctx.getNodeType() * 397) ^ (((HeadingVisitor)ctx).getLevel());
                break;
            case 14:
                // Type 14 gets the same value 13 that the default branch gives type 13.
                hash = 13;
                break;
            case 23:
                hash = (ctx.getNodeType() * 397) ^ (((CodeBlockVisitor)ctx).getInfoString().hashCode());
                break;
            case 24:
            case 25:
                ListItemVisitor li = (ListItemVisitor)ctx;

                hash = (ctx.getNodeType() * 397) ^ (li.getStartAt());
                hash = (hash * 397) ^ (li.getMarker());
                hash = (hash * 397) ^ (li.getLevel());
                break;
            default:
                hash = ctx.getNodeType();
                break;
        }

        return (current * 397) ^ hash;
    }

	private Style findOrAddStyle(String styleName, int styleType)
	{
		// Looks the name up first and adds a style of the given type only when none exists, so
		// repeated names never create duplicates.
		Style style = documentBuilder.getDocument().getStyles().zzZYF(styleName, true);
		if (style == null)
		{
			style = documentBuilder.getDocument().getStyles().add(styleType, styleName);
		}
		return style;
	}

	/**
	 * Maps a block to a style name, for example a level-3 heading to "Heading 3", a level-1 setext
	 * heading to "SetextHeading1", and fenced code with info "java" to "FencedCode.java" (or
	 * "FencedCode" with no info).
	 */
	private String styleNameFor(ContentVisitor ctx)
    {
        String style;

        switch (ctx.getNodeType())
        {
            case 15:
                style = StringUtils2.format("{0} {1}", "Heading", Integer.valueOf(((HeadingVisitor)ctx).getLevel()));
                break;

            case 16:
                style = StringUtils2.format("{0}{1}", "SetextHeading", Integer.valueOf(((HeadingVisitor)ctx).getLevel()));
                break;

            case 22:
                style = "IndentedCode";
                break;

            case 23:
	            CodeBlockVisitor cb = (CodeBlockVisitor)ctx;
                String info = cb.getInfoString();
                style = StringUtils2.format("{0}{1}{2}", new Object[] { "FencedCode", info.length() > 0 ? "." : "", info });
                break;

            case 17:
            case 21:
            case 24:
            case 25:
                style = uniqueNameFor(ctx);
                break;

            default:
                style = "Normal";
                break;
        }

        return style;
    }

    /**
     * Returns the base name the first time it is seen and then the base followed by a counter:
     * "Quote", "Quote1", "Quote2".
     */
    private String uniqueNameFor(ContentVisitor ctx)
    {
        String name;
        switch (ctx.getNodeType())
        {
            case 17:
                name = "Quote";
                break;
            case 21:
                name = "Footnote Text";
                break;
            case 24:
            case 25:
                name = "List";
                break;
            default:
                // styleNameFor routes only types 17, 21, 24 and 25 here; any other type throws.
                throw new IllegalArgumentException(new StringBuilder("Specified argument was out of the range of valid values.\r\nParameter name: ")
                    .append(StringUtils2.format("Unexpected block type: {0}", Byte.valueOf(ctx.getNodeType()))).toString());
        }

        String uniqueName;

        int number = nameCounters.get(name);
        // A missing counter marks the first use: the bare name is returned and the next suffix is
        // set to 1.
        if (CounterMap.isMissing(number))
        {
            uniqueName = name;
            number = 1;
        }
        else
        {
        	uniqueName = StringUtils2.format("{0}{1}", name, Integer.valueOf(number));
            number += 1;
        }

        nameCounters.set(name, number);
        return uniqueName;
    }

	/**
	 * Gives a base name and list level only for quote and list types; every other type returns
	 * null and so needs a new style.
	 */
	private Style findStyleFor(ContentVisitor ctx, Style parent)
	{
		String name;
		int level = -1;
		switch (ctx.getNodeType())
		{
			case 17:
				name = "Quote";
				break;

			case 24:
            case 25:
				name = "List";
				level = ((ListItemVisitor)ctx).getLevel();
				break;

			default:
				return null;
		}

		return findMatchingStyle(ctx, parent, name, level);
	}

	/**
	 * Scans the cached styles for one whose name starts with nameBase and whose base style is the
	 * same object as parent. With listLevel -1 it needs a style without a list. Otherwise the
	 * style needs a list, a matching level and a list that isListMatching accepts. The first match
	 * in the cache's iteration order wins.
	 */
	private Style findMatchingStyle(ContentVisitor ctx, Style parent, String nameBase, int listLevel)
	{
        StringChecks.requireNonEmpty(nameBase);

		for (Style entry : styleCache.values())
        {
            Style style = entry;
            if (StringUtils2.startsWith(style.getName(), nameBase, MatchMode.ORDINAL) &&
                style.zzYve() == parent)
            {
            	List list = style.zzX5t();
            	if (listLevel == -1 && list == null)
                    return style;

            	if (listLevel != -1 && list != null)
                {
                	// Property 1110 holds the list level written by setListProperties; type-24
                	// items accept any level.
                	int plevel = ((Integer)style.zzZ5U().get(1110)).intValue();
                    boolean compatibleLevel = plevel == listLevel || ctx.getNodeType() == 24;
                    if (compatibleLevel && isListMatching(list, (ListItemVisitor)ctx))
                    {
                        return style;
                    }
                }
            }
        }

        return null;
	}

	/**
	 * Inside a footnote the cursor moves into the footnote body instead of writing a break in the
	 * main text.
	 */
	private void writeBlockSeparator()
	{
		if (footnote != null)
        {
			moveIntoFootnote();
        }
        else if (isFirstBlock)
        {
            isFirstBlock = false;
        }
        else
        {
            documentBuilder.writeln();
        }
	}

	/**
	 * Non-null only between entering and exiting a type-10 node; writeBlockSeparator uses it to
	 * send blocks into the footnote.
	 */
	private Footnote footnote;
	/**
	 * Next numeric suffix for each base name handed out by uniqueNameFor.
	 */
	private CounterMap nameCounters = new CounterMap(3);
	/**
	 * Styles keyed by the path key from styleKey; findMatchingStyle also scans its values.
	 */
	private FloatArrayMap<Style> styleCache = new FloatArrayMap<Style>();

	/**
	 * Most recent list for each item level, used by findReusableList; item levels must be 0
	 * through 8.
	 */
	private List[] listsByLevel = new List[9];
	/**
	 * List kind recorded for each list id created by getOrCreateList; clearListProperties removes
	 * the entry.
	 */
	private FloatArrayMap<InlineNode> listKinds = new FloatArrayMap<InlineNode>();
	/**
	 * Bullet lists keyed by item marker, created on first use through getListCache.
	 */
	private FloatArrayMap<List> listsById;
	private FloatArrayMap<List> getListCache()
	{
		if (listsById == null)
		{
			listsById = new FloatArrayMap<List>(4);
		}
		return listsById;
	}

	/**
	 * Nesting depths of bold, italic and strike-through spans; each style stays on while its depth
	 * is above 0.
	 */
	private int boldDepth;
	private int italicDepth;
	private int strikeDepth;

	/**
	 * Reuses the footnote's only paragraph when it holds exactly one child node, and otherwise
	 * appends a new paragraph. A space is written while the footnote still has a single paragraph,
	 * so the new text sits after the existing child.
	 */
	private void moveIntoFootnote()
	{
		Paragraph p;
		if (footnote.getParagraphs().getCount() == 1 &&
            footnote.getParagraphs().get(0).getChildNodes().getCount() == 1)
		{
            p = footnote.getParagraphs().get(0);
		}
		else
		{
			p = new Paragraph(documentBuilder.getDocument());
			footnote.getParagraphs().add(p);
		}

        documentBuilder.moveTo(p);

        if (footnote.getParagraphs().getCount() == 1)
        {
            documentBuilder.write(" ");
        }
	}

	private static String inlineCodeStyleName(CodeSpanVisitor codeSpan)
    {
        // Delimiter length 1 gives "InlineCode" and length 3 gives "InlineCode.3".
        String suffix = codeSpan.getDelimiterLength() > 1
            ? StringUtils2.format(".{0}", Integer.valueOf(codeSpan.getDelimiterLength())) : "";
        return StringUtils2.format("{0}{1}", "InlineCode", suffix);
    }

	/**
	 * Resets bold, italic and strike-through on the new builder, sets the document defaults (space
	 * after 160, Calibri at size 22) and removes keys 190 and 350 from the Normal style's run
	 * properties.
	 */
	MarkdownWordVisitor(Document doc)
	{
		documentBuilder = new DocumentBuilder(doc);
		
		// Initialize all formatting to a freshly known state.
		documentBuilder.setBold(false);
		documentBuilder.setItalic(false);
		documentBuilder.getFont().setStrikeThrough(false);

        ParagraphProperties pf = doc.getStyles().zzXbd();
        pf.setSpaceAfter(160);
        RunProperties font = doc.getStyles().zzW7D();
        font.setName("Calibri");
        font.setSize(22);
        font.setComplexScriptSize(22);
		
        Style normalStyle = documentBuilder.getDocument().getStyles().zzZYF("Normal", true);
        normalStyle.zzZGF().remove(190);
        normalStyle.zzZGF().remove(350);
	}

	/**
	 * Adds the formatting for each block type to a newly created style; types not listed keep only
	 * their base style.
	 */
	private void applyBlockStyle(Style style, ContentVisitor blk)
	{
		switch (blk.getNodeType())
		{
			case 4:
				applyInlineCodeFont(style);
				break;

			case 22:
            case 23:
                applyCodeBlockShading(style);
                break;

			case 24:
				applyListStyle(style, (ListBlockVisitor)blk);
				break;

			case 25:
				applyListFormat(style, (ListNumberingMatcher)blk);
				break;

			case 17:
				applyQuoteBorder(style);
				break;

			default:
				break;
		}
	}
	
	private void applyListStyle(Style style, ListBlockVisitor ls)
    {
        // Bullet lists are shared by marker, so every type-24 style with the same marker points at
        // one list.
        List list = getOrCreateListById(ls.getMarker());

        style.zzZ5U().setListId(list.getListId());
        style.zzZ5U().setListLevel(ls.getLevel());
    }

	private void applyListFormat(Style style, ListNumberingMatcher ls)
	{
		applyListProperties(style.zzZ5U(), ls);
	}

	private static void applyQuoteBorder(Style style)
	{
		// Quotes get a grey border, RGB 159,159,159.
		ColorValue2 color = ColorValue2.fromRgb(159, 159, 159);
        Border b = new Border(1, 18, color);
        style.zzZ5U().setBorder(b);
	}

	private static void applyInlineCodeFont(Style style)
	{
		// Inline code uses Consolas at size 20 with its own text colour and a second colour under
		// attribute 20.
		style.zzZGF().setName("Consolas");
		style.zzZGF().setColor(ColorValue2.fromRgb(199, 37, 78));
        style.zzZGF().setColorAttribute(20, ColorValue2.fromRgb(249, 242, 244));
        style.zzZGF().setSize(20);
        style.zzZGF().setComplexScriptSize(20);
	}

	private static void applyCodeBlockShading(Style style)
	{
        Shading shading = new Shading();
        // Code blocks get a light grey shading of texture 1 and the same Consolas size 20 as
        // inline code.
        shading.setForegroundPatternColor(new Color(226, 226, 226));
        shading.setTexture(1);
        style.zzZ5U().setShading(shading);

        style.zzZGF().setName("Consolas");
        style.zzZGF().setSize(20);
        style.zzZGF().setComplexScriptSize(20);
	}

    // Ensure that the current list style is still compatible with current item
    private boolean isListMatching(List list, ListItemVisitor li)
    {
        // A null list never matches, so findReusableList returns null and a new list is made.
        if (list == null)
        {
        	return false;
        }
        else
        {
            // For type-25 items the list must have been created for the same list kind; kinds are
            // compared by reference.
            if (li.getNodeType() == 25 && li.getListKind() != listKinds.get(list.getListId()))
            {
                return false;
            }

            // Type-24 items always check level 0 of the list, while type-25 items check their own
            // level.
            int level = li.getNodeType() == 25 ? li.getLevel() : 0;
            ListLevel ll = list.getListLevels().get(level);
            // An empty number format means the level is not set up yet, so any item fits and
            // getOrCreateList configures it.
            if (ll.getNumberFormat().length() == 0)
            {
                return true;
            }

            // Must be using the same delimiter and numbering formats.
            int delim = NumberFormatUtil.markerFromChar(ll.getNumberFormat().charAt(ll.getNumberFormat().length() - 1));
            // configureListLevel ends each format with the marker character, so the last character
            // is converted back to a marker for the comparison.
            if (li.getMarker() != delim)
            {
                return false;
            }

            // Must have the same starting number.
            if (li.getNodeType() == 25 &&
                li.hasStartNumber() &&
                ll.getStartAt() != li.getStartAt())
            {
                return false;
            }

            return true;
        }
    }

	private void applyListProperties(ParagraphProperties pr, ContentVisitor ctx)
	{
		// When ctx is not a list item itself, the nearest type-24 or type-25 ancestor supplies the
		// list; with neither, list settings are removed.
		ListItemVisitor item = MathUtil2.tryCast(ctx, ListItemVisitor.class);
        if (item == null)
        {
            item = (ListItemVisitor)ctx.findAncestor(
                (byte)24, (byte)25);
        }

        if (item != null)
        {
        	setListProperties(pr, ctx, item);
        }
        else
        {
            clearListProperties(pr);
        }
	}

	/**
	 * Only the item itself or its first child uses the item's marker; any other paragraph in the
	 * item uses id 0. Markers 4 and 5 go through getOrCreateList, and all other ids share a
	 * marker-keyed bullet list. Properties 1120 and 1110 receive the list id and level.
	 */
	private void setListProperties(ParagraphProperties pr, ContentVisitor ctx, ListItemVisitor item)
	{
		List list = null;

        int listId = (ctx.getParent() == item && ctx.isFirstChild()) || ctx == item
        	? item.getMarker() : 0;
        if (listId != 4 && listId != 5)
        {
            list = getOrCreateListById(listId);
        }
        else
        {
            // Create a new list.
            list = getOrCreateList(item);
        }

        int level = item.getLevel();

        // Paragraphs with id 0 do not replace the list stored for their level.
        if (listId != 0)
            listsByLevel[level] = list;

        pr.set(1120, Integer.valueOf(list.getListId()));
        pr.set(1110, Integer.valueOf(level));
	}

	private void clearListProperties(ParagraphProperties pr)
	{
		// Before the id and level are removed, the kind stored for the paragraph's current list id
		// is dropped.
		int currentId = ((Integer)pr.get(1120)).intValue();
        if (currentId != 0)
        {
            listKinds.remove(currentId);
        }

        pr.remove(1120);
        pr.remove(1110);
	}

    // Reuses the list of the item's level, falling back to the list of the level above.
    private List findReusableList(ListItemVisitor item)
    {
        List currentList;

        int level = item.getLevel();
        currentList = listsByLevel[level];
        // At level 0 there is no level above, so a missing list stays null.
        if (currentList == null && level > 0)
        {
            currentList = listsByLevel[level - 1];
        }

        if (!isListMatching(currentList, item))
        {
            return null;
        }

        return currentList;
    }

    private List getOrCreateList(ListItemVisitor item)
    {
        List list = findReusableList(item);
        if (list == null)
        {
            // A new list's kind is stored so isListMatching can reject items of another kind
            // later.
            list = documentBuilder.getDocument().getLists().zzZEq(2);
            listKinds.put(list.getListId(), item.getListKind());
        }

        int level = item.getLevel();
        ListLevel ll = list.getListLevels().get(level);
        // A level is set up only once, the first time an item reaches it.
        if (ll.getNumberFormat().length() == 0)
        {
            configureListLevel(list, level, item);
        }

        return list;
    }

    private List getCachedList(int listId)
    {
        List list = (List)getListCache().get(listId);
        // The map marks absent keys with a special value, which is turned into null here.
        return FloatArrayMap.isNullValue(list)
            ? null : list;
    }

    private List getOrCreateListById(int listId)
    {
        List list = getCachedList(listId);
        if (list == null)
        {
            list = createListTemplate(listId);
            getListCache().put(listId, list);
        }
        return list;
    }

    private List createListTemplate(int item)
    {
    	// Level 0 gets Courier New and the bullet character for the marker.
    	List list = ElementHelper.addList(documentBuilder.getDocument().getLists(), 0);

        list.getListLevels().get(0).zzZGF().setAllFontNames("Courier New");
        String bullet = Character.toString(NumberFormatUtil.charFromMarker(item));
        list.getListLevels().get(0).setNumberFormat(bullet);

        if (item == 0)
        {
            // Marker 0 uses the same bullet on every level.
	        for (int level = 1; level < 9; level++)
	        {
                list.getListLevels().get(level).setNumberFormat(bullet);
	        }
        }

        return list;
    }

    private static void configureListLevel(List list, int level, ListItemVisitor item)
    {
        // Each level is indented 720 more than the one above (level 0 at 720, level 2 at 2160)
        // with a hanging offset of -360. The format is the character with code equal to the level,
        // followed by the marker's character.
        int indent = 720 * (level + 1);
        ElementHelper.setupListLevel(list,
        	level,
            0,
            StringUtils2.format("{0}{1}", Character.valueOf((char)level), Character.valueOf(NumberFormatUtil.charFromMarker(item.getMarker()))),
            0,
            indent,
            indent,
            -(720 / 2));
        // The level's start number comes from the first item that configured it.
        list.getListLevels().get(level).setStartAt(item.getStartAt());
    }

    final DocumentBuilder getDocumentBuilder()
    {
        return documentBuilder;
    }

    private void saveFormatting()
    {
        // Only one saved copy exists, so entering a second type-10 node before the first exits
        // would overwrite these values and the footnote field.
        documentBuilder.pushFont();
        documentBuilder.zzZgd();

        _savedBoldDepth = boldDepth;
        _savedItalicDepth = italicDepth;
        _savedStrikeDepth = strikeDepth;
    }

    private void restoreFormatting()
    {
        // Restores the builder state and the three depths saved by saveFormatting.
        documentBuilder.popFont();
        documentBuilder.zzWy3();

        boldDepth = _savedBoldDepth;
        italicDepth = _savedItalicDepth;
        strikeDepth = _savedStrikeDepth;
    }

    private void clearFormatting()
    {
        documentBuilder.zzYTZ();
        // Clears the current paragraph's properties as well as the font, and resets all three
        // depths to 0.
        documentBuilder.getCurrentParagraph().zzZ5U().clear();
        boldDepth = 0;
        italicDepth = 0;
        strikeDepth = 0;
    }

    /**
     * Depths saved by saveFormatting and put back by restoreFormatting.
     */
    private int _savedBoldDepth;
    private int _savedItalicDepth;
    private int _savedStrikeDepth;
}
