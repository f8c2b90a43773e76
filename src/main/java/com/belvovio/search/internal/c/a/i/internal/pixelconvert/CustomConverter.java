/*
 * Hands pixel conversion to a caller-supplied CustomColorConverter once configure has run.
 * initialize rejects a missing converter and refuses to run unless converterData passes
 * KeyCheck.verify with a non-zero result or the license state is Licensed. convertRow then passes
 * the whole clipped block to the custom converter in one call.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

import com.belvovio.search.internal.common.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.common.graphics.imaging.internal.keys.KeyCheck;
import com.belvovio.search.internal.common.graphics.imaging.internal.license.LicenseContext;
import com.belvovio.search.internal.common.graphics.imaging.internal.license.LicenseState;

public class CustomConverter extends PixelConverter {
    public CustomConverter() {
    }

    @Override
    protected void initialize() {
        // configure stores customConverter before it calls initialize, so this sees the value just
        // passed in; a null here throws, so a first configure leaves the converter unready.
        if (this.customConverter == null) {
            throw new ArgumentNullException("customColorConverter");
        }
        int key = 0;
        if (this.converterData != null) {
            key = KeyCheck.verify(this.converterData);
        }
        if (key == 0 && LicenseContext.getState() != LicenseState.Licensed) {
            throw new ArgumentNullException("customColorConverter", "The custom converter cannot be used in non-licensed mode.");
        }
    }

    @Override
    protected void convertRow(byte[] src, int srcOffset, int startBit, int width, int height, byte[] dest, int destOffset, int destStride) {
        // All rows go in one call with height as the row count; destStride is not passed on.
        this.customConverter.convert(this.srcFormat, src, srcOffset, startBit, width, height, this.destFormat, dest, destOffset);
    }
}
