package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.StringExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.CultureInfo;

/**
 * ASF metadata descriptor.
 */
final public class AsfMetadataDescriptor extends AsfBaseDescriptor {
    /**
     * Part of the composite name built in buildDescriptorName; kept so callers can read the
     * language without parsing the name.
     */
    private final String language;
    private final int streamNumber;
    private String originalName;

    /**
     * Creates new ASF metadata descriptor property.
     *
     * @param descriptor Internal descriptor.
     * @param language Language of the descriptor.
     */
    AsfMetadataDescriptor(AsfDescriptorInfo descriptor, String language) {
        // The property name gets language and stream number appended, so two descriptors with the
        // same raw name but a different language or stream get different names.
        super(buildDescriptorName(descriptor, language), descriptor.getDescriptorType(), descriptor.getValue());
        this.language = language;
        this.streamNumber = descriptor.getStreamNumber();
        // The raw name is kept separately because getName() returns the composite form.
        setOriginalName(descriptor.getName());
    }

    /**
     * Language of the metadata referenced by this metadata descriptor.
     */
    public final String getLanguage() {
        return language;
    }

    /**
     * Associated stream number for this metadata descriptor.
     */
    public final int getStreamNumber() {
        return streamNumber;
    }

    /**
     * Gets original name of this metadata with no modifications added.
     * <p>
     * The name might be different from the name returned by {@link #getName()}.
     * </p>
     *
     * @see #getName()
     */
    public final String getOriginalName() {
        return originalName;
    }

    private void setOriginalName(String value) {
        originalName = value;
    }

    // Builds a unique name of the form "name|language|streamNumber"
    private static String buildDescriptorName
            (
                    AsfDescriptorInfo descriptorInfo,
                    String language
            ) {
        // Invariant culture keeps the result independent of the current locale. For name "Title",
        // language "en-us" and stream 1 this gives "Title|en-us|1".
        return StringExtensions.format(CultureInfo.getInvariantCulture(), "{0}|{1}|{2}",
                descriptorInfo.getName(), language, descriptorInfo.getStreamNumber());
    }
}
