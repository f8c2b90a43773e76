/*
 * Each private static builder creates one TableStyle from the collection c, a fixed StyleGuid and
 * a display name. It then fills the style's sections in a fixed order: whole-table properties from
 * DIL, the per-cell regions from DIy, the two vertical bands, the horizontal bands and last row,
 * the first column, the last column and the first row. Only after every section is set does it
 * call c.addEntry(s), and it returns that same style object. The Medium Style 1 builders share one
 * layout and differ, apart from GUID and name, only in the number passed to ekK for borders, bands
 * and the first row. No state is shared between builders; each one touches only the style it
 * creates and the collection it registers with.
 */
package com.belvovio.tablestyles;

import com.belvovio.arrays2.StyleGuid;

// Builds built-in table style presets and registers each one with its collection.
class TableStylePresets {

	/**
	 * Builds the "Light Style 3 - Accent 6" preset, where every ekK call receives 9, including the
	 * whole-table DKJ, the six cell border regions, both vertical bands and the first-column
	 * border. Unlike the Medium Style 1 builders, it sets no ekK on the DHP of the cell,
	 * first-column or first-row regions.
	 */
	private static TableStyle buildLightStyle3Accent6(TableStyleCollection c) {
		TableStyle s = new TableStyle(c, new StyleGuid("E8B1032C-EA38-4F05-BA0D-38AFFFC7BED3"),
			"Light Style 3 - Accent 6");
		// The whole-table properties take this sequence: un(2), the three DKH values df, dg and dh
		// all at 0.0f, uo(1), then DKJ with ekK. The Medium Style 1 builders repeat the identical
		// sequence but pass 13 to ekK instead of 9.
		TableStyleProperties props = s.DIL();
		props.un((byte) 2);
		props.DKH().df(0.0f);
		props.DKH().dg(0.0f);
		props.DKH().dh(0.0f);
		props.uo((byte) 1);
		props.DKJ().ekK(1);

		// The six regions DHH through DHM each receive the same five settings: uC(1), cX(1) on
		// DNY().EKW(), ekK(9), width 1.0 and di(0). Here DHM is configured in full, whereas the
		// Medium Style 1 builders stop DHM after cX(0).
		TableStyleRegions cell = s.DIy();

		cell.DHH().uC((byte) 1);
		cell.DHH().DNY().EKW().cX((byte) 1);
		cell.DHH().DNY().EKW().Eno().ekK(9);
		cell.DHH().DNY().setWidth(1.0);
		cell.DHH().DNY().di((byte) 0);

		cell.DHI().uC((byte) 1);
		cell.DHI().DNY().EKW().cX((byte) 1);
		cell.DHI().DNY().EKW().Eno().ekK(9);
		cell.DHI().DNY().setWidth(1.0);
		cell.DHI().DNY().di((byte) 0);

		cell.DHJ().uC((byte) 1);
		cell.DHJ().DNY().EKW().cX((byte) 1);
		cell.DHJ().DNY().EKW().Eno().ekK(9);
		cell.DHJ().DNY().setWidth(1.0);
		cell.DHJ().DNY().di((byte) 0);

		cell.DHK().uC((byte) 1);
		cell.DHK().DNY().EKW().cX((byte) 1);
		cell.DHK().DNY().EKW().Eno().ekK(9);
		cell.DHK().DNY().setWidth(1.0);
		cell.DHK().DNY().di((byte) 0);

		cell.DHL().uC((byte) 1);
		cell.DHL().DNY().EKW().cX((byte) 1);
		cell.DHL().DNY().EKW().Eno().ekK(9);
		cell.DHL().DNY().setWidth(1.0);
		cell.DHL().DNY().di((byte) 0);

		cell.DHM().uC((byte) 1);
		cell.DHM().DNY().EKW().cX((byte) 1);
		cell.DHM().DNY().EKW().Eno().ekK(9);
		cell.DHM().DNY().setWidth(1.0);
		cell.DHM().DNY().di((byte) 0);

		// The cell-level DHP gets uB(1) but cX(0), and no ekK follows for it in this preset. The
		// same pair recurs on firstCol and firstRow below.
		cell.DHP().uB((byte) 1);
		cell.DHP().DNU().cX((byte) 0);

		// Both vertical bands receive identical settings: cX(1), ekK(9), then Edy().Q(5, 0.2f).
		// The Medium builders keep 0.2f as the second Q argument but pass 0 instead of 5 as the
		// first.
		TableStyleRegions band1v = s.DIz();
		band1v.DHP().uB((byte) 1);
		band1v.DHP().DNU().cX((byte) 1);
		band1v.DHP().DNU().Eno().ekK(9);
		band1v.DHP().DNU().Eno().Edy().Q(5, 0.2f);

		TableStyleRegions band2v = s.DIB();
		band2v.DHP().uB((byte) 1);
		band2v.DHP().DNU().cX((byte) 1);
		band2v.DHP().DNU().Eno().ekK(9);
		band2v.DHP().DNU().Eno().Edy().Q(5, 0.2f);

		// band1h, band2h and lastRow are TableStyleProperties rather than TableStyleRegions, and
		// in every builder here they only receive ul(1).
		TableStyleProperties band1h = s.DIQ();
		band1h.ul((byte) 1);

		TableStyleProperties band2h = s.DIR();
		band2h.ul((byte) 1);

		TableStyleProperties lastRow = s.DIS();
		lastRow.ul((byte) 1);

		// The first column overrides only DHJ among the border regions, using width 4.0 and di(1)
		// in place of the cell values 1.0 and 0. Its DHP again gets cX(0).
		TableStyleRegions firstCol = s.DIF();
		firstCol.DHJ().uC((byte) 1);
		firstCol.DHJ().DNY().EKW().cX((byte) 1);
		firstCol.DHJ().DNY().EKW().Eno().ekK(9);
		firstCol.DHJ().DNY().setWidth(4.0);
		firstCol.DHJ().DNY().di((byte) 1);
		firstCol.DHP().uB((byte) 1);
		firstCol.DHP().DNU().cX((byte) 0);

		// In this preset the last column gets only ul(1). The Medium builders also rerun the
		// whole-table property sequence on it.
		TableStyleProperties lastCol = s.DIV();
		lastCol.ul((byte) 1);

		// The first row overrides only DHK, with width 2.0 and di(0). This is the only place in
		// the file where setWidth receives 2.0.
		TableStyleRegions firstRow = s.DII();
		firstRow.DHK().uC((byte) 1);
		firstRow.DHK().DNY().EKW().cX((byte) 1);
		firstRow.DHK().DNY().EKW().Eno().ekK(9);
		firstRow.DHK().DNY().setWidth(2.0);
		firstRow.DHK().DNY().di((byte) 0);
		firstRow.DHP().uB((byte) 1);
		firstRow.DHP().DNU().cX((byte) 0);

		// Registration is the last step, so the collection receives the style only after every
		// section above has been set. The same reference is then returned to the caller.
		c.addEntry(s);
		return s;
	}

	/**
	 * Builds "Medium Style 1". Borders, bands and the first row use ekK(13), the same value as the
	 * whole-table DKJ. The cell DHP, the first-column DHP and the last-column DKJ use 14 instead.
	 */
	private static TableStyle buildMediumStyle1(TableStyleCollection c) {
		TableStyle s = new TableStyle(c, new StyleGuid("793D81CF-94F2-401A-BA57-92F5A7B2D0C5"), "Medium Style 1");
		TableStyleProperties props = s.DIL();
		props.un((byte) 2);
		props.DKH().df(0.0f);
		props.DKH().dg(0.0f);
		props.DKH().dh(0.0f);
		props.uo((byte) 1);
		props.DKJ().ekK(13);

		TableStyleRegions cell = s.DIy();

		cell.DHH().uC((byte) 1);
		cell.DHH().DNY().EKW().cX((byte) 1);
		cell.DHH().DNY().EKW().Eno().ekK(13);
		cell.DHH().DNY().setWidth(1.0);
		cell.DHH().DNY().di((byte) 0);

		cell.DHI().uC((byte) 1);
		cell.DHI().DNY().EKW().cX((byte) 1);
		cell.DHI().DNY().EKW().Eno().ekK(13);
		cell.DHI().DNY().setWidth(1.0);
		cell.DHI().DNY().di((byte) 0);

		cell.DHJ().uC((byte) 1);
		cell.DHJ().DNY().EKW().cX((byte) 1);
		cell.DHJ().DNY().EKW().Eno().ekK(13);
		cell.DHJ().DNY().setWidth(1.0);
		cell.DHJ().DNY().di((byte) 0);

		cell.DHK().uC((byte) 1);
		cell.DHK().DNY().EKW().cX((byte) 1);
		cell.DHK().DNY().EKW().Eno().ekK(13);
		cell.DHK().DNY().setWidth(1.0);
		cell.DHK().DNY().di((byte) 0);

		cell.DHL().uC((byte) 1);
		cell.DHL().DNY().EKW().cX((byte) 1);
		cell.DHL().DNY().EKW().Eno().ekK(13);
		cell.DHL().DNY().setWidth(1.0);
		cell.DHL().DNY().di((byte) 0);

		// DHM differs from the five regions above it: it gets uC(1) and cX(0) on DNY().EKW(), but
		// no ekK, width or di is set for it here.
		cell.DHM().uC((byte) 1);
		cell.DHM().DNY().EKW().cX((byte) 0);

		// Unlike the Light Style 3 preset, the cell DHP receives cX(1) followed by ekK(14). The
		// value 14 is shared with the first-column DHP and the last-column DKJ.
		cell.DHP().uB((byte) 1);
		cell.DHP().DNU().cX((byte) 1);
		cell.DHP().DNU().Eno().ekK(14);

		// The vertical bands use the border value 13 together with Q(0, 0.2f).
		TableStyleRegions band1v = s.DIz();
		band1v.DHP().uB((byte) 1);
		band1v.DHP().DNU().cX((byte) 1);
		band1v.DHP().DNU().Eno().ekK(13);
		band1v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleRegions band2v = s.DIB();
		band2v.DHP().uB((byte) 1);
		band2v.DHP().DNU().cX((byte) 1);
		band2v.DHP().DNU().Eno().ekK(13);
		band2v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleProperties band1h = s.DIQ();
		band1h.ul((byte) 1);

		TableStyleProperties band2h = s.DIR();
		band2h.ul((byte) 1);

		TableStyleProperties lastRow = s.DIS();
		lastRow.ul((byte) 1);

		// The first column repeats the DHJ pattern of the Light preset, with width 4.0 and di(1).
		// Its DHP, however, gets cX(1) with ekK(14) rather than cX(0).
		TableStyleRegions firstCol = s.DIF();

		firstCol.DHJ().uC((byte) 1);
		firstCol.DHJ().DNY().EKW().cX((byte) 1);
		firstCol.DHJ().DNY().EKW().Eno().ekK(13);
		firstCol.DHJ().DNY().setWidth(4.0);
		firstCol.DHJ().DNY().di((byte) 1);
		firstCol.DHP().uB((byte) 1);
		firstCol.DHP().DNU().cX((byte) 1);
		firstCol.DHP().DNU().Eno().ekK(14);

		// The last column reruns the whole-table un, DKH and uo sequence, changes DKJ from 13 to
		// 14, and then adds ul(1).
		TableStyleProperties lastCol = s.DIV();
		lastCol.un((byte) 2);
		lastCol.DKH().df(0.0f);
		lastCol.DKH().dg(0.0f);
		lastCol.DKH().dh(0.0f);
		lastCol.uo((byte) 1);
		lastCol.DKJ().ekK(14);
		lastCol.ul((byte) 1);

		// The first row sets only its DHP, to cX(1) with the border value. None of its border
		// regions is touched, unlike the Light preset, which widens DHK to 2.0.
		TableStyleRegions firstRow = s.DII();
		firstRow.DHP().uB((byte) 1);
		firstRow.DHP().DNU().cX((byte) 1);
		firstRow.DHP().DNU().Eno().ekK(13);

		c.addEntry(s);
		return s;
	}

	/**
	 * Same layout as buildMediumStyle1; apart from GUID and name, only the border value changes.
	 * Each ekK(13) on borders, bands and the first row becomes ekK(4). The whole-table DKJ keeps
	 * 13 and the three places using 14 keep 14.
	 */
	private static TableStyle buildMediumStyle1Accent1(TableStyleCollection c) {
		TableStyle s = new TableStyle(c, new StyleGuid("B301B821-A1FF-4177-AEE7-76D212191A09"),
			"Medium Style 1 - Accent 1");
		TableStyleProperties props = s.DIL();
		props.un((byte) 2);
		props.DKH().df(0.0f);
		props.DKH().dg(0.0f);
		props.DKH().dh(0.0f);
		props.uo((byte) 1);
		props.DKJ().ekK(13);

		TableStyleRegions cell = s.DIy();

		cell.DHH().uC((byte) 1);
		cell.DHH().DNY().EKW().cX((byte) 1);
		// Across the accent builders, the border value is the accent number plus 3. Accent 1 gives
		// 4, Accent 2 gives 5, Accent 3 gives 6 and Accent 4 gives 7. The Light Style 3 - Accent 6
		// preset gives 6 + 3 = 9.
		cell.DHH().DNY().EKW().Eno().ekK(4);
		cell.DHH().DNY().setWidth(1.0);
		cell.DHH().DNY().di((byte) 0);

		cell.DHI().uC((byte) 1);
		cell.DHI().DNY().EKW().cX((byte) 1);
		cell.DHI().DNY().EKW().Eno().ekK(4);
		cell.DHI().DNY().setWidth(1.0);
		cell.DHI().DNY().di((byte) 0);

		cell.DHJ().uC((byte) 1);
		cell.DHJ().DNY().EKW().cX((byte) 1);
		cell.DHJ().DNY().EKW().Eno().ekK(4);
		cell.DHJ().DNY().setWidth(1.0);
		cell.DHJ().DNY().di((byte) 0);

		cell.DHK().uC((byte) 1);
		cell.DHK().DNY().EKW().cX((byte) 1);
		cell.DHK().DNY().EKW().Eno().ekK(4);
		cell.DHK().DNY().setWidth(1.0);
		cell.DHK().DNY().di((byte) 0);

		cell.DHL().uC((byte) 1);
		cell.DHL().DNY().EKW().cX((byte) 1);
		cell.DHL().DNY().EKW().Eno().ekK(4);
		cell.DHL().DNY().setWidth(1.0);
		cell.DHL().DNY().di((byte) 0);

		cell.DHM().uC((byte) 1);
		cell.DHM().DNY().EKW().cX((byte) 0);

		cell.DHP().uB((byte) 1);
		cell.DHP().DNU().cX((byte) 1);
		// The value 14 here does not follow the accent; it is the same in every Medium Style 1
		// variant.
		cell.DHP().DNU().Eno().ekK(14);

		TableStyleRegions band1v = s.DIz();
		band1v.DHP().uB((byte) 1);
		band1v.DHP().DNU().cX((byte) 1);
		band1v.DHP().DNU().Eno().ekK(4);
		band1v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleRegions band2v = s.DIB();
		band2v.DHP().uB((byte) 1);
		band2v.DHP().DNU().cX((byte) 1);
		band2v.DHP().DNU().Eno().ekK(4);
		band2v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleProperties band1h = s.DIQ();
		band1h.ul((byte) 1);

		TableStyleProperties band2h = s.DIR();
		band2h.ul((byte) 1);

		TableStyleProperties lastRow = s.DIS();
		lastRow.ul((byte) 1);

		TableStyleRegions firstCol = s.DIF();

		firstCol.DHJ().uC((byte) 1);
		firstCol.DHJ().DNY().EKW().cX((byte) 1);
		firstCol.DHJ().DNY().EKW().Eno().ekK(4);
		firstCol.DHJ().DNY().setWidth(4.0);
		firstCol.DHJ().DNY().di((byte) 1);
		firstCol.DHP().uB((byte) 1);
		firstCol.DHP().DNU().cX((byte) 1);
		firstCol.DHP().DNU().Eno().ekK(14);

		// This last-column block is identical in all five Medium Style 1 builders. A change to it
		// has to be repeated in each builder to keep the variants matching.
		TableStyleProperties lastCol = s.DIV();
		lastCol.un((byte) 2);
		lastCol.DKH().df(0.0f);
		lastCol.DKH().dg(0.0f);
		lastCol.DKH().dh(0.0f);
		lastCol.uo((byte) 1);
		lastCol.DKJ().ekK(14);
		lastCol.ul((byte) 1);

		TableStyleRegions firstRow = s.DII();
		firstRow.DHP().uB((byte) 1);
		firstRow.DHP().DNU().cX((byte) 1);
		firstRow.DHP().DNU().Eno().ekK(4);

		c.addEntry(s);
		return s;
	}

	/**
	 * Accent 2 variant, using 5 as the border, band and first-row value. Everything else matches
	 * the Accent 1 builder line for line.
	 */
	private static TableStyle buildMediumStyle1Accent2(TableStyleCollection c) {
		TableStyle s = new TableStyle(c, new StyleGuid("9DCAF9ED-07DC-4A11-8D7F-57B35C25682E"),
			"Medium Style 1 - Accent 2");
		TableStyleProperties props = s.DIL();
		props.un((byte) 2);
		props.DKH().df(0.0f);
		props.DKH().dg(0.0f);
		props.DKH().dh(0.0f);
		props.uo((byte) 1);
		props.DKJ().ekK(13);

		TableStyleRegions cell = s.DIy();

		cell.DHH().uC((byte) 1);
		cell.DHH().DNY().EKW().cX((byte) 1);
		cell.DHH().DNY().EKW().Eno().ekK(5);
		cell.DHH().DNY().setWidth(1.0);
		cell.DHH().DNY().di((byte) 0);

		cell.DHI().uC((byte) 1);
		cell.DHI().DNY().EKW().cX((byte) 1);
		cell.DHI().DNY().EKW().Eno().ekK(5);
		cell.DHI().DNY().setWidth(1.0);
		cell.DHI().DNY().di((byte) 0);

		cell.DHJ().uC((byte) 1);
		cell.DHJ().DNY().EKW().cX((byte) 1);
		cell.DHJ().DNY().EKW().Eno().ekK(5);
		cell.DHJ().DNY().setWidth(1.0);
		cell.DHJ().DNY().di((byte) 0);

		cell.DHK().uC((byte) 1);
		cell.DHK().DNY().EKW().cX((byte) 1);
		cell.DHK().DNY().EKW().Eno().ekK(5);
		cell.DHK().DNY().setWidth(1.0);
		cell.DHK().DNY().di((byte) 0);

		cell.DHL().uC((byte) 1);
		cell.DHL().DNY().EKW().cX((byte) 1);
		cell.DHL().DNY().EKW().Eno().ekK(5);
		cell.DHL().DNY().setWidth(1.0);
		cell.DHL().DNY().di((byte) 0);

		cell.DHM().uC((byte) 1);
		cell.DHM().DNY().EKW().cX((byte) 0);

		cell.DHP().uB((byte) 1);
		cell.DHP().DNU().cX((byte) 1);
		cell.DHP().DNU().Eno().ekK(14);

		TableStyleRegions band1v = s.DIz();
		band1v.DHP().uB((byte) 1);
		band1v.DHP().DNU().cX((byte) 1);
		band1v.DHP().DNU().Eno().ekK(5);
		// The bands keep Q(0, 0.2f) in every accent variant; only the ekK value before it tracks
		// the accent.
		band1v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleRegions band2v = s.DIB();
		band2v.DHP().uB((byte) 1);
		band2v.DHP().DNU().cX((byte) 1);
		band2v.DHP().DNU().Eno().ekK(5);
		band2v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleProperties band1h = s.DIQ();
		band1h.ul((byte) 1);

		TableStyleProperties band2h = s.DIR();
		band2h.ul((byte) 1);

		TableStyleProperties lastRow = s.DIS();
		lastRow.ul((byte) 1);

		TableStyleRegions firstCol = s.DIF();

		firstCol.DHJ().uC((byte) 1);
		firstCol.DHJ().DNY().EKW().cX((byte) 1);
		firstCol.DHJ().DNY().EKW().Eno().ekK(5);
		firstCol.DHJ().DNY().setWidth(4.0);
		firstCol.DHJ().DNY().di((byte) 1);
		firstCol.DHP().uB((byte) 1);
		firstCol.DHP().DNU().cX((byte) 1);
		firstCol.DHP().DNU().Eno().ekK(14);

		TableStyleProperties lastCol = s.DIV();
		lastCol.un((byte) 2);
		lastCol.DKH().df(0.0f);
		lastCol.DKH().dg(0.0f);
		lastCol.DKH().dh(0.0f);
		lastCol.uo((byte) 1);
		lastCol.DKJ().ekK(14);
		lastCol.ul((byte) 1);

		TableStyleRegions firstRow = s.DII();
		firstRow.DHP().uB((byte) 1);
		firstRow.DHP().DNU().cX((byte) 1);
		firstRow.DHP().DNU().Eno().ekK(5);

		c.addEntry(s);
		return s;
	}

	/**
	 * Accent 3 variant, using 6 as the border, band and first-row value. The whole-table DKJ stays
	 * 13 and the cell DHP, first-column DHP and last-column DKJ stay 14.
	 */
	private static TableStyle buildMediumStyle1Accent3(TableStyleCollection c) {
		TableStyle s = new TableStyle(c, new StyleGuid("1FECB4D8-DB02-4DC6-A0A2-4F2EBAE1DC90"),
			"Medium Style 1 - Accent 3");
		TableStyleProperties props = s.DIL();
		props.un((byte) 2);
		props.DKH().df(0.0f);
		props.DKH().dg(0.0f);
		props.DKH().dh(0.0f);
		props.uo((byte) 1);
		props.DKJ().ekK(13);

		TableStyleRegions cell = s.DIy();

		cell.DHH().uC((byte) 1);
		cell.DHH().DNY().EKW().cX((byte) 1);
		cell.DHH().DNY().EKW().Eno().ekK(6);
		cell.DHH().DNY().setWidth(1.0);
		cell.DHH().DNY().di((byte) 0);

		cell.DHI().uC((byte) 1);
		cell.DHI().DNY().EKW().cX((byte) 1);
		cell.DHI().DNY().EKW().Eno().ekK(6);
		cell.DHI().DNY().setWidth(1.0);
		cell.DHI().DNY().di((byte) 0);

		cell.DHJ().uC((byte) 1);
		cell.DHJ().DNY().EKW().cX((byte) 1);
		cell.DHJ().DNY().EKW().Eno().ekK(6);
		cell.DHJ().DNY().setWidth(1.0);
		cell.DHJ().DNY().di((byte) 0);

		cell.DHK().uC((byte) 1);
		cell.DHK().DNY().EKW().cX((byte) 1);
		cell.DHK().DNY().EKW().Eno().ekK(6);
		cell.DHK().DNY().setWidth(1.0);
		cell.DHK().DNY().di((byte) 0);

		cell.DHL().uC((byte) 1);
		cell.DHL().DNY().EKW().cX((byte) 1);
		cell.DHL().DNY().EKW().Eno().ekK(6);
		cell.DHL().DNY().setWidth(1.0);
		cell.DHL().DNY().di((byte) 0);

		// As in every Medium variant, DHM stops after cX(0), so no ekK, width or di is set for it.
		cell.DHM().uC((byte) 1);
		cell.DHM().DNY().EKW().cX((byte) 0);

		cell.DHP().uB((byte) 1);
		cell.DHP().DNU().cX((byte) 1);
		cell.DHP().DNU().Eno().ekK(14);

		TableStyleRegions band1v = s.DIz();
		band1v.DHP().uB((byte) 1);
		band1v.DHP().DNU().cX((byte) 1);
		band1v.DHP().DNU().Eno().ekK(6);
		band1v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleRegions band2v = s.DIB();
		band2v.DHP().uB((byte) 1);
		band2v.DHP().DNU().cX((byte) 1);
		band2v.DHP().DNU().Eno().ekK(6);
		band2v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleProperties band1h = s.DIQ();
		band1h.ul((byte) 1);

		TableStyleProperties band2h = s.DIR();
		band2h.ul((byte) 1);

		TableStyleProperties lastRow = s.DIS();
		lastRow.ul((byte) 1);

		TableStyleRegions firstCol = s.DIF();

		firstCol.DHJ().uC((byte) 1);
		firstCol.DHJ().DNY().EKW().cX((byte) 1);
		firstCol.DHJ().DNY().EKW().Eno().ekK(6);
		firstCol.DHJ().DNY().setWidth(4.0);
		firstCol.DHJ().DNY().di((byte) 1);
		firstCol.DHP().uB((byte) 1);
		firstCol.DHP().DNU().cX((byte) 1);
		firstCol.DHP().DNU().Eno().ekK(14);

		TableStyleProperties lastCol = s.DIV();
		lastCol.un((byte) 2);
		lastCol.DKH().df(0.0f);
		lastCol.DKH().dg(0.0f);
		lastCol.DKH().dh(0.0f);
		lastCol.uo((byte) 1);
		lastCol.DKJ().ekK(14);
		lastCol.ul((byte) 1);

		TableStyleRegions firstRow = s.DII();
		firstRow.DHP().uB((byte) 1);
		firstRow.DHP().DNU().cX((byte) 1);
		firstRow.DHP().DNU().Eno().ekK(6);

		c.addEntry(s);
		return s;
	}

	/**
	 * Accent 4 variant, using 7 as the border, band and first-row value. As in the other builders,
	 * c.addEntry runs only once the first row is set.
	 */
	private static TableStyle buildMediumStyle1Accent4(TableStyleCollection c) {
		TableStyle s = new TableStyle(c, new StyleGuid("1E171933-4619-4E11-9A3F-F7608DF75F80"),
			"Medium Style 1 - Accent 4");
		TableStyleProperties props = s.DIL();
		props.un((byte) 2);
		props.DKH().df(0.0f);
		props.DKH().dg(0.0f);
		props.DKH().dh(0.0f);
		props.uo((byte) 1);
		props.DKJ().ekK(13);

		TableStyleRegions cell = s.DIy();

		cell.DHH().uC((byte) 1);
		cell.DHH().DNY().EKW().cX((byte) 1);
		cell.DHH().DNY().EKW().Eno().ekK(7);
		cell.DHH().DNY().setWidth(1.0);
		cell.DHH().DNY().di((byte) 0);

		cell.DHI().uC((byte) 1);
		cell.DHI().DNY().EKW().cX((byte) 1);
		cell.DHI().DNY().EKW().Eno().ekK(7);
		cell.DHI().DNY().setWidth(1.0);
		cell.DHI().DNY().di((byte) 0);

		cell.DHJ().uC((byte) 1);
		cell.DHJ().DNY().EKW().cX((byte) 1);
		cell.DHJ().DNY().EKW().Eno().ekK(7);
		cell.DHJ().DNY().setWidth(1.0);
		cell.DHJ().DNY().di((byte) 0);

		cell.DHK().uC((byte) 1);
		cell.DHK().DNY().EKW().cX((byte) 1);
		cell.DHK().DNY().EKW().Eno().ekK(7);
		cell.DHK().DNY().setWidth(1.0);
		cell.DHK().DNY().di((byte) 0);

		cell.DHL().uC((byte) 1);
		cell.DHL().DNY().EKW().cX((byte) 1);
		cell.DHL().DNY().EKW().Eno().ekK(7);
		cell.DHL().DNY().setWidth(1.0);
		cell.DHL().DNY().di((byte) 0);

		cell.DHM().uC((byte) 1);
		cell.DHM().DNY().EKW().cX((byte) 0);

		cell.DHP().uB((byte) 1);
		cell.DHP().DNU().cX((byte) 1);
		cell.DHP().DNU().Eno().ekK(14);

		TableStyleRegions band1v = s.DIz();
		band1v.DHP().uB((byte) 1);
		band1v.DHP().DNU().cX((byte) 1);
		band1v.DHP().DNU().Eno().ekK(7);
		band1v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleRegions band2v = s.DIB();
		band2v.DHP().uB((byte) 1);
		band2v.DHP().DNU().cX((byte) 1);
		band2v.DHP().DNU().Eno().ekK(7);
		band2v.DHP().DNU().Eno().Edy().Q(0, 0.2f);

		TableStyleProperties band1h = s.DIQ();
		band1h.ul((byte) 1);

		TableStyleProperties band2h = s.DIR();
		band2h.ul((byte) 1);

		TableStyleProperties lastRow = s.DIS();
		lastRow.ul((byte) 1);

		TableStyleRegions firstCol = s.DIF();

		firstCol.DHJ().uC((byte) 1);
		firstCol.DHJ().DNY().EKW().cX((byte) 1);
		firstCol.DHJ().DNY().EKW().Eno().ekK(7);
		// Width 4.0 with di(1) on the first-column DHJ is the same in every builder in this file;
		// only the ekK value above it changes between presets.
		firstCol.DHJ().DNY().setWidth(4.0);
		firstCol.DHJ().DNY().di((byte) 1);
		firstCol.DHP().uB((byte) 1);
		firstCol.DHP().DNU().cX((byte) 1);
		firstCol.DHP().DNU().Eno().ekK(14);

		TableStyleProperties lastCol = s.DIV();
		lastCol.un((byte) 2);
		lastCol.DKH().df(0.0f);
		lastCol.DKH().dg(0.0f);
		lastCol.DKH().dh(0.0f);
		lastCol.uo((byte) 1);
		lastCol.DKJ().ekK(14);
		lastCol.ul((byte) 1);

		TableStyleRegions firstRow = s.DII();
		firstRow.DHP().uB((byte) 1);
		firstRow.DHP().DNU().cX((byte) 1);
		// The first row takes the accent value 7 rather than the value 14, matching the borders
		// and bands of this variant.
		firstRow.DHP().DNU().Eno().ekK(7);

		c.addEntry(s);
		return s;
	}
}
