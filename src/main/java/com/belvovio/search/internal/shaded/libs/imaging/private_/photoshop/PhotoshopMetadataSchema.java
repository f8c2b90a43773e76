/*
 * XMP schema registered under the "photoshop" prefix with its namespace. setProperty rejects a
 * null or empty name, compares names case-insensitively against two known properties, stores
 * urgency with addProperty, refuses colorMode with an exception, and passes every other name to
 * the base schema.
 */
package com.belvovio.search.internal.shaded.libs.imaging.private_.photoshop;

import com.belvovio.search.internal.shaded.libs.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.shaded.libs.imaging.private_.errors.InvalidOperationException;
import com.belvovio.search.internal.shaded.libs.imaging.private_.util.NameIndex;
import com.belvovio.search.internal.shaded.libs.imaging.private_.xmp.XmpSchema;

public final class PhotoshopMetadataSchema extends XmpSchema {
    private final static NameIndex knownProperties = new NameIndex("photoshop:urgency", "photoshop:colorMode");

    public PhotoshopMetadataSchema() {

        super("photoshop", "http://ns.adobe.com/photoshop/1.0/");
    }

    @Override
    public void setProperty(String name, String value) {
        if (StringMethods.isNullOrEmpty(name)) {
            throw new ArgumentNullException("key", "Photoshop property could not be null");
        }
        // The lowercased name is used only for the lookup, so "Photoshop:Urgency" matches but is
        // stored under its original spelling.
        switch (knownProperties.indexOf(StringMethods.toLowerInvariant(name))) {
            case 0:
                addProperty(name, value);
                break;
            case 1:
                throw new InvalidOperationException("Color mode should be recognized before");
            default:
                super.setProperty(name, value);
        }
    }
}
