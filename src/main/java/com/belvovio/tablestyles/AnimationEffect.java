/*
 * Models an animation effect whose layout comes from two integers held in its timing presets: an
 * effect type and an effect option. computeDuration reads one float back from the frames of the
 * items in its sequence, or from its own frame, and applyPosition spreads a float over those
 * frames as sizes and offsets. Both branch first on the type and then, for some types, on the
 * option. The layout rules match items by runtime class and by how many items of that class came
 * before them, so the order of the sequence decides which fraction each frame gets. The effect can
 * also be bound to an index range in a paragraph collection, whose events keep that range inside
 * the collection's bounds.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.common.types.NumberUtil;
import com.belvovio.arrays2.Disposable;
import com.belvovio.tablestyles.system.runtime.Listener;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

/**
 * Holds the timing presets, the sequence of items whose frames the layout code rewrites, the
 * effect's own frame and an optional paragraph range; getOwner reports no ColorParent owner.
 */
public class AnimationEffect implements EffectContract, ColorParent {
    EffectSource effectData;
    /**
     * Created by its field initializer, so it already exists when init() runs from either
     * constructor and writes its defaults through getTiming().
     */
    private EffectPresets timing = new EffectPresets();


    public final EffectData getEffectData() {
        return effectData;
    }

    /**
     * Passed straight through from the timing presets' border-style slot; nothing in this class
     * derives or caches it.
     */
    @Override
    public final BorderStyle getTotalDuration() {
        return getTiming().getBorderStyle();
    }

    /**
     * The effect type, effect option and playback mode are plain reads of three integer slots of
     * the timing presets; computeDuration and applyPosition re-read type and option on every
     * branch, so changing those slots changes which layout rule runs next time.
     */
    public final int getEffectType() {
        return getTiming().getLeftPadding();
    }

    public final int getEffectOption() {
        return getTiming().getRightPadding();
    }

    public final int getPlaybackMode() {
        return getTiming().getTopPadding();
    }


    /**
     * This instance is replaced by init(), which both constructors call after field initializers
     * have run, so code must not keep a reference taken before construction ends.
     */
    EffectSequence sequence = new EffectSequence();

    public final SequenceBase getSequence() {
        return sequence;
    }


    /**
     * The effect's own frame, created in init() with this effect passed in; computeDuration and
     * applyPosition fall back to it for types that have no rule based on the sequence.
     */
    EffectFrame effectFrame;


    @Override
    public final FrameBase getFrame() {
        return effectFrame;
    }


    /**
     * Set only by bindParagraphs and read by the paragraph getters; startIndex and endIndex index
     * into it, and -1 means no paragraph.
     */
    private ParagraphCollection paragraphs;
    int startIndex;
    int endIndex;


    // Keeps the paragraph indexes inside the bounds of the collection after it has changed.
    private void clampIndexes(Object sender, ParagraphEventArgs args) {
        // Events from any other collection are ignored, so a listener left on a collection that is
        // no longer bound does not change the indexes.
        if (ObjectUtil.areEqual((ParagraphCollection) sender, paragraphs)) {
            // An empty collection has no valid index, so both fall back to -1, which the paragraph
            // getters turn into null.
            if (paragraphs.getCount() == 0) {
                startIndex = -1;
                endIndex = -1;
            } else {
                if (startIndex < 0) {
                    startIndex = 0;
                } else if (startIndex > paragraphs.getCount() - 1) {
                    startIndex = paragraphs.getCount() - 1;
                }
                if (endIndex < 0) {
                    endIndex = 0;
                } else if (endIndex > paragraphs.getCount() - 1) {
                    endIndex = paragraphs.getCount() - 1;
                }
            }
        }
    }


    /**
     * Returns null when nothing is bound or the index is -1; otherwise the lookup relies on the
     * caller or clampIndexes having kept startIndex within the collection.
     */
    final Paragraph getStartParagraph() {
        return paragraphs != null && startIndex > -1 ? (Paragraph) paragraphs.getItem(startIndex) : null;
    }

    /**
     * Same rule as getStartParagraph, applied to endIndex.
     */
    final Paragraph getEndParagraph() {
        return paragraphs != null && endIndex > -1 ? (Paragraph) paragraphs.getItem(endIndex) : null;
    }

    /**
     * Leaves effectData null and does not set the sequence owner; the paragraph range starts
     * unbound at -1.
     */
    AnimationEffect() {
        init();
    }

    /**
     * init() must run first: it replaces the sequence, so the owner is set afterwards on the
     * sequence that will actually be used.
     */
    AnimationEffect(EffectSource effectData) {
        init();
        this.effectData = effectData;
        sequence.owner = this;
    }

    /**
     * Sets the timing defaults, creates a fresh sequence and a frame bound to this effect, and
     * marks both paragraph indexes unbound; both constructors call it before anything else reads
     * state.
     */
    private void init() {
        getTiming().setCellWidth(-1);
        getTiming().initBorderStyle();
        sequence = new EffectSequence();
        effectFrame = new EffectFrame(this);
        getTiming().setVerticalAlignment((byte) 0);
        startIndex = -1;
        endIndex = -1;
    }


    final EffectPresets getTiming() {
        return timing;
    }

    /**
     * Binds the effect to a paragraph range and subscribes to the collection's events so later
     * changes re-clamp the indexes. The indexes are stored as given, with no range check until the
     * collection raises an event.
     */
    final void bindParagraphs(int startIndex, int endIndex, ParagraphCollection paragraphs) {
        // A null collection is ignored, leaving any earlier binding and indexes unchanged.
        if (paragraphs == null) {
            return;
        }

        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.paragraphs = paragraphs;

        // A new listener is added on each call; the anonymous class reaches the enclosing effect
        // through AnimationEffect.this.
        this.paragraphs.events.addListener(new Listener<ParagraphEventArgs>() {

            @Override
            public String getDelegateId() {
                // Fixed identifier the listener reports to the event system for this handler.
                return "Aspose.Slides.Animation.Effect.OnParagraphRemoved(System.Object,Aspose.Slides.ParagraphEventArgs)";
            }

            @Override
            public void handle(Object sender, ParagraphEventArgs args) {
                // The sender is passed through so clampIndexes can check it is the collection
                // bound now.
                AnimationEffect.this.clampIndexes(sender, args);
            }
        });
    }


    /**
     * Reads back one float from the frames, picked by effect type: 0 uses computeStartValue, 1 the
     * end of the first container item named "hidden", 2 computeEndValue, 3 the position of the
     * first TextEffect, and any other type the effect's own frame position.
     */
    final float computeDuration() {
        if (getEffectType() == 0) {
            return computeStartValue();
        } else if (getEffectType() == 1) {
            // Stays 0 when no container item is named "hidden".
            float result = 0;

            Iterator iterator = getSequence().iterator();
            try {
                while (iterator.hasNext()) {
                    SequenceItem item = (SequenceItem) iterator.next();
                    // The item is cast to NamedEffect to read its name, which is converted to a
                    // String and compared with "hidden"; the loop stops at the first match, so
                    // later matches are never read.
                    if (NumberUtil.isOfType(item, ContainerEffect.class) && StringHelper.equals("hidden", NumberUtil.castValue(((NamedEffect) item).getName(), String.class))) {
                        // End of the frame, as position plus size; for example position 1.5 and
                        // size 0.5 give 2.0.
                        result = ((EffectFrame) item.getFrame()).getPosition() + item.getFrame().getSize();
                        break;
                    }
                }
            } finally {
                // The iterator is disposed in finally when it implements Disposable, so it is
                // released even if a cast inside the loop throws; every loop over the sequence in
                // this class follows the same pattern.
                if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            return result;
        } else if (getEffectType() == 2) {
            return computeEndValue();
        } else if (getEffectType() == 3) {
            // Starts from the effect's own frame position, so with no TextEffect in the sequence
            // the result is the same as for an unknown type.
            float result = effectFrame.getPosition();
            Iterator iterator = getSequence().iterator();
            try {
                while (iterator.hasNext()) {
                    SequenceItem item = (SequenceItem) iterator.next();
                    // Only the first TextEffect counts, while applyPosition for type 3 sets the
                    // size of every TextEffect.
                    if (NumberUtil.isOfType(item, TextEffect.class)) {
                        result = ((EffectFrame) item.getFrame()).getPosition();
                        break;
                    }
                }
            } finally {
                if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            return result;
        }
        return effectFrame.getPosition();
    }

    /**
     * Writes a value out across the frames, picked by effect type: types below 2 go to a layout
     * method chosen by effect option, type 2 goes to distributeAmount, type 3 sizes every
     * TextEffect frame, and any other type sets the size of the effect's own frame.
     */
    final void applyPosition(float position) {
        if (getEffectType() < 2) {
            switch (getEffectOption()) {
                case 8:
                    applyBlindsLayout(position);
                    break;
                case 9:
                    applyCheckerLayout(position);
                    break;
                case 13:
                    applyFadeLayout(position);
                    break;
                case 46:
                    applyZoomLayout(position);
                    break;
                case 128:
                    applyWipeLayout(position);
                    break;
                case 150:
                    applySplitLayout(position);
                    break;
                // Options without a layout method of their own: named items are pushed to a
                // near-zero position, and all other items take the given position directly.
                default: {
                    Iterator iterator = getSequence().iterator();
                    try {
                        while (iterator.hasNext()) {
                            SequenceItem item = (SequenceItem) iterator.next();
                            EffectFrame frame = (EffectFrame) item.getFrame();
                            if (NumberUtil.isOfType(item, NamedEffect.class)) {
                                // A small non-zero position rather than 0; the offset below is
                                // computed after this write.
                                frame.setPosition(0.001F);
                                // The offset is set only for items named "hidden", or for every
                                // named item when the option is 0.
                                if (StringHelper.equals("hidden", NumberUtil.castValue(((NamedEffect) item).getName(), String.class)) || getEffectOption() == 0) {
                                    // The offset makes frame position plus offset equal the given
                                    // position; for example position 2.0 with frame position 0.001
                                    // gives offset 1.999.
                                    frame.setOffset(position - frame.getPosition());
                                }
                            } else {
                                frame.setPosition(position);
                            }
                        }
                    } finally {
                        if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                    break;
                }
            }
        } else if (getEffectType() == 2) {
            // For type 2 the effect option chooses how the amount is split; see distributeAmount.
            distributeAmount(position);
        } else if (getEffectType() == 3) {
            Iterator iterator = getSequence().iterator();
            try {
                while (iterator.hasNext()) {
                    SequenceItem item = (SequenceItem) iterator.next();
                    // Unlike computeDuration, which stops at the first TextEffect, this sets the
                    // size of every TextEffect frame.
                    if (NumberUtil.isOfType(item, TextEffect.class)) {
                        ((EffectFrame) item.getFrame()).setSize(position);
                    }
                }
            } finally {
                if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } else {
            // Types outside 0 to 3 write size here, while computeDuration for those types reads
            // the frame's position.
            effectFrame.setSize(position);
        }
    }

    /**
     * Start value for type 0, picked by effect option. Branches that search by class return 0 when
     * no item matches; branches that read the last item assume the sequence is not empty.
     */
    private float computeStartValue() {
        float result = 0;
        switch (getEffectOption()) {
            case 0:
            case 9: {
                // The last item's end, as position plus size.
                EffectFrame frame = (EffectFrame) getSequence().getItemAt(getSequence().getCount() - 1).getFrame();
                result = frame.getPosition() + frame.getSize();
                break;
            }
            case 8:
            case 128: {
                // First OuterEffect's position, without its size.
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        SequenceItem item = (SequenceItem) iterator.next();
                        if (NumberUtil.isOfType(item, OuterEffect.class)) {
                            result = ((EffectFrame) item.getFrame()).getPosition();
                            break;
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            case 13: {
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        SequenceItem item = (SequenceItem) iterator.next();
                        if (NumberUtil.isOfType(item, OuterEffect.class)) {
                            // Scaled by 10; for example position 0.3 gives 3.0.
                            result = ((EffectFrame) item.getFrame()).getPosition() * 10;
                            break;
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            case 46: {
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        SequenceItem item = (SequenceItem) iterator.next();
                        if (NumberUtil.isOfType(item, OuterEffect.class)) {
                            // Divided by 0.8; for example position 1.6 gives 2.0.
                            result = ((EffectFrame) item.getFrame()).getPosition() / 0.8F;
                            break;
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            case 150: {
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        SequenceItem item = (SequenceItem) iterator.next();
                        if (NumberUtil.isOfType(item, ParagraphEffect.class)) {
                            // End of the first ParagraphEffect, as position plus size.
                            result = ((EffectFrame) item.getFrame()).getPosition() + item.getFrame().getSize();
                            break;
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            default:
                // Options not listed use the last item's position, without its size.
                result = ((EffectFrame) getSequence().getItemAt(getSequence().getCount() - 1).getFrame()).getPosition();
                break;
        }
        return result;
    }

    /**
     * End value for type 2, picked by effect option: the last item's end, the first outer or
     * container position, a sum of positions, or the first item's position by default.
     */
    private float computeEndValue() {
        float result = 0;
        switch (getEffectOption()) {
            case 3:
            case 140:
            case 145: {
                // Reads the last item, so the sequence must hold at least one item.
                EffectFrame frame = (EffectFrame) getSequence().getItemAt(getSequence().getCount() - 1).getFrame();
                result = frame.getPosition() + frame.getSize();
                break;
            }
            case 42:
            case 144: {
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        SequenceItem item = (SequenceItem) iterator.next();
                        // The first item of either class wins, whichever comes first in the
                        // sequence.
                        if (NumberUtil.isOfType(item, OuterEffect.class) || NumberUtil.isOfType(item, ContainerEffect.class)) {
                            result = ((EffectFrame) item.getFrame()).getPosition();
                            break;
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            case 44:
            case 129: {
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        SequenceItem item = (SequenceItem) iterator.next();
                        // No break here: positions of all group and paragraph items are summed, so
                        // positions 0.5 and 1.5 give 2.0; with none the result is 0.
                        if (NumberUtil.isOfType(item, GroupEffect.class) || NumberUtil.isOfType(item, ParagraphEffect.class)) {
                            result += ((EffectFrame) item.getFrame()).getPosition();
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            default:
                // Reads the first item, so the sequence must hold at least one item.
                result = ((EffectFrame) getSequence().getItemAt(0).getFrame()).getPosition();
                break;
        }
        return result;
    }

    /**
     * Splits an amount over the sequence frames for type 2; the effect option picks the scale
     * factors, and items of classes the chosen case does not name keep their frames as they are.
     */
    private void distributeAmount(float amount) {
        switch (getEffectOption()) {
            case 3: {
                int counter = 0;
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        SequenceItem item = (SequenceItem) iterator.next();
                        EffectFrame frame = (EffectFrame) item.getFrame();
                        // Container and group items take 95% of the amount, and their offset makes
                        // position plus offset equal the amount.
                        if (NumberUtil.isOfType(item, ContainerEffect.class) || NumberUtil.isOfType(item, GroupEffect.class)) {
                            frame.setSize(amount * 0.95f);
                            frame.setOffset(amount - frame.getPosition());

                        } else if (NumberUtil.isOfType(item, BackgroundEffect.class)) {
                            // The first background item gets 10% at offset 0; background items
                            // after it get 30% and are offset to end at the amount. For example an
                            // amount of 2 gives 0.2 to the first and 0.6 to each later one.
                            if (counter == 0) {
                                frame.setSize(amount * 0.1f);
                                frame.setOffset(0);
                            } else if (counter < 1) {
                                frame.setSize(amount * 0.1f);
                                frame.setOffset(frame.getPosition());
                            } else {
                                frame.setSize(amount * 0.3f);
                                frame.setOffset(amount - frame.getPosition());
                            }
                            counter++;
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            // Outer and container items take the full amount; background and group items take
            // half.
            case 42:
            case 144: {
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        SequenceItem item = (SequenceItem) iterator.next();
                        if (NumberUtil.isOfType(item, OuterEffect.class) || NumberUtil.isOfType(item, ContainerEffect.class)) {
                            ((EffectFrame) item.getFrame()).setSize(amount);
                        } else if (NumberUtil.isOfType(item, BackgroundEffect.class) || NumberUtil.isOfType(item, GroupEffect.class)) {
                            ((EffectFrame) item.getFrame()).setSize(amount * 0.5F);
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            // Every item takes half the amount, whatever its class.
            case 44:
            case 129: {
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        ((EffectFrame) ((SequenceItem) iterator.next()).getFrame()).setSize(amount * 0.5F);
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            // Indexed loop: item 0 gets 10% with its offset untouched, and each later item gets
            // 20% at a running offset. The running offset starts at 20% of the amount and grows by
            // each item's position after that item is placed. For example amount 10 gives item 1
            // size 2 at offset 2.
            case 140: {
                float offset = amount * 0.2f;
                for (int tmp = 0; tmp < getSequence().getCount(); tmp++) {
                    EffectFrame frame = (EffectFrame) getSequence().getItemAt(tmp).getFrame();
                    if (tmp == 0) {
                        frame.setSize(amount * 0.1f);
                    } else {
                        frame.setSize(amount * 0.2f);
                        frame.setOffset(offset);
                        offset += frame.getPosition();
                    }
                }

                break;
            }
            // Text items take half the amount. Line items take a quarter each and are laid end to
            // end from 0; for example amount 4 gives offsets 0, 1, 2 with size 1 each.
            case 145: {
                float offset = 0;
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        SequenceItem item = (SequenceItem) iterator.next();
                        EffectFrame frame = (EffectFrame) item.getFrame();
                        if (NumberUtil.isOfType(item, TextEffect.class)) {
                            frame.setSize(amount * 0.5F);
                        } else if (NumberUtil.isOfType(item, LineEffect.class)) {
                            frame.setSize(amount * 0.25f);
                            frame.setOffset(offset);
                            // The running offset grows only for line items, so text items between
                            // them do not shift the lines.
                            offset += amount * 0.25f;
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            // Options not listed give every item the full amount as its size.
            default: {
                Iterator iterator = getSequence().iterator();
                try {
                    while (iterator.hasNext()) {
                        ((EffectFrame) ((SequenceItem) iterator.next()).getFrame()).setSize(amount);
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
        }
    }


    /**
     * Layout for option 128: container items are shrunk to a near-zero size, outer items take the
     * full position, and paragraph items are sized by their order among paragraph items.
     */
    private void applyWipeLayout(float position) {
        int counter = 0;
        Iterator iterator = getSequence().iterator();
        try {
            while (iterator.hasNext()) {
                SequenceItem item = (SequenceItem) iterator.next();
                EffectFrame frame = (EffectFrame) item.getFrame();
                // Container items nearly vanish; only the one named "hidden" is offset so its
                // position plus offset equals the given position.
                if (NumberUtil.isOfType(item, ContainerEffect.class)) {
                    frame.setSize(0.001F);
                    if (StringHelper.equals("hidden", NumberUtil.castValue(((NamedEffect) item).getName(), String.class))) {
                        frame.setOffset(position - frame.getPosition());
                    }
                } else if (NumberUtil.isOfType(item, OuterEffect.class)) {
                    frame.setSize(position);

                } else if (NumberUtil.isOfType(item, ParagraphEffect.class)) {
                    // First paragraph: full size. Second: 90% for type 0, else 10%. Third and
                    // later: 90% for type 1, else 10%, offset to end at the position. For example
                    // position 10 with type 0 sizes them 10, 9, 1.
                    if (counter == 0) {
                        frame.setSize(position);
                    } else if (counter == 1) {
                        frame.setSize(position * (getEffectType() == 0 ? 0.9F : 0.1F));
                    } else {
                        frame.setSize(position * (getEffectType() == 1 ? 0.9F : 0.1F));
                        frame.setOffset(position - frame.getPosition());
                    }
                    counter++;
                }
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Layout for option 13: container items shrink to near zero, the outer item takes 10%, and
     * paragraph items split the position 40/60 in an order that flips with the effect type.
     */
    private void applyFadeLayout(float position) {
        int counter = 0;

        Iterator iterator = getSequence().iterator();
        try {
            while (iterator.hasNext()) {
                SequenceItem item = (SequenceItem) iterator.next();
                EffectFrame frame = (EffectFrame) item.getFrame();
                if (NumberUtil.isOfType(item, ContainerEffect.class)) {
                    frame.setSize(0.001F);
                    if (StringHelper.equals("hidden", NumberUtil.castValue(((NamedEffect) item).getName(), String.class))) {
                        frame.setOffset(position - frame.getPosition());
                    }
                } else if (NumberUtil.isOfType(item, OuterEffect.class)) {
                    // Offset so position plus offset equals the given position only for type 1;
                    // for type 0 the offset is left as it was.
                    frame.setSize(position * 0.1f);
                    if (getEffectType() == 1) {
                        frame.setOffset(position - frame.getPosition());
                    }
                } else if (NumberUtil.isOfType(item, ParagraphEffect.class)) {
                    // For position 10, type 0 sizes the paragraphs 4, 4, 6, 6 with the third and
                    // fourth at offset 4; type 1 sizes them 6, 4, 6, 4 with offsets 0, to end at
                    // 10, 0 and 6.
                    if (counter == 0) {
                        frame.setSize(position * (getEffectType() == 0 ? 0.4f : 0.6f));
                        if (getEffectType() == 1) {
                            frame.setOffset(0);
                        }
                    } else if (counter == 1) {
                        frame.setSize(position * 0.4f);
                        if (getEffectType() == 1) {
                            frame.setOffset(position - frame.getPosition());
                        }
                    } else if (counter == 2) {
                        frame.setSize(position * 0.6f);
                        frame.setOffset(getEffectType() == 0 ? position * 0.4f : 0);
                    } else {
                        frame.setSize(position * (getEffectType() == 0 ? 0.6f : 0.4f));
                        frame.setOffset(position * (getEffectType() == 0 ? 0.4f : 0.6f));
                    }
                    counter++;
                }
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Layout for option 46: container items shrink to near zero, the outer item takes 80%, and
     * paragraph items take 80% or 20% depending on their order and the effect type.
     */
    private void applyZoomLayout(float position) {
        int counter = 0;

        Iterator iterator = getSequence().iterator();
        try {
            while (iterator.hasNext()) {
                SequenceItem item = (SequenceItem) iterator.next();
                EffectFrame frame = (EffectFrame) item.getFrame();
                if (NumberUtil.isOfType(item, ContainerEffect.class)) {
                    frame.setSize(0.001F);
                    if (StringHelper.equals("hidden", NumberUtil.castValue(((NamedEffect) item).getName(), String.class))) {
                        frame.setOffset(position - frame.getPosition());
                    }
                } else if (NumberUtil.isOfType(item, OuterEffect.class)) {
                    // 80% of the position; the offset is moved only for type 1, so that position
                    // plus offset equals the given position.
                    frame.setSize(position * 0.8f);
                    if (getEffectType() == 1) {
                        frame.setOffset(position - frame.getPosition());
                    }
                } else if (NumberUtil.isOfType(item, ParagraphEffect.class)) {
                    if (counter == 0) {
                        frame.setSize(position * 0.8f);
                        if (getEffectType() == 1) {
                            frame.setOffset(position - frame.getPosition());
                        }
                    } else if (counter < 3) {
                        // Second and third paragraphs: 80% for type 0, 20% for type 1, with no
                        // offset change.
                        frame.setSize(position * (getEffectType() == 0 ? 0.8f : 0.2f));
                    } else {
                        // Fourth and later paragraphs flip the split, taking 20% for type 0 or 80%
                        // for type 1, and are offset so position plus offset equals the given
                        // position.
                        frame.setSize(position * (getEffectType() == 0 ? 0.2f : 0.8f));
                        frame.setOffset(position - frame.getPosition());
                    }
                    counter++;
                }
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Layout for option 150: sizes split the position into 38.5% and 61.5% shares, which add up to
     * the whole. Container items are handled by name, while outer, background and paragraph items
     * have their own counters.
     */
    private void applySplitLayout(float position) {
        int counter = 0;
        int counter1 = 0;
        Iterator iterator = getSequence().iterator();
        try {
            while (iterator.hasNext()) {
                SequenceItem item = (SequenceItem) iterator.next();
                EffectFrame frame = (EffectFrame) item.getFrame();
                // Named "hidden": near-zero size, offset to end at the position. Named "visible":
                // near-zero size at offset 0. Any other name: a 38.5% share with its offset
                // untouched.
                if (NumberUtil.isOfType(item, ContainerEffect.class)) {
                    String name = NumberUtil.castValue(((NamedEffect) item).getName(), String.class);
                    if (StringHelper.equals("hidden", name)) {
                        frame.setSize(0.001F);
                        frame.setOffset(position - frame.getPosition());
                    } else if (StringHelper.equals("visible", name)) {
                        frame.setSize(0.001F);
                        frame.setOffset(0);
                    } else {
                        frame.setSize(position * 0.385f);
                    }
                } else {
                    if (NumberUtil.isOfType(item, OuterEffect.class)) {
                        // Type 0 places the 38.5% slice at 0; type 1 places it at 61.5%, so for
                        // position 10 it covers 6.15 to 10.
                        frame.setSize(position * 0.385f);
                        frame.setOffset(position * (getEffectType() == 0 ? 0f : 0.615f));
                    } else if (NumberUtil.isOfType(item, BackgroundEffect.class)) {
                        // First background item: 38.5%, offset for type 1 so position plus offset
                        // equals the given position. Later ones: 61.5%, offset the same way for
                        // type 0.
                        if (counter == 0) {
                            frame.setSize(position * 0.385f);
                            if (getEffectType() == 1) {
                                frame.setOffset(position - frame.getPosition());
                            }
                        } else {
                            frame.setSize(position * 0.615f);
                            if (getEffectType() == 0) {
                                frame.setOffset(position - frame.getPosition());
                            }
                        }
                        counter++;
                    } else if (NumberUtil.isOfType(item, ParagraphEffect.class)) {
                        // Paragraph items 0 and 2 take 61.5%, offset for type 0; items 1 and 3
                        // take 61.5% (type 0) or 38.5% (type 1) and are always offset; paragraph
                        // items from the fifth on are left as they are.
                        if (counter1 == 0 || counter1 == 2) {
                            frame.setSize(position * 0.615f);
                            if (getEffectType() == 0) {
                                frame.setOffset(position - frame.getPosition());
                            }
                        } else if (counter1 == 1 || counter1 == 3) {
                            frame.setSize(position * (getEffectType() == 0 ? 0.615f : 0.385f));
                            frame.setOffset(position - frame.getPosition());
                        }
                        counter1++;
                    }
                }
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Layout for option 8: container items shrink to near zero, the outer item spans the whole
     * position from 0, and up to seven paragraph items get halves or the whole.
     */
    private void applyBlindsLayout(float position) {
        int counter = 0;

        Iterator iterator = getSequence().iterator();
        try {
            while (iterator.hasNext()) {
                SequenceItem item = (SequenceItem) iterator.next();
                EffectFrame frame = (EffectFrame) item.getFrame();
                if (NumberUtil.isOfType(item, ContainerEffect.class)) {
                    frame.setSize(0.001F);
                    if (StringHelper.equals("hidden", NumberUtil.castValue(((NamedEffect) item).getName(), String.class))) {
                        frame.setOffset(position - frame.getPosition());
                    }
                } else if (NumberUtil.isOfType(item, OuterEffect.class)) {
                    frame.setSize(position);
                    frame.setOffset(0);
                } else if (NumberUtil.isOfType(item, ParagraphEffect.class)) {
                    // Paragraphs 0 and 4 take the first half from 0; paragraphs 1 and 5 take a
                    // half at 0 (type 0) or at the midpoint (type 1); paragraphs 2 and 6 take a
                    // half offset to end at the position.
                    if (counter == 0 || counter == 4) {
                        frame.setSize(position * 0.5f);
                        frame.setOffset(0);
                    } else if (counter == 1 || counter == 5) {
                        frame.setSize(position * 0.5f);
                        frame.setOffset(position * (getEffectType() == 0 ? 0f : 0.5f));
                    } else if (counter == 2 || counter == 6) {
                        frame.setSize(position * 0.5f);
                        frame.setOffset(position - frame.getPosition());
                    } else if (counter == 3) {
                        // Paragraph 3 takes the full position with its offset left as it was;
                        // paragraph items from the eighth on are not touched.
                        frame.setSize(position);
                    }
                    counter++;
                }
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Layout for option 9: fixed fractions of the position for the outer item, up to seven
     * paragraph items and up to eight background items; items past those counts keep their frames.
     */
    private void applyCheckerLayout(float position) {
        int counter = 0;
        int counter1 = 0;
        Iterator iterator = getSequence().iterator();
        try {
            while (iterator.hasNext()) {
                SequenceItem item = (SequenceItem) iterator.next();
                EffectFrame frame = (EffectFrame) item.getFrame();
                if (NumberUtil.isOfType(item, ContainerEffect.class)) {
                    frame.setSize(0.001F);
                    if (StringHelper.equals("hidden", NumberUtil.castValue(((NamedEffect) item).getName(), String.class))) {
                        frame.setOffset(position - frame.getPosition());
                    }
                } else {
                    if (NumberUtil.isOfType(item, OuterEffect.class)) {
                        // 29% at offset 0 for type 0; for type 1, 9% offset so position plus
                        // offset equals the given position.
                        frame.setSize(position * (getEffectType() == 0 ? 0.29f : 0.09f));
                        if (getEffectType() == 1) {
                            frame.setOffset(position - frame.getPosition());
                        } else {
                            frame.setOffset(0);
                        }
                    } else if (NumberUtil.isOfType(item, ParagraphEffect.class)) {
                        // Paragraph items 0 to 6 get fixed fractions that differ by type; for
                        // example with type 0 and position 100, paragraph 3 covers 66 to 82.5 and
                        // paragraph 4 covers 83 to 91.
                        if (counter == 0) {
                            frame.setSize(position * 0.91f);
                            frame.setOffset(0);
                        } else if (counter == 1) {
                            if (getEffectType() == 0) {
                                frame.setSize(position * 0.33f);
                                frame.setOffset(0);
                            } else {
                                frame.setSize(position * 0.09f);
                                frame.setOffset(position - frame.getPosition());
                            }
                        } else if (counter == 2) {
                            frame.setSize(position * 0.33f);
                            if (getEffectType() == 0) {
                                frame.setOffset(frame.getPosition());
                            } else {
                                frame.setOffset(0);
                            }
                        } else if (counter == 3) {
                            if (getEffectType() == 0) {
                                frame.setSize(position * 0.165f);
                                frame.setOffset(position * 0.66f);
                            } else {
                                frame.setSize(position * 0.33f);
                                frame.setOffset(frame.getPosition());
                            }
                        } else if (counter == 4) {
                            if (getEffectType() == 0) {
                                frame.setSize(position * 0.08f);
                                frame.setOffset(position * 0.83f);
                            } else {
                                frame.setSize(position * 0.165f);
                                frame.setOffset(position * 0.66f);
                            }
                        } else if (counter == 5) {
                            frame.setSize(position * 0.08f);
                            frame.setOffset(position * 0.83f);
                        } else if (counter == 6) {
                            frame.setSize(position * 0.09f);
                            frame.setOffset(position - frame.getPosition());
                        }
                        counter++;
                    } else if (NumberUtil.isOfType(item, BackgroundEffect.class)) {
                        // Background items come in pairs, a 1.3% slice followed by an 8.3% slice
                        // that starts where the small one ends. For position 1000 the first pair
                        // is 325 to 338 and 338 to 421; the last pair ends at 1000, since 0.917
                        // plus 0.083 is 1.
                        if (counter1 == 0) {
                            frame.setSize(position * 0.013f);
                            frame.setOffset(position * 0.325f);
                        } else if (counter1 == 1) {
                            frame.setSize(position * 0.083f);
                            frame.setOffset(position * 0.338f);
                        } else if (counter1 == 2) {
                            frame.setSize(position * 0.013f);
                            frame.setOffset(position * 0.656f);
                        } else if (counter1 == 3) {
                            frame.setSize(position * 0.083f);
                            frame.setOffset(position * 0.669f);
                        } else if (counter1 == 4) {
                            frame.setSize(position * 0.013f);
                            frame.setOffset(position * 0.821f);
                        } else if (counter1 == 5) {
                            frame.setSize(position * 0.083f);
                            frame.setOffset(position * 0.834f);
                        } else if (counter1 == 6) {
                            frame.setSize(position * 0.013f);
                            frame.setOffset(position * 0.904f);
                        } else if (counter1 == 7) {
                            frame.setSize(position * 0.083f);
                            frame.setOffset(position * 0.917f);
                        }
                        counter1++;
                    }
                }
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * This effect reports no ColorParent owner.
     */
    @Override
    public final ColorParent getOwner() {
        return null;
    }
}
