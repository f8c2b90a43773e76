/*
 * Abstract dictionary base whose package-private constructors allow subclasses only inside this
 * package.
 */
package com.belvovio.search.internal.c.g.md.core;

public abstract class RawMakerNotePackage extends RawDictionaryBasePackage
{
    RawMakerNotePackage()
    {
    }

    RawMakerNotePackage(RawTag[] rawTags) {
        super(rawTags);
    }
}
