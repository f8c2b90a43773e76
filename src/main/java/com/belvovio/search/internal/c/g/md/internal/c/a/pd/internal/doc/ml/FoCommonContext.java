/*
 * Builds lookup tables once from a WwordDocument. Styles are keyed by style id, lists by their
 * ilfo value, and list definitions by their definition id. It also records the document's fonts
 * and its default table, paragraph and character styles. The constructor fills everything from the
 * document's style and list collections, and the setters let callers replace any map wholesale.
 * The blockContainers map starts empty and is exposed only through its getter.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

import java.util.HashMap;
import java.util.Map;

public class FoCommonContext
{
	private Map<String, Wstyle> stylesMap = new HashMap<String, Wstyle>();

	public Map<String, XslFoProperties> getBlockContainers()
	{
		return blockContainers;
	}

	private Map<String, XslFoProperties> blockContainers = new HashMap<String, XslFoProperties>();
	private java.util.Map<Object, IXmlWordProperties> listsMap = new java.util.HashMap<Object, IXmlWordProperties>();
	private java.util.Map<Integer, WlistDef> listsPrMap = new java.util.HashMap<Integer, WlistDef>();
	private Wstyle defaultTableStyle = null;
	private Wstyle defaultParagraphStyle = null;
	private Wstyle defaultCharacterStyle = null;
	private Wfonts fonts = null;

	/**
	 * Field initializers have already created the empty maps before these loads run; a document
	 * whose styles or lists getter returns null would throw here.
	 */
	public FoCommonContext(WwordDocument doc)
	{
		this.loadStyles(doc.getStyles());
		this.loadLists(doc.getLists());
		this.fonts = doc.getFonts();
	}

	public Wfonts getFonts()
	{
		return fonts;
	}

	public void setFonts(Wfonts value)
	{
		fonts = value;
	}

	public Wstyle getDefalutCharacterStyle()
	{
		return this.defaultCharacterStyle;
	}

	public void setDefalutCharacterStyle(Wstyle value)
	{
		this.defaultCharacterStyle = value;
	}

	public Wstyle getDefalutParagraphStyle()
	{
		return this.defaultParagraphStyle;
	}

	public void setDefalutParagraphStyle(Wstyle value)
	{
		this.defaultParagraphStyle = value;
	}

	public Wstyle getDefalutTableStyle()
	{
		return this.defaultTableStyle;
	}

	public Map<Integer, WlistDef> getListsPrMap()
	{
		return this.listsPrMap;
	}

	public void setListsPrMap(java.util.Map<Integer, WlistDef> value)
	{
		this.listsPrMap = value;
	}

	public Map<Object, IXmlWordProperties> getListsMap()
	{
		return this.listsMap;
	}

	public void setListsMap(java.util.Map<Object, IXmlWordProperties> value)
	{
		this.listsMap = value;
	}

	public Map<String, Wstyle> getStylesMap()
	{
		return this.stylesMap;
	}

	public void setStylesMap(Map<String, Wstyle> value)
	{
		this.stylesMap = value;
	}

	private void loadStyles(Wstyles styles)
	{
		for (Wstyle style : styles.getStyles())
		{
			// A repeated style id overwrites the earlier entry, so the last style with that id is
			// the one looked up.
			this.stylesMap.put(style.getStyleId(), style);

			// For table styles only the first default is kept, guarded by the null check, whereas
			// paragraph and character defaults are overwritten each time, so the last default of
			// those kinds wins.
			if (style.getDefault() != null && style.getDefault().getVal() && style.getType().equals(Wstyle.WstyleKindValue.Table))
			{
				if (this.defaultTableStyle == null)
				{
					this.defaultTableStyle = style;
				}
			}

			if (style.getDefault() != null && style.getDefault().getVal() && style.getType().equals(Wstyle.WstyleKindValue.Paragraph))
			{
				this.defaultParagraphStyle = style;
			}

			if (style.getDefault() != null && style.getDefault().getVal() && style.getType().equals(Wstyle.WstyleKindValue.Character))
			{
				this.defaultCharacterStyle = style;
			}
		}
	}

	/**
	 * Keys come from the values' getVal results; a duplicate ilfo or definition id keeps the last
	 * entry read.
	 */
	private void loadLists(Wlists lists)
	{
		for (Wlist l : lists.getLists())
		{
			listsMap.put(l.getIlfo().getVal(), l);
		}

		for (WlistDef ld : lists.getListDefs())
		{
			this.listsPrMap.put(ld.getListDefId().getVal(), ld);
		}
	}
}
