/*
 * Holds options for saving in save format 41 or 46 and turns them into a configured zzXG2 renderer
 * for a document. Both constructors and setSaveFormat go through zzW6p, so the object can never
 * hold any other format. The outline options are one instance created with the object, so edits
 * made through getOutlineOptions reach both the heading-in-table flag and the renderer that zzYe8
 * builds.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.zzXG2;

public class XpsSaveOptions extends FixedPageSaveOptions {
    private int zzXJG;
    private OutlineOptions zzYgb = new OutlineOptions();
    private boolean zzW2E;

    public XpsSaveOptions() {
        // The default save format is 41.
        this(41);
    }

    public XpsSaveOptions(int saveFormat) {
        zzW6p(saveFormat);
    }

    @Override
    public int getSaveFormat() {
        return zzXJG;
    }

    @Override
    public void setSaveFormat(int value) {
        zzW6p(value);
    }

    // Only save formats 41 and 46 are accepted by this options type.
    private void zzW6p(int saveFormat) {
        switch (saveFormat) {
            case 41:
            case 46:
                this.zzXJG = saveFormat;
                break;
            default:
                // The exception is thrown before the field is written, so a rejected setSaveFormat
                // leaves the previous format in place.
                throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
        }
    }

    public OutlineOptions getOutlineOptions() {
        return zzYgb;
    }

    @Override
    final boolean getCreateOutlinesForHeadingsInTables() {
        return getOutlineOptions().getCreateOutlinesForHeadingsInTables();
    }

    public boolean getUseBookFoldPrintingSettings() {
        return zzW2E;
    }

    public void setUseBookFoldPrintingSettings(boolean value) {
        zzW2E = value;
    }

    @Override
    final boolean zzY0d() {
        return true;
    }

    final zzXG2 zzYe8(Document document) {
        zzXG2 renderer = new zzXG2(document.zzZSC());

        renderer.zzWBj(zzYgb.zzE5());
        renderer.zzZdS(getMetafileRenderingOptions().zzZON(document, getOptimizeOutput()));
        // This is true only when the format is 46; format 41 gives false.
        renderer.zzXjq(getSaveFormat() == 46);
        renderer.zzWBj(new zzWCD(document.getWarningCallback()));
        renderer.setJpegQuality(getJpegQuality());
        return renderer;
    }
}
