/*
 * Binds a colour swatch to a descriptor node so the swatch can be written back into it. attach
 * stores the node, and refresh writes into that stored node, so attach must run before refresh.
 * save writes into whichever node it is given.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChangeNotifier;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ColorSwatch;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.shaded.vendor.imaging.system.collections.Generic.ObjectList;

public class FillEffectBinding extends StrokePaint {
    private ClassNode descriptor;
    private ColorSwatch swatch;

    public FillEffectBinding() {
        swatch = ColorSwatch.newInstance();
    }

    @Override
    public ChangeNotifier getModel() {
        return swatch;
    }

    @Override
    public void attach(PsDescriptor ps) {
        descriptor = (ClassNode) ps;
        swatch.bindGroup(ps);
    }

    @Override
    public void save(ClassNode ps) {
        // The node's items are copied into a list and the swatch items are written into that list.
        // The node's item array is then replaced with the result.
        ObjectList<PsDescriptor> items = new ObjectList<PsDescriptor>(ps.getItems());
        PsColorDescriptor.writeSwatchItems(swatch, items);
        ps.setItems(items.toArray(new PsDescriptor[0]));
    }

    @Override
    public void refresh() {
        PsColorDescriptor.writeSwatch(swatch, descriptor);
    }
}
