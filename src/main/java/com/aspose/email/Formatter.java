/*
 * Base class for log formatters. The constructor turns header text into a framed banner, which
 * getFormatted returns. format(entry) wraps a log message between a separator-based header line
 * and footer line. Class setup fills caches of padded number, minute and year strings, the month
 * and day name tables, and a shared default formatter.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

public abstract class Formatter implements IFormatter {
  static final String emptyText = ByteStringDecoder.decode(new byte[]{});
  static final String newLine = T.fromChars(new char[]{});
  static final String dstStart;
  static final String epoch;
  /**
   * Index is the value 0 to 60; filled in the first static block.
   */
  private static final String[] minuteCache = new String[61];
  /**
   * Index is the value 0 to 999; filled in the first static block.
   */
  private static final String[] numberCache = new String[1000];
  /**
   * Only indices 1900 to 2100 are filled; lower indices stay null.
   */
  private static final String[] yearCache = new String[2101];
  private static final String defaultHeader;
  private static final String footer;
  private static final String linePrefix;
  private static IFormatter defaultFormatter;
  private static final String[] shortMonthNames;
  private static final String[] longMonthNames;
  private static final String[] emptyArray;
  private static final String[] dayNames;
  private static final String separator;
  /**
   * Both lines are built from separator as each instance is created.
   */
  private String headerLine = T.a(new String[]{separator, newLine});
  private String footerLine = T.a(new String[]{newLine, separator, newLine});
  private String formatted;
  private String headerText;

  public static IFormatter getDefaultFormatter() {
    return defaultFormatter;
  }

  protected Formatter() {
    this(defaultHeader);
  }

  /**
   * A null header is replaced before trimming, so the trim call never gets null. A header that
   * fails the test on the trimmed text is swapped for defaultHeader; otherwise the original,
   * untrimmed logHeaderText is kept.
   */
  protected Formatter(String logHeaderText) {
    this.formatted = T.a;
    String header = logHeaderText;
    if (logHeaderText == null) {
      header = T.a;
    }

    this.headerText = T.e(T.trim(header), T.a) ? defaultHeader : logHeaderText;
    this.headerText = T.concat(this.headerText, T.a(new String[]{ByteStringDecoder.decode(new byte[]{}), i.rOg().toString()}));
    // Must come last, since buildFormatted splits the final headerText.
    this.buildFormatted();
  }

  static String[] getMinuteCache() {
    return minuteCache;
  }

  static String[] getNumberCache() {
    return numberCache;
  }

  static String[] getYearCache() {
    return yearCache;
  }

  @Override
  public String format(LogEntry entry) {
    TextStringBuilder sb = new TextStringBuilder(128);
    sb.appendText(this.getHeader());
    if (entry.getMessage() != null) {
      sb.appendText(newLine).appendText(entry.getMessage()).appendText(newLine);
    }

    sb.appendText(this.getFooterLine());
    return sb.toString();
  }

  public String getHeader() {
    return this.headerLine;
  }

  public String getFooterLine() {
    return this.footerLine;
  }

  @Override
  public String getFormatted() {
    return this.formatted;
  }

  /**
   * Splits headerText on '\n', trims each piece and writes it after linePrefix and a space, framed
   * by footer lines with a line break before and after. For a header "A\nB", the output is a line
   * break, footer, linePrefix plus " A", linePrefix plus " B", footer, and a final line break.
   */
  private void buildFormatted() {
    String[] headerLines = T.split(this.headerText, '\n');
    TextStringBuilder sb = new TextStringBuilder();
    sb.appendLine();
    sb.appendLine(footer);

    for (String line : headerLines) {
      sb.appendText(linePrefix).appendText(" ").appendText(T.trim(line)).appendLine();
    }

    sb.appendLine(footer).appendLine();
    this.formatted = sb.toString();
  }

  static {
    // zero-padded number strings
    String prefix = "00";

    // Values 0 to 9 get the "00" prefix.
    for (int h = 0; h < 10; ++h) {
      numberCache[h] = T.a(new String[]{prefix, IntHelper.toString(h)});
    }

    prefix = "0";

    // Values 10 to 99 get a single "0" prefix, and values from 100 on are stored as they are.
    for (int h = 10; h < 100; ++h) {
      numberCache[h] = T.a(new String[]{prefix, IntHelper.toString(h)});
    }

    for (int h = 100; h < 1000; ++h) {
      numberCache[h] = IntHelper.toString(h);
    }

    prefix = "0";

    // Minutes 0 to 9 get a "0" prefix, and 10 to 60 are stored as they are.
    for (int h = 0; h < 10; ++h) {
      minuteCache[h] = T.a(new String[]{prefix, IntHelper.toString(h)});
    }

    for (int h = 10; h <= 60; ++h) {
      minuteCache[h] = IntHelper.toString(h);
    }

    for (int h = 1900; h <= 2100; ++h) {
      yearCache[h] = IntHelper.toString(h);
    }

  }

  static {
    // defaultHeader, footer and linePrefix are set before defaultFormatter is built, because the
    // constructor and buildFormatted read them.
    defaultHeader = T.a(ByteStringDecoder.decode(new byte[]{}), new Object[]{ProductInfo.productName, "21.1"});
    footer = ByteStringDecoder.decode(new byte[]{});
    linePrefix = ByteStringDecoder.decode(new byte[]{});
    defaultFormatter = new StandardFormatter();
    // Index 0 is left blank, so months 1 to 12 index the array directly.
    shortMonthNames = new String[]{"", ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{})};
    longMonthNames = new String[]{"", ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{})};
    emptyArray = new String[0];
    dayNames = new String[]{ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{}),
        ByteStringDecoder.decode(new byte[]{}), ByteStringDecoder.decode(new byte[]{})};
    separator = T.repeat('-', 50);
    dstStart = (new i(2000, 7, 1)).toString(ByteStringDecoder.decode(new byte[]{}));
    epoch = (new i(2000, 1, 1)).toString(ByteStringDecoder.decode(new byte[]{}));
  }
}
