package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.library.core.internal.arrays.ChangeKind;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.imaging.library.core.internal.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.EnumField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntField;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.transform.ISized;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.library.core.internal.util.KeywordTable;
import com.belvovio.search.internal.imaging.library.core.system.Event;

public class SolidColorFill implements ISized {

    private static final KeywordTable keys = new KeywordTable("Clr ", "Type", "Lctn", "Mdpn", "UsrS");

    private final Color2 color = new Color2();
    private int colorType;
    private int location;
    private int blendMode;
    ResourceChangeEvent listener;


    @Override
    public final Color2 getContainer() {
        return this.color;
    }

    @Override
    public final void setContainer(Color2 value) {
        if (Color2.areEqual(this.color, value)) {
            return;
        }
        value.copyTo(this.color);
        this.notifyChanged();

    }

    public final void setColorType(int value) {
        if (this.colorType == value) {
            return;
        }
        this.colorType = value;
        this.notifyChanged();
    }

    @Override
    public final int getWidth() {
        return this.location;
    }

    @Override
    public final void setWidth(int value) {
        if (this.location == value) {
            return;
        }
        this.location = value;
        this.notifyChanged();
    }

    @Override
    public final int getHeight() {
        return this.blendMode;
    }

    @Override
    public final void setHeight(int value) {
        if (this.blendMode == value) {
            return;
        }
        this.blendMode = value;
        this.notifyChanged();
    }

    // subscribers of this event receive the changes raised through the listener
    public final Event<ResourceChangeEvent> changed = new Event<ResourceChangeEvent>() {
        {
            listener = new ChangeForwarder(this);
        }
    };

    public static SolidColorFill fromDescriptor(ClassNode classNode) {

        SolidColorFill colorEffect = new SolidColorFill();

        for (PsDescriptor resourceDescriptor : classNode.getItems()) {
            String keyName = resourceDescriptor.getKey().getName();
            switch (keys.indexOf(keyName)) {
                case 0:
                    colorEffect.setContainer(PsColorDescriptor.toColor((ClassNode) resourceDescriptor));
                    break;

                case 1:
                    colorEffect.colorType = readColorType((EnumField) resourceDescriptor);
                    break;

                case 2:
                    colorEffect.location = ((IntField) resourceDescriptor).getValue();
                    break;

                case 3:
                    colorEffect.blendMode = ((IntField) resourceDescriptor).getValue();
                    break;
            }
        }
        return colorEffect;
    }

    public static int readColorType(EnumField resourceDescriptor) {

        String keyName = resourceDescriptor.getEnumName().getName();

        if (keys.indexOf(keyName) == 4) {
            return 2;
        }

        throw new ArgumentException2("Unknown color type");
    }

    public static PsDescriptor create(Color2 color, int midpoint) {
        return build(color, midpoint, 50, 2);
    }

    public static PsDescriptor create(Color2 color, int midpoint, int location) {
        return build(color, midpoint, location, 2);
    }

    public static PsDescriptor build(Color2 color, int location, int midpoint, int _colorType) {

        return new ClassNode(new PsKey("VlLs"), new PsKey("Clrt"), "\u0000", new PsDescriptor[]
                {
                    PsColorDescriptor.createColorDescriptor(color.getR(), color.getG(), color.getB()),
                    new EnumField(new PsKey("Type"), new PsKey("Type"), new PsKey(colorTypeName(_colorType))),
                    IntField.create(new PsKey("Lctn"), location),
                    IntField.create(new PsKey("Mdpn"), midpoint)
                });
    }

    private static String colorTypeName(int value) {
        if (value == 2) {
            return "UsrS";
        }
        throw new ArgumentException2("Unknown color type");
    }

    private void notifyChanged() {
        if (this.listener != null) {
            this.listener.forwardChange(this, ChangeKind.EMPTY);
        }

    }
}
