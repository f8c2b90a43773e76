/*
 * Holds one RGB color and keeps it in step with a descriptor group. bindGroup must run first: it
 * attaches the group and loads the color from its "Clr " entries. copyColorTo replaces the color
 * and notifies listeners only on a real change. applyColorToGroup writes the current channels back
 * into the same group.
 */
package com.belvovio.search.internal.common.graphics.imaging.internal.styles;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.common.graphics.imaging.internal.descriptors.PsDescriptorGroup;
import com.belvovio.search.internal.common.graphics.imaging.internal.descriptors.PsIntegerValue;
import com.belvovio.search.internal.common.graphics.imaging.internal.keys.KeyComparer;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;

public class ColorSwatch extends ChangeNotifier implements IColorSwatch {
    private Color2 color = new Color2();
    private PsDescriptorGroup group;

    private ColorSwatch() {
    }

    public static ColorSwatch newInstance() {
        return new ColorSwatch();
    }

    @Override
    public final Color2 getColor() {
        return color;
    }

    @Override
    public final void copyColorTo(Color2 c2) {
        // Equal colors skip both the copy and the notification, so listeners never hear of no-op
        // changes.
        if (Color2.notEquals(color, c2)) {
            c2.copyTo(color);
            notifyChanged();
        }
    }

    @Override
    public int getKind() {
        return 0;
    }

    private final static KeyComparer colorTagMatcher = new KeyComparer("Clr ");

    public final void applyColorToGroup() {
        for (PsDescriptor item : group.getItems()) {
            // Entries are matched by key through the comparer. An entry whose key compares unequal
            // is left untouched.
            if (colorTagMatcher.compareTo(item.getKey().getValue()) == 0) {
                PsDescriptorGroup node = (PsDescriptorGroup) item;
                ((PsIntegerValue) node.getItems()[0]).setValue(color.getR() & 0xff);
                ((PsIntegerValue) node.getItems()[1]).setValue(color.getG() & 0xff);
                ((PsIntegerValue) node.getItems()[2]).setValue(color.getB() & 0xff);
            }
        }
    }

    public final void bindGroup(PsDescriptor y) {
        group = (PsDescriptorGroup) y;
        for (PsDescriptor item : group.getItems()) {
            String tag = item.getKey().getValue();
            if (colorTagMatcher.compareTo(tag) == 0) {
                // When several entries match, each one overwrites the color in turn, so the last
                // match wins.
                PsColorDescriptor.readColor((PsDescriptorGroup) item).copyTo(color);
            }
        }
    }
}
