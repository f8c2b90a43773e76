/*
 * Builds a tree of graphics states from nested push and pop calls, and reads typed attribute
 * values out of those states. pushState creates a GraphicsState, makes it current and stacks it.
 * popState either turns the finished state into an element through its factory and hands it to the
 * parent (or keeps it as pendingContent at the root), or nests it under the parent as a child
 * state. The read methods take single-element arrays as out parameters and return whether the
 * value was found. They resolve names against the state of the open StateScope when there is one,
 * and otherwise against currentState. Composite readers find a named child state, open a
 * StateScope on it, read its attributes with the simple readers, and dispose the scope in a
 * finally block.
 */
package com.belvovio.forms.field.engine.core.render.model.impl.layout.reading;

import com.belvovio.forms.field.engine.core.render.model.impl.layout.containers.StateList;
import com.belvovio.a.c.a.a.h.g.c.l.convert.BoolParser;
import com.belvovio.a.c.a.a.h.g.c.l.convert.Disposable;
import com.belvovio.a.c.a.a.h.g.c.l.convert.DoubleParser;
import com.belvovio.a.c.a.a.h.g.c.l.convert.FloatParser;
import com.belvovio.a.c.a.a.h.g.c.l.convert.IntParser;
import com.belvovio.a.c.a.a.h.g.c.l.convert.StringUtil;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.drawing.DashCap;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.drawing.DashStyle;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.drawing.LineCap;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.drawing.LineJoin;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.elements.Element2;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.elements.ElementContainer;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.elements.Hyperlink;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.elements.JumpType;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.elements.ShapeChild;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.fonts.ByteStream;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.fonts.FontFactory;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.fonts.FontProgram;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.fonts.FontReader;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.geometry.FontStyle;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.geometry.Point;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.geometry.PointF;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.geometry.RectF;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.geometry.SizeF;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.graphics.Alignment;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.graphics.Brush;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.graphics.Capitals;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.graphics.Color;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.graphics.GradientStop;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.graphics.LineFormat;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.graphics.Matrix;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.graphics.TextFont;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.imaging.ColorRange;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.imaging.CropRect;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.interop.Casts;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.states.GraphicsState;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.states.StateScope;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.states.StateSource;
import com.belvovio.forms.field.engine.core.render.model.impl.layout.text.IntCodec;
import com.belvovio.forms.field.engine.core.render.model.impl.system.collections.generic.KeyValueList;
import com.belvovio.forms.field.engine.core.render.model.impl.system.collections.generic.ObjectList;
import com.belvovio.forms.field.engine.core.render.model.impl.system.collections.generic.StateEnumerable;

import java.util.Iterator;

/**
 * Between calls, currentState equals the top of stateStack. Every lookup made without an open
 * StateScope dereferences currentState, so reads must happen between a pushState and its matching
 * popState.
 */
public class AttributeReader extends AttributeBase {

	/**
	 * Open states with the innermost on top; popState peeks here after popping to find the
	 * enclosing state.
	 */
	private StateList<GraphicsState> stateStack = new StateList<GraphicsState>();
	/**
	 * The state that receives child states, elements and operators; null before the first push and
	 * again after the root is popped.
	 */
	private GraphicsState currentState;
	/**
	 * Element built when a state with an element factory is popped and has no parent; exposed
	 * through getPendingContent.
	 */
	private Element2 pendingContent;

	/**
	 * Creates the new state with a resource provider, makes it current and pushes it. The state
	 * only joins the tree when the matching popState runs.
	 */
	public void pushState(String stateTag, StateSource stateSource, ResourceProvider provider) {
		currentState = new GraphicsState(stateTag, provider, stateSource);
		stateStack.push(currentState);
	}

	/**
	 * Same as the three-argument form, without a resource provider.
	 */
	public void pushState(String stateTag, StateSource stateSource) {
		currentState = new GraphicsState(stateTag, stateSource);
		stateStack.push(currentState);
	}
	
	/**
	 * Closes the state opened by the latest pushState and links it into its parent before moving
	 * currentState up one level.
	 */
	public void popState() {
		GraphicsState parentState = null;
		// Removes currentState, which pushState placed on top, so the following peek yields the
		// enclosing state; if the popped state was the last one, parentState stays null.
		stateStack.pop();
		if (stateStack.size() != 0) {
			parentState = stateStack.peek();
		}

		// Attach the finished state to its parent, or keep it as the top-level result.
		if (currentState.hasElementFactory()) {
			// The factory receives this reader, so it can call the read methods while currentState
			// still points at the finished state; that is why currentState is reassigned only at
			// the end.
			Element2 content = currentState.getElementFactory().createElement(this);
			if (currentState.hasChildElements()) {
				// Collected child elements are attached only when the created element is a
				// container; otherwise they are not added to it.
				ElementContainer container = Casts.tryCast(content, ElementContainer.class);
				if (container != null) {
					Iterator container1Enum = currentState.getChildElements().getEnumerator();
                    // The finally block disposes the enumerator even when addChild throws, but
                    // only if the enumerator implements Disposable.
                    try {
                        while (container1Enum.hasNext()) {
                            Element2 item = (Element2) container1Enum.next();
                            container.addChild(item);
                        }
                    } finally {
                        if (Casts.isInstance(container1Enum, Disposable.class)) {
                            ((Disposable) container1Enum).dispose();
                        }
                    }
				}
			}
			
			// The element is stored in the parent under the finished state's name, which is the
			// name findElement and readShapeChild later look up.
			if (parentState != null) {
				parentState.addElement(currentState.getName(), content);
			} else {
				// Root case: each root-level pop with a factory overwrites this field, so only the
				// last finished root element is kept.
				pendingContent = content;
			}
		} else if (parentState != null) {
			// Without a factory the state stays as raw data, nested under the parent so findState
			// and getStateList can reach it; a root state without a factory is not stored
			// anywhere.
			parentState.addChildState(currentState);
		}

		// Moves up one level; after the root is popped this becomes null.
		currentState = parentState;
	}
	
	/**
	 * Forwards the operator to the open state; it is ignored when no state is open.
	 */
	public void applyOperator(String name) {
		if (currentState != null) {
			currentState.applyOperator(name);
		}
	}

	public Element2 getPendingContent() {
		return pendingContent;
	}
	
	/**
	 * Reads the named attribute as text and parses it with formatProvider. On a missing attribute
	 * the slot is set to 0 and false is returned, so only the result tells a missing attribute
	 * from an explicit zero.
	 */
	public boolean readFloat(String name, float[] value) { // out
		String[] valueRef = new String[] { null };
		boolean result = tryReadString(name, valueRef);
		String valueStr = valueRef[0];
		if (result) {
			value[0] = FloatParser.parse(valueStr, formatProvider);
			return true;
		}

		// Zero is written on failure too, so the caller's slot never keeps a value left over from
		// an earlier read.
		value[0] = 0;
		return false;
	}

	/**
	 * Same pattern as readFloat at double precision; readCropRect uses it for the four crop sides.
	 */
	public boolean readDouble(String name, double[] value) { // out
		String[] valueRef = new String[] { null };
		boolean result = tryReadString(name, valueRef);
		String valueStr = valueRef[0];
		if (result) {
			value[0] = DoubleParser.parse(valueStr, formatProvider);
			return true;
		}

		value[0] = 0;
		return false;
	}

	/**
	 * Same pattern as readFloat; the parsed int feeds values such as ResourceId and Page.
	 */
	public boolean readInt(String name, int[] value) { // out
		String[] valueRef = new String[] { null };
		boolean result = tryReadString(name, valueRef);
		String valueStr = valueRef[0];
		if (result) {
			value[0] = IntParser.parse(valueStr, formatProvider);
			return true;
		}

		value[0] = 0;
		return false;
	}

	/**
	 * Same pattern as readFloat; on a missing attribute the slot is set to false.
	 */
	public boolean readBoolean(String name, boolean[] value) { // out
		String[] valueRef = new String[] { null };
		boolean result = tryReadString(name, valueRef);
		String valueStr = valueRef[0];
		if (result) {
			value[0] = BoolParser.parse(valueStr);
			return true;
		}

		value[0] = Boolean.FALSE;
		return false;
	}

	/**
	 * Parses the text into an int-coded constant of type through EnumParser. Unlike the other
	 * scalar readers, a missing attribute leaves value[0] untouched, so a caller can preload a
	 * default; readFont seeds Capitals with 1 and relies on this.
	 */
	public boolean readEnum(String name, Class type, int[] value) { // out
		String[] valueRef = new String[] { null };
		boolean result = tryReadString(name, valueRef);
		String valueStr = valueRef[0];
		if (result) {
			value[0] = EnumParser.parse(type, valueStr);
			return true;
		}

		return false;
	}

	/**
	 * Splits the text on single spaces and parses each token in order. For example, "2 1.5 0"
	 * yields the three-element array {2, 1.5, 0}. A missing attribute gives null.
	 */
	public boolean readFloatArray(String name, float[][] value) { // out
		String[] valueRef = new String[] { null };
		boolean result = tryReadString(name, valueRef);
		String valueStr = valueRef[0];
		if (result) {
			String[] strParams = StringUtil.split(valueStr, ' ');
			value[0] = new float[strParams.length];
			for (int i = 0; i < strParams.length; i++) {
				value[0][i] = FloatParser.parse(strParams[i], formatProvider);
			}
			return true;
		}

		value[0] = null;
		return false;
	}

	/**
	 * Expects at least six space-separated numbers, passed in order to the Matrix constructor, so
	 * "1 0 0 1 10 20" yields Matrix(1, 0, 0, 1, 10, 20). Tokens after the sixth are ignored, and
	 * fewer than six make the array indexing throw.
	 */
	public boolean readMatrix(String name, Matrix[] matrix) { // out
		String[] valueRef = new String[] { null };
		boolean result = tryReadString(name, valueRef);
		String valueStr = valueRef[0];
		if (result) {
			String[] strParams = StringUtil.split(valueStr, ' ');
			matrix[0] = new Matrix(FloatParser.parse(strParams[0], formatProvider), FloatParser.parse(strParams[1], formatProvider), FloatParser.parse(strParams[2], formatProvider),
					FloatParser.parse(strParams[3], formatProvider), FloatParser.parse(strParams[4], formatProvider), FloatParser.parse(strParams[5], formatProvider));
			return true;
		}

		matrix[0] = null;
		return false;
	}

	public boolean readColor(String name, Color[] value) { // out
		String[] valueRef = new String[] { null };
		boolean result = tryReadString(name, valueRef);
		String valueStr = valueRef[0];
		if (result) {
			// Drops the first character, a prefix such as '#', before the rest is parsed as hex;
			// for example, "#FF8000" becomes "FF8000".
			valueStr = StringUtil.substring(valueStr, 1);
			final int rgb = IntCodec.parseHex(valueStr);
			value[0] = new Color(rgb);
			return true;
		}

		value[0] = null;
		return false;
	}

	/**
	 * Reads a list state whose child states each carry a Value color attribute. Children without a
	 * readable Value are skipped, so the array may be shorter than the child count or empty. False
	 * and null mean the list state itself is missing.
	 */
	public boolean readColorList(String name, Color[][] list) {
		GraphicsState[] subStateRef = new GraphicsState[] { null };
		boolean result = findState(name, subStateRef); // out
		GraphicsState subState = subStateRef[0];
		if (result) {
			// The outer scope makes the list state current while its children are enumerated; the
			// finally block disposes it even if a child read throws.
			StateScope subStateScope = new StateScope(subState);
            try {
                ObjectList<Color> collection = new ObjectList<Color>();
                Iterator innerStateEnum = subStateScope.getState().getChildStates().getEnumerator();
                try {
                    while (innerStateEnum.hasNext()) {
                        GraphicsState innerState = (GraphicsState) innerStateEnum.next();
                        // Scoping each child is what makes readColor below look up "Value" on that
                        // child, because tryReadString reads from StateScope.getCurrent() whenever
                        // one is open.
                        StateScope stateScope = new StateScope(innerState);
                        try {
                            Color[] colorRef = new Color[] { null };
                            boolean colorResult = readColor("Value", colorRef); // out
                            Color color = colorRef[0];
                            if (colorResult) {
                                collection.addItem(color);
                            }
                        } finally {
                            stateScope.dispose();
                        }
                    }
                } finally {
                    if (Casts.isInstance(innerStateEnum, Disposable.class)) {
                        ((Disposable) innerStateEnum).dispose();
                    }
                }
                list[0] = (Color[]) collection.toArray(new Color[0]);
                return true;
            } finally {
                subStateScope.dispose();
            }
		}

		list[0] = null;
		return false;
	}
	
	/**
	 * Like readColorList, but each child needs both a Color and a Position attribute to become a
	 * GradientStop, and a child missing either is skipped. Stops keep the child order.
	 */
	public boolean readGradientStopList(String name, GradientStop[][] list) {
		GraphicsState[] subStateRef = new GraphicsState[] { null };
		boolean result = findState(name, subStateRef); // out
		GraphicsState subState = subStateRef[0];
		if (result) {
			StateScope subStateScope = new StateScope(subState);
            try {
                ObjectList<GradientStop> collection = new ObjectList<GradientStop>();
                Iterator innerStateEnum = subStateScope.getState().getChildStates().getEnumerator();
                try {
                    while (innerStateEnum.hasNext()) {
                        GraphicsState innerState = (GraphicsState) innerStateEnum.next();
                        StateScope stateScope = new StateScope(innerState);
                        try {
                            Color color = null;
                            float position = 0;
                            boolean colorResult;
                            // The do-while(false) runs once; each break stops at the first missing
                            // attribute, so Position is not read when Color is absent.
                            do {
                                Color[] colorRef = new Color[] { null };
                                boolean r1 = readColor("Color", colorRef); // out
                                color = colorRef[0];
                                if (!r1) {
                                    colorResult = false;
                                    break;
                                }
                                float[] positionRef = new float[] { 0 };
                                boolean r2 = readFloat("Position", positionRef);
                                position = positionRef[0];
                                if (!r2) {
                                    colorResult = false;
                                    break;
                                }
                                colorResult = true;
                            } while (false);
                            if (colorResult) {
                                collection.addItem(new GradientStop(color, position));
                            }
                        } finally {
                            stateScope.dispose();
                        }
                    }
                } finally {
                    if (Casts.isInstance(innerStateEnum, Disposable.class)) {
                        ((Disposable) innerStateEnum).dispose();
                    }
                }

                list[0] = (GradientStop[]) collection.toArray(new GradientStop[0]);
                return true;
            } finally {
                subStateScope.dispose();
            }
		}

		list[0] = null;
		return false;
	}

	/**
	 * Finds the named child state and, with it scoped, reads its X and Y attributes through
	 * readPointValues. When the state is missing, the failure path calls cloneTo on the object
	 * already in value[0].
	 */
	public boolean readPoint(String name, PointF[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			// The scope lets readPointValues read X and Y from the found state rather than from
			// currentState.
			StateScope stateScope = new StateScope(state);
            try {
                return readPointValues(value);
            } finally {
                stateScope.dispose();
            }
		}

		Point.toPointF(Point.EMPTY).cloneTo(value[0]);
		return false;
	}

	/**
	 * Size counterpart of readPoint: finds the named child state and reads its Width and Height
	 * through readSizeValues.
	 */
	public boolean readSize(String name, SizeF[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                return readSizeValues(value);
            } finally {
                stateScope.dispose();
            }

		}

		SizeF.EMPTY.cloneTo(value[0]);
		return false;
	}
	
	/**
	 * Reads X and Y directly from the scoped state, or from currentState when no scope is open,
	 * without any child lookup. Both attributes must be present, and Y is not read when X is
	 * missing.
	 */
	public boolean readPointValues(PointF[] value) { // out
		float x = 0f;
		float y = 0f;
		float[] xRef = new float[] { 0f };
		float[] yRef = new float[] { 0f };
		boolean xResult;
		do {
			boolean result = readFloat("X", xRef);
			x = xRef[0];
			if (!result) {
				xResult = false;
				break;
			}
			
			boolean yResult = readFloat("Y", yRef); 
			y = yRef[0];
			if (!yResult) {
				xResult = false;
				break;
			}
			
			xResult = true;
		} while (false);
		
		if (xResult) {
			value[0] = new PointF(x, y);
			return true;
		}

		PointF.EMPTY.cloneTo(value[0]);
		return false;
	}

	/**
	 * Same as readPointValues but with Width and Height; attributes Width="40" Height="12.5" yield
	 * SizeF(40, 12.5).
	 */
	public boolean readSizeValues(SizeF[] value) {
		float width = 0f, height = 0f;
		float[] widthRef = new float[] { 0f };
		float[] heightRef = new float[] { 0f };
		boolean xResult;
		do {
			boolean result = readFloat("Width", widthRef);
			width = widthRef[0];
			if (!result) {
				xResult = false;
				break;
			}
			
			boolean yResult = readFloat("Height", heightRef);
			height = heightRef[0];
			if (!yResult) {
				xResult = false;
				break;
			}
			
			xResult = true;
		} while (false);
		
		
		if (xResult) {
			value[0] = new SizeF(width, height);
			return true;
		}

		SizeF.EMPTY.cloneTo(value[0]);
		return false;
	}

	/**
	 * Needs all four of X, Y, Width and Height on the named child state. If the state exists but
	 * an attribute is missing, the scope is disposed and control falls through to the same
	 * empty-rectangle path used for a missing state.
	 */
	public boolean readRect(String name, RectF[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                float x = 0f, y = 0f, width = 0f, height = 0f;
                boolean readResult;
                float[] xRef = new float[] { 0f };
                float[] yRef = new float[] { 0f };
                float[] widthRef = new float[] { 0f };
                float[] heightRef = new float[] { 0f };
                do {
                    boolean r1 = readFloat("X", xRef);
                    x = xRef[0];
                    if (!r1) {
                        readResult = false;
                        break;
                    }
					
                    boolean r2 = readFloat("Y", yRef); 
                    y = yRef[0];
                    if (!r2) {
                        readResult = false;
                        break;
                    }

                    boolean r3 = readFloat("Width", widthRef);
                    width = widthRef[0];
                    if (!r3) {
                        readResult = false;
                        break;
                    }

                    boolean r4 = readFloat("Height", heightRef);
                    height = heightRef[0];
                    if (!r4) {
                        readResult = false;
                        break;
                    }

                    readResult = true;
                } while (false);
                // A false readResult skips the return; the finally block still disposes the scope
                // before the code below runs.
                if (readResult) {
                    value[0] = new RectF(x, y, width, height);
                    return true;
                }
            } finally {
                stateScope.dispose();
            }
		}

		RectF.EMPTY.cloneTo(value[0]);
		return false;
	}

	/**
	 * Builds a hyperlink from an ActiveRect child state and a required JumpType enum. The target
	 * is chosen by priority: a Page attribute gives a page link, otherwise a Target string gives a
	 * target link, and otherwise Hyperlink.create decides from the jump type alone. A missing
	 * ActiveRect or JumpType returns false with value[0] left null.
	 */
	public boolean readHyperlink(String name, Hyperlink[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		value[0] = null;
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                // readRect receives a wrapper around a fresh RectF, so value[0] is non-null when
                // readRect's failure path calls cloneTo on it.
                RectF activeRect = new RectF();
                RectF[] activeRectWrapper = new RectF[] { activeRect };
                if (!readRect("ActiveRect", activeRectWrapper)) {
                    activeRectWrapper[0].cloneTo(activeRect);
                    return false;
                } else {
                    activeRectWrapper[0].cloneTo(activeRect);
                }
					
                int jumpType = 0;
                int[] jumpTypeRef = new int[] { 0 }; // out
                // JumpType is required; when it is missing, the code leaves the scope and returns
                // false below.
                boolean result2 = readEnum("JumpType", JumpType.class, jumpTypeRef);
				jumpType = jumpTypeRef[0];
                if (result2) {
                    int page = 0;
                    int[] pageRef = new int[] { 0 }; // out
                    boolean readInt2 = readInt("Page", pageRef);
                    page = pageRef[0];
                    if (readInt2) {
                        // Page takes precedence, and Target is read only when Page is absent.
                        value[0] = new Hyperlink(activeRect.toRectangle(), page);
                        return true;
                    }

                    String target[] = new String[] { null };
                    boolean targetResult = tryReadString("Target", target); // out
                    if (targetResult) {
                        value[0] = new Hyperlink(activeRect.toRectangle(), target[0]);
                        return true;
                    }

                    value[0] = Hyperlink.create(activeRect.toRectangle(), jumpType);
                    return true;
                }
            } finally {
                stateScope.dispose();
            }
		}
		return false;
	}

	/**
	 * Reads CropLeft, CropRight, CropTop and CropBottom as doubles from the named child state and
	 * stops at the first missing one. The constructor receives them in left, right, top, bottom
	 * order. Any missing side gives false with value[0] left null.
	 */
	public boolean readCropRect(String name, CropRect[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		value[0] = null;
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                double left = 0f, right = 0f, top = 0f, bottom = 0f;
                boolean readResult;
                double[] leftRef = new double[] { 0.0 };
                double[] rightRef = new double[] { 0.0 };
                double[] topRef = new double[] { 0.0 };
                double[] bottomRef = new double[] { 0.0 };
                do {
                    boolean r1 = readDouble("CropLeft", leftRef);
                    left = leftRef[0];
                    if (!r1) {
                        readResult = false;
                        break;
                    }
					
                    boolean r2 = readDouble("CropRight", rightRef); 
                    right = rightRef[0];
                    if (!r2) {
                        readResult = false;
                        break;
                    }

                    boolean r3 = readDouble("CropTop", topRef);
                    top = topRef[0];
                    if (!r3) {
                        readResult = false;
                        break;
                    }

                    boolean r4 = readDouble("CropBottom", bottomRef);
                    bottom = bottomRef[0];
                    if (!r4) {
                        readResult = false;
                        break;
                    }

                    readResult = true;
                } while (false);
                if (readResult) {
                    value[0] = new CropRect(left, right, top, bottom);
                    return true;
                }
            } finally {
                stateScope.dispose();
            }
		}

		return false;
	}

	/**
	 * HighColor and LowColor must both be present. HighColor is read first, but the ColorRange
	 * constructor takes the low color before the high color.
	 */
	public boolean readColorRange(String name, ColorRange[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		value[0] = null;
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                Color lowColor = null;
                Color highColor = null;
                boolean readResult;
                Color[] lowColorRef = new Color[] { null };
                Color[] highColorRef = new Color[] { null };
                do {
                    boolean r1 = readColor("HighColor", highColorRef); // out
                    highColor = highColorRef[0];
                    if (!r1) {
                        readResult = false;
                        break;
                    }
					
                    boolean r2 = readColor("LowColor", lowColorRef);
                    lowColor = lowColorRef[0];
                    if (!r2) {
                        readResult = false;
                        break;
                    }

                    readResult = true;
                } while (false);
                if (readResult) {
                    value[0] = new ColorRange(lowColor, highColor);
                    return true;
                }
            } finally {
                stateScope.dispose();
            }
		}

		return false;
	}
	
	/**
	 * Looks first for a child state of that name and returns the element attached to it, then for
	 * a child element of that name. The tryCast result is stored without a check, so value[0] can
	 * be null even when true is returned.
	 */
	public boolean readShapeChild(String name, ShapeChild[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			value[0] = Casts.tryCast(state.getElement(), ShapeChild.class);
			return true;
		}

		Element2[] elemRef = new Element2[] { null };
		result = findElement(name, elemRef); // out
		Element2 elem = elemRef[0];
		if (result) {
			value[0] = Casts.tryCast(elem, ShapeChild.class);
			return true;
		}

		value[0] = null;
		return false;
	}
	
	/**
	 * Starts from a LineFormat built with Color.DEFAULT and applies each attribute found on the
	 * named child state; for each absent attribute, that LineFormat keeps its own value. Returns
	 * true whenever the child state exists, even if none of the attributes are present.
	 */
	public boolean readLineFormat(String name, LineFormat[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		value[0] = null;
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                value[0] = new LineFormat(Color.DEFAULT);

                int alignment = 3;
                int[] alignmentRef = new int[] { 3 }; // out
                // Each setter below runs only when its read succeeds, so the seed values in the
                // local variables never reach the LineFormat.
                boolean result2 = readEnum("Alignment", Alignment.class, alignmentRef);
				alignment = alignmentRef[0];
                if (result2) {
                    value[0].setAlignment(alignment);
                }

                float[] compoundArray = null;
                float[][] compoundArrayRef = new float[][] { null }; // out
                boolean readFloatArray2 = readFloatArray("CompoundArray", compoundArrayRef);
				compoundArray = compoundArrayRef[0];
                if (readFloatArray2) {
                    value[0].setCompoundArray(compoundArray);
                }

                int dashCap = 0;
                int[] dashCapRef = new int[] { 0 }; // out
                boolean result3 = readEnum("DashCap", DashCap.class, dashCapRef);
				dashCap = dashCapRef[0];
                if (result3) {
                    value[0].setDashCap(dashCap);
                }

                float dashOffset = 0f;
                float[] dashOffsetRef = new float[] { 0f }; // out
                boolean readFloat2 = readFloat("DashOffset", dashOffsetRef);
				dashOffset = dashOffsetRef[0];
                if (readFloat2) {
                    value[0].setDashOffset(dashOffset);
                }

                float[] dashPattern = null;
                float[][] dashPatternRef = new float[][] { null }; // out
                boolean readFloatArray4 = readFloatArray("DashPattern", dashPatternRef);
				dashPattern = dashPatternRef[0];
                if (readFloatArray4) {
                    value[0].setDashPattern(dashPattern);
                }

                int dashStyle = 0;
                int[] dashStyleRef = new int[] { 0 }; // out
                boolean readEnum5 = readEnum("DashStyle", DashStyle.class, dashStyleRef);
				dashStyle = dashStyleRef[0];
                if (readEnum5) {
                    value[0].setDashStyle(dashStyle);
                }

                int endCap = 0;
                int[] endCapRef = new int[] { 0 }; // out
                boolean readEnum6 = readEnum("EndCap", LineCap.class, endCapRef);
				endCap = endCapRef[0];
                if (readEnum6) {
                    value[0].setEndCap(endCap);
                }

                int lineJoin = 1;
                int[] lineJoinRef = new int[] { 1 }; // out
                boolean readEnum7 = readEnum("LineJoin", LineJoin.class, lineJoinRef);
				lineJoin = lineJoinRef[0];
                if (readEnum7) {
                    value[0].setLineJoin(lineJoin);
                }

                float miterLimit = 0f;
                float[] miterLimitRef = new float[] { 0f }; // out
                boolean readFloat8 = readFloat("MiterLimit", miterLimitRef);
				miterLimit = miterLimitRef[0];
                if (readFloat8) {
                    value[0].setMiterLimit(miterLimit);
                }

                int startCap = 0;
                int[] startCapRef = new int[] { 0 }; // out
                boolean readEnum9 = readEnum("StartCap", LineCap.class, startCapRef);
				startCap = startCapRef[0];
                if (readEnum9) {
                    value[0].setStartCap(startCap);
                }

                float width = 0f;
                float[] widthRef = new float[] { 0f }; // out
                boolean readFloat10 = readFloat("Width", widthRef);
				width = widthRef[0];
                if (readFloat10) {
                    value[0].setWidth(width);
                }

                // Brush is a nested child state read through BrushReader, unlike the flat
                // attributes above.
                Brush brush = null;
                Brush[] brushRef = new Brush[] { null }; // out
                boolean readBrush11 = readBrush("Brush", brushRef);
				brush = brushRef[0];
                if (readBrush11) {
                    value[0].setBrush(brush);
                }

                return true;
            } finally {
                stateScope.dispose();
            }
		}

		return false;
	}

	/**
	 * Finds the named child state and delegates to a BrushReader built on this reader. The scope
	 * is open during read, so the BrushReader's reads through this reader resolve against that
	 * state.
	 */
	public boolean readBrush(String name, Brush[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                BrushReader brushReader = new BrushReader(this);
                return brushReader.read(value);
            } finally {
                stateScope.dispose();
            }
		}

		value[0] = null;
		return false;
	}

	/**
	 * Requires SizePoints, Style and FamilyName, checked in that order. Capitals is optional, and
	 * a ResourceId switches from a family-name lookup to a font program loaded from resource
	 * bytes.
	 */
	public boolean readFont(String name, TextFont[] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                float size = 0f;
                float[] sizeRef = new float[] { 0f }; // out
                int style = 0;
                String familyName = null;
                int[] styleRef = new int[] { 0 }; // out
                String[] familyNameRef = new String[] { null }; // out
                boolean result2;
                do {
                    boolean sizePointsResult = readFloat("SizePoints", sizeRef);
                    size = sizeRef[0];
                    if (!sizePointsResult) {
                        result2 = false;
                        break;
                    }
					
                    boolean styleResult = readEnum("Style", FontStyle.class, styleRef);
					style = styleRef[0];
                    if (!styleResult) {
                        result2 = false;
                        break;
                    }

                    boolean result4 = tryReadString("FamilyName", familyNameRef);
                    familyName = familyNameRef[0];
                    if (!result4) {
                        result2 = false;
                        break;
                    }

                    result2 = true;
                } while (false);
                if (result2) {
                    int capitals = 0;
                    // The slot is seeded with 1 and the result of readEnum is ignored, so an
                    // absent Capitals attribute yields 1, because readEnum leaves the slot
                    // untouched on failure.
                    int[] capitalsRef = new int[] { 1 }; // out
                    readEnum("Capitals", Capitals.class, capitalsRef);
					capitals = capitalsRef[0];

                    int resourceId = 0;
                    int[] resourceIdRef = new int[] { 0 }; // out
                    boolean resourceIdResult = readInt("ResourceId", resourceIdRef);
					resourceId = resourceIdRef[0];
                    // With a ResourceId, FamilyName, although required above, takes no part in
                    // building the font; without one, FontFactory creates the font from the family
                    // name, size, style and capitals.
                    if (resourceIdResult) {
                        byte[] bytes = getResourceProvider().getResource(resourceId);
                        ByteStream stream = new ByteStream(bytes);
                        FontReader fontReader = new FontReader();
                        // The font program is parsed from an in-memory stream over the resource
                        // bytes, with an empty string as the second argument.
                        FontProgram program = fontReader.read(stream, StringUtil.EMPTY);
                        value[0] = new TextFont(size, style, program, capitals);
                    } else {
                        TextFont font = FontFactory.getInstance().createFont(familyName, size, style, capitals);
                        value[0] = font;
                    }

                    return true;
                }
            } finally {
                stateScope.dispose();
            }
		}

		value[0] = null;
		return false;
	}
	
	/**
	 * Reads ResourceId from the named child state and returns the provider's bytes for it. A state
	 * without ResourceId gives false and null, the same as a missing state.
	 */
	public boolean readResource(String name, byte[][] value) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                int resourceId = 0;
                int[] resourceIdRef = new int[] { 0 }; // out
                boolean resourceIdResult = readInt("ResourceId", resourceIdRef);
				resourceId = resourceIdRef[0];
                if (resourceIdResult) {
                    value[0] = getResourceProvider().getResource(resourceId);
                    return true;
                }
            } finally {
                stateScope.dispose();
            }
		}

		value[0] = null;
		return false;
	}
	
	/**
	 * Collects one entry per child state of the named state: that child's style name, read through
	 * getCurrentStyleName while the child is scoped. getStyleName may return null, as
	 * readStyleName allows, and such entries and duplicates are added as they are.
	 */
	public boolean readStringList(String name, ObjectList<String>[] list) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                list[0] = new ObjectList<String>();
                Iterator innerStateEnum = stateScope.getState().getChildStates().getEnumerator();
                try {
                    while (innerStateEnum.hasNext()) {
                        GraphicsState innerState = (GraphicsState) innerStateEnum.next();
                        StateScope subScope = new StateScope(innerState);
                        try {
                            // getCurrentStyleName reads from StateScope.getCurrent(), so it must
                            // run inside subScope to return this child's style name.
                            list[0].addItem(getCurrentStyleName());
                        } finally {
                            subScope.dispose();
                        }
                    }
                } finally {
                    if (Casts.isInstance(innerStateEnum, Disposable.class)) {
                        ((Disposable) innerStateEnum).dispose();
                    }
                }
                return true;
            } finally {
                stateScope.dispose();
            }
		}

		list[0] = null;
		return false;
	}

	/**
	 * Each child state contributes one pair from its Name and Value attributes, and children
	 * missing either are skipped. Names are passed to addItem as they come, including repeats.
	 */
	public boolean readKeyValueList(String name, KeyValueList<String, String>[] list) {
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			StateScope stateScope = new StateScope(state);
            try {
                list[0] = new KeyValueList<String, String>();
                Iterator innerStateEnum = stateScope.getState().getChildStates().getEnumerator();
                try {
                    while (innerStateEnum.hasNext()) {
                        GraphicsState innerState = (GraphicsState) innerStateEnum.next();
                        StateScope subScope = new StateScope(innerState);
                        try {
                            String name2 = null;
                            String value = null;
                            boolean afterResult;
                            String[] name2Ref = new String[] { null };
                            String[] valueRef = new String[] { null };
                            do {
                                boolean r1 = tryReadString("Name", name2Ref); // out
                                name2 = name2Ref[0];
                                if (!r1) {
                                    afterResult = false;
                                    break;
                                }
								
                                boolean r2 = tryReadString("Value", valueRef);
                                value = valueRef[0];
                                if (!r2) {
                                    afterResult = false;
                                    break;
                                }

                                afterResult = true;
                            } while (false);
                            if (afterResult) {
                                list[0].addItem(name2, value);
                            }
                        } finally {
                            subScope.dispose();
                        }
                    }
                } finally {
                    if (Casts.isInstance(innerStateEnum, Disposable.class)) {
                        ((Disposable) innerStateEnum).dispose();
                    }
                }
                return true;
            } finally {
                stateScope.dispose();
            }
		}

		list[0] = null;
		return false;
	}
	
	/**
	 * Core lookup used by every scalar reader. With no scope open it reads currentState's
	 * attribute map and accepts any present key. With a scope open it reads the scoped state,
	 * where a state without attributes or a null attribute value counts as missing. A missing name
	 * sets value[0] to null and returns false.
	 */
	public boolean tryReadString(String name, String[] value) { // out
		if (StateScope.getCurrent() == null) {
			if (currentState.getAttributes().containsKey(name)) {
				value[0] = currentState.getAttributes().getValue(name);
				return true;
			}
		} else {
			GraphicsState state = StateScope.getCurrent().getState();
			if (state.hasAttributes()) {
				value[0] = state.getAttribute(name);
				return value[0] != null;
			}
		}

		value[0] = null;
		return false;
	}
	
	/**
	 * Reports the style name of the named child state, mapping a null style name to the empty
	 * string so that a true result always comes with a non-null value.
	 */
	public boolean readStyleName(String name, String[] styleName) { // out
		GraphicsState[] stateRef = new GraphicsState[] { null };
		boolean result = findState(name, stateRef); // out
		GraphicsState state = stateRef[0];
		if (result) {
			String value = state.getStyleName();
			styleName[0] = value == null ? StringUtil.EMPTY : value;
			return true;
		}

		styleName[0] = null;
		return false;
	}
	
	/**
	 * Requires an open StateScope, because unlike the other lookups it has no fallback to
	 * currentState.
	 */
	public String getCurrentStyleName() {
		return StateScope.getCurrent().getState().getStyleName(); 
	}

	/**
	 * Resolves name among the child states of the scoped state, or of currentState when no scope
	 * is open. A state with no children yields null without calling findChildState.
	 */
	public boolean findState(String name, GraphicsState[] state) { // out
		if (StateScope.getCurrent() == null) {
			state[0] = currentState.hasChildStates() ? currentState.findChildState(name) : null;
		} else {
			// This local shadows the field, so only the scoped state is searched in this branch.
			GraphicsState currentState = StateScope.getCurrent().getState();
			state[0] = currentState.hasChildStates() ? currentState.findChildState(name) : null;
		}

		return state[0] != null;
	}
	
	/**
	 * Element counterpart of findState; it searches the elements popState attached under their
	 * state names.
	 */
	public boolean findElement(String name, Element2[] element) {
		if (StateScope.getCurrent() == null) {
			element[0] = currentState.hasChildElements() ? currentState.findChildElement(name) : null;
		} else {
			GraphicsState currentState = StateScope.getCurrent().getState();
			element[0] = currentState.hasChildElements() ? currentState.findChildElement(name) : null;
		}

		return element[0] != null;
	}

	/**
	 * Returns the child states matching stateDefCode from the scoped state, or from currentState
	 * when no scope is open; unlike findState, it does not check hasChildStates first.
	 */
	public StateEnumerable<GraphicsState> getStateList(String stateDefCode) {
		if (StateScope.getCurrent() == null) {
			return currentState.findChildStates(stateDefCode);
		} else {
			return StateScope.getCurrent().getState().findChildStates(stateDefCode);
		}
	}

}
