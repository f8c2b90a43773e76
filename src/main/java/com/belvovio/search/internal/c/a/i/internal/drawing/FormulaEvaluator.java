/*
 * Computes a value for each graphic shape among the given children by rewriting its formula text
 * into a plain arithmetic expression and evaluating it. The space-separated formula argument is
 * parsed into numbers that stand in for $0, $1 and so on, and the words left, right, top and
 * bottom become the edges of the given bounds. A first pass substitutes these and evaluates every
 * formula that no longer holds a ?f or $ token. A second pass replaces ?fN references with the
 * current value of the shape at index N and evaluates again. Shapes are changed in place and
 * returned in child order.
 */
package com.belvovio.search.internal.c.a.i.internal.drawing;

import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.opendocument.DrawingContext;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.opendocument.objects.graphic.GraphicShape;
import com.belvovio.search.internal.c.a.i.internal.arrays.DoubleParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.arrays.IntegerHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.parsing.FloatParser;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.parsing.FormulaParser;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.vendor.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

public final class FormulaEvaluator {
	
	public static ObjectList<GraphicShape> evaluateFormulas(ObjectList<DrawingContext> children, String formula,
			Rectangle3 bounds) {
		ObjectList<GraphicShape> formulas = new ObjectList<GraphicShape>();
		String[] parts = StringHelper.split(formula, ' ');
		// One slot per space-separated part. The result of tryParse is ignored, so a part that
		// fails to parse takes whatever tryParse leaves in parsed[0].
		float[] ameds = new float[parts.length];
		float[] parsed = new float[1];
		int i = 0;
		
		for (String s : parts) {
			FloatParser.tryParse(s, parsed);
			ameds[i++] = parsed[0];
		}
		
		for (int index = 0; index < children.size(); ++index) {
			// Children that are not GraphicShape are dropped, so ?fN indices count only the shapes
			// kept here.
			GraphicShape shape = TypeUtils.as(children.get_Item(index), GraphicShape.class);
			if (shape != null) {
				formulas.addItem(shape);
			}
		}
		
		// first pass: substitute the bounds and the $n modifiers
		Iterator iterator = formulas.itemIterator();
		
		try {
			while (iterator.hasNext()) {
				GraphicShape shape = (GraphicShape) iterator.next();
				// Edges are formatted with FloatParser.FORMAT_PROVIDER, which keeps the number
				// text in the form the formula evaluator reads back.
				shape.setFormula(StringHelper.replace(shape.getFormula(), "left",
						FloatHash.toString(bounds.getLeft(), FloatParser.FORMAT_PROVIDER)));
				shape.setFormula(StringHelper.replace(shape.getFormula(), "right",
						FloatHash.toString(bounds.getRight(), FloatParser.FORMAT_PROVIDER)));
				shape.setFormula(StringHelper.replace(shape.getFormula(), "top",
						FloatHash.toString(bounds.getTop(), FloatParser.FORMAT_PROVIDER)));
				shape.setFormula(StringHelper.replace(shape.getFormula(), "bottom",
						FloatHash.toString(bounds.getBottom(), FloatParser.FORMAT_PROVIDER)));
				
				// Counts down so that a longer token is replaced before its prefix. With twelve
				// values, $11 becomes a number before $1 is handled; ascending order would turn
				// "$11" into the value of $1 followed by "1".
				for (int j = ameds.length - 1; j >= 0; --j) {
					shape.setFormula(StringHelper.replace(shape.getFormula(),
							StringHelper.concat(new String[] { "$", IntegerHelper.toString(j) }),
							FloatHash.toString(ameds[j], FloatParser.FORMAT_PROVIDER)));
				}
				
				// A formula is evaluated here only when nothing is left to resolve. One still
				// holding ?f, or a $n beyond the parsed values, keeps its formula and is left for
				// the second pass.
				if (StringHelper.indexOf(shape.getFormula(), "?f", (short) 4) <= -1
						&& StringHelper.indexOf(shape.getFormula(), "$", (short) 4) <= -1) {
					String formula1 = shape.getFormula();
					
					try {
						shape.setValue((float) FormulaParser.evaluate(formula1));
					}
					catch (RuntimeException e) {
						// A formula the evaluator rejects is logged and its value falls back to 0,
						// so the shape stays usable.
						DebugTrace.write(StringHelper.concat(new String[] { "formula parse error: '", formula1,
								"', ", e.getMessage() }));
						shape.setValue(0.0F);
					}
					
					shape.setFormula(formula1);
				}
			}
		}
		finally {
			if (TypeUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
			
		}
		
		// second pass: substitute references to other formulas (?fN) by their values
		iterator = formulas.itemIterator();
		
		try {
			while (iterator.hasNext()) {
				GraphicShape shape = (GraphicShape) iterator.next();
				
				// Counts down so that ?f12 is replaced before ?f1. The text replaced is "?" plus
				// the name of shape j, so a ?fN reference resolves only when that shape's name is
				// fN.
				for (int j = formulas.size(); j >= 0; --j) {
					if (StringHelper.indexOf(shape.getFormula(),
							StringHelper.concat(new String[] { "?f", IntegerHelper.toString(j) }),
							(short) 4) > -1) {
						// The referenced value is rounded to 10 decimals and written with up to 20
						// optional fraction digits and no exponent. For example, 0.12345678901
						// becomes "0.123456789".
						shape.setFormula(StringHelper.replace(shape.getFormula(), StringHelper.concat(new String[] { "?",
								((GraphicShape) formulas.get_Item(j)).getName() }),
								DoubleParser.format(
										MathUtil.round((double) ((GraphicShape) formulas.get_Item(j)).getValue(),
												10),
										StringHelper.concat(new String[] { "0.", StringHelper.repeat('#', 20) }),
										FloatParser.FORMAT_PROVIDER)));
					}
				}
				
				// Shapes are visited in list order, so a reference reads the referenced shape's
				// value as it stands at that moment. That is either the first-pass result or the
				// value from earlier in this pass.
				if (StringHelper.indexOf(shape.getFormula(), "?f", (short) 4) <= -1
						&& StringHelper.indexOf(shape.getFormula(), "$", (short) 4) <= -1) {
					String formula2 = shape.getFormula();
					
					try {
						shape.setValue((float) FormulaParser.evaluate(formula2));
					}
					catch (RuntimeException e) {
						DebugTrace.write(StringHelper.concat(new String[] { "formula parse error: '", formula2,
								"', ", e.getMessage() }));
						shape.setValue(0.0F);
					}
				}
			}
		}
		finally {
			if (TypeUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
			
		}
		
		return formulas;
	}
}
