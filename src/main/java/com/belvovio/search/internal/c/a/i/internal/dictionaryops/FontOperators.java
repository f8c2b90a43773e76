/*
 * Moves Type1Font states between the operand stack, the current graphics state and two name-keyed
 * font directories. Fonts are stored under the resource dictionary's FontDirectory. Lookups try
 * that directory first and then the global dictionary's GlobalFontDirectory, and a name found in
 * neither becomes a fresh Type1Font. Operators that change size or matrix work on a copy, so the
 * dictionary a directory holds keeps its original values. Operands are popped top first, so the
 * last-pushed operand is read first.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.formats.rendering.engine.internal.objects.Dictionary2;
import com.belvovio.search.internal.formats.rendering.engine.internal.objects.ObjectArray;
import com.belvovio.search.internal.formats.rendering.engine.internal.interpreter.NameResolver;
import com.belvovio.search.internal.formats.rendering.engine.internal.interpreter.OperandStack;
import com.belvovio.search.internal.formats.rendering.engine.internal.convert.MatrixConverter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.graphics.Type1Font;

public class FontOperators extends OperatorBase {
    /**
     * A single shared Runnable field, unlike the factory methods here; it pushes the current
     * graphics-state font.
     */
    public final Runnable pushFontState = new Runnable() {
        public void run() {
            getOperandStack().push(getRenderState().getGraphicsState().getFont());
        }
    };

    public final Runnable pushFontMetrics() {
        return new Runnable() {
            public void run() {
                // Pops a name and resolves its size through the current font's matrix source. It
                // pushes width then height, leaving height on top.
                String name = getOperandStack().popString();
                SizeF size = Type1Font.of(getRenderState().getGraphicsState().getFont()).getFontMatrixSource()
                                                                                        .resolveSize(name);

                getOperandStack().push(size.getWidth());
                getOperandStack().push(size.getHeight());
            }
        };
    }

    public final Runnable setFontResource() {
        return new Runnable() {
            public void run() {
                // Stack before is name then entry, with entry on top. The entry is pushed back
                // after storing, so the name is consumed and the entry stays as the result.
                Object entry = getOperandStack().pop();
                storeFontEntry(getOperandStack().popString(), entry, getNameResolver());
                getOperandStack().push(entry);
            }
        };
    }

    /**
     * Creates and registers an empty FontDirectory on first use, so findFontState can later find
     * the entry. An entry that is not a Dictionary2 fails the cast before anything is stored.
     */
    private static void storeFontEntry(String s, Object entry, NameResolver nameResolver) {
        touchFontState(Type1Font.of((Dictionary2) entry));
        Dictionary2 fontDirectory;

        fontDirectory = (Dictionary2) nameResolver.getResourceDictionary().get("FontDirectory");
        if (fontDirectory == null) {
            fontDirectory = new Dictionary2();
            nameResolver.getResourceDictionary().put("FontDirectory", fontDirectory);
        }

        fontDirectory.put(s, entry);
    }

    private static void touchFontState(Type1Font font) {
    }

    public final Runnable loadFontState() {
        return new Runnable() {
            public void run() {
                Type1Font fontState;
                String fontName = getOperandStack().popString();
                // A null operand makes findFontState return the stored font as it is, without
                // copying or transforming it.
                fontState = findFontState(getNameResolver(), fontName, null);
                if (fontState == null) {
                    fontState = new Type1Font(fontName);
                }

                getOperandStack().push(fontState);
            }
        };
    }

    public final Runnable scaleFontSize() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                // Scale sits above the font dictionary. Because the work is done on a copy, size
                // 12 with scale 0.5 pushes a size-6 font and leaves the stored one at 12.
                float scale = stack.popFloat();

                Type1Font font = Type1Font.of((Dictionary2) stack.pop())
                                                         .copy();
                font.setFontSize(font.getFontSize() * scale);
                stack.push(font);
            }
        };
    }

    public final Runnable mergeFontState() {
        return new Runnable() {
            public void run() {
                OperandStack stack = getOperandStack();
                ObjectArray matrixValues = (ObjectArray) stack.pop();
                Dictionary2 fontDescriptor = (Dictionary2) stack.pop();
                Type1Font font = Type1Font.of(fontDescriptor);

                // ensure a copy
                if (fontDescriptor == font) {
                    // Type1Font.of may return its argument itself; copying then keeps the popped
                    // dictionary's own matrix unchanged.
                    font = font.copy();
                }

                font.setFontMatrix(MatrixConverter.toMatrix(matrixValues));
                stack.push(font);
            }
        };
    }

    public final Runnable pushFontDescriptor() {
        return new Runnable() {
            public void run() {
                getRenderState().getGraphicsState().setFont(
                                                                                    Type1Font.of((Dictionary2) getOperandStack().pop()));
            }
        };
    }

    public final Runnable applyFontOrValue() {
        return new Runnable() {
            public void run() {
                Type1Font fontState;
                OperandStack stack = getOperandStack();

                // The operand is a matrix array or a number. A found font has it applied to a
                // copy. For an unknown name, a new font takes the array as its whole matrix or the
                // number as its size, so 10 gives size 10.
                Object operand = stack.pop();
                String fontName = stack.popString();
                fontState = findFontState(getNameResolver(), fontName, operand);
                if (fontState == null) {
                    fontState = new Type1Font(fontName);

                    if (operand instanceof ObjectArray) {
                        fontState.setFontMatrix(MatrixConverter.toMatrix((ObjectArray) operand));
                    }
                    else {
                        fontState.setFontSize(((Number) operand).floatValue());
                    }
                }

                getRenderState().getGraphicsState().setFont(fontState);
            }
        };
    }

    /**
     * Returns null when neither directory has the name, and the global directory is consulted only
     * when the first yields nothing. With an operand, the copy's matrix is multiplied by an array
     * or scaled on both axes by a number, so 2 doubles x and y.
     */
    private static Type1Font findFontState(NameResolver nameResolver, String fontName, Object operand) {
        Dictionary2 entry = null;

        Dictionary2 fontDirectory;
        fontDirectory = (Dictionary2) nameResolver.getResourceDictionary().get("FontDirectory");
        if (fontDirectory != null) {
            entry = (Dictionary2) fontDirectory.get(fontName);
        }

        if (entry == null) {
            Dictionary2 directory;
            directory = (Dictionary2) nameResolver.getGlobalResourceDictionary().get(
                                                                                                                          "GlobalFontDirectory");
            if (directory != null) {
                entry = (Dictionary2) directory.get(fontName);
            }
        }

        Type1Font font;
        font = entry != null ? Type1Font.of(entry) : null;

        if (font != null && operand != null) {
            font = font.copy();
            AffineMatrix fontMatrix = font.getFontMatrix();
            if (operand instanceof ObjectArray) {
                fontMatrix.multiply(MatrixConverter.toMatrix((ObjectArray) operand));
            }
            else {
                float scale = ((Number) operand).floatValue();
                fontMatrix.scale(scale, scale);
            }

            font.setFontMatrix(fontMatrix);
        }

        return font;
    }
}
