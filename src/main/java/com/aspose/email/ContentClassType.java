/*
 * Wraps one string as a content class value, and toString returns that string unchanged.
 * Twenty-one shared instances are built when the class loads, each from a StringDecoder result.
 * The constructor is public, so callers can also wrap any other string. Because equals and
 * hashCode are not overridden, two instances holding the same text are equal only if they are the
 * same object.
 */
package com.aspose.email;

/// <summary>
/// Represents a content class value.
/// </summary>
public final class ContentClassType
{ 
    /**
     * Set once in the constructor and never changed afterwards. It may be null, because the
     * constructor does not check its argument.
     */
    private final String value;
    /**
     * Static finals are initialised in declaration order during class loading. If
     * StringDecoder.decode throws here, loading this class fails with an initializer error.
     */
    private static final ContentClassType TYPE_ONE = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_TWO = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_THREE = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_FOUR = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_FIVE = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_SIX = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_SEVEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_EIGHT = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_NINE = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_TEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_ELEVEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_TWELVE = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_THIRTEEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_FOURTEEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_FIFTEEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_SIXTEEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_SEVENTEEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_EIGHTEEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_NINETEEN = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_TWENTY = new ContentClassType(StringDecoder.decode(new byte[] {}));
    private static final ContentClassType TYPE_TWENTY_ONE = new ContentClassType(StringDecoder.decode(new byte[] {}));
    
    public ContentClassType(String value)
    {
        this.value = value;
    }
    
    @Override
    public String toString()
    {
        // Returns the stored string itself, so the result is null when the instance was built with
        // null.
        return this.value;
    }
}
