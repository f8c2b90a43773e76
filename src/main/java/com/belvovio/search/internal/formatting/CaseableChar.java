/*
 * Pairs one char with its ContentContext so the pair can be case-converted through the Caseable
 * interface; each conversion builds a new instance that carries the same attributes object and
 * leaves the original unchanged.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.formatting.internal.Caseable;

final class CaseableChar implements Caseable {

    private char character;
    private ContentContext attributes;

    /**
     * Shared instance pairing the null character with a new ContentContext.
     */
    static CaseableChar DEFAULT = new CaseableChar('\0',
            new ContentContext());

    CaseableChar(char ch, ContentContext attributes) {
        this.character = ch;
        this.attributes = attributes;
    }

    @Override
    public final char getCharValue() {
        return character;
    }

    @Override
    public final Caseable toUpperCase() {
        return upperCased();
    }

    /**
     * Character.toUpperCase maps a single char, so characters whose upper case would need more
     * than one char, such as 'ß', come back unchanged.
     */
    final CaseableChar upperCased() {
        return new CaseableChar(Character.toUpperCase(character), attributes);
    }

    @Override
    public final Caseable toLowerCase() {
        return lowerCased();
    }

    final CaseableChar lowerCased() {
        return new CaseableChar(Character.toLowerCase(character), attributes);
    }

    final char getCharacter() {
        return character;
    }

    final ContentContext getAttributes() {
        return attributes;
    }

    final CharRun toCharRun() {
        return new CharRun(this);
    }
}
