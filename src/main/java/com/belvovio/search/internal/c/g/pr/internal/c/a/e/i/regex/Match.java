package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.regex;

/** One regular-expression match: its text, position and groups (empty text when unsuccessful). */
public final class Match {
    private final String value;
    private final int index;
    private final String[] groups;

    public Match(java.util.regex.MatchResult result) {
        this.value = result == null ? "" : result.group();
        this.index = result == null ? -1 : result.start();
        this.groups = new String[result == null ? 0 : result.groupCount() + 1];
        for (int k = 0; k < groups.length; k++) {
            groups[k] = result.group(k);
        }
    }

    /** True when the pattern matched. */
    public boolean isSuccess() {
        return index >= 0;
    }

    /** The matched text. */
    public String getValue() {
        return value;
    }

    /** The matched text. */
    public String c() {
        return value;
    }

    /** The index of the match in the input, -1 when unsuccessful. */
    public int getIndex() {
        return index;
    }

    /** The text of group {@code number} (null when the group didn't take part). */
    public String group(int number) {
        return groups[number];
    }

    @Override
    public String toString() {
        return value;
    }
}
