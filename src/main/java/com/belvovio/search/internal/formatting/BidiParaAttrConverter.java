/*
 * Carries paragraph attributes over for right-to-left layout. For each type 1 style, three
 * alignment attributes and a list indent are copied to other keys; the style's own direction flag
 * picks the target key and decides whether the indent is mirrored. normalizeBidiAttrs works on a
 * ParaAttributes set by itself, filling 4010 from 5101 or from a default and mirroring the value
 * when the set is bidi.
 */
package com.belvovio.search.internal.formatting;

final class BidiParaAttrConverter
{
	private ParaStyle para;
	private boolean bidi, bidiLoaded;
	
	private BidiParaAttrConverter(ParaStyle p) { this.para = p; }
	
	static void convertParaStyles(StyleCollection col)
	{
		for (Style s : col)
		{
			if (s.getType() == 1)
				convertParagraph((ParaStyle)s);
		}
	}
	
	static void convertParagraph(ParaStyle y)
	{
		BidiParaAttrConverter x = new BidiParaAttrConverter(y);
		x.swapAlignment(1620, 1160, 1150);
		x.swapAlignment(1630, 1150, 1160);
		x.swapAlignment(1640, 1170, 1170);
		x.convertListIndent();
	}
	
	/**
	 * Does nothing unless the style sets attr directly; the value is copied unchanged to opposite2
	 * for right-to-left styles and to opposite1 otherwise.
	 */
	private void swapAlignment(int attr, int opposite1, int opposite2)
	{
		Object value = para.getDirectParaAttr(attr);
		if (value == null) return;
		int opposite = isRtl() ? opposite2 : opposite1;
		para.setParaAttr(opposite, value);
	}
	
	private void convertListIndent()
	{
		Object value;
		if ( (value = para.getDirectParaAttr(1610)) == null) return;
		boolean toleft = isRtl();
		if (toleft) value = BidiUtil.mirror((Integer)value);
		
		para.setParaAttr(1020, value);
	}
	
	static void normalizeBidiAttrs(ParaAttributes attrs)
	{
		// An attribute 4010 that is already set is left unchanged.
		if (attrs.get(4010) != null)
			return;
		
		Object indent = attrs.get(5101);
		Object indNow = attrs.get(5111);
		// When 5111 is present it is copied to 4380, and a bidi set that lacks 5101 falls back to
		// the default value for 4010.
		if (indNow != null)
		{
			attrs.setAttr(4380, (Boolean)indNow);
			if ((indent == null) && attrs.getBidi())
				indent = ParaAttributes.defaultFor(4010);
		}
		
		if (indent == null) return;
		
		
		if (attrs.getBidi())
			indent = ParaAttributes.mirror((Integer)indent);
		
		attrs.setAttr(4010, indent);
	}
	
	/**
	 * The direction is fetched once per converter and cached, so the four conversions of one style
	 * share a single lookup.
	 */
	private boolean isRtl()
	{
		if (!bidiLoaded)
		{
			bidi = (Boolean)para.fetchParaAttr(1560);
			bidiLoaded = true;
		}
		return bidi;
	}
}
