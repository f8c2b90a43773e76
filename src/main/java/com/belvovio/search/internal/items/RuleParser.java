/*
 * Splits comment-aware text lines into tokens and turns fixed-position token lists into rule
 * objects. splitTokens yields the token list that parseRule reads by position to fill a
 * TextBlockInfo and that parseRuleParts reads to append a RuleEntry to the first RecurrenceSet.
 * Both paths share applyRuleTime, which resolves month, time kind, time and a day rule on a
 * RuleBuilder, and matchesPrefix, which accepts abbreviated names. The static applyStartRule,
 * applyEndRule, applyRuleWithStep and adjustRuleSpan later read a built RuleBuilder's time kind to
 * derive tagged date values.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.A.B;
import com.belvovio.a.c.a.a.e.a.A.S;
import com.belvovio.a.c.a.a.e.a.A.j;
import com.belvovio.a.c.a.a.e.c.b.P;
import com.belvovio.a.c.a.a.e.c.b.Q;
import com.belvovio.a.c.a.a.e.c.i;
import com.belvovio.a.c.a.a.e.c.z;

class RuleParser {

  static final String[] weekdayNames = {
  };
  static final String[] monthNames = {
  };
  static final String[] dayOfMonthNames = {
  };
  static final String[] weekOfMonthNames = {
  };
  static final String[] yearNames = {
  };

  /**
   * Maps a position in weekOfMonthNames or yearNames to the value stored in a RuleStep by
   * applyRuleTime.
   */
  static final int[] dayIndexes = {
      0, 1, 2, 3, 4, 5, 6
  };

  // Maximum number of given days on a month

  static final int[] maxDaysByMonth = {
  };

  /**
   * Its a() result picks the rank in parseRule; results other than 0 to 6 make parseRule throw.
   */
  private static final com.belvovio.a.c.a.a.e.a.da.e emptyRuleTable =
      new com.belvovio.a.c.a.a.e.a.da.e("", "-",
      StringDecoder.decode(new byte[] {

      }),
      StringDecoder.decode(new byte[] {

      }),
      StringDecoder.decode(new byte[] {

      }),
      StringDecoder.decode(new byte[] {

      }),
      StringDecoder.decode(new byte[] {

      }));

  /**
   * Returns null when S.a holds for the line; otherwise skips leading characters that pass i.l,
   * then collects tokens until '#' or the end of the line.
   */
  public static com.belvovio.a.c.a.a.e.c.a.a.i<String> splitTokens(String tokenLine, int maxTokens) {

    if (S.a(tokenLine)) {
      return null;
    }

    com.belvovio.a.c.a.a.e.c.a.a.i<String> tokens = new com.belvovio.a.c.a.a.e.c.a.a.i<String>();

    int index = 0;

    while (index < tokenLine.length() && com.belvovio.a.c.a.a.e.a.A.i.l(tokenLine.charAt(index))) {
      index++;
    }

    while (index < tokenLine.length() && tokenLine.charAt(index) != '#') {

      // With maxTokens 3, once two tokens are collected the third becomes everything from the
      // current index, including any '#'; a maxTokens of zero or less means no limit.
      if (maxTokens > 0 && tokens.size() + 1 == maxTokens) {
        // the last allowed token takes the rest of the line
        tokens.addItem(S.b(tokenLine, index));
        return tokens;
      }

      int startIndex = index;

      do {

        // A quote starts a section that runs to the closing quote, so characters inside quotes
        // never end the token; the quotes stay in the token.
        if (tokenLine.charAt(index++) == '"') {

          do {

            // Reaching the end of the line inside quotes throws CodecException.
            if (index >= tokenLine.length()) {
              throw new CodecException(StringDecoder.decode(new byte[] {

              }));
            }

          } while (tokenLine.charAt(index++) != '"');
        }

      } while (index < tokenLine.length() &&
          !com.belvovio.a.c.a.a.e.a.A.i.l(tokenLine.charAt(index)) && tokenLine.charAt(index) != '#');

      // The token spans from startIndex for index - startIndex characters.
      if (index != startIndex) {
        String token = S.b(tokenLine, startIndex, index - startIndex);
        tokens.addItem(token);
      }

      while (index < tokenLine.length() && com.belvovio.a.c.a.a.e.a.A.i.l(tokenLine.charAt(index))) {
        index++;
      }
    }

    return tokens;
  }

  public static z parseOffset(String token) {

    if (S.a(token)) {
      throw new Q(StringDecoder.decode(new byte[] {

      }));
    }

    if ("-".equals(token)) {
      return z.Rcj.yAP();
    }

    // The first part gives hours, and any second and third parts give minutes and seconds; with
    // parts 2, 30 and 15 read as those numbers and a factor of 1, the result is 7200 + 1800 + 15 =
    // 9015 seconds.
    String[] parts = S.a(token, ':');

    int hours = j.d(parts[0]);

    int h = hours * 3600;
    int m = 0;
    int s = 0;

    // This factor, derived from h, multiplies the minutes and seconds; when it is zero they are
    // taken with factor 1.
    int sign = com.belvovio.a.c.a.a.e.a.A.e.b(h);

    if (parts.length > 1) {
      m = j.d(parts[1]) * (sign != 0 ? sign : 1) * 60;
    }

    if (parts.length > 2) {
      s = j.d(parts[2]) * (sign != 0 ? sign : 1);
    }

    return new z(0, 0, h + m + s);
  }

  /**
   * Returns the 1-based position of the single weekdayNames entry matching the token by prefix;
   * throws P when several entries match and also when none do.
   */
  static int parseWeekdayIndex(String token) {

    if (S.a(token)) {
      throw new Q(StringDecoder.decode(new byte[] {

      }));
    }

    com.belvovio.a.c.a.a.e.c.a.a.i<Integer> indexes = new com.belvovio.a.c.a.a.e.c.a.a.i<Integer>();

    for (int i = 0; i < weekdayNames.length; i++) {
      String dayName = weekdayNames[i];
      if (matchesPrefix(S.e(token), dayName)) {
        indexes.addItem(i + 1);
      }
    }

    if (indexes.size() == 1) {
      return indexes.get_Item(0);
    }

    if (indexes.size() > 1) {
      throw new P(StringDecoder.decode(new byte[] {

      }), token);
    }

    throw new P(StringDecoder.decode(new byte[] {

    }), token);
  }

  /**
   * For day 6, rule 0 gives true, 1 true, 2 false, 3 and 4 true (6 is not divisible by 4) and 5
   * false; unknown rule values give false.
   */
  public static boolean matchesDayRule(int day, int rule) {

    switch (rule) {

      case 0:
        return true;

      case 1:
        return day % 2 == 0;

      case 2:
        return day % 2 == 1;

      case 3:
        return day % 4 != 0;

      case 4:
        return day % 4 != 0;

      case 5:
        return day % 4 == 0;

      default:
        return false;
    }
  }

  /**
   * Accepts the token when, after S.e on both, S.e reports them equal, or when the first
   * characters agree and each later token character occurs in the template in order after the
   * previous match; "Sd" fits "Sunday" because 'd' is found after 'S', while "Sx" runs past the
   * template end and fails.
   */
  private static boolean matchesPrefix(String token, String template) {

    if (S.a(token) || S.a(template)) {
      return false;
    }

    int templateLength = template.length();

    token = S.e(token);
    template = S.e(template);

    if (S.e(token, template)) {
      return true;
    }

    if (token.charAt(0) != template.charAt(0)) {
      return false;
    }

    int i = 1;
    int k = i;

    while (k < token.length()) {

      do {

        if (i >= templateLength) {
          return false;
        }

      } while (template.charAt(i++) != token.charAt(k));

      k++;
    }

    return true;
  }

  /**
   * Expects exactly 10 tokens with a fixed first token: 1 is the label, 2 and 3 give line count
   * and score, 4 the rank, 5 to 7 the month, day rule and time, 8 an offset and 9 the text.
   */
  public static TextBlockInfo parseRule(
      com.belvovio.a.c.a.a.e.c.a.a.i<String> tokens) {

    Preconditions.checkNotNull(tokens, StringDecoder.decode(new byte[] {

    }));

    TextBlockInfo tmpInfo = new TextBlockInfo();

    Logger2.check(tokens.size() == 10);
    Logger2.check(StringDecoder.decode(new byte[] {

    }).equals(tokens.get_Item(0)));

    tmpInfo.setLabel(tokens.get_Item(1));
    tmpInfo.copyTo(parseOffset(tokens.get_Item(8)).yAP());
    tmpInfo.setText(tokens.get_Item(9));

    String firstToken = tokens.get_Item(2);
    String lineToken = tokens.get_Item(3);
    String ruleToken = tokens.get_Item(4);

    com.belvovio.a.c.a.a.e.c.a.a.i<String> matches = new com.belvovio.a.c.a.a.e.c.a.a.i<String>();

    for (String monthName : monthNames) {
      if (matchesPrefix(firstToken, monthName)) {
        matches.addItem(monthName);
      }
    }

    // No month match reads the token with B.a; a match with the first month name picks Rbk, any
    // other single match Rbl; several matches are ambiguous and throw.
    if (matches.size() == 0) {
      tmpInfo.setLineCount(B.a(firstToken));
    } else if (matches.size() == 1) {
      if (S.e(matches.get_Item(0), monthNames[0])) {
        tmpInfo.setLineCount(i.Rbk.yAs().ayZ());
      } else {
        tmpInfo.setLineCount(i.Rbl.yAs().ayZ());
      }
    } else {
      throw new P(StringDecoder.decode(new byte[] {

      }), firstToken);
    }

    matches.clear();

    for (String dayNames : dayOfMonthNames) {
      if (matchesPrefix(lineToken, dayNames)) {
        matches.addItem(dayNames);
      }
    }

    if (matches.size() == 0) {
      tmpInfo.setScore(B.a(lineToken));
    } else if (matches.size() == 1) {
      if (S.e(matches.get_Item(0), dayOfMonthNames[0])) {
        tmpInfo.setScore(i.Rbk.yAs().ayZ());
      } else if (S.e(matches.get_Item(0), dayOfMonthNames[1])) {
        tmpInfo.setScore(i.Rbl.yAs().ayZ());
      } else {
        // Names after the first two copy the line count into the score, so the order check below
        // passes.
        tmpInfo.setScore(tmpInfo.getLineCount());
      }
    } else {
      throw new P(StringDecoder.decode(new byte[] {

      }), lineToken);
    }

    // The line count must not exceed the score.
    if (tmpInfo.getLineCount() > tmpInfo.getScore()) {
      throw new P(StringDecoder.decode(new byte[] {

      }));
    }

    int tableIndex = emptyRuleTable.a(ruleToken);

    switch (tableIndex) {

      case 0:
      case 1:
        tmpInfo.setRank(0);
        break;

      case 2:
        tmpInfo.setRank(1);
        break;

      case 3:
        tmpInfo.setRank(2);
        break;

      case 5:
        tmpInfo.setRank(3);
        break;

      case 6:
        tmpInfo.setRank(4);
        break;

      case 4:
        tmpInfo.setRank(5);
        break;

      default:
        throw new P(S.a(new String[] {

        }));
    }

    // TextBlockInfo is passed where a RuleBuilder is expected, so it gets the month, time kind,
    // time and day rule.
    applyRuleTime(tmpInfo, tokens.get_Item(5), tokens.get_Item(6), tokens.get_Item(7));

    return tmpInfo;
  }

  /**
   * The tokens are taken by position; the second argument feeds the 1-based month index, which
   * later indexes maxDaysByMonth.
   */
  private static void applyRuleTime(RuleBuilder builder, String offsetToken, String dayToken,
      String timeToken) {

    builder.setMonth(parseWeekdayIndex(offsetToken));
    builder.setTimeKind(0);

    // Each recognised suffix sets a time kind and is cut off as the last character before the rest
    // is read by parseOffset; a token without one keeps kind 0 and is read whole.
    if (S.c(timeToken, "")) {
      builder.setTimeKind(1);
      builder.setTime(parseOffset(
              S.b(timeToken, 0, timeToken.length() - 1))
          .yAP());
    } else if (S.c(timeToken, "")) {
      builder.setTimeKind(0);
      builder.setTime(parseOffset(
              S.b(timeToken, 0, timeToken.length() - 1))
          .yAP());
    } else {

      if (S.c(timeToken, "") ||
          S.c(timeToken, "") ||
          S.c(timeToken, "")) {

        builder.setTimeKind(2);
        builder.setTime(parseOffset(
                S.b(timeToken, 0, timeToken.length() - 1))
            .yAP());
      } else {
        builder.setTime(parseOffset(timeToken).yAP());
      }
    }

    com.belvovio.a.c.a.a.e.c.a.a.i<Integer> rules = new com.belvovio.a.c.a.a.e.c.a.a.i<Integer>();

    for (int i = 0; i < weekOfMonthNames.length; i++) {
      if (matchesPrefix(dayToken, weekOfMonthNames[i])) {
        rules.addItem(dayIndexes[i]);
      }
    }

    // A single week-of-month name match makes a step with operation 3 and no day number (-1).
    if (rules.size() == 1) {
      builder.setDayRule(new RuleStep(3, rules.get_Item(0), -1));
    } else {

      int index = 0;

      int operation = 0;

      // An operator must be followed by '=': for "Sun>=8" the '>' is at 3, '=' is checked at 4,
      // the day number is read from 5, and the name is taken from 0 with length index - 2, which
      // is 3.
      if ((index = S.i(dayToken, "<", (short) 4)) != -1) {
        operation = 3;
      } else if ((index = S.i(dayToken, ">", (short) 4)) != -1) {
        operation = 2;
      } else {
        // Without an operator the whole token is read as a day number with operation 0.
        index = 0;
      }

      int dayOfMonth = 0;

      if (operation != 0) {

        index++;

        if (dayToken.charAt(index++) != '=') {
          throw new P(StringDecoder.decode(new byte[] {

          }), dayToken);
        }

        com.belvovio.a.c.a.a.e.c.a.a.i<Integer> operations = new com.belvovio.a.c.a.a.e.c.a.a.i<Integer>();

        for (int i = 0; i < yearNames.length; i++) {

          String dayName = yearNames[i];

          if (matchesPrefix(S.b(dayToken, 0, index - 2), dayName)) {
            operations.addItem(dayIndexes[i]);
          }
        }

        // The name before the operator must match exactly one yearNames entry.
        if (operations.size() != 1) {
          throw new P(StringDecoder.decode(new byte[] {

          }), dayToken);
        }

        dayOfMonth = operations.get_Item(0);
      }

      builder.setDayRule(new RuleStep(operation, dayOfMonth,
          B.a(S.b(dayToken, index))));

      // The day must lie between 1 and the maxDaysByMonth entry for the month just set.
      if (builder.getDayRule().getDay() <= 0 ||
          builder.getDayRule().getDay() > maxDaysByMonth[builder.getMonth() - 1]) {
        throw new P(StringDecoder.decode(new byte[] {

        }), dayToken);
      }
    }
  }

  /**
   * Allows 5 to 9 tokens without a name and 3 to 7 with one; without a name, token 1 renames
   * rules[0] and fields start at index 2.
   */
  public static boolean parseRuleParts(com.belvovio.a.c.a.a.e.c.a.a.i<String> tokens,
      RecurrenceSet[] rules, boolean hasName) {

    if (!hasName && (tokens.size() < 5 || tokens.size() > 9)) {
      throw new P(StringDecoder.decode(new byte[] {

      }));
    }

    if (hasName && (tokens.size() < 3 || tokens.size() > 7)) {
      throw new P(StringDecoder.decode(new byte[] {

      }));
    }

    RecurrenceSet rawRule = rules[0];

    int start = hasName ? 0 : 2;
    int lineParam = hasName ? 1 : 3; // line parameter index
    int offsetParam = hasName ? 2 : 4; // offset parameter index
    int stepParam = hasName ? 3 : 5; // step parameter index
    int timeParam = hasName ? 4 : 6; // time parameter index
    int dateParam = hasName ? 5 : 7; // date parameter index
    int dparamParam = hasName ? 6 : 8; // dparam parameter index

    if (!hasName) {
      rawRule.setName(tokens.get_Item(1));
    }

    RuleEntry tmpRule = new RuleEntry();

    tmpRule.setOffset(parseOffset(tokens.get_Item(start)).yAP());
    tmpRule.setFormat(tokens.get_Item(offsetParam));
    tmpRule.setRules(tokens.get_Item(lineParam));

    // A step token makes the entry get an until part, filled from the later tokens or the defaults
    // "1" and "0"; the return value tells the caller whether this happened.
    boolean hasStep = tokens.size() > stepParam;

    if (hasStep) {

      tmpRule.setUntil(new RuleDetail());

      tmpRule.getUntil().setYear(j.d(tokens.get_Item(stepParam)));

      applyRuleTime(tmpRule.getUntil(),
          tokens.size() > timeParam ? tokens.get_Item(timeParam) : StringDecoder.decode(new byte[] {

          }),
          tokens.size() > dateParam ? tokens.get_Item(dateParam) : "1",
          tokens.size() > dparamParam ? tokens.get_Item(dparamParam) : "0");
    }

    rawRule.getEntries().addItem(tmpRule);

    return hasStep;
  }

  /**
   * Time kind 0 leaves the builder's date as is, 1 combines it with dateEnd, and 2 with z.c of
   * both dates; the result carries tag 2.
   */
  public static i applyStartRule(
      RuleBuilder builder, int ticksPerDay, z dateStart, z dateEnd) {

    i tmStart = builder.getDate(ticksPerDay).yAs();

    switch (builder.getTimeKind()) {

      case 0:
        break;

      case 1:
        tmStart.a(dateEnd.yAP()).x(tmStart);
        break;

      case 2:
        tmStart.a(z.c(dateStart, dateEnd).yAP()).x(tmStart);
        break;

      default:
    }

    return i.a(tmStart.yAs(), 2L);
  }

  /**
   * Mirrors applyStartRule: kind 0 combines with z.f of z.c(dateEnd, dateStart), kind 1 with z.f
   * of dateStart and kind 2 stays unchanged; the result carries tag 1.
   */
  public static i applyEndRule(
      RuleBuilder builder, int ticksPerDay, z dateStart, z dateEnd) {

    i tmEnd = builder.getDate(ticksPerDay).yAs();

    switch (builder.getTimeKind()) {

      case 0:
        tmEnd.a(z.f(z.c(dateEnd, dateStart)).yAP()).x(tmEnd);
        break;

      case 1:
        tmEnd.a(z.f(dateStart).yAP()).x(tmEnd);
        break;

      case 2:
        break;

      default:
    }

    return i.a(tmEnd.yAs(), 1L);
  }

  /**
   * A selectedSide of 0 throws; 2 uses applyStartRule and any other value applyEndRule.
   */
  public static i applyRuleWithStep(
      RuleBuilder rule, int ticksPerDay, z dateStart, z dateEnd,
      long selectedSide) {

    if (selectedSide == 0) {
      throw new P(StringDecoder.decode(new byte[] {

      }), StringDecoder.decode(new byte[] {

      }));
    }

    if (selectedSide == 2) {
      return applyStartRule(rule, ticksPerDay, dateStart.yAP(), dateEnd.yAP());
    } else {
      return applyEndRule(rule, ticksPerDay, dateStart.yAP(), dateEnd.yAP());
    }
  }

  /**
   * Rebuilds the span for selectedSide; the values 1 and 2 match the tags passed by applyEndRule
   * and applyStartRule.
   */
  public static i adjustRuleSpan(i tmSpan, z dateStart,
      z dateEnd, long selectedSide) {

    if (selectedSide == 0) {
      throw new P(StringDecoder.decode(new byte[] {

      }), StringDecoder.decode(new byte[] {

      }));
    }

    if (tmSpan.yAf() == 0) {
      throw new P(StringDecoder.decode(new byte[] {

      }),
          StringDecoder.decode(new byte[] {

          }));
    }

    // A span already on the requested side is returned as the same object.
    if (tmSpan.yAf() == selectedSide) {
      return tmSpan;
    }

    i tmSource = i.a(tmSpan.yAs(), selectedSide).yAs();

    // Side 1 combines z.c of the dates through a, any other side through b.
    if (tmSpan.yAf() == 1) {
      tmSource.a(z.c(dateStart, dateEnd).yAP()).x(tmSource);
    } else {
      tmSource.b(z.c(dateStart, dateEnd).yAP()).x(tmSource);
    }

    return tmSource;
  }
}
