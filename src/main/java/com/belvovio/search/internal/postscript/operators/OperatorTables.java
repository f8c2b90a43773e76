/*
 * Builds a table for each operator group. Each table maps PostScript operator names to the actions
 * of one group object passed in. Each static method creates a fresh Dictionary2, asks that object
 * for its actions once at build time, registers each action under its name and returns the table.
 * Most actions come from factory methods and a few from fields. No state is shared between calls
 * or between methods. Several names, among them length, get, put, copy, forall, token, getinterval
 * and putinterval, are registered in more than one table, so the action such a name reaches
 * depends on which table the caller consults.
 */
package com.belvovio.search.internal.postscript.operators;

import com.belvovio.search.internal.vendor.core.rendering.internal.dictionaryops.ColorPalette;
import com.belvovio.search.internal.vendor.core.rendering.internal.dictionaryops.FileOperators;
import com.belvovio.search.internal.vendor.core.rendering.internal.dictionaryops.DeviceOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.PathActions;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.GraphicsStateOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.BoundsOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.FontOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.ResourceOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.ResourceOperators2;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.LogicOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.DictionaryOperators;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.NumericCalculator;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.StringCalculator;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.PathCommands;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.StackCommands;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.FlagCommands;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.StackOps;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.DictionaryOps;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.DispatchOps;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.PageDeviceOps;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.DictionaryOperators2;
import com.belvovio.search.internal.vendor.core.rendering.system.collections.Generic.Dictionary2;

/**
 * Builds the tables that map PostScript operator names to the actions of each operator group.
 */
public final class OperatorTables
{
    /**
     * Registers 13 comparison, boolean and bit-shift names. Each Runnable is fetched from
     * comparisonOps when this method runs, not when the operator executes, so a null comparisonOps
     * fails here on the first factory call with a NullPointerException.
     */
    public static Dictionary2<String, Runnable> comparisonOperators(LogicOperators comparisonOps)
    {
        // A new table is made on every call, so building the tables twice gives two independent
        // dictionaries and two rounds of factory calls on the same group object.
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("gt", comparisonOps.greaterThan());
        operators.addItem("ge", comparisonOps.greaterOrEqual());
        operators.addItem("lt", comparisonOps.lessThan());
        operators.addItem("le", comparisonOps.lessOrEqual());
        operators.addItem("eq", comparisonOps.equal());
        operators.addItem("ne", comparisonOps.notEqual());
        operators.addItem("and", comparisonOps.and());
        operators.addItem("or", comparisonOps.or());
        operators.addItem("xor", comparisonOps.xor());
        operators.addItem("not", comparisonOps.not());
        // true and false are registered as operators whose actions come from comparisonOps, so a
        // boolean literal goes through the same lookup-and-run path as every other name in this
        // table.
        operators.addItem("true", comparisonOps.pushTrue());
        operators.addItem("false", comparisonOps.pushFalse());
        operators.addItem("bitshift", comparisonOps.bitShift());
        return operators;
    }
    
    /**
     * Registers 13 conversion and access-attribute names against the Runnables that typeOps hands
     * back. Each name is paired with its action only here, so changing which action cvlit or
     * readonly runs means changing its entry below.
     */
    public static Dictionary2<String, Runnable> typeAndAccessOperators(StackOps typeOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("type", typeOps.toStringOp());
        operators.addItem("cvlit", typeOps.pushOperandOp());
        operators.addItem("cvx", typeOps.pushNullOp());
        operators.addItem("cvr", typeOps.duplicateTopOp());
        operators.addItem("cvs", typeOps.appendStringOp());
        operators.addItem("cvi", typeOps.duplicateStackOp());
        operators.addItem("cvn", typeOps.copyNameOp());
        // xcheck, rcheck and wcheck each take their own Runnable, so the three checks can behave
        // differently even though they share one group object.
        operators.addItem("xcheck", typeOps.filterByTypeOp());
        operators.addItem("rcheck", typeOps.filterByModeOp());
        operators.addItem("wcheck", typeOps.filterIsThreeOp());
        operators.addItem("executeonly", typeOps.popAndApplyOp());
        operators.addItem("readonly", typeOps.pushCopyOp());
        operators.addItem("noaccess", typeOps.pushMarkerOp());
        return operators;
    }
    
    /**
     * Registers 13 control-flow names. Each action is obtained from controlOps at build time, so
     * every entry in this table is backed by that one DispatchOps instance.
     */
    public static Dictionary2<String, Runnable> controlOperators(DispatchOps controlOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("exec", controlOps.dispatchValueOp());
        operators.addItem("if", controlOps.selectIfTrueOp());
        operators.addItem("ifelse", controlOps.selectConditionalOp());
        operators.addItem("for", controlOps.rollOp());
        operators.addItem("repeat", controlOps.forEachOp());
        operators.addItem("loop", controlOps.execOp());
        operators.addItem("exit", controlOps.beginSaveOp());
        operators.addItem("stop", controlOps.endSaveOp());
        operators.addItem("stopped", controlOps.pushResultOp());
        // The two entries for the execution stack are separate Runnables from the same controlOps,
        // registered next to the loop and exit names.
        operators.addItem("countexecstack", controlOps.countExecStackOp());
        operators.addItem("execstack", controlOps.execStackOp());
        operators.addItem("quit", controlOps.restoreStateOp());
        operators.addItem("start", controlOps.startOp());
        return operators;
    }
    
    /**
     * Registers 22 dictionary names. The delimiters << and >> are plain keys like any operator
     * name, each with its own Runnable, so their bracketing behaviour lives entirely in the
     * DictionaryOperators2 actions.
     */
    public static Dictionary2<String, Runnable> dictionaryOperators(DictionaryOperators2 dictOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("<<", dictOps.pushMark());
        operators.addItem(">>", dictOps.buildDictionaryFromArray());
        operators.addItem("dict", dictOps.beginDictionary());
        // length, get, put, copy and forall also have entries in the string and array tables, and
        // copy in the stack table as well. This table holds only the versions taken from dictOps.
        operators.addItem("length", dictOps.pushDictionaryCount());
        operators.addItem("maxlength", dictOps.pushMaxInteger());
        operators.addItem("begin", dictOps.pushDictionaryStack());
        operators.addItem("end", dictOps.popDictionaryStack());
        operators.addItem("def", dictOps.defineInCurrentDictionary());
        operators.addItem("undef", dictOps.storeInDictionary());
        operators.addItem("load", dictOps.loadKeyFromDictionaryStack());
        operators.addItem("store", dictOps.defineInDictionaryStack());
        operators.addItem("get", dictOps.getFromDictionary());
        operators.addItem("put", dictOps.putIntoDictionary());
        operators.addItem("known", dictOps.getValueByKey());
        operators.addItem("where", dictOps.lookupDictionaryStack());
        operators.addItem("copy", dictOps.duplicateDictionary());
        operators.addItem("forall", dictOps.forEachEntry());
        operators.addItem("currentdict", dictOps.pushDictionaryStackTop());
        operators.addItem("statusdict", dictOps.pushNewDictionary());
        operators.addItem("internaldict", dictOps.pushCurrentContext());
        operators.addItem("countdictstack", dictOps.pushDictionarySize());
        operators.addItem("dictstack", dictOps.convertToArray());
        return operators;
    }
    
    /**
     * Registers 43 graphics-state names, the largest group in this file. Each set name and its
     * matching current name are backed by actions from the same GraphicsStateOperators instance.
     */
    public static Dictionary2<String, Runnable> graphicsStateOperators(GraphicsStateOperators stateOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        // save and restore are registered in this table next to gsave and grestore, so all four
        // names are served by stateOps.
        operators.addItem("save", stateOps.pushGraphicsStateSnapshot());
        operators.addItem("restore", stateOps.popGraphicsState());
        operators.addItem("gsave", stateOps.captureColorState());
        operators.addItem("grestore", stateOps.applyPendingState());
        operators.addItem("grestoreall", stateOps.drainStateQueue());
        operators.addItem("clipsave", stateOps.beginTextObject());
        operators.addItem("cliprestore", stateOps.endTextObject());
        operators.addItem("setlinecap", stateOps.setLineCap());
        operators.addItem("currentlinecap", stateOps.getLineCap());
        operators.addItem("setlinejoin", stateOps.setLineJoin());
        operators.addItem("currentlinejoin", stateOps.getLineJoin());
        operators.addItem("setmiterlimit", stateOps.setLineWidth());
        operators.addItem("setstrokeadjust", stateOps.setOverprintStroke());
        operators.addItem("currentstrokeadjust", stateOps.getRenderingIntent());
        operators.addItem("currentmiterlimit", stateOps.getLineWidth());
        operators.addItem("setdash", stateOps.setSoftMaskParams());
        operators.addItem("currentdash", stateOps.getSoftMaskData());
        operators.addItem("setcolorspace", stateOps.applyResource());
        operators.addItem("currentcolorspace", stateOps.wrapNewArray());
        operators.addItem("settransfer", stateOps.setColorBands());
        operators.addItem("currenttransfer", stateOps.getLastColor());
        operators.addItem("setcolortransfer", stateOps.setColorBandsFromStack());
        operators.addItem("currentcolortransfer", stateOps.pushColorBands());
        operators.addItem("setblackgeneration", stateOps.setColorMode());
        operators.addItem("currentblackgeneration", stateOps.pushColorMode());
        operators.addItem("setundercolorremoval", stateOps.setColorFlag());
        operators.addItem("currentundercolorremoval", stateOps.pushColorFlag());
        operators.addItem("setflat", stateOps.setColorSpaceValue());
        operators.addItem("currentflat", stateOps.pushColorSpaceValue());
        operators.addItem("setoverprint", stateOps.setBoolFlagH());
        operators.addItem("currentoverprint", stateOps.pushBoolFlagH());
        // setcolor and currentcolor are registered one after the other, each with its own factory
        // call.
        operators.addItem("setcolor", stateOps.setFillColor());
        operators.addItem("currentcolor", stateOps.setStrokeColor());
        operators.addItem("setgray", stateOps.setGrayColor());
        operators.addItem("currentgray", stateOps.pushGray());
        operators.addItem("setrgbcolor", stateOps.setRgbColor());
        operators.addItem("currentrgbcolor", stateOps.pushRgb());
        operators.addItem("setcmykcolor", stateOps.setCmykColor());
        operators.addItem("currentcmykcolor", stateOps.pushCmyk());
        operators.addItem("setscreen", stateOps.popThreeValues());
        operators.addItem("currentscreen", stateOps.pushZeros());
        operators.addItem("sethalftone", stateOps.popValue());
        operators.addItem("currenthalftone", stateOps.pushNewEmptyObject());
        return operators;
    }
    
    /**
     * Registers 37 names covering path building, painting, text showing and clipping. All of them
     * are drawn from one PathActions instance.
     */
    public static Dictionary2<String, Runnable> pathOperators(PathActions pathOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("currentpoint", pathOps.pushSize());
        operators.addItem("moveto", pathOps.pushPoint());
        operators.addItem("rmoveto", pathOps.addPointOffset());
        operators.addItem("lineto", pathOps.appendPoint());
        operators.addItem("rlineto", pathOps.appendPointOffset());
        operators.addItem("arc", pathOps.appendRect());
        operators.addItem("curveto", pathOps.rotatePoints());
        // rcurveto reads the translateRunnable field instead of calling a factory method. The
        // reference held in that field at this moment is stored, and a later reassignment of the
        // field does not reach this table.
        operators.addItem("rcurveto", pathOps.translateRunnable);
        operators.addItem("fill", pathOps.setModeOne());
        operators.addItem("rectfill", pathOps.appendRectPath());
        operators.addItem("rectstroke", pathOps.appendRectPathWithClip());
        operators.addItem("eofill", pathOps.setModeZero());
        operators.addItem("shfill", pathOps.popOperand());
        operators.addItem("stroke", pathOps.endPath());
        operators.addItem("setlinewidth", pathOps.setLineWidth());
        operators.addItem("newpath", pathOps.beginPath());
        operators.addItem("closepath", pathOps.closePath());
        // charpath is bound to the Runnable from unsupportedOperation(), so the name is still
        // found by a lookup and what happens when it runs is left to that action.
        operators.addItem("charpath", pathOps.unsupportedOperation());
        operators.addItem("image", pathOps.strokeWithBrush());
        operators.addItem("colorimage", pathOps.fillWithBrush());
        operators.addItem("imagemask", pathOps.ensureFontSet());
        operators.addItem("show", pathOps.showText());
        operators.addItem("ashow", pathOps.showTextWithStyle2());
        operators.addItem("widthshow", pathOps.showTextWithStyle3());
        operators.addItem("awidthshow", pathOps.showTextWithStyle5());
        operators.addItem("xshow", pathOps.popAndShowText());
        operators.addItem("yshow", pathOps.popAndShowTextAlt());
        operators.addItem("xyshow", pathOps.popAndShowTextAltTwo());
        operators.addItem("cshow", pathOps.drawGlyphs());
        operators.addItem("clippath", pathOps.restoreState());
        operators.addItem("initclip", pathOps.clipToPath());
        operators.addItem("clip", pathOps.applyFillOne());
        operators.addItem("setbbox", pathOps.addRectPath());
        operators.addItem("pathbbox", pathOps.pushRectFromState());
        // pathforall, like rcurveto, stores a field value read at build time rather than a factory
        // result.
        operators.addItem("pathforall", pathOps.clearStackRunnable);
        operators.addItem("eoclip", pathOps.applyFillZero());
        operators.addItem("rectclip", pathOps.clipWithRect());
        return operators;
    }
    
    /**
     * Registers 9 file and stream-reading names. token here is the version from fileOps; the
     * string table registers its own token entry.
     */
    public static Dictionary2<String, Runnable> fileOperators(FileOperators fileOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("filter", fileOps.filterStream());
        operators.addItem("read", fileOps.readByte());
        operators.addItem("readstring", fileOps.readString());
        operators.addItem("flushfile", fileOps.flushFile());
        operators.addItem("currentfile", fileOps.currentFile());
        operators.addItem("readline", fileOps.readLine());
        operators.addItem("token", fileOps.readToken());
        operators.addItem("status", fileOps.getStatus());
        operators.addItem("readhexstring", fileOps.readHexString());
        return operators;
    }
    
    /**
     * Registers 8 font names from one FontOperators instance.
     */
    public static Dictionary2<String, Runnable> fontOperators(FontOperators fontOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("stringwidth", fontOps.pushFontMetrics());
        operators.addItem("definefont", fontOps.setFontResource());
        operators.addItem("findfont", fontOps.loadFontState());
        operators.addItem("scalefont", fontOps.scaleFontSize());
        operators.addItem("makefont", fontOps.mergeFontState());
        operators.addItem("setfont", fontOps.pushFontDescriptor());
        operators.addItem("selectfont", fontOps.applyFontOrValue());
        // currentfont stores the pushFontState field as it stands at build time. The other seven
        // entries call factory methods instead.
        operators.addItem("currentfont", fontOps.pushFontState);
        return operators;
    }
    
    /**
     * This table has a single entry: cachestatus is the only name bound from BoundsOperators.
     */
    public static Dictionary2<String, Runnable> boundsOperators(BoundsOperators boundsOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("cachestatus", boundsOps.setDefaultBoundsArray());
        return operators;
    }
    
    /**
     * Registers setglobal and currentglobal; both actions come from the same FlagCommands instance
     * passed in.
     */
    public static Dictionary2<String, Runnable> flagOperators(FlagCommands flagOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("setglobal", flagOps.newSetFlag());
        operators.addItem("currentglobal", flagOps.newGetFlag());
        return operators;
    }
    
    /**
     * Registers makepattern and setpattern against two actions of resourceOps.
     */
    public static Dictionary2<String, Runnable> resourceOperators(ResourceOperators resourceOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("makepattern", resourceOps.initFontDirectory());
        operators.addItem("setpattern", resourceOps.popFontValue());
        return operators;
    }
    
    /**
     * Registers the four system- and user-parameter names from a DictionaryOperators instance.
     * DictionaryOperators is a different type from the DictionaryOperators2 that
     * dictionaryOperators takes.
     */
    public static Dictionary2<String, Runnable> parameterOperators(DictionaryOperators dictOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("setsystemparams", dictOps.storeDictionaryEntry());
        operators.addItem("currentsystemparams", dictOps.pushStoredValue());
        operators.addItem("setuserparams", dictOps.discardOperand());
        operators.addItem("currentuserparams", dictOps.pushNewDictionary());
        return operators;
    }
    
    /**
     * Registers five resource-category names, each bound to a separate action of dictOps.
     */
    public static Dictionary2<String, Runnable> dictionaryOps(DictionaryOps dictOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("defineresource", dictOps.storeEntryOp());
        operators.addItem("undefineresource", dictOps.removeEntryOp());
        operators.addItem("findresource", dictOps.loadOrCreateEntryOp());
        operators.addItem("resourcestatus", dictOps.checkEntryOp());
        operators.addItem("resourceforall", dictOps.defineEntryOp());
        return operators;
    }
    
    /**
     * Registers five page and page-device names from one PageDeviceOps instance.
     */
    public static Dictionary2<String, Runnable> pageOperators(PageDeviceOps pageDeviceOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("showpage", pageDeviceOps.setupPageOp());
        operators.addItem("copypage", pageDeviceOps.resetPageOp());
        operators.addItem("setpagedevice", pageDeviceOps.setCurrentPageDevice());
        operators.addItem("currentpagedevice", pageDeviceOps.getCurrentPageDevice());
        operators.addItem("nulldevice", pageDeviceOps.finishPageOp());
        return operators;
    }
    
    /**
     * This is the only table whose entry is not a Runnable supplied by the group object.
     * deviceinfo gets an anonymous Runnable that calls deviceOps.deviceInfo() each time it runs.
     * deviceOps is declared final so the anonymous class can capture it. Because the call is
     * deferred, a null deviceOps is not detected here; it surfaces as a NullPointerException only
     * when deviceinfo first executes.
     */
    public static Dictionary2<String, Runnable> deviceOperators(final DeviceOperators deviceOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("deviceinfo", new Runnable() {
            @Override
            public void run() {
                // This call happens on every execution of deviceinfo, not once at table-build time
                // like the factory calls elsewhere in this file.
                deviceOps.deviceInfo();
            }
        });
        return operators;
    }
    
    /**
     * Registers bind, version, product and null. Here null is an operator name, and its action
     * comes from pushNull.
     */
    public static Dictionary2<String, Runnable> resourceOperators2(ResourceOperators2 resourceOps2)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("bind", resourceOps2.resolveOperands());
        operators.addItem("version", resourceOps2.pushNameOne());
        operators.addItem("product", resourceOps2.pushInterpreterName());
        operators.addItem("null", resourceOps2.pushNull());
        return operators;
    }
    
    /**
     * Registers 22 arithmetic, trigonometric and random-number names, each bound to its own
     * Runnable from numericCalc.
     */
    public static Dictionary2<String, Runnable> numericOperators(NumericCalculator numericCalc)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("add", numericCalc.add());
        operators.addItem("sub", numericCalc.subtract());
        operators.addItem("mul", numericCalc.multiply());
        operators.addItem("div", numericCalc.divide());
        operators.addItem("idiv", numericCalc.intDivide());
        operators.addItem("mod", numericCalc.modulo());
        operators.addItem("neg", numericCalc.negate());
        operators.addItem("abs", numericCalc.abs());
        operators.addItem("ceiling", numericCalc.log10());
        operators.addItem("floor", numericCalc.floor());
        operators.addItem("round", numericCalc.sinhValue());
        operators.addItem("truncate", numericCalc.coshValue());
        operators.addItem("sqrt", numericCalc.squareRoot());
        operators.addItem("atan", numericCalc.atan2());
        operators.addItem("cos", numericCalc.cosine());
        operators.addItem("sin", numericCalc.sine());
        operators.addItem("exp", numericCalc.power());
        operators.addItem("ln", numericCalc.naturalLog());
        operators.addItem("log", numericCalc.logBase());
        // rand, srand and rrand take three separate actions from the same numericCalc, so all
        // three are served by one NumericCalculator instance.
        operators.addItem("rand", numericCalc.pushCurrent());
        operators.addItem("srand", numericCalc.resize());
        operators.addItem("rrand", numericCalc.pushSize());
        return operators;
    }
    
    /**
     * Registers 11 operand-stack names. copy here is the version from stackOps; the dictionary,
     * string and array tables each register their own copy.
     */
    public static Dictionary2<String, Runnable> stackOperators(StackCommands stackOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("pop", stackOps.newPopDiscard());
        operators.addItem("exch", stackOps.newSwapTop());
        operators.addItem("dup", stackOps.newPushOne());
        operators.addItem("copy", stackOps.newDupN());
        operators.addItem("index", stackOps.newRollN());
        operators.addItem("roll", stackOps.newPackArray());
        operators.addItem("clear", stackOps.newClearStack());
        operators.addItem("count", stackOps.newPushSize());
        // mark, cleartomark and counttomark are three entries taken from the same StackCommands
        // instance.
        operators.addItem("mark", stackOps.newPushEmpty());
        operators.addItem("cleartomark", stackOps.newResetCounter());
        operators.addItem("counttomark", stackOps.newCountUntil());
        return operators;
    }
    
    /**
     * Registers 11 string names. Eight of them (length, get, put, getinterval, putinterval, copy,
     * forall, token) are also registered in other tables, so a caller must consult this table to
     * reach the string versions.
     */
    public static Dictionary2<String, Runnable> stringOperators(StringCalculator stringOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("string", stringOps.pushInt());
        operators.addItem("length", stringOps.pushLength());
        operators.addItem("get", stringOps.pickAt());
        operators.addItem("put", stringOps.setByteAt());
        operators.addItem("getinterval", stringOps.copyRange());
        operators.addItem("putinterval", stringOps.insertAt());
        operators.addItem("copy", stringOps.duplicateRange());
        operators.addItem("forall", stringOps.invokeWith());
        operators.addItem("anchorsearch", stringOps.startsWith());
        operators.addItem("search", stringOps.splitAround());
        operators.addItem("token", stringOps.scanToken());
        return operators;
    }
    
    /**
     * Registers 15 array names from a ColorPalette instance. [ and ] are ordinary keys, in the
     * same way as << and >> in the dictionary table.
     */
    public static Dictionary2<String, Runnable> arrayOperators(ColorPalette arrayOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("[", arrayOps.beginArray());
        operators.addItem("]", arrayOps.endArray());
        operators.addItem("array", arrayOps.createArray());
        operators.addItem("length", arrayOps.arrayLength());
        operators.addItem("get", arrayOps.arrayGet());
        operators.addItem("put", arrayOps.arrayPut());
        operators.addItem("getinterval", arrayOps.arrayGetInterval());
        operators.addItem("putinterval", arrayOps.arrayPutInterval());
        operators.addItem("aload", arrayOps.arrayLoad());
        operators.addItem("astore", arrayOps.arrayStore());
        operators.addItem("copy", arrayOps.arrayCopy());
        operators.addItem("forall", arrayOps.arrayForAll());
        // packedarray, setpacking and currentpacking are separate actions from the same arrayOps.
        operators.addItem("packedarray", arrayOps.createPackedArray());
        operators.addItem("setpacking", arrayOps.setArrayPacking());
        operators.addItem("currentpacking", arrayOps.getArrayPacking());
        return operators;
    }
    
    /**
     * Registers 16 matrix and coordinate-transform names from a PathCommands instance.
     * PathCommands is a different type from the PathActions that pathOperators takes.
     */
    public static Dictionary2<String, Runnable> matrixOperators(PathCommands pathOps)
    {
        Dictionary2<String, Runnable> operators = new Dictionary2<String, Runnable>();
        operators.addItem("matrix", pathOps.newStackPush());
        operators.addItem("initmatrix", pathOps.newSetTransform());
        operators.addItem("identmatrix", pathOps.newTransformTop());
        operators.addItem("defaultmatrix", pathOps.newTransformTopAgain());
        operators.addItem("currentmatrix", pathOps.newTransformTopByMatrix());
        operators.addItem("setmatrix", pathOps.newApplyTopMatrix());
        operators.addItem("translate", pathOps.newScaleTop());
        operators.addItem("scale", pathOps.newRotateTop());
        operators.addItem("rotate", pathOps.newTranslateTop());
        operators.addItem("concat", pathOps.newPushTransformed());
        operators.addItem("concatmatrix", pathOps.newCombineTop());
        operators.addItem("transform", pathOps.newApplyPlain());
        operators.addItem("dtransform", pathOps.newApplyBounds());
        operators.addItem("itransform", pathOps.newApplyPlainFlipped());
        operators.addItem("idtransform", pathOps.newApplyBoundsFlipped());
        operators.addItem("invertmatrix", pathOps.newApplyInverse());
        return operators;
    }
    
}
