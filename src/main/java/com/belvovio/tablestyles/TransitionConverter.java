/*
 * Converts slide transition settings in both directions between a TransitionTarget model and the
 * XML transition variants. convertFromXml picks one variant by declared namespace, maps its
 * primary child element to a numeric transition type plus a payload, and reads an optional sound
 * element. applyTransition maps the numeric type back to element names and writes the base variant
 * plus at most one of the extra, preset or morph variants. TRANSITION_NAMES is shared by both
 * paths as the name-to-index table for element names. The private predicates decide which of the
 * three optional variants applyTransition fills.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.exceptions.SchemaException;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.tablestyles.xml.collections.KeywordTable;
import com.belvovio.tablestyles.xml.svgpath.XmlNamespaces;
import com.belvovio.a.c.a.a.i.c.vml.ChildEntry;
import com.belvovio.tablestyles.xml.vml.ChannelNode;
import com.belvovio.tablestyles.xml.vml.FlyNode;
import com.belvovio.tablestyles.xml.vml.GlitterNode;
import com.belvovio.tablestyles.xml.vml.MorphNode;
import com.belvovio.tablestyles.xml.vml.OrientationNode;
import com.belvovio.tablestyles.xml.vml.PatternNode;
import com.belvovio.tablestyles.xml.vml.PrismNode;
import com.belvovio.tablestyles.xml.vml.PrstNode;
import com.belvovio.tablestyles.xml.vml.RevealNode;
import com.belvovio.tablestyles.xml.vml.RippleNode;
import com.belvovio.tablestyles.xml.vml.ShredNode;
import com.belvovio.tablestyles.xml.vml.SideNode;
import com.belvovio.tablestyles.xml.vml.SoundContainer;
import com.belvovio.tablestyles.xml.vml.SoundNode;
import com.belvovio.tablestyles.xml.vml.SplitNode;
import com.belvovio.tablestyles.xml.vml.StripNode;
import com.belvovio.tablestyles.xml.vml.SwitchNode;
import com.belvovio.tablestyles.xml.vml.TransitionNode;
import com.belvovio.tablestyles.xml.vml.TransitionVariants;
import com.belvovio.tablestyles.xml.vml.WheelNode;
import com.belvovio.tablestyles.xml.vml.ZoomNode;

/**
 * Holds only static conversion logic with no instance state; each call works on the objects passed
 * in.
 */
class TransitionConverter
{
    /**
     * Element names in a fixed order, so that indexOf returns the position used as the case label
     * in convertFromXml's switches. Entries 0 to 41 are transition elements and 42 and 43 are
     * sound elements. Inserting or reordering an entry shifts every later index and breaks both
     * switch statements, which match on these positions.
     */
    private static final KeywordTable TRANSITION_NAMES = new KeywordTable(
        new String[] { "blinds", // 0
        "checker", // 1
        "circle", // 2
        "comb", // 3
        "cover", // 4
        "cut", // 5
        "diamond", // 6
        "dissolve", // 7
        "fade", // 8
        "newsflash", // 9
        "plus", // 10
        "pull", // 11
        "push", // 12
        "random", // 13
        "randomBar", // 14
        "split", // 15
        "strips", // 16
        "wedge", // 17
        "wheel", // 18
        "wipe", // 19
        "zoom", // 20
        "vortex", // 21
        "switch", // 22
        "flip", // 23
        "ripple", // 24
        "honeycomb", // 25
        "prism", // 26
        "doors", // 27
        "window", // 28
        "ferris", // 29
        "gallery", // 30
        "conveyor", // 31
        "pan", // 32
        "glitter", // 33
        "warp", // 34
        "flythrough", // 35
        "flash", // 36
        "shred", // 37
        "reveal", // 38
        "wheelReverse", // 39
        "prstTrans", // 40
        "morph", // 41
        "stSnd", // 42
        "endSnd", // 43
        });

    /**
     * Fills destination from the chosen XML variant in four stages: transition type and payload,
     * optional sound, advance data, then speed, duration and direction. If the variant has no
     * primary child, the type and payload are left as they were, but the other stages still run.
     */
    public static void convertFromXml(TransitionTarget destination, TransitionVariants variants,
        ConversionContext conversionContext)
    {
        // A null variants object leaves destination untouched; none of the later steps run.
        if (variants == null)
            return;

        // Prefer the newest variant whose namespace is declared
        TransitionNode variant;
        // Checks run from newest to oldest, and each needs both the namespace declared and the
        // matching variant present. For example, if the 2015 namespace is declared but
        // getVariant2015 is null while the 2012 namespace and variant exist, the 2012 variant is
        // used. If none matches, the default variant is used.
        if (XmlNamespaces.namespaces.hasNamespace("http://schemas.microsoft.com/office/powerpoint/2015/09/main") //$NON-NLS-1$
            && variants.getVariant2015() != null)
            variant = variants.getVariant2015();
        else if (XmlNamespaces.namespaces.hasNamespace("http://schemas.microsoft.com/office/powerpoint/2012/main") //$NON-NLS-1$
            && variants.getVariant2012() != null)
            variant = variants.getVariant2012();
        else if (XmlNamespaces.namespaces.hasNamespace("http://schemas.microsoft.com/office/powerpoint/2010/main") //$NON-NLS-1$
            && variants.getVariant2010() != null)
            variant = variants.getVariant2010();
        else
            variant = variants.getDefaultVariant();

        // The primary child is the element that names the transition effect; its value object's
        // type depends on that name.
        ChildEntry child = variant.getPrimary();
        // Without a primary child, the type and payload are not set here.
        if (child != null)
        {
            // The index from TRANSITION_NAMES selects the case. Indexes 0 to 25 become types 1 to
            // 26 (index plus one). From doors on the mapping jumps: doors 27 becomes type 31, up
            // to wheelReverse 39 becoming type 43, and morph becomes type 56.
            switch (TRANSITION_NAMES.indexOf(child.getName()))
            {
                case 0: // blinds
                {
                    // The cast assumes the element's value type matches its name; a mismatched
                    // value throws ClassCastException. setType is called before the payload is
                    // read, and the payload is then cast to the data class for that type.
                    OrientationNode value = (OrientationNode) child.getValue();
                    destination.setType(1);
                    BlindsConverter.read((BlindsData) destination.getPayload(), value);
                    break;
                }
                case 1: // checker
                {
                    OrientationNode value = (OrientationNode) child.getValue();
                    destination.setType(2);
                    BlindsConverter.read((BlindsData) destination.getPayload(), value);
                    break;
                }
                // Circle carries no settings, so only the type is set and the payload is not
                // touched.
                case 2: // circle
                    destination.setType(3);
                    break;
                case 3: // comb
                {
                    OrientationNode value = (OrientationNode) child.getValue();
                    destination.setType(4);
                    BlindsConverter.read((BlindsData) destination.getPayload(), value);
                    break;
                }
                case 4: // cover
                {
                    SideNode value = (SideNode) child.getValue();
                    destination.setType(5);
                    CoverConverter.read((CoverData) destination.getPayload(), value);
                    break;
                }
                case 5: // cut
                {
                    PatternNode value = (PatternNode) child.getValue();
                    destination.setType(6);
                    CutConverter.read((CutData) destination.getPayload(), value);
                    break;
                }
                // Diamond, dissolve, newsflash, plus, random, wedge, honeycomb and flash also set
                // only a type number, with no payload.
                case 6: // diamond
                    destination.setType(7);
                    break;
                case 7: // dissolve
                    destination.setType(8);
                    break;
                case 8: // fade
                {
                    // Fade shares the PatternNode value and CutConverter with cut; only the type
                    // number differs (9 rather than 6).
                    PatternNode value = (PatternNode) child.getValue();
                    destination.setType(9);
                    CutConverter.read((CutData) destination.getPayload(), value);
                    break;
                }
                case 9: // newsflash
                    destination.setType(10);
                    break;
                case 10: // plus
                    destination.setType(11);
                    break;
                case 11: // pull
                {
                    // Pull reuses the cover payload and converter with type 12; the two differ
                    // only in the type number.
                    SideNode value = (SideNode) child.getValue();
                    destination.setType(12);
                    CoverConverter.read((CoverData) destination.getPayload(), value);
                    break;
                }
                case 12: // push
                {
                    // Push, wipe, vortex and pan all read a ChannelNode through PushConverter, and
                    // each gets its own type number (13, 20, 22, 36).
                    ChannelNode value = (ChannelNode) child.getValue();
                    destination.setType(13);
                    PushConverter.read((PushData) destination.getPayload(), value);
                    break;
                }
                case 13: // random
                    destination.setType(14);
                    break;
                case 14: // randomBar
                {
                    OrientationNode value = (OrientationNode) child.getValue();
                    destination.setType(15);
                    BlindsConverter.read((BlindsData) destination.getPayload(), value);
                    break;
                }
                case 15: // split
                {
                    SplitNode value = (SplitNode) child.getValue();
                    destination.setType(16);
                    SplitConverter.read((SplitData) destination.getPayload(), value);
                    break;
                }
                case 16: // strips
                {
                    StripNode value = (StripNode) child.getValue();
                    destination.setType(17);
                    StripsConverter.read((StripsData) destination.getPayload(), value);
                    break;
                }
                case 17: // wedge
                    destination.setType(18);
                    break;
                case 18: // wheel
                {
                    WheelNode value = (WheelNode) child.getValue();
                    destination.setType(19);
                    WheelConverter.read((WheelData) destination.getPayload(), value);
                    break;
                }
                case 19: // wipe
                {
                    ChannelNode value = (ChannelNode) child.getValue();
                    destination.setType(20);
                    PushConverter.read((PushData) destination.getPayload(), value);
                    break;
                }
                case 20: // zoom
                {
                    ZoomNode value = (ZoomNode) child.getValue();
                    destination.setType(21);
                    ZoomConverter.read((ZoomData) destination.getPayload(), value);
                    break;
                }
                case 21: // vortex
                {
                    ChannelNode value = (ChannelNode) child.getValue();
                    destination.setType(22);
                    PushConverter.read((PushData) destination.getPayload(), value);
                    break;
                }
                case 22: // switch
                {
                    // Switch, flip, ferris, gallery and conveyor all share SwitchNode and
                    // SwitchConverter, with types 23, 24, 33, 34 and 35.
                    SwitchNode value = (SwitchNode) child.getValue();
                    destination.setType(23);
                    SwitchConverter.read((SwitchData) destination.getPayload(), value);
                    break;
                }
                case 23: // flip
                {
                    SwitchNode value = (SwitchNode) child.getValue();
                    destination.setType(24);
                    SwitchConverter.read((SwitchData) destination.getPayload(), value);
                    break;
                }
                case 24: // ripple
                {
                    RippleNode value = (RippleNode) child.getValue();
                    destination.setType(25);
                    RippleConverter.read((RippleData) destination.getPayload(), value);
                    break;
                }
                case 25: // honeycomb
                    destination.setType(26);
                    break;
                case 26: // prism
                {
                    // Prism passes the whole destination, not a payload, and makes no setType call
                    // here, so any type assignment for prism happens inside PrismConverter.read.
                    PrismNode value = (PrismNode) child.getValue();
                    PrismConverter.read(destination, value);
                    break;
                }
                case 27: // doors
                {
                    OrientationNode value = (OrientationNode) child.getValue();
                    // Type numbers 27 to 30 are skipped here. Doors takes 31 and window 32, and
                    // both reuse the blinds payload and converter.
                    destination.setType(31);
                    BlindsConverter.read((BlindsData) destination.getPayload(), value);
                    break;
                }
                case 28: // window
                {
                    OrientationNode value = (OrientationNode) child.getValue();
                    destination.setType(32);
                    BlindsConverter.read((BlindsData) destination.getPayload(), value);
                    break;
                }
                case 29: // ferris
                {
                    SwitchNode value = (SwitchNode) child.getValue();
                    destination.setType(33);
                    SwitchConverter.read((SwitchData) destination.getPayload(), value);
                    break;
                }
                case 30: // gallery
                {
                    SwitchNode value = (SwitchNode) child.getValue();
                    destination.setType(34);
                    SwitchConverter.read((SwitchData) destination.getPayload(), value);
                    break;
                }
                case 31: // conveyor
                {
                    SwitchNode value = (SwitchNode) child.getValue();
                    destination.setType(35);
                    SwitchConverter.read((SwitchData) destination.getPayload(), value);
                    break;
                }
                case 32: // pan
                {
                    ChannelNode value = (ChannelNode) child.getValue();
                    destination.setType(36);
                    PushConverter.read((PushData) destination.getPayload(), value);
                    break;
                }
                case 33: // glitter
                {
                    GlitterNode value = (GlitterNode) child.getValue();
                    destination.setType(37);
                    GlitterConverter.read((GlitterData) destination.getPayload(), value);
                    break;
                }
                case 34: // warp
                {
                    // Warp reads a ZoomNode like zoom but gets type 38 instead of 21.
                    ZoomNode value = (ZoomNode) child.getValue();
                    destination.setType(38);
                    ZoomConverter.read((ZoomData) destination.getPayload(), value);
                    break;
                }
                case 35: // flythrough
                {
                    FlyNode value = (FlyNode) child.getValue();
                    destination.setType(39);
                    FlyConverter.read((FlyData) destination.getPayload(), value);
                    break;
                }
                case 36: // flash
                    destination.setType(40);
                    break;
                case 37: // shred
                {
                    ShredNode value = (ShredNode) child.getValue();
                    destination.setType(41);
                    ShredConverter.read((ShredData) destination.getPayload(), value);
                    break;
                }
                case 38: // reveal
                {
                    RevealNode value = (RevealNode) child.getValue();
                    destination.setType(42);
                    RevealConverter.read((RevealData) destination.getPayload(), value);
                    break;
                }
                case 39: // wheelReverse
                {
                    // wheelReverse uses the same node and converter as wheel; only the type number
                    // 43 distinguishes it.
                    WheelNode value = (WheelNode) child.getValue();
                    destination.setType(43);
                    WheelConverter.read((WheelData) destination.getPayload(), value);
                    break;
                }
                case 40: // prstTrans
                {
                    // Like prism, preset transitions pass the destination itself, and this method
                    // sets no type for them.
                    PrstNode value = (PrstNode) child.getValue();
                    PrstConverter.read(destination, value);
                    break;
                }
                case 41: // morph
                {
                    MorphNode value = (MorphNode) child.getValue();
                    // Morph is the only transition mapped to type 56, which applyTransition's
                    // isMorphTransition later recognizes.
                    destination.setType(56);
                    MorphConverter.read((MorphData) destination.getPayload(), value);
                    break;
                }
                // Any name with no case here reaches this branch, including stSnd and endSnd,
                // which are only accepted in the extension switch. The exception message includes
                // the offending element name.
                default:
                    throw new SchemaException(StringHelper.concat("Unknown element \"", child.getName(), "\"")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // The extension holds a single sound entry. Its name is looked up in the same table, and
        // only indexes 42 and 43 are accepted.
        if (variant.getExtension() != null)
        {
            child = variant.getExtension().getEntry();
            switch (TRANSITION_NAMES.indexOf(child.getName()))
            {
                case 42: // stSnd
                {
                    SoundNode value = (SoundNode) child.getValue();
                    // Sound mode 0 marks a start sound. The file name and volume come straight
                    // from the sound element.
                    destination.setSoundMode(0);
                    destination.setSoundFile(value.getFileName());
                    destination.setSoundVolume(value.getProps().getVolume());
                    // The colour is found by using the sound id as a key into the context's colour
                    // scheme. The entry's colour value is then resolved through the context. A
                    // missing scheme entry for that id would make get return null, and the chained
                    // call would then fail.
                    destination.setColor(conversionContext.resolveColor(
                        conversionContext.getColorScheme().get(value.getProps().getSoundId()).getColorValue()));
                    // The title is copied only when a sound file name was actually set on the
                    // destination just above.
                    if (destination.getSoundFile() != null)
                        destination.setSoundTitle(value.getProps().getSoundTitle());
                    break;
                }
                case 43: // endSnd
                    // Sound mode 1 is the end-sound marker. It carries no file, volume or title.
                    destination.setSoundMode(1);
                    break;
                // Any extension entry other than stSnd or endSnd is rejected with SchemaException
                // naming the element.
                default:
                    throw new SchemaException(StringHelper.concat("Unknown element \"", child.getName(), "\"")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // Advance-on-click and advance time live on a separate TransitionData object. Reaching it
        // needs destination to be an ExtendedTransition, or the cast throws ClassCastException.
        TransitionData data = ((ExtendedTransition) destination).getData();
        data.setAdvClick(variant.getAdvClick());
        data.setAdvTime(variant.getAdvTime());

        destination.setSpeed(variant.getSpeed());
        // A duration equal to 4294967295, the largest unsigned 32-bit value, is stored as 0.
        // applyTransition writes no duration when the low 32 bits are 0, so this value does not
        // survive a round trip.
        destination.setDuration(variant.getDuration() == 4294967295L ? 0L : variant.getDuration());
        // The XML direction codes 1 and 2 are swapped on the way in: 1 becomes 2 and 2 becomes 1.
        // Every other value, including 0, becomes direction 0.
        switch (variant.getDirection())
        {
            case 1:
                destination.setDirection(2);
                break;
            case 2:
                destination.setDirection(1);
                break;
            default:
                destination.setDirection(0);
                break;
        }
    }

    public static void applyTransition(TransitionTarget source, TransitionVariants destination, ChartOptions options)
    {
        // The three flags are checked in this order. hasExtraTransition returns false for preset
        // and morph types, so at most one optional variant node is non-null below.
        boolean morphTransition = isMorphTransition(source);
        boolean prstTransition = isPrstTransition(source);
        boolean extraTransition = hasExtraTransition(source);

        TransitionNode extraTransitionNodes = null;
        TransitionNode prstTransitionNodes = null;
        TransitionNode morphTransitionNodes = null;
        // Only the chosen variant is fetched from destination; the other two node references stay
        // null, and every later step checks them in the same order.
        if (morphTransition)
            morphTransitionNodes = destination.getMorph();
        else if (prstTransition)
            prstTransitionNodes = destination.getPrst();
        else if (extraTransition)
            extraTransitionNodes = destination.getExtra();

        // The base variant is always fetched and always receives the transition element and
        // settings.
        TransitionNode nodes = destination.getBase();

        ChildEntry child;
        // Type numbers match those set by convertFromXml. Cases 1 to 21 write the same element
        // into the extra variant, when there is one, and into the base variant. Cases 22 to 56
        // write the specific element into the optional variant and fade into the base.
        switch (source.getType())
        {
            // Type 0 writes no transition element, but the orientation, speed, duration, sound and
            // advance steps below still run.
            case 0:
                break;
            case 1:
            {
                // For types 1 to 21, extraTransitionNodes is non-null only when hasExtraTransition
                // returned true because of a non-default advance time.
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("blinds"); //$NON-NLS-1$
                    OrientationNode value = (OrientationNode) child.getValue();
                    BlindsConverter.write((BlindsData) source.getPayload(), value);
                }

                // The payload is written into each node's value separately, so the extra and base
                // variants get the same settings from the same BlindsData.
                child = nodes.getChild("blinds"); //$NON-NLS-1$
                OrientationNode value = (OrientationNode) child.getValue();
                BlindsConverter.write((BlindsData) source.getPayload(), value);
                break;
            }
            case 2:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("checker"); //$NON-NLS-1$
                    OrientationNode value = (OrientationNode) child.getValue();
                    BlindsConverter.write((BlindsData) source.getPayload(), value);
                }

                child = nodes.getChild("checker"); //$NON-NLS-1$
                OrientationNode value = (OrientationNode) child.getValue();
                BlindsConverter.write((BlindsData) source.getPayload(), value);
                break;
            }
            case 3:
            {
                // For types without settings, only the getChild call is made on each variant; the
                // entry it returns is not read.
                if (extraTransitionNodes != null)
                    child = extraTransitionNodes.getChild("circle"); //$NON-NLS-1$

                child = nodes.getChild("circle"); //$NON-NLS-1$
                break;
            }
            case 4:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("comb"); //$NON-NLS-1$
                    OrientationNode value = (OrientationNode) child.getValue();
                    BlindsConverter.write((BlindsData) source.getPayload(), value);
                }

                child = nodes.getChild("comb"); //$NON-NLS-1$
                OrientationNode value = (OrientationNode) child.getValue();
                BlindsConverter.write((BlindsData) source.getPayload(), value);
                break;
            }
            case 5:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("cover"); //$NON-NLS-1$
                    SideNode value = (SideNode) child.getValue();
                    CoverConverter.write((CoverData) source.getPayload(), value);
                }

                child = nodes.getChild("cover"); //$NON-NLS-1$
                SideNode value = (SideNode) child.getValue();
                CoverConverter.write((CoverData) source.getPayload(), value);
                break;
            }
            case 6:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("cut"); //$NON-NLS-1$
                    PatternNode value = (PatternNode) child.getValue();
                    CutConverter.write((CutData) source.getPayload(), value);
                }

                child = nodes.getChild("cut"); //$NON-NLS-1$
                PatternNode value = (PatternNode) child.getValue();
                CutConverter.write((CutData) source.getPayload(), value);
                break;
            }
            case 7:
            {
                if (extraTransitionNodes != null)
                    child = extraTransitionNodes.getChild("diamond"); //$NON-NLS-1$

                child = nodes.getChild("diamond"); //$NON-NLS-1$
                break;
            }
            case 8:
            {
                if (extraTransitionNodes != null)
                    child = extraTransitionNodes.getChild("dissolve"); //$NON-NLS-1$

                child = nodes.getChild("dissolve"); //$NON-NLS-1$
                break;
            }
            case 9:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("fade"); //$NON-NLS-1$
                    PatternNode value = (PatternNode) child.getValue();
                    CutConverter.write((CutData) source.getPayload(), value);
                }

                child = nodes.getChild("fade"); //$NON-NLS-1$
                PatternNode value = (PatternNode) child.getValue();
                CutConverter.write((CutData) source.getPayload(), value);
                break;
            }
            case 10:
            {
                if (extraTransitionNodes != null)
                    child = extraTransitionNodes.getChild("newsflash"); //$NON-NLS-1$

                child = nodes.getChild("newsflash"); //$NON-NLS-1$
                break;
            }
            case 11:
            {
                if (extraTransitionNodes != null)
                    child = extraTransitionNodes.getChild("plus"); //$NON-NLS-1$

                child = nodes.getChild("plus"); //$NON-NLS-1$
                break;
            }
            case 12:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("pull"); //$NON-NLS-1$
                    SideNode value = (SideNode) child.getValue();
                    CoverConverter.write((CoverData) source.getPayload(), value);
                }

                child = nodes.getChild("pull"); //$NON-NLS-1$
                SideNode value = (SideNode) child.getValue();
                CoverConverter.write((CoverData) source.getPayload(), value);
                break;
            }
            case 13:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("push"); //$NON-NLS-1$
                    ChannelNode value = (ChannelNode) child.getValue();
                    PushConverter.write((PushData) source.getPayload(), value);
                }

                child = nodes.getChild("push"); //$NON-NLS-1$
                ChannelNode value = (ChannelNode) child.getValue();
                PushConverter.write((PushData) source.getPayload(), value);
                break;
            }
            case 14:
            {
                if (extraTransitionNodes != null)
                    child = extraTransitionNodes.getChild("random"); //$NON-NLS-1$

                child = nodes.getChild("random"); //$NON-NLS-1$
                break;
            }
            case 15:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("randomBar"); //$NON-NLS-1$
                    OrientationNode value = (OrientationNode) child.getValue();
                    BlindsConverter.write((BlindsData) source.getPayload(), value);
                }

                child = nodes.getChild("randomBar"); //$NON-NLS-1$
                OrientationNode value = (OrientationNode) child.getValue();
                BlindsConverter.write((BlindsData) source.getPayload(), value);
                break;
            }
            case 16:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("split"); //$NON-NLS-1$
                    SplitNode value = (SplitNode) child.getValue();
                    SplitConverter.write((SplitData) source.getPayload(), value);
                }

                child = nodes.getChild("split"); //$NON-NLS-1$
                SplitNode value = (SplitNode) child.getValue();
                SplitConverter.write((SplitData) source.getPayload(), value);
                break;
            }
            case 17:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("strips"); //$NON-NLS-1$
                    StripNode value = (StripNode) child.getValue();
                    StripsConverter.write((StripsData) source.getPayload(), value);
                }

                child = nodes.getChild("strips"); //$NON-NLS-1$
                StripNode value = (StripNode) child.getValue();
                StripsConverter.write((StripsData) source.getPayload(), value);
                break;
            }
            case 18:
            {
                if (extraTransitionNodes != null)
                    child = extraTransitionNodes.getChild("wedge"); //$NON-NLS-1$

                child = nodes.getChild("wedge"); //$NON-NLS-1$
                break;
            }
            case 19:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("wheel"); //$NON-NLS-1$
                    WheelNode value = (WheelNode) child.getValue();
                    WheelConverter.write((WheelData) source.getPayload(), value);
                }

                child = nodes.getChild("wheel"); //$NON-NLS-1$
                WheelNode value = (WheelNode) child.getValue();
                WheelConverter.write((WheelData) source.getPayload(), value);
                break;
            }
            case 20:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("wipe"); //$NON-NLS-1$
                    ChannelNode value = (ChannelNode) child.getValue();
                    PushConverter.write((PushData) source.getPayload(), value);
                }

                child = nodes.getChild("wipe"); //$NON-NLS-1$
                ChannelNode value = (ChannelNode) child.getValue();
                PushConverter.write((PushData) source.getPayload(), value);
                break;
            }
            case 21:
            {
                if (extraTransitionNodes != null)
                {
                    child = extraTransitionNodes.getChild("zoom"); //$NON-NLS-1$
                    ZoomNode value = (ZoomNode) child.getValue();
                    ZoomConverter.write((ZoomData) source.getPayload(), value);
                }

                child = nodes.getChild("zoom"); //$NON-NLS-1$
                ZoomNode value = (ZoomNode) child.getValue();
                ZoomConverter.write((ZoomData) source.getPayload(), value);
                break;
            }
            // Types 22 to 43 are all listed in hasExtraTransition, so extraTransitionNodes was
            // fetched for them and is dereferenced here without a null check.
            case 22:
            {
                child = extraTransitionNodes.getChild("vortex"); //$NON-NLS-1$
                ChannelNode value = (ChannelNode) child.getValue();
                PushConverter.write((PushData) source.getPayload(), value);

                // The base variant gets fade as its transition, while the extra variant carries
                // vortex with its payload.
                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 23:
            {
                child = extraTransitionNodes.getChild("switch"); //$NON-NLS-1$
                SwitchNode value = (SwitchNode) child.getValue();
                SwitchConverter.write((SwitchData) source.getPayload(), value);

                // Switch and the other SwitchNode-based types (flip, ferris, gallery, conveyor)
                // each write their own element name into the extra variant.
                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 24:
            {
                child = extraTransitionNodes.getChild("flip"); //$NON-NLS-1$
                SwitchNode value = (SwitchNode) child.getValue();
                SwitchConverter.write((SwitchData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 25:
            {
                child = extraTransitionNodes.getChild("ripple"); //$NON-NLS-1$
                RippleNode value = (RippleNode) child.getValue();
                RippleConverter.write((RippleData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 26:
            {
                // Honeycomb has no payload, so only the element lookup is made on the extra
                // variant before fade is placed in the base.
                child = extraTransitionNodes.getChild("honeycomb"); //$NON-NLS-1$

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            // Types 27 to 30 all become the single prism element. PrismConverter.write gets the
            // whole source, not a payload.
            case 27:
            case 28:
            case 29:
            case 30:
            {
                child = extraTransitionNodes.getChild("prism"); //$NON-NLS-1$
                PrismNode value = (PrismNode) child.getValue();
                PrismConverter.write(source, value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 31:
            {
                child = extraTransitionNodes.getChild("doors"); //$NON-NLS-1$
                OrientationNode value = (OrientationNode) child.getValue();
                // Doors and window reuse BlindsData and BlindsConverter, as on the read side, but
                // are written into the extra variant rather than the base.
                BlindsConverter.write((BlindsData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 32:
            {
                child = extraTransitionNodes.getChild("window"); //$NON-NLS-1$
                OrientationNode value = (OrientationNode) child.getValue();
                BlindsConverter.write((BlindsData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 33:
            {
                child = extraTransitionNodes.getChild("ferris"); //$NON-NLS-1$
                SwitchNode value = (SwitchNode) child.getValue();
                SwitchConverter.write((SwitchData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 34:
            {
                child = extraTransitionNodes.getChild("gallery"); //$NON-NLS-1$
                SwitchNode value = (SwitchNode) child.getValue();
                SwitchConverter.write((SwitchData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 35:
            {
                child = extraTransitionNodes.getChild("conveyor"); //$NON-NLS-1$
                SwitchNode value = (SwitchNode) child.getValue();
                SwitchConverter.write((SwitchData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 36:
            {
                child = extraTransitionNodes.getChild("pan"); //$NON-NLS-1$
                ChannelNode value = (ChannelNode) child.getValue();
                PushConverter.write((PushData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 37:
            {
                child = extraTransitionNodes.getChild("glitter"); //$NON-NLS-1$
                GlitterNode value = (GlitterNode) child.getValue();
                GlitterConverter.write((GlitterData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 38:
            {
                child = extraTransitionNodes.getChild("warp"); //$NON-NLS-1$
                ZoomNode value = (ZoomNode) child.getValue();
                ZoomConverter.write((ZoomData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 39:
            {
                child = extraTransitionNodes.getChild("flythrough"); //$NON-NLS-1$
                FlyNode value = (FlyNode) child.getValue();
                FlyConverter.write((FlyData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            // Flash, like honeycomb, writes only its element name to the extra variant and fade to
            // the base.
            case 40:
            {
                child = extraTransitionNodes.getChild("flash"); //$NON-NLS-1$

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 41:
            {
                child = extraTransitionNodes.getChild("shred"); //$NON-NLS-1$
                ShredNode value = (ShredNode) child.getValue();
                ShredConverter.write((ShredData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 42:
            {
                child = extraTransitionNodes.getChild("reveal"); //$NON-NLS-1$
                RevealNode value = (RevealNode) child.getValue();
                RevealConverter.write((RevealData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 43:
            {
                child = extraTransitionNodes.getChild("wheelReverse"); //$NON-NLS-1$
                WheelNode value = (WheelNode) child.getValue();
                WheelConverter.write((WheelData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            // Types 44 to 55 are exactly the set isPrstTransition accepts, so prstTransitionNodes
            // was fetched for them.
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            {
                // The preset element is always named prstTrans; the variation between types 44 and
                // 55 is passed on to PrstConverter.write through source.
                PrstNode value = (PrstNode) prstTransitionNodes.getChild("prstTrans").getValue(); //$NON-NLS-1$
                PrstConverter.write(source, value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            case 56:
            {
                // Type 56 is the only morph type, so morphTransitionNodes was fetched for it in
                // the selection above.
                MorphNode value = (MorphNode) morphTransitionNodes.getChild("morph").getValue(); //$NON-NLS-1$
                MorphConverter.write((MorphData) source.getPayload(), value);

                child = nodes.getChild("fade"); //$NON-NLS-1$
                break;
            }
            // Any type outside 0 to 56 throws, and then none of the orientation, speed, sound or
            // advance settings are written.
            default:
                throw new SchemaException();
        }

        // Orientation codes are written in reverse: 0 becomes 3, 1 becomes 2, 2 becomes 1. Any
        // other value leaves the orientation of every variant unset.
        switch (source.getOrientation())
        {
            case 0:
                if (extraTransitionNodes != null)
                    extraTransitionNodes.setOrientation(3);
                else if (prstTransitionNodes != null)
                    prstTransitionNodes.setOrientation(3);
                else if (morphTransitionNodes != null)
                    morphTransitionNodes.setOrientation(3);
                // The base variant always gets the same orientation as the optional variant.
                nodes.setOrientation(3);
                break;
            case 1:
                if (extraTransitionNodes != null)
                    extraTransitionNodes.setOrientation(2);
                else if (prstTransitionNodes != null)
                    prstTransitionNodes.setOrientation(2);
                else if (morphTransitionNodes != null)
                    morphTransitionNodes.setOrientation(2);
                nodes.setOrientation(2);
                break;
            case 2:
                if (extraTransitionNodes != null)
                    extraTransitionNodes.setOrientation(1);
                else if (prstTransitionNodes != null)
                    prstTransitionNodes.setOrientation(1);
                else if (morphTransitionNodes != null)
                    morphTransitionNodes.setOrientation(1);
                nodes.setOrientation(1);
                break;
            default:
                break;
        }

        // Speed is copied unchanged to the optional variant, if any, and to the base variant.
        if (extraTransitionNodes != null)
            extraTransitionNodes.setSpeed(source.getSpeed());
        else if (prstTransitionNodes != null)
            prstTransitionNodes.setSpeed(source.getSpeed());
        else if (morphTransitionNodes != null)
            morphTransitionNodes.setSpeed(source.getSpeed());
        nodes.setSpeed(source.getSpeed());

        // Only the low 32 bits of the duration are checked. For example, a duration of 0 writes
        // nothing, while 500 passes and is written to both variants unchanged.
        long duration = 0xffffffffL & source.getDuration();
        if (duration != 0)
        {
            if (extraTransitionNodes != null)
                extraTransitionNodes.setDuration(source.getDuration());
            else if (prstTransitionNodes != null)
                prstTransitionNodes.setDuration(source.getDuration());
            else if (morphTransitionNodes != null)
                morphTransitionNodes.setDuration(source.getDuration());
            nodes.setDuration(source.getDuration());
        }

        // Sound mode 0 is a start sound and 1 an end-sound marker, mirroring what convertFromXml
        // sets. Any other mode writes no sound element.
        switch (source.getSoundMode())
        {
            case 0:
                // Without a sound file, mode 0 writes nothing. applySoundEffect needs the file
                // name to look up a relationship id.
                if (source.getSoundFile() != null)
                {
                    if (extraTransitionNodes != null)
                        applySoundEffect(source, extraTransitionNodes.getSoundContainer(), options);
                    else if (prstTransitionNodes != null)
                        applySoundEffect(source, prstTransitionNodes.getSoundContainer(), options);
                    else if (morphTransitionNodes != null)
                        applySoundEffect(source, morphTransitionNodes.getSoundContainer(), options);

                    // The base variant gets the same sound settings as the optional variant,
                    // through a second applySoundEffect call on its own container.
                    applySoundEffect(source, nodes.getSoundContainer(), options);
                }
                break;
            case 1:
                if (extraTransitionNodes != null)
                {
                    // Only the endSnd lookup on the sound container is made; the returned entry is
                    // not used further here.
                    child = extraTransitionNodes.getSoundContainer().getChild("endSnd"); //$NON-NLS-1$
                }
                else if (prstTransitionNodes != null)
                {
                    child = prstTransitionNodes.getSoundContainer().getChild("endSnd"); //$NON-NLS-1$
                }
                else if (morphTransitionNodes != null)
                {
                    child = morphTransitionNodes.getSoundContainer().getChild("endSnd"); //$NON-NLS-1$
                }

                // The base variant's endSnd lookup is always made in mode 1, after the optional
                // one.
                child = nodes.getSoundContainer().getChild("endSnd"); //$NON-NLS-1$
                break;
            default:
                break;
        }

        // The same ExtendedTransition cast as on the read side; a source of another class throws
        // ClassCastException here.
        TransitionData data = ((ExtendedTransition) source).getData();

        // Advance time goes only to the optional variant, if any. A non-default advance time is
        // one reason hasExtraTransition selects the extra variant.
        if (extraTransitionNodes != null)
            extraTransitionNodes.setAdvTime(data.getAdvTime());
        else if (prstTransitionNodes != null)
            prstTransitionNodes.setAdvTime(data.getAdvTime());
        else if (morphTransitionNodes != null)
            morphTransitionNodes.setAdvTime(data.getAdvTime());
        // The base variant's advance time is always cleared, so a custom advance time lives only
        // in the optional variant.
        nodes.setAdvTime(null);

        // Advance-on-click, unlike advance time, is written to both the optional and the base
        // variant.
        if (extraTransitionNodes != null)
            extraTransitionNodes.setAdvClick(data.getAdvClick());
        else if (prstTransitionNodes != null)
            prstTransitionNodes.setAdvClick(data.getAdvClick());
        else if (morphTransitionNodes != null)
            morphTransitionNodes.setAdvClick(data.getAdvClick());
        nodes.setAdvClick(data.getAdvClick());
    }

    /**
     * Fills the stSnd entry of one sound container from source. It is called once per variant that
     * carries the sound, so the optional and base variants receive identical values.
     */
    private static void applySoundEffect(TransitionTarget source, SoundContainer container, ChartOptions options)
    {
        // The start-sound element is always named stSnd, matching the name convertFromXml accepts
        // at index 42.
        ChildEntry child = container.getChild("stSnd"); //$NON-NLS-1$
        SoundNode value = (SoundNode) child.getValue();
        // Flags and volume are copied directly from source. The sound id is set only when a sound
        // file name exists.
        value.setFlags(source.getSoundFlags());
        if (source.getSoundFile() != null)
            value.getProps().setSoundId(source.getSoundId());
        value.getProps().setVolume(source.getSoundVolume());
        // The target is found in two steps: the sound file name is turned into a relationship id
        // through options, and that id is looked up in the relationships collection. A name with
        // no relationship there would make the lookup fail.
        value.getProps().setTarget(options.getRelationships().get(options.getRelationId(source.getSoundFile())).getTarget());
    }

    // Transitions that need the extended (non-default) variant, or a non-default advance time
    private static boolean hasExtraTransition(TransitionTarget source)
    {
        // Preset and morph types never use the extra variant, even with a custom advance time.
        // This keeps applyTransition to at most one optional variant.
        if (isPrstTransition(source) || isMorphTransition(source))
            return false;

        boolean hasExtra;
        // Types 22 to 43 exist only in the extended element set, so they always need the extra
        // variant. Types 1 to 21 need it only when the advance time check below is true.
        switch (source.getType())
        {
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                hasExtra = true;
                break;
            default:
                hasExtra = false;
                break;
        }

        // The advance time is compared as text. This needs source to be an ExtendedTransition, or
        // the cast throws.
        TransitionData data = ((ExtendedTransition) source).getData();
        // Null and the text 1000 both count as default. For example, an advance time of 2000 makes
        // a type 5 (cover) transition use the extra variant, while 1000 does not.
        boolean isExtended = data.getAdvTime() != null && !"1000".equals(data.getAdvTime()); //$NON-NLS-1$

        return hasExtra || isExtended;
    }

    /**
     * True only for types 44 to 55, the types applyTransition writes through the single prstTrans
     * element.
     */
    private static boolean isPrstTransition(TransitionTarget source)
    {
        boolean value;
        switch (source.getType())
        {
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                value = true;
                break;
            default:
                value = false;
                break;
        }

        return value;
    }

    /**
     * True only for type 56, the number convertFromXml gives the morph element.
     */
    private static boolean isMorphTransition(TransitionTarget source)
    {
        boolean value;
        switch (source.getType())
        {
            case 56:
                value = true;
                break;
            default:
                value = false;
                break;
        }

        return value;
    }
}
