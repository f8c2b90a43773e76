/*
 * Keeps a pattern overlay's settings in a ChannelDescriptor keyed "Ptrn" and keeps it in step with
 * a descriptor tree. attach has to run first: it stores the ClassNode and reads its values into
 * the model, and refresh later writes the model back into that same stored node. save copies a
 * descriptor's items into a list, passes the list to writeItems, and then sets the resulting list
 * back as that descriptor's items.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChangeNotifier;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ChannelDescriptor;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.imaging.library.core.system.collections.Generic.ObjectList;

public class PatternOverlayEffect extends StrokePaint {

    private ChannelDescriptor resource = ChannelDescriptor.create();
    private ClassNode pattern;

    public PatternOverlayEffect() {
        this.resource.setKey("Ptrn");
    }

    @Override
    public void save(ClassNode descriptor) {
        ObjectList<PsDescriptor> items = new ObjectList<PsDescriptor>(descriptor.getItems());
        PsColorDescriptor.writeItems(this.resource, items);
        descriptor.setItems((PsDescriptor[]) items.toArray(new PsDescriptor[0]));
    }

    @Override
    public void refresh() {
        PsColorDescriptor.writeDescriptor(this.resource, this.pattern);
    }

    @Override
    public ChangeNotifier getModel() {
        return this.resource;
    }

    @Override
    public void attach(PsDescriptor resourceDescriptor) {
        this.pattern = (ClassNode) resourceDescriptor;
        PsColorDescriptor.readDescriptor(this.resource, resourceDescriptor);
    }
}
