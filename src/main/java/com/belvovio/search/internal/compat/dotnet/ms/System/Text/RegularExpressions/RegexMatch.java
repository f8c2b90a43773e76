package com.belvovio.search.internal.compat.dotnet.ms.System.Text.RegularExpressions;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMatch extends ResourceSchema {
    private Matcher matcher;
    private MatchResult result;
    /**
     * This field hides ResourceSchema.success, which stays false. isSuccess is overridden to
     * report this field.
     */
    private boolean success;

    /**
     * Initializes a new instance of the {@link RegexMatch} class for the specified search pattern and text.
     *
     * @param pattern Search pattern.
     * @param s       Text in which search is performed.
     */
    RegexMatch(Pattern pattern, String s) {
        super(s, pattern.pattern(), false);
        this.matcher = pattern.matcher(s);
        // The first find decides success. getValue reads a snapshot of this find.
        this.success = matcher.find();
        this.result = matcher.toMatchResult();
    }

    /**
     * Initializes a new instance of the {@link RegexMatch} class.
     *
     * @param matcher The {@link Matcher} instance with search results.
     */
    private RegexMatch(Matcher matcher) {
        // Reads the current match before find advances the shared matcher. If the previous find
        // failed, Matcher.group throws IllegalStateException.
        super(matcher.group(), false);
        this.matcher = matcher;
        this.success = this.matcher.find();
        this.result = this.matcher.toMatchResult();
    }

    /**
     * Determines whether matching has been successful or not.
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    /**
     * Gets matched text.
     */
    @Override
    public String getValue() {
        // MatchResult.group throws IllegalStateException when this instance's find failed.
        return result.group();
    }

    /**
     * Gets matched text.
     */
    @Override
    public String toString() {
        return getValue();
    }

    /**
     * Gets next match in resource.
     *
     * @return Next match.
     */
    public RegexMatch nextMatch() {
        // The new match shares this matcher; this instance's getValue keeps reporting its own
        // match.
        return new RegexMatch(this.matcher);
    }

    public static Matcher matcherOf(RegexMatch match) {
        if (match == null) {
            return null;
        }
        return match.matcher;
    }
}
