/*
 * Widens the context's glyph set before the base step runs: it ensures the default glyph is
 * present, gathers each glyph's components from the font directory and adds any that are not yet
 * in the set.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import java.util.Iterator;

class GlyphClosureStep extends SubsetStep {
    @Override
    public void run() {
        SubsetContext stepContext = (SubsetContext)this.context;
        // Added first so that its components are gathered too.
        if (!stepContext.getGlyphs().contains(GlyphIdConstants.getDefault())) {
            stepContext.getGlyphs().add(GlyphIdConstants.getDefault());
        }

        // collect the glyphs referenced by the selected ones, then add the missing ones
        GlyphIdSet components = new GlyphIdSet();
        GlyphIdSet added = new GlyphIdSet();
        Iterator glyphIterator = stepContext.getGlyphs().iterator();

        while(glyphIterator.hasNext()) {
            GlyphId glyph = (GlyphId)glyphIterator.next();
            components.clear();
            ((FontDirectory)stepContext.getFont()).collectComponents(glyph, components);
            if (components.size() != 0) {
                Iterator componentIterator = components.iterator();

                while(componentIterator.hasNext()) {
                    GlyphId component = (GlyphId)componentIterator.next();
                    if (!stepContext.getGlyphs().contains(component) && !added.contains(component)) {
                        added.add(component);
                    }
                }
            }
        }

        // Additions wait for this second pass because the glyph set is still being iterated above;
        // the added set also keeps a component shared by several glyphs from being listed twice.
        glyphIterator = added.iterator();

        while(glyphIterator.hasNext()) {
            GlyphId glyph = (GlyphId)glyphIterator.next();
            if (!stepContext.getGlyphs().contains(glyph)) {
                stepContext.getGlyphs().add(glyph);
            }
        }

        super.run();
    }
}
