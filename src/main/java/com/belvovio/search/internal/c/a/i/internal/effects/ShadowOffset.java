package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.DoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.utils.KeywordTable;

public class ShadowOffset {
    private static final KeywordTable keys = new KeywordTable("Hrzn", "Vrtc");
    private ClassNode node;
    private double offsetX;
    private double offsetY;

    public static ShadowOffset fromDescriptor(ClassNode offsetDescriptor) {
        ShadowOffset result = new ShadowOffset();
        for (int i = 0; i < offsetDescriptor.getItems().length; i++) {
            PsDescriptor current = offsetDescriptor.getItems()[i];
            String keyName = current.getKey().getName();
            switch (keys.indexOf(keyName)) {
                case 0:
                    if (current instanceof com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField) {
                        result.offsetX = ((com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField) current).getAmount();
                    }
                    if (current instanceof DoubleField) {
                        result.offsetX = ((DoubleField) current).getValue();
                    }
                    break;
                case 1:
                    if (current instanceof com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField) {
                        result.offsetY = ((com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField) current).getAmount();
                    }
                    if (current instanceof DoubleField) {
                        result.offsetY = ((DoubleField) current).getValue();
                    }
                    break;
            }
        }
        result.node = offsetDescriptor;
        return result;
    }

    public static ClassNode createDefault() {
        return create("Ofst", 0.0d, 0.0d, false);
    }

    public static ClassNode create(String name, double offsetX, double offsetY) {
        return create(name, offsetX, offsetY, false);
    }

    public static ClassNode create(String name, double offsetX, double offsetY, boolean useRelativeNode) {
        PsDescriptor[] items;
        if (useRelativeNode) {
            items = new PsDescriptor[2];
            items[0] = DoubleField.create(new PsKey("Hrzn"), offsetX);
            items[1] = DoubleField.create(new PsKey("Vrtc"), offsetY);
        } else {
            items = new PsDescriptor[2];
            items[0] = new IntDoubleField(new PsKey("Hrzn"), offsetX);
            items[1] = new IntDoubleField(new PsKey("Vrtc"), offsetY);
        }
        return new ClassNode(new PsKey(name), new PsKey("Pnt "), "\u0000", items);
    }

    public final double getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(double value) {
        offsetX = value;
    }

    public final double getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(double value) {
        offsetY = value;
    }

    public final void applyTo() {
        for (PsDescriptor descriptor : node.getItems()) {
            String keyName = descriptor.getKey().getName();
            switch (keys.indexOf(keyName)) {
                case 0:
                    if (descriptor instanceof com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField) {
                        ((com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField) descriptor).setAmount(offsetX);
                    }
                    if (descriptor instanceof DoubleField) {
                        ((DoubleField) descriptor).setValue(offsetX);
                    }
                    break;
                case 1:
                    if (descriptor instanceof com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField) {
                        ((com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField) descriptor).setAmount(offsetY);
                    }
                    if (descriptor instanceof DoubleField) {
                        ((DoubleField) descriptor).setValue(offsetY);
                    }
                    break;
            }
        }
    }

    public final ClassNode toDescriptor() {
        return create("Ofst", offsetX, offsetY);
    }
}
