package com.belvovio.search.internal.compat.dotnet.ms.System.Text.RegularExpressions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMatch extends ResourceSchema {
    private Matcher matcher;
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
        // The first find decides success. getValue reads the same matcher.
        this.success = matcher.find();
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
        // Matcher.group throws IllegalStateException when the last find failed.
        return matcher.group();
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
        // The new match shares this matcher, so afterwards this instance's getValue also reports
        // the new match.
        return new RegexMatch(this.matcher);
    }

    public static Matcher matcherOf(RegexMatch match) {
        if (match == null) {
            return null;
        }
        return match.matcher;
    }
}
