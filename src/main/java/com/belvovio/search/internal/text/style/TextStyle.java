/*
 * Abstract text style whose appearance properties (color, font flags, angle, spacing, fill and
 * font name) are left to subclasses as getter and setter pairs. It owns an event source for change
 * events. No setter here fires an event: notifyChanged must be called explicitly after a change
 * for changeSource subscribers to hear of it.
 */
package com.belvovio.search.internal.text.style;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.common.graphics.imaging.internal.arrays.EventArgs;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.common.graphics.imaging.internal.events.EventSource;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.ITextStyle;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.Pattern;
import com.belvovio.search.internal.common.graphics.imaging.internal.transform.GradientStop;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;

/**
 * Base implementation of ITextStyle.
 */
public abstract class TextStyle implements ITextStyle
{
    public final EventSource<EventArgs> changeSource = new EventSource<EventArgs>();
    /**
     * Field initializers run in textual order, so changeSource already exists when its invoker is
     * taken here. Swapping these two lines would read a null source and throw during construction.
     * The invoker is captured once per instance.
     */
    private final ResourceChangeEvent<EventArgs> changeHandler = changeSource.getInvoker();

    @Override
    public int getType() {
        return 1;
    }

    /**
    Color of text.
*/
    public abstract Color2 getColor();
    @Override
    public abstract void setColor(Color2 value);

    /**
    Flag which indicates whether text is drawn as bold.
    */
    @Override
    public abstract boolean isBold();
    public abstract void setBold(boolean value);

    /**
    Flag which indicates whether text is drawn as italic.
    */
    @Override
    public abstract boolean isItalic();
    public abstract void setItalic(boolean value);

    /**
    Flag which indicates whether text is drawn underlined.
    */
    @Override
    public abstract boolean isUnderline();
    public abstract void setUnderline(boolean value);

    @Override
    public abstract double getAngle();
    public abstract void setAngle(double value);

    @Override
    public abstract double getLineSpacing();
    public abstract void setLineSpacing(double value);

    @Override
    public abstract double getCharSpacing();
    public abstract void setCharSpacing(double value);

    @Override
    public abstract GradientStop[] getGradientStops();
    public abstract void setGradientStops(GradientStop[] value);

    @Override
    public abstract Pattern[] getPatterns();
    public abstract void setPatterns(Pattern[] value);

    @Override
    public abstract int getWidth();
    public abstract void setWidth(int value);

    public abstract String getFontName();
    public abstract void setFontName(String value);

    /**
     * Subclasses decide what a parent descriptor means. The base class never calls this itself.
     */
    public abstract void setParent(PsDescriptor parent);

    public final void notifyChanged() {
        // A null invoker makes notifying a silent no-op. Otherwise this style is the sender, with
        // empty event arguments.
        if (changeHandler != null) {
            changeHandler.dispatch(this, EventArgs.EMPTY);
        }
    }
}
