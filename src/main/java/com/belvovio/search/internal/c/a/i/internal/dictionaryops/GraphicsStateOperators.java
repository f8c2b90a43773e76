/*
 * Bridges the operand stack and the current GraphicsState for save and restore, line style, dash,
 * flatness, color values and color spaces. A save pushes a resource snapshot and records a copy of
 * the graphics state on the event source, tagged true. A restore reapplies the snapshot, then
 * replays recorded states off the event source until it reaches that tagged boundary and removes
 * it. Fill-color operators dispatch on the current color-space name through colorSpaceNames.
 * Paired getters push values in the order their setters pop them, so a getter's output is laid out
 * as its setter expects.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.formats.rendering.engine.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.formats.rendering.engine.internal.convert.ColorConversions;
import com.belvovio.search.internal.formats.rendering.engine.internal.convert.LineCapConverter;
import com.belvovio.search.internal.formats.rendering.engine.internal.convert.LineJoinConverter;
import com.belvovio.search.internal.c.a.i.internal.convert.ValueConverter;
import com.belvovio.search.internal.formats.rendering.engine.internal.objects.Dictionary2;
import com.belvovio.search.internal.formats.rendering.engine.internal.objects.IndirectReference;
import com.belvovio.search.internal.formats.rendering.engine.internal.objects.ObjectArray;
import com.belvovio.search.internal.formats.rendering.engine.internal.objects.PsName;
import com.belvovio.search.internal.formats.rendering.engine.internal.interpreter.OperandStack;
import com.belvovio.search.internal.formats.rendering.engine.internal.colorspace.ColorSpaceInfo;
import com.belvovio.search.internal.formats.rendering.engine.internal.resources.ResourceSchema;
import com.belvovio.search.internal.formats.rendering.engine.internal.primitives.EmptyDoubles;
import com.belvovio.search.internal.formats.rendering.engine.internal.containers.EventSource;
import com.belvovio.search.internal.c.a.i.internal.postscript.OperatorTables;
import com.belvovio.search.internal.formats.rendering.engine.internal.lookup.KeywordTable;
import com.belvovio.search.internal.graphics.DashPattern;
import com.belvovio.search.internal.graphics.GraphicsState;
import com.belvovio.search.internal.graphics.SavedGraphicsState;

public class GraphicsStateOperators extends OperatorBase {
    // true while a save operation records the current graphics state
    private boolean strokeFlag;

    /**
     * Index order drives setFillColor and setStrokeColor: 0 is RGB, 1 CMYK, 2 Gray and 3 Indexed.
     * Any other index reaches their default branch and throws.
     */
    public static final KeywordTable colorSpaceNames = new KeywordTable("DeviceRGB", "DeviceCMYK", "DeviceGray",
                                                                        "Indexed");

    /**
     * Pushes the ResourceSchema snapshot first, then records the graphics state with strokeFlag
     * true. That entry becomes the tagged boundary that popGraphicsState and drainStateQueue stop
     * at. strokeFlag is reset to false so that captureColorState, run on its own, records untagged
     * entries.
     */
    public final Runnable pushGraphicsStateSnapshot() {
        return new Runnable() {
            public void run() {
                OperatorTables resourceValue;
                resourceValue = ResourceSchema.save(getContext());
                strokeFlag = true;
                getOperandStack().push(resourceValue);
                captureColorState().run();
                strokeFlag = false;
            }
        };
    }

    public final Runnable popGraphicsState() {
        return new Runnable() {
            public void run() {
                OperatorTables resourceValue;
                resourceValue = getOperandStack().popAs(OperatorTables.class);
                ResourceSchema.restore(getContext(), resourceValue);
                // drainStateQueue replays untagged entries down to the tagged boundary and applies
                // that boundary without removing it. The boundary is then popped below, so a
                // following restore reaches the next outer save.
                drainStateQueue().run();

                if (((SavedGraphicsState) getEventSource().peek()).getStateFlag()) {
                    getEventSource().pop();
                }
            }
        };
    }

    /**
     * Records a copy of the current graphics state, tagged with the current strokeFlag, then
     * clears the live state's resources; the copy is taken before the clear. When called directly,
     * strokeFlag is false, so the entry is untagged and applyPendingState consumes it.
     */
    public final Runnable captureColorState() {
        return new Runnable() {
            public void run() {
                GraphicsState graphicsState = getRenderState().getGraphicsState().copy();

                getRenderState().getGraphicsState().getResources().clear();
                getEventSource().push(new SavedGraphicsState(graphicsState, strokeFlag));
            }
        };
    }

    /**
     * Makes the top recorded state current. Untagged entries are popped as they are applied, while
     * a tagged boundary is applied but left in place. With an empty event source it changes
     * nothing.
     */
    public final Runnable applyPendingState() {
        return new Runnable() {
            public void run() {
                EventSource eventSource = getEventSource();

                if (eventSource.size() > 0) {
                    SavedGraphicsState savedState = (SavedGraphicsState) eventSource.peek();
                    if (!savedState.getStateFlag()) {
                        eventSource.pop();
                    }

                    getRenderState().setGraphicsState(savedState.getGraphicsState());
                }
            }
        };
    }

    /**
     * The do-while runs applyPendingState at least once and continues while untagged entries
     * remain on top. It then runs it once more to apply the tagged boundary left beneath them.
     * Example: with entries T, U1 and U2, U2 on top, it pops U2, then U1, then applies T, so the
     * state ends as T's copy with T still on the event source. If the top is already tagged, it is
     * applied twice.
     */
    public final Runnable drainStateQueue() {
        return new Runnable() {
            public void run() {
                EventSource eventSource = getEventSource();
                Runnable storedInfo = applyPendingState();
                do {
                    storedInfo.run();
                } while (eventSource.size() > 0 && !((SavedGraphicsState) eventSource.peek()).getStateFlag());
                if (eventSource.size() > 0) {
                    storedInfo.run();
                }
            }
        };
    }

    public final Runnable beginTextObject() {
        return new Runnable() {
            public void run() {
                getRenderState().beginText();
            }
        };
    }

    public final Runnable endTextObject() {
        return new Runnable() {
            public void run() {
                getRenderState().endText();
            }
        };
    }

    /**
     * Pops an integer code and stores LineCapConverter's cap for it. getLineCap pushes the current
     * cap back as an integer through LineCapConverter.toInt.
     */
    public final Runnable setLineCap() {
        return new Runnable() {
            public void run() {
                int rawLineCap;
                rawLineCap = getOperandStack().popInt();
                getRenderState().getGraphicsState().getLineStyle().setLineCap(LineCapConverter.
                                                                                             toLineCap(rawLineCap));
            }
        };
    }

    public final Runnable getLineCap() {
        return new Runnable() {
            public void run() {
                int rawLineCap = LineCapConverter.toInt(getRenderState().getGraphicsState()
                                                                        .getLineStyle()
                                                                        .getLineCap());
                getOperandStack().push(rawLineCap);
            }
        };
    }

    /**
     * Follows the same pattern as setLineCap, converting the popped integer through
     * LineJoinConverter.
     */
    public final Runnable setLineJoin() {
        return new Runnable() {
            public void run() {
                int type = getOperandStack().popInt();

                getRenderState().getGraphicsState().getLineStyle()
                                                   .setLineJoin(LineJoinConverter.toLineJoin(type));
            }
        };
    }

    public final Runnable getLineJoin() {
        return new Runnable() {
            public void run() {
                int valueToPushInstead;
                valueToPushInstead = LineJoinConverter.toInt(getRenderState()
                                                                                        .getGraphicsState()
                                                                                        .getLineStyle()
                                                                                        .getLineJoin());
                getOperandStack().push(valueToPushInstead);
            }
        };
    }

    /**
     * Pops a float as the line width; getLineWidth pushes the stored width.
     */
    public final Runnable setLineWidth() {
        return new Runnable() {
            public void run() {
                getRenderState().getGraphicsState().getLineStyle().
                                                    setLineWidth(getOperandStack().popFloat());
            }
        };
    }

    public final Runnable getLineWidth() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(getRenderState().getGraphicsState()
                                                                                       .getLineStyle()
                                                                                       .getLineWidth());
            }
        };
    }

    /**
     * Pops a Boolean into the graphics state's knockout flag, which getRenderingIntent pushes
     * back. A non-Boolean operand fails the cast with ClassCastException.
     */
    public final Runnable setOverprintStroke() {
        return new Runnable() {
            public void run() {
                getRenderState().getGraphicsState().setKnockout(
                                                                                       (Boolean) getOperandStack()
                                                                                                                           .pop());
            }
        };
    }

    public final Runnable getRenderingIntent() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(getRenderState().getGraphicsState()
                                                                                       .isKnockout());
            }
        };
    }

    /**
     * Updates the existing dash pattern object in place. The phase is on top and popped first,
     * then the dash array beneath it, whose elements are read as Float and unboxed into a float
     * array. Stack [3 2] 1 gives dash array 3, 2 with phase 1.
     */
    public final Runnable setSoftMaskParams() {
        return new Runnable() {
            public void run() {
                DashPattern soft = getRenderState().getGraphicsState().getLineStyle()
                                                                      .getDashPattern();
                OperandStack stack = getOperandStack();
                soft.setDashPhase(stack.popFloat());
                soft.setDashArray(EmptyDoubles.toFloatArray(((ObjectArray) stack.pop())
                                                                                                      .toTypedArray(Float.class)));
            }
        };
    }

    /**
     * Pushes the dash array converted to an Object array, then the phase, which is the layout
     * setSoftMaskParams pops.
     */
    public final Runnable getSoftMaskData() {
        return new Runnable() {
            public void run() {
                DashPattern soft = getRenderState().getGraphicsState().getLineStyle()
                                                                      .getDashPattern();
                getOperandStack().push(ValueConverter.convertArray(Object.class, soft.getDashArray()));
                getOperandStack().push(soft.getDashPhase());
            }
        };
    }

    /**
     * A bare IndirectReference on top only changes the color-space name. Otherwise the top must be
     * an ObjectArray whose first element names the space. An Indexed array also loads the base
     * space, high value and lookup table.
     */
    public final Runnable applyResource() {
        return new Runnable() {
            public void run() {
                if (getOperandStack().peek() instanceof IndirectReference) {
                    setColorSpaceName((IndirectReference) getOperandStack().pop());
                }
                else {
                    applyColorSpace(getOperandStack().popAs(ObjectArray.class));
                }
            }
        };
    }

    /**
     * Pushes a one-element array holding the current color-space name as a PsName. Indexed
     * parameters are not included, even when the space is Indexed.
     */
    public final Runnable wrapNewArray() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(new ObjectArray(new Object[] {
                                                                     new PsName(getRenderState().getGraphicsState().getColorSpaceName())
                                                                 }));
            }
        };
    }

    /**
     * One popped array is passed to all four setters, so color, pattern, shading and text values
     * are all set from the same ObjectArray. getLastColor pushes the color values back.
     */
    public final Runnable setColorBands() {
        return new Runnable() {
            public void run() {
                ObjectArray colorSpaceCAs = getOperandStack().popAs(
                                                                               ObjectArray.class);
                GraphicsState state = getRenderState().getGraphicsState();
                state.setColorValues(colorSpaceCAs);
                state.setPatternValues(colorSpaceCAs);
                state.setShadingValues(colorSpaceCAs);
                state.setTextValues(colorSpaceCAs);
            }
        };
    }

    public final Runnable getLastColor() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(getRenderState().getGraphicsState().getColorValues());
            }
        };
    }

    /**
     * Pops four separate arrays: color first because it is on top, then pattern, shading and text.
     * This is the reverse of pushColorBands, so its output feeds straight back in.
     */
    public final Runnable setColorBandsFromStack() {
        return new Runnable() {
            public void run() {
                GraphicsState state = getRenderState().getGraphicsState();
                OperandStack stack = getOperandStack();
                state.setColorValues(stack.popAs(ObjectArray.class));
                state.setPatternValues(stack.popAs(ObjectArray.class));
                state.setShadingValues(stack.popAs(ObjectArray.class));
                state.setTextValues(stack.popAs(ObjectArray.class));
            }
        };
    }

    public final Runnable pushColorBands() {
        return new Runnable() {
            public void run() {
                GraphicsState state = getRenderState().getGraphicsState();
                OperandStack stack = getOperandStack();
                stack.push(state.getTextValues());
                stack.push(state.getShadingValues());
                stack.push(state.getPatternValues());
                stack.push(state.getColorValues());
            }
        };
    }

    /**
     * Pops an array into the stroke values, which setColorBands does not touch; pushColorMode
     * pushes them back.
     */
    public final Runnable setColorMode() {
        return new Runnable() {
            public void run() {
                getRenderState().getGraphicsState().setStrokeValues(getOperandStack()
                                                                                                       .popAs(ObjectArray.class));
            }
        };
    }

    public final Runnable pushColorMode() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(getRenderState().getGraphicsState().getStrokeValues());
            }
        };
    }

    /**
     * Pops an array into the fill values, which pushColorFlag reads back.
     */
    public final Runnable setColorFlag() {
        return new Runnable() {
            public void run() {
                getRenderState().getGraphicsState().setFillValues(getOperandStack()
                                                                                                        .popAs(ObjectArray.class));
            }
        };
    }

    public final Runnable pushColorFlag() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(getRenderState().getGraphicsState().getFillValues());
            }
        };
    }

    /**
     * Pops a double as the line style's flatness, which pushColorSpaceValue reads back.
     */
    public final Runnable setColorSpaceValue() {
        return new Runnable() {
            public void run() {
                getRenderState().getGraphicsState().getLineStyle().setFlatness(getOperandStack()
                                                                                                                                .popDouble());
            }
        };
    }

    public final Runnable pushColorSpaceValue() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(getRenderState().getGraphicsState().getLineStyle()
                                                                                                  .getFlatness());
            }
        };
    }

    /**
     * Pops a Boolean into the alpha-is-shape flag, which pushBoolFlagH reads back; a non-Boolean
     * fails the cast.
     */
    public final Runnable setBoolFlagH() {
        return new Runnable() {
            public void run() {
                getRenderState().getGraphicsState().setAlphaIsShape((Boolean)
                                                                                                        getOperandStack()
                                                                                                                              .pop());
            }
        };
    }

    public final Runnable pushBoolFlagH() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(
                                                                                      getRenderState().getGraphicsState().isAlphaIsShape());
            }
        };
    }

    /**
     * Reads as many operands as the current space needs: RGB pops three components, CMYK four,
     * Gray one, and Indexed one integer color index. Any other name throws NotSupportedException2
     * from the default branch before anything is popped.
     */
    public final Runnable setFillColor() {
        return new Runnable() {
            public void run() {
                switch (colorSpaceNames.indexOf(getRenderState().getGraphicsState()
                                                                                                  .getColorSpaceName())) {
                    case 0:
                        setRgbColor().run();
                        break;
                    case 1:
                        setCmykColor().run();
                        break;
                    case 2:
                        setGrayColor().run();
                        break;
                    case 3:
                        // Indexed only stores the popped index in ColorSpaceInfo; the fill color
                        // is not changed here.
                        setIndexedHighValue();
                        break;
                    default:
                        throw new NotSupportedException2(
                                                                                                    StringHelper.format(
                                                                                                                                                                            "Color space '{0}' is not supported",
                                                                                                                                                                            new Object[] {
                                                                                                                                                                            getRenderState().getGraphicsState()
                                                                                                                                                                                                                                       .getColorSpaceName() }));
                }
            }
        };
    }

    /**
     * Pushes the current fill color in the current space: three RGB components, four CMYK
     * components, one gray level, or the Indexed color index. An unsupported space throws before
     * anything is pushed, with the same message as setFillColor.
     */
    public final Runnable setStrokeColor() {
        return new Runnable() {
            public void run() {
                switch (colorSpaceNames.indexOf(getRenderState().getGraphicsState()
                                                                                                  .getColorSpaceName())) {
                    case 0:
                        pushRgb().run();
                        break;
                    case 1:
                        pushCmyk().run();
                        break;
                    case 2:
                        pushGray().run();
                        break;
                    case 3:
                        pushIndexedLookup();
                        break;
                    default:
                        throw new NotSupportedException2(
                                                                                                    StringHelper.format(
                                                                                                                                                                            "Color space '{0}' is not supported",
                                                                                                                                                                            new Object[] {
                                                                                                                                                                            getRenderState().getGraphicsState()
                                                                                                                                                                                                                                       .getColorSpaceName() }));
                }
            }
        };
    }

    /**
     * Pops one gray level and stores ColorConversions.grayToColor's result as the fill color.
     */
    public final Runnable setGrayColor() {
        return new Runnable() {
            public void run() {
                getRenderState().getGraphicsState().setFillColor(ColorConversions
                                                                                              .grayToColor(getOperandStack().popDouble()));
            }
        };
    }

    public final Runnable pushGray() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(ColorConversions.colorToGray(
                                                                                                                          getRenderState().getGraphicsState().getFillColor()));
            }
        };
    }

    /**
     * Blue is on top, so the pops run blue, green, red before the components go to rgbToColor in
     * red, green, blue order. Stack 1 0.5 0 gives red 1, green 0.5, blue 0.
     */
    public final Runnable setRgbColor() {
        return new Runnable() {
            public void run() {
                double blueComponent;
                double greenComponent;
                double redComponent;
                blueComponent = getOperandStack().popDouble();
                greenComponent = getOperandStack().popDouble();
                redComponent = getOperandStack().popDouble();
                getRenderState().getGraphicsState()
                                                   .setFillColor(ColorConversions.rgbToColor(redComponent, greenComponent,
                                                                                             blueComponent));
            }
        };
    }

    /**
     * colorToRgb fills the one-element arrays as out-parameters. Red, green and blue are pushed in
     * that order, so setRgbColor reads them back in matching order.
     */
    public final Runnable pushRgb() {
        return new Runnable() {
            public void run() {
                double[] r = { 0d };
                double[] g = { 0d };
                double[] b = { 0d };
                ColorConversions.colorToRgb(getRenderState().getGraphicsState()
                                                                                            .getFillColor(), r, g, b);
                double bb;
                double gg;
                double rr;
                rr = r[0];
                gg = g[0];
                bb = b[0];
                OperandStack stack = getOperandStack();
                stack.push(rr);
                stack.push(gg);
                stack.push(bb);
            }
        };
    }

    /**
     * Black is on top, so the pops run k, y, m, c. Stack 0.1 0.2 0.3 0.4 gives c 0.1, m 0.2, y
     * 0.3, k 0.4.
     */
    public final Runnable setCmykColor() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                double k = stack.popDouble();
                double y = stack.popDouble();
                double m = stack.popDouble();
                double c = stack.popDouble();
                getRenderState().getGraphicsState()
                                                   .setFillColor(ColorConversions.cmykToColor(c, m, y, k));
            }
        };
    }

    /**
     * Uses one-element arrays as out-parameters for colorToCmyk and pushes c, m, y, k, so k ends
     * on top as setCmykColor expects.
     */
    public final Runnable pushCmyk() {
        return new Runnable() {
            public void run() {
                double[] c = { 0d };
                double[] m = { 0d };
                double[] y = { 0d };
                double[] k = { 0d };
                ColorConversions.colorToCmyk(getRenderState().getGraphicsState()
                                                                                            .getFillColor(), c, m, y, k);

                double cc;
                double kk;
                double mm;
                double yy;
                cc = c[0];
                mm = m[0];
                yy = y[0];
                kk = k[0];
                OperandStack operandStack = getOperandStack();
                operandStack.push(cc);
                operandStack.push(mm);
                operandStack.push(yy);
                operandStack.push(kk);
            }
        };
    }

    /**
     * Discards the top three operands, whatever their types.
     */
    public final Runnable popThreeValues() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                stack.pop();
                stack.pop();
                stack.pop();
            }
        };
    }

    /**
     * Pushes three Integer zeros.
     */
    public final Runnable pushZeros() {
        return new Runnable() {
            public void run() {
                OperandStack operandStack = getOperandStack();
                operandStack.push(0);
                operandStack.push(0);
                operandStack.push(0);
            }
        };
    }

    public final Runnable popValue() {
        return new Runnable() {
            public void run() {
                getOperandStack().pop();
            }
        };
    }

    /**
     * Each run pushes a new empty Dictionary2, so no two runs share one.
     */
    public final Runnable pushNewEmptyObject() {
        return new Runnable() {
            public void run() {
                getOperandStack().push(new Dictionary2());
            }
        };
    }

    /**
     * Reads an Indexed array laid out as name, base space, high value, lookup table; for example,
     * Indexed, DeviceRGB, 255, table sets base DeviceRGB and high value 255. The high value goes
     * through ValueConverter to Integer. The color index is reset to 0 each time an Indexed space
     * is applied.
     */
    private void applyIndexedColorSpace(ObjectArray colorSpaceValues) {
        ColorSpaceInfo colorSpace = getRenderState().getGraphicsState().getColorSpace();

        colorSpace.setBaseSpace(colorSpaceValues.get(1));
        colorSpace.setHighValue(ValueConverter.convert(Integer.class, colorSpaceValues.get(2)).intValue());
        colorSpace.setLookupTable(colorSpaceValues.get(3));
        colorSpace.setColorIndex(0);
    }

    /**
     * Pops an integer into the Indexed space's current color index; the high value stays as
     * applyIndexedColorSpace set it.
     */
    private void setIndexedHighValue() {
        getRenderState().getGraphicsState().getColorSpace()
                                           .setColorIndex(getOperandStack().popInt());
    }

    /**
     * Pushes the color index that setIndexedHighValue stores.
     */
    private void pushIndexedLookup() {
        getOperandStack().push(getRenderState().getGraphicsState().getColorSpace()
                                                                                      .getColorIndex());
    }

    /**
     * Only the name changes; Indexed parameters left in ColorSpaceInfo by an earlier
     * applyColorSpace stay in place.
     */
    private void setColorSpaceName(IndirectReference reference) {
        getRenderState().getGraphicsState().setColorSpaceName(reference.getName());
    }

    /**
     * Element 0 must be an IndirectReference naming the space. Only the exact name Indexed loads
     * the further parameters; other names set the name alone.
     */
    private void applyColorSpace(ObjectArray colorSpaceParams) {
        IndirectReference reference = (IndirectReference) colorSpaceParams.get(0);
        getRenderState().getGraphicsState().setColorSpaceName(reference.getName());
        if ("Indexed".equals(reference.getName())) {
            applyIndexedColorSpace(colorSpaceParams);
        }
    }
}
