package com.belvovio.search.internal.text.style;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.lib.graphics.imaging.internal.common.ChangeArgs;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.lib.graphics.imaging.internal.descriptors.OpacityStop;
import com.belvovio.search.internal.c.a.i.internal.effects.SolidColorFill;
import com.belvovio.search.internal.lib.graphics.imaging.internal.descriptors.StopList;
import com.belvovio.search.internal.lib.graphics.imaging.internal.errors.ArgumentException2;
import com.belvovio.search.internal.lib.graphics.imaging.internal.events.ResourceListener;
import com.belvovio.search.internal.lib.graphics.imaging.internal.fillsettings.Pattern;
import com.belvovio.search.internal.c.a.i.internal.transform.ISized;
import com.belvovio.search.internal.lib.graphics.imaging.internal.resources.GradientDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.lib.graphics.imaging.internal.typing.TypeUtils;
import com.belvovio.search.internal.lib.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.lib.graphics.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class GradientStyle extends TextStyle {
    private final Color2 transform = new Color2();
    private boolean wrapEnabled;
    private boolean mirror;
    private boolean rotateWithShape;
    private double angle;
    private int scale;
    private int spread;
    private double centerX;
    private double centerY;
    private ISized[] stops;
    private Pattern[] opacityStops;
    private final StopList stopCollection;
    private String name;
    private final ResourceChangeEvent<ChangeArgs> listener;

    public GradientStyle() {
        this.listener = new GradientListener(this);
        this.stopCollection = new StopList();
        this.scale = 100;
        this.name = "Gradient\u0000";
        this.stops = GradientDescriptor.defaultColorStops();
        this.opacityStops = GradientDescriptor.defaultOpacityStops();
    }

    @Override
    public Color2 getColor() {
        return this.transform;
    }

    @Override
    public void setColor(Color2 value) {
        if (Color2.areEqual(this.transform, value)) {
            return;
        }

        value.copyTo(this.transform);
        this.notifyChanged();
    }

    @Override
    public boolean isBold() {
        return this.wrapEnabled;
    }

    @Override
    public void setBold(boolean value) {
        if (this.wrapEnabled == value) {
            return;
        }

        this.wrapEnabled = value;
        this.notifyChanged();
    }

    @Override
    public boolean isItalic() {
        return this.mirror;
    }

    @Override
    public void setItalic(boolean value) {
        if (this.mirror == value) {
            return;
        }

        this.mirror = value;
        this.notifyChanged();
    }

    @Override
    public boolean isUnderline() {
        return this.rotateWithShape;
    }

    @Override
    public void setUnderline(boolean value) {
        if (this.rotateWithShape == value) {
            return;
        }

        this.rotateWithShape = value;
        this.notifyChanged();
    }

    @Override
    public double getAngle() {
        return this.angle;
    }

    @Override
    public void setAngle(double value) {
        if (this.angle == value) {
            return;
        }

        if ((value < -180.0D) || (value > 180.0D)) {
            throw new ArgumentException2("Angle must be in range from -180.0 to 180.0");
        }
        this.angle = value;
        this.notifyChanged();
    }

    @Override
    public int getScale() {
        return this.scale;
    }

    @Override
    public void setScale(int value) {
        if (this.scale == value) {
            return;
        }

        if ((value < 1) || (value > 1000)) {
            throw new ArgumentException2("Scale must be in range from 1 to 1000.");
        }
        this.scale = value;
        this.notifyChanged();
    }

    @Override
    public int getWidth() {
        return this.spread;
    }

    @Override
    public void setWidth(int value) {
        if (this.spread == value) {
            return;
        }

        this.spread = value;
        this.notifyChanged();
    }

    @Override
    public String getFontName() {
        return this.name;
    }

    @Override
    public void setFontName(String value) {
        if (StringHelper.areEqual(this.name, value)) {
            return;
        }

        this.name = value;
        this.notifyChanged();
    }

    @Override
    public void setParent(PsDescriptor value) {
        this.stopCollection.setOpacityStops(buildOpacityStops(this.opacityStops));
        this.stopCollection.setColorStops(buildGradientStops(this.stops));

        this.stopCollection.setName(this.name);
        this.stopCollection.applyTo((ClassNode) value);
    }

    @Override
    public double getLineSpacing() {
        return this.centerX;
    }

    @Override
    public void setLineSpacing(double value) {
        if (this.centerX == value) {
            return;
        }

        this.centerX = value;
        notifyChanged();
    }

    @Override
    public double getCharSpacing() {
        return this.centerY;
    }

    @Override
    public void setCharSpacing(double value) {
        if (this.centerY == value) {
            return;
        }

        this.centerY = value;
        notifyChanged();
    }

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public ISized[] getGradientStops() {
        return this.stops;
    }

    @Override
    public void setGradientStops(ISized[] value) {
        this.stops = value;
    }

    @Override
    public Pattern[] getPatterns() {
        return this.opacityStops;
    }

    @Override
    public void setPatterns(Pattern[] value) {
        this.opacityStops = value;
    }

    private ObjectList<SolidColorFill> buildGradientStops(ISized[] source) {
        unsubscribeStops();
        ObjectList result = this.stopCollection.getColorStops();
        if (result == null) {
            result = new ObjectList<>();
        }
        result.clear();
        for (ISized item : source) {
            SolidColorFill stop = new SolidColorFill();
            stop.setContainer(item.getContainer());
            stop.setWidth(item.getWidth());
            stop.setHeight(item.getHeight());
            stop.setColorType(2);
            result.addItem(stop);
        }
        subscribeStops();
        return result;
    }

    private void unsubscribeStops() {
        if (this.stopCollection.getColorStops() == null) {
            return;
        }
        Iterator e = this.stopCollection.getColorStops().getIterator();
        try {
            while (e.hasNext()) {
                SolidColorFill item = (SolidColorFill) e.next();
                item.changed.removeHandler(this.listener);
            }
        } finally {
            if (TypeUtils.canCast(e, Disposable.class)) {
                ((Disposable) e).dispose();
            }
        }
    }

    private void unsubscribeOpacityStops() {
        if (this.stopCollection.getOpacityStops() == null) {
            return;
        }
        Iterator e = this.stopCollection.getOpacityStops().getIterator();
        try {
            while (e.hasNext()) {
                OpacityStop item = (OpacityStop) e.next();
                item.changed.removeHandler(this.listener);
            }
        } finally {
            if (TypeUtils.canCast(e, Disposable.class)) {
                ((Disposable) e).dispose();
            }
        }
    }

    private void subscribeOpacityStops() {
        if (this.stopCollection.getOpacityStops() == null) {
            return;
        }
        Iterator e = this.stopCollection.getOpacityStops().getIterator();
        try {
            while (e.hasNext()) {
                OpacityStop item = (OpacityStop) e.next();
                item.changed.addHandler(this.listener);
            }
        } finally {
            if (TypeUtils.canCast(e, Disposable.class)) {
                ((Disposable) e).dispose();
            }
        }
    }

    private void subscribeStops() {
        if (this.stopCollection.getColorStops() == null) {
            return;
        }
        Iterator e = this.stopCollection.getColorStops().getIterator();
        try {
            while (e.hasNext()) {
                SolidColorFill item = (SolidColorFill) e.next();
                item.changed.addHandler(this.listener);
            }
        } finally {
            if (TypeUtils.canCast(e, Disposable.class)) {
                ((Disposable) e).dispose();
            }
        }
    }

    private void notifyChanged2() {
        notifyChanged();
    }

    private ObjectList<OpacityStop> buildOpacityStops(Pattern[] source) {
        unsubscribeOpacityStops();
        ObjectList result = this.stopCollection.getOpacityStops();
        if (result == null) {
            result = new ObjectList<>();
        }
        result.clear();
        for (Pattern item : source) {
            OpacityStop stop = new OpacityStop();
            stop.setOpacity(item.getOpacity());
            stop.setLocation(item.getLocation());
            stop.setMidpoint(item.getMidpoint());
            result.addItem(stop);
        }
        subscribeOpacityStops();
        return result;
    }

    // Forwards change events of the stops to the owning style
    private static final class GradientListener extends ResourceListener<GradientStyle, ChangeArgs> {
        public GradientListener(GradientStyle obj) {
            super(obj);
        }

        @Override
        protected void handle(GradientStyle item, Object sender, ChangeArgs e) {
            item.notifyChanged2();
        }
    }
}
