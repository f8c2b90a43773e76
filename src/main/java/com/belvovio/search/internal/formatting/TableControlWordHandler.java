/*
 * Maps table-row control words onto paragraph attribute sets. A token's name is looked up in a
 * fixed word table, and its index picks a case. Indexes 0–56 are handled in handleControlWord,
 * 57–112 in handleExtendedControlWord, and any other name goes to handleStyleControlWord. Each
 * value is written to the set picked by getTargetProperties. Some words only store a value in a
 * field, and a later companion word applies it. Starting a row with \trowd closes the previous row
 * and clears that pending state.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;

final class TableControlWordHandler extends ControlWordHandler {
  /**
   * Pending padding values from \trpaddl, \trpaddr, \trpaddt and \trpaddb. A padding value is
   * applied only when its format word arrives with value 3.
   */
  private int trowLeft;
  private int trowRight;
  private int trowTop;
  private int trowBottom;
  /**
   * Pending spacing values from \trspdl, \trspdr, \trspdt and \trspdb. The spacing format words
   * read them, so a value word must come before its format word. resetPendingState does not clear
   * these.
   */
  private int trowTbWidth;
  private int trowBoWidth;
  private int trowLeWidth;
  private int trowRiWidth;
  /**
   * The \trwWidth value and the \trftsWidth format. Either word rebuilds property 4230 from both,
   * so they may arrive in either order.
   */
  private int ttrowLeft;
  private int ttrowRight;
  /**
   * Fallback target used when neither the table on top of the stack nor the text buffer's row
   * applies. It lives as long as the handler and is never cleared.
   */
  private ParaAttributes properties = new ParaAttributes();
  /**
   * Result of the last style lookup, read through getMatchedValue.
   */
  private int styleId;

  /**
   * Each word's position in this array is its case label in the switches, so inserting or
   * reordering entries changes which case handles which word.
   */
  private static final ControlWordTable CONTROL_WORDS;

  static {
    CONTROL_WORDS = new ControlWordTable(new String[]{
        "\\trowd",
        "\\lastrow",
        "\\trleft",
        "\\tblind",
        "\\trautofit",
        "\\trhdr",
        "\\trkeep",
        "\\trbrdrl",
        "\\trbrdrr",
        "\\trbrdrt",
        "\\trbrdrb",
        "\\trbrdrh",
        "\\trbrdrv",
        "\\tdfrmtxtLeft",
        "\\tdfrmtxtRight",
        "\\tdfrmtxtTop",
        "\\tdfrmtxtBottom",
        "\\tabsnoovrlp",
        "\\ltrrow",
        "\\rtlrow",
        "\\trgaph",
        "\\trpaddl",
        "\\trpaddfl",
        "\\trpaddr",
        "\\trpaddfr",
        "\\trpaddt",
        "\\trpaddft",
        "\\trpaddb",
        "\\trpaddfb",
        "\\trspdfl",
        "\\trspdfr",
        "\\trspdft",
        "\\trspdfb",
        "\\trspdl",
        "\\trspdr",
        "\\trspdt",
        "\\trspdb",
        "\\trwWidth",
        "\\trftsWidth",
        "\\trwWidthA",
        "\\trftsWidthA",
        "\\trwWidthB",
        "\\trftsWidthB",
        "\\trrh",
        "\\tposx",
        "\\tposnegx",
        "\\tposy",
        "\\tposnegy",
        "\\ts",
        "\\yts",
        "\\tposyil",
        "\\tbllkhdrrows",
        "\\tbllklastrow",
        "\\tbllkhdrcols",
        "\\tbllklastcol",
        "\\tbllknorowband",
        "\\tbllknocolband",
        "\\tsrowd",
        "\\tscbandsh",
        "\\tscbandsv",
        "\\tbllkborder",
        "\\tbllkshading",
        "\\tbllkfont",
        "\\tbllkcolor",
        "\\tbllkbestfit",
        "\\taprtl",
        "\\trkeepfollow",
        "\\trpadob",
        "\\trpadol",
        "\\trpador",
        "\\trpadot",
        "\\trpadofb",
        "\\trpadofl",
        "\\trpadofr",
        "\\trpadoft",
        "\\trspob",
        "\\trspol",
        "\\trspor",
        "\\trspofb",
        "\\trspofl",
        "\\trspofr",
        "\\trspoft",
        "\\tblindtype",
        "\\trcbpat",
        "\\trcfpat",
        "\\trpat",
        "\\trshdng",
        "\\trbgbdiag",
        "\\trbgdcross",
        "\\trbgcross",
        "\\trbgdkbdiag",
        "\\trbgdkcross",
        "\\trbgdkdcross",
        "\\trbgdkhor",
        "\\trbgdkvert",
        "\\trbgfdiag",
        "\\trbghoriz",
        "\\trbgvert",
        "\\clshdngraw",
        "\\rawclbghoriz",
        "\\rawclbgvert",
        "\\rawclbgfdiag",
        "\\rawclbgbdiag",
        "\\rawclbgcross",
        "\\rawclbgdcross",
        "\\rawclbgdkhor",
        "\\rawclbgdkvert",
        "\\rawclbgdkfdiag",
        "\\rawclbgdkbdiag",
        "\\rawclbgdkcross",
        "\\rawclbgdkdcross",
        "\\clcfpatraw",
        "\\clcbpatraw"
    });
  }

  TableControlWordHandler(RtfImportContext context) {
    super(context);
  }

  @Override
  protected final boolean handleControlWord(ControlToken token) throws Exception {
    // Once the handler is finished, every token is reported as not handled, so it is left to other
    // handlers.
    if (isFinished())
      return false;
    switch (CONTROL_WORDS.indexOf(token.getName())) {
      case 0:
        // If the list container is node type 4, it is left before the previous row is closed and
        // the new row is flagged as started.
        if (getContext().getListContext().getContainer().getNodeType() == 4)
          getContext().getListContext().exitContainer();
        finishPreviousRow();
        resetPendingState();
        getContext().getTextBuffer().setRowStarted(true);
        break;
      case 1:
        getContext().getTextBuffer().setLastRow(true);
        break;
      case 2:
        getContext().getTextBuffer().setRowLeft(token.getIntValue());
        getTargetProperties().setProperty(5102, token.getIntValue());
        break;
      case 3:
        getTargetProperties().setProperty(4340, token.getIntValue());
        break;
      case 4:
        getTargetProperties().setProperty(4240, token.getBoolValue());
        break;
      case 5:
        getTargetProperties().setProperty(4040, true);
        break;
      case 6:
        getTargetProperties().setProperty(4360, false);
        break;
      // The border-reading cases differ only in the property key passed to readBorders, which
      // reads the border into the current target.
      case 7:
        getContext().readBorders(getTargetProperties(), 4060);
        break;
      case 8:
        getContext().readBorders(getTargetProperties(), 4080);
        break;
      case 9:
        getContext().readBorders(getTargetProperties(), 4050);
        break;
      case 10:
        getContext().readBorders(getTargetProperties(), 4070);
        break;
      case 11:
        getContext().readBorders(getTargetProperties(), 4090);
        break;
      case 12:
        getContext().readBorders(getTargetProperties(), 4100);
        break;
      case 13:
        getTargetProperties().setProperty(4210, token.getIntValue());
        break;
      case 14:
        getTargetProperties().setProperty(4270, token.getIntValue());
        break;
      case 15:
        getTargetProperties().setProperty(4220, token.getIntValue());
        break;
      case 16:
        getTargetProperties().setProperty(4280, token.getIntValue());
        break;
      case 17:
        // The stored flag is the inverse of the token's boolean value.
        getTargetProperties().setProperty(4350, !token.getBoolValue());
        break;
      case 18:
        getTargetProperties().setProperty(4380, false);
        break;
      case 19:
        getTargetProperties().setProperty(4380, true);
        break;
      case 20:
        // The gap value is used as both the left and the right margin.
        getTargetProperties().setLeftMargin(token.getIntValue());
        getTargetProperties().setRightMargin(token.getIntValue());
        break;
      case 21:
        trowLeft = token.getIntValue();
        break;
      case 22:
        // Only format 3 applies the stored padding. For example, \trpaddl108 followed by
        // \trpaddfl3 sets the left margin to 108. Any other format value leaves the margin
        // unchanged.
        if (token.getIntValue() == 3)
          getTargetProperties().setLeftMargin(trowLeft);
        break;
      case 23:
        trowRight = token.getIntValue();
        break;
      case 24:
        if (token.getIntValue() == 3)
          getTargetProperties().setRightMargin(trowRight);
        break;
      case 25:
        trowTop = token.getIntValue();
        break;
      case 26:
        if (token.getIntValue() == 3)
          getTargetProperties().setTopMargin(trowTop);
        break;
      case 27:
        trowBottom = token.getIntValue();
        break;
      case 28:
        if (token.getIntValue() == 3)
          getTargetProperties().setBottomMargin(trowBottom);
        break;
      case 29: {
        // The format comes from this token and the value from the earlier spacing word. If no
        // value word came first, the field still holds zero or an older value.
        PreferredWidth width = PreferredWidth.fromTwips(token.getIntValue(), trowTbWidth);
        if (width.isValid())
          getTargetProperties().setProperty(4290, width);
        break;
      }
      case 30: {
        PreferredWidth width = PreferredWidth.fromTwips(token.getIntValue(), trowBoWidth);
        if (width.isValid())
          getTargetProperties().setProperty(4290, width);
        break;
      }
      case 31: {
        PreferredWidth width = PreferredWidth.fromTwips(token.getIntValue(), trowLeWidth);
        if (width.isValid())
          getTargetProperties().setProperty(4290, width);
        break;
      }
      case 32: {
        PreferredWidth width = PreferredWidth.fromTwips(token.getIntValue(), trowRiWidth);
        if (width.isValid())
          getTargetProperties().setProperty(4290, width);
        break;
      }
      case 33:
        trowTbWidth = token.getIntValue();
        break;
      case 34:
        trowBoWidth = token.getIntValue();
        break;
      case 35:
        trowLeWidth = token.getIntValue();
        break;
      case 36:
        trowRiWidth = token.getIntValue();
        break;
      case 37:
        ttrowLeft = token.getIntValue();
        getTargetProperties().setProperty(4230, PreferredWidth.fromTwips(ttrowRight, ttrowLeft));
        break;
      case 38:
        ttrowRight = token.getIntValue();
        getTargetProperties().setProperty(4230, PreferredWidth.fromTwips(ttrowRight, ttrowLeft));
        break;
      case 39:
        getTargetProperties().setProperty(4260, token.getIntValue());
        break;
      case 40:
      case 42:
      case 50:
        // Recognized but ignored.
        break;
      case 41: {
        int value = token.getIntValue();
        // The single value is stored under both keys 4250 and 4251.
        getTargetProperties().setProperty(4250, value);
        getTargetProperties().setProperty(4251, value);
        break;
      }
      case 43:
        getTargetProperties().setProperty(4120, ControlLookup.convert(token.getIntValue()));
        break;
      case 44:
      case 45:
        getTargetProperties().setProperty(4170, token.getIntValue());
        break;
      case 46:
      case 47:
        getTargetProperties().setProperty(4190, token.getIntValue());
        break;
      case 48:
      case 49:
        getTargetProperties().setProperty(4005, token.getIntValue());
        break;
      case 51:
        updateStyleOptions(32);
        break;
      case 52:
        updateStyleOptions(64);
        break;
      case 53:
        updateStyleOptions(128);
        break;
      case 54:
        updateStyleOptions(256);
        break;
      case 55:
        updateStyleOptions(512);
        break;
      case 56:
        updateStyleOptions(1024);
        break;
      default:
        return handleExtendedControlWord(token);
    }
    return true;
  }

  /**
   * Covers the indexes after 56. Words at 60–112 are only reported as unsupported. Anything else
   * goes on to the style lookup.
   */
  private boolean handleExtendedControlWord(ControlToken token) throws Exception {
    switch (CONTROL_WORDS.indexOf(token.getName())) {
      case 57:
        // \tsrowd clears pending state like \trowd does, but it does not close a row or flag a new
        // row as started.
        resetPendingState();
        break;
      case 58:
        getTargetProperties().setProperty(4500, token.getIntValue());
        break;
      case 59:
        getTargetProperties().setProperty(4510, token.getIntValue());
        break;
      case 60:
      case 61:
      case 62:
      case 63:
      case 64:
      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81:
      case 82:
      case 83:
      case 84:
      case 85:
      case 86:
      case 87:
      case 88:
      case 89:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 101:
      case 102:
      case 103:
      case 104:
      case 105:
      case 106:
      case 107:
      case 108:
      case 109:
      case 110:
      case 111:
      case 112:
        getContext().reportUnsupportedElement(token.getName());
        break;
      default:
        return handleStyleControlWord(token);
    }
    return true;
  }

  /**
   * Looks up a style id only while a table style is on top of the table stack. The field is
   * overwritten even when the lookup returns 0. In that case, as when there is no style, false is
   * returned.
   */
  private boolean handleStyleControlWord(ControlToken token) throws Exception {
    if (getTableStyle() != null) {
      styleId = ControlLookup.lookupStyleId(token.getName());
      if (styleId != 0)
        return true;
    }
    return false;
  }

  @Override
  protected final boolean handleValueControlWord(ControlToken token) throws Exception {
    int value;
    // Integer.MIN_VALUE means "not found". The five lookups are tried in order, and the first hit
    // decides the property key. A name known to several lookups is therefore stored under the
    // earliest one.
    if ((value = ValueLookup.lookupRowKey(token.getName())) != Integer.MIN_VALUE) {
      getTargetProperties().setProperty(5101, value);
      return true;
    }
    if ((value = ValueLookup.lookupCellKey(token.getName())) != Integer.MIN_VALUE) {
      getTargetProperties().setProperty(4180, value);
      return true;
    }
    if ((value = ValueLookup.lookupSpacingKey(token.getName())) != Integer.MIN_VALUE) {
      getTargetProperties().setProperty(4200, value);
      return true;
    }
    if ((value = ValueLookup.lookupBorderKey(token.getName())) != Integer.MIN_VALUE) {
      getTargetProperties().setProperty(4150, value);
      return true;
    }
    if ((value = ValueLookup.lookupShadingKey(token.getName())) != Integer.MIN_VALUE) {
      getTargetProperties().setProperty(4160, value);
      return true;
    }
    return false;
  }

  private void finishPreviousRow() {
    // A row is closed only when the row index is more than one past the parser count. For example,
    // with count 2, index 4 closes a row because 4 > 3, while index 3 does not.
    if (getContext().getTextBuffer().getRowIndex() > getContext().getParserContext().getCount() + 1)
      getContext().getListContext().finishRow();
  }

  private void resetPendingState() {
    trowLeft = 0;
    trowRight = 0;
    trowTop = 0;
    trowBottom = 0;
    ttrowLeft = 0;
    styleId = 0;
    // Anchors the new row at the current parser count.
    getContext().getTextBuffer().setRowAnchor(getContext().getParserContext().getCount());
  }

  // Options 512 and 1024 are cleared from the style options; all others are set.
  private void updateStyleOptions(int option) {
    // Without an existing 4140 value, the options start at 1536, which is 512 | 1024. For example,
    // \tbllknorowband on a fresh target gives 1536 & ~512 = 1024, and a following \tbllkhdrrows
    // gives 1024 | 32 = 1056.
    int styleOptions = getTargetProperties().hasProperty(4140) ? getTargetProperties().getStyleOptions() : 1536;
    if (option == 1024 || option == 512)
      styleOptions &= ~option;
    else
      styleOptions |= option;
    getTargetProperties().setProperty(4140, styleOptions);
  }

  final int getMatchedValue() {
    return styleId;
  }

  private TableStyle getTableStyle() {
    // Only a list paragraph has a table style. In that case it comes from the table node on top of
    // the stack.
    return (getContext().isListParagraph()) ? ((TableNode) getContext().getParserContext().getTableStack().peek()).getStyle() : null;
  }

  /**
   * Picks the set that receives a property. A list paragraph uses the top table node's properties.
   * When the parser count equals the buffer's row index, the row being built uses the buffer's
   * properties. Otherwise the handler's own fallback is used.
   */
  private ParaAttributes getTargetProperties() {
    if (getContext().isListParagraph())
      return ((TableNode) getContext().getParserContext().getTableStack().peek()).getProperties();
    if (getContext().getParserContext().getCount() == getContext().getTextBuffer().getRowIndex())
      return getContext().getTextBuffer().getProperties();
    return properties;
  }
}
