/*
 * Factories for matrix and coordinate operators. Each Runnable pops its operands from the operand
 * stack and builds or converts an AffineMatrix through MatrixOps. It then either applies that
 * matrix to a popped ObjectArray, which is pushed back, or changes the render state's current
 * matrix. Several operators branch on whether an ObjectArray is on top: if one is, the change goes
 * to that array, and if not, it goes to the current matrix. The four point operators share
 * applyCoordinates, which pops an x, y pair, maps it through a PointApplier and pushes the result;
 * a flag decides whether the matrix is inverted first.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.convert.MatrixOps;
import com.belvovio.search.internal.c.a.i.internal.objects.ObjectArray;
import com.belvovio.search.internal.c.a.i.internal.stack.OperandStack;
import com.belvovio.search.internal.c.a.i.internal.lang.TypeUtils;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;

public class PathCommands extends OperatorBase {

    public final Runnable newStackPush() {
        return new Runnable() {
            @Override
            public void run() {
                // Pushes a freshly constructed AffineMatrix wrapped as an operand; nothing is
                // popped.
                getOperandStack().push(MatrixOps.wrap(new AffineMatrix()));
            }
        };
    }

    public final Runnable newSetTransform() {
        return new Runnable() {
            @Override
            public void run() {
                // Replaces the render state's transform with a freshly constructed AffineMatrix;
                // the stack is untouched.
                getRenderState().getMatrixState().setTransform(new AffineMatrix());
            }
        };
    }

    /**
     * Pops an ObjectArray, applies a freshly constructed AffineMatrix to it and pushes the same
     * array back.
     */
    public final Runnable newTransformTop() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray pathObj = (ObjectArray) getOperandStack().pop();
                MatrixOps.applyMatrix(pathObj, new AffineMatrix());
                getOperandStack().push(pathObj);
            }
        };
    }

    /**
     * Takes the same steps as newTransformTop: pop an ObjectArray, apply a new AffineMatrix to it,
     * and push it back.
     */
    public final Runnable newTransformTopAgain() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray pathObj = (ObjectArray) getOperandStack().pop();
                MatrixOps.applyMatrix(pathObj, new AffineMatrix());
                getOperandStack().push(pathObj);
            }
        };
    }

    public final Runnable newTransformTopByMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray pathObj = (ObjectArray) getOperandStack().pop();
                // Applies the render state's current matrix to the popped array instead of a new
                // matrix.
                MatrixOps.applyMatrix(pathObj, getRenderState().getMatrixState().getCurrentMatrix());
                getOperandStack().push(pathObj);
            }
        };
    }

    public final Runnable newApplyTopMatrix() {
        return new Runnable() {
            @Override
            public void run() {
                ObjectArray mTop = (ObjectArray) getOperandStack().pop();
                // Pops the matrix operand and installs its conversion as the transform; nothing is
                // pushed.
                getRenderState().getMatrixState().setTransform(MatrixOps.toMatrix(mTop));
            }
        };
    }

    public final Runnable newScaleTop() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack context = getOperandStack();
                // An ObjectArray on top selects the operand layout tx ty array, and the array is
                // translated; otherwise the top two numbers, tx ty, translate the current matrix.
                if (context.topIs(ObjectArray.class)) {
                    ObjectArray pathObj = (ObjectArray) context.pop();
                    // ty is popped before tx because tx was pushed first.
                    float ty = context.popFloat();
                    float tx = context.popFloat();
                    MatrixOps.applyMatrix(pathObj, MatrixOps.translationMatrix(tx, ty));
                    context.push(pathObj);
                } else {
                    float transY = context.popFloat();
                    float transX = context.popFloat();
                    getRenderState().getMatrixState().getCurrentMatrix().translate(transX, transY);
                }
            }
        };
    }

    public final Runnable newRotateTop() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack context = getOperandStack();
                // Uses the same layout as newScaleTop: with an array on top the stack holds sx sy
                // array and the array is scaled; otherwise sx sy scale the current matrix.
                if (context.topIs(ObjectArray.class)) {
                    ObjectArray pathObj = (ObjectArray) context.pop();
                    float sy = context.popFloat();
                    float sx = context.popFloat();
                    MatrixOps.applyMatrix(pathObj, MatrixOps.scalingMatrix(sx, sy));
                    context.push(pathObj);
                } else {
                    float scaleY = context.popFloat();
                    float scaleX = context.popFloat();
                    getRenderState().getMatrixState().getCurrentMatrix().scale(scaleX, scaleY);
                }
            }
        };
    }

    public final Runnable newTranslateTop() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack context = getOperandStack();
                // With an array on top, the single angle below it rotates the array; otherwise one
                // angle rotates the current matrix.
                if (context.topIs(ObjectArray.class)) {
                    ObjectArray pathObj = (ObjectArray) context.pop();
                    MatrixOps.applyMatrix(pathObj, MatrixOps.rotationMatrix(context.popFloat()));
                    context.push(pathObj);
                } else {
                    float angle = context.popFloat();
                    getRenderState().getMatrixState().getCurrentMatrix().rotate(angle);
                }
            }
        };
    }

    public final Runnable newPushTransformed() {
        return new Runnable() {
            @Override
            public void run() {
                // Pops one matrix operand and prepends it to the current matrix; nothing is
                // pushed.
                AffineMatrix m = MatrixOps.toMatrix((ObjectArray) getOperandStack().pop());
                getRenderState().getMatrixState().getCurrentMatrix().prepend(m);
            }
        };
    }

    public final Runnable newCombineTop() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack context = getOperandStack();
                // From the top, the operands are the array, then m1, then m2. For a stack M2 M1
                // path, m2.prepend(m1) combines the two matrices, the combined matrix is applied
                // to the array, and the array is pushed back.
                ObjectArray pathObj = (ObjectArray) context.pop();
                AffineMatrix m1 = MatrixOps.toMatrix((ObjectArray) context.pop());
                AffineMatrix m2 = MatrixOps.toMatrix((ObjectArray) context.pop());
                m2.prepend(m1);
                MatrixOps.applyMatrix(pathObj, m2);
                context.push(pathObj);
            }
        };
    }

    public final Runnable newApplyPlain() {
        return new Runnable() {
            @Override
            public void run() {
                // The false flag makes applyCoordinates use the matrix as found; this applier maps
                // the point with transformCoords.
                PathCommands.this.applyCoordinates(new PointApplier() {
                    @Override
                    public void apply(AffineMatrix m, float[] x, float[] y) {
                        MatrixOps.transformCoords(m, x, y);
                    }
                }, false);
            }
        };
    }

    public final Runnable newApplyBounds() {
        return new Runnable() {
            @Override
            public void run() {
                // The false flag keeps the matrix as found; this applier maps the point with
                // transformBounds instead of transformCoords.
                PathCommands.this.applyCoordinates(new PointApplier() {
                    @Override
                    public void apply(AffineMatrix m, float[] x, float[] y) {
                        MatrixOps.transformBounds(m, x, y);
                    }
                }, false);
            }
        };
    }

    public final Runnable newApplyPlainFlipped() {
        return new Runnable() {
            @Override
            public void run() {
                // The true flag makes applyCoordinates invert the matrix first, but only when
                // invert returns non-null.
                PathCommands.this.applyCoordinates(new PointApplier() {
                    @Override
                    public void apply(AffineMatrix m, float[] x, float[] y) {
                        MatrixOps.transformCoords(m, x, y);
                    }
                }, true);
            }
        };
    }

    public final Runnable newApplyBoundsFlipped() {
        return new Runnable() {
            @Override
            public void run() {
                // Combines the inverted matrix from the true flag with transformBounds.
                PathCommands.this.applyCoordinates(new PointApplier() {
                    @Override
                    public void apply(AffineMatrix m, float[] x, float[] y) {
                        MatrixOps.transformBounds(m, x, y);
                    }
                }, true);
            }
        };
    }

    public final Runnable newApplyInverse() {
        return new Runnable() {
            @Override
            public void run() {
                // The array is popped before the matrix, so the matrix operand lies just below it;
                // the inverse of the converted matrix is applied to the array.
                ObjectArray pathObj = (ObjectArray) getOperandStack().pop();
                MatrixOps.applyMatrix(pathObj, MatrixOps.toMatrix((ObjectArray) getOperandStack().pop()).invert());
                getOperandStack().push(pathObj);
            }
        };
    }

    // Uses a matrix operand when one is on top of the stack, otherwise the current matrix.
    final void applyCoordinates(PointApplier applier, boolean invert) {
        // A matrix operand, if present, is popped before the coordinates, so the stack holds
        // either x y matrix or just x y.
        AffineMatrix m = TypeUtils.isInstance(getOperandStack().peek(), ObjectArray.class) ? MatrixOps.toMatrix((ObjectArray) getOperandStack().pop()) : getRenderState().getMatrixState().getCurrentMatrix();
        // The first value popped is y and the second is x. Results are pushed x then y, so y
        // returns to the top.
        float by = getOperandStack().popFloat();
        float bx = getOperandStack().popFloat();
        if (invert) {
            AffineMatrix inv = m.invert();
            // If invert returns null, the original matrix is kept, so the point is mapped forward
            // instead of failing.
            if (inv != null) {
                m = inv;
            }
        }
        float x = bx;
        float y = by;
        {
            // One-element arrays let the applier hand back the new x and y, since PointApplier
            // returns nothing.
            float[] a = {x};
            float[] b = {y};
            applier.apply(m, a, b);
            x = a[0];
            y = b[0];
        }
        getOperandStack().push(x);
        getOperandStack().push(y);
    }

    /**
     * applyCoordinates reads x[0] and y[0] back after the call, so an implementation returns its
     * result by writing into them.
     */
    interface PointApplier {

        void apply(AffineMatrix m, float[] x, float[] y);
    }
}
