/*
 * Keeps an ordered registry of symbology prototypes and turns an integer code, or an existing
 * instance, into a new instance carrying a ratio and a variant. create and copy walk the registry
 * in insertion order and ask each prototype through tryCreate or tryCopy. Each of those fills a
 * one-element array and reports success. The first success wins, and null means that no prototype
 * matched. Subclasses supply an int pattern and the code they accept.
 */
package com.belvovio.metadata.internal.barcode.symbology;

import com.belvovio.metadata.internal.core.shared.framework.internal.base.Disposable;
import com.belvovio.metadata.internal.core.shared.framework.internal.util.Cast;
import com.belvovio.metadata.internal.core.shared.framework.system.collections.Generic.List;

import java.util.Iterator;

public abstract class BarcodeSymbology {
    /**
     * Shared by all callers and filled once by the static initializer; its order is the lookup
     * order, so an earlier entry that accepts a code shadows any later one.
     */
    private static List<BarcodeSymbology> symbologies = new List<>();
    /**
     * Ratio and variant are fixed at construction, since the private setters are called only from
     * the constructors.
     */
    private double ratio;
    private int variant;

    public abstract int[] getPattern();

    /**
     * The code a subclass accepts in tryCreate; it is package-private, so only types in this
     * package can read it.
     */
    abstract int getCode();

    /**
     * Defaults are ratio 4.0 and variant 0; the registry prototypes are built this way, and create
     * and copy use them only through tryCreate and tryCopy.
     */
    protected BarcodeSymbology() {
        this.setRatio(4.0D);
        this.setVariant(0);
    }

    protected BarcodeSymbology(double ratio, int variant) {
        this.setRatio(ratio);
        this.setVariant(variant);
    }

    public final double getRatio() {
        return this.ratio;
    }

    private void setRatio(double value) {
        this.ratio = value;
    }

    public final int getVariant() {
        return this.variant;
    }

    private void setVariant(int value) {
        this.variant = value;
    }

    // Returns an instance of the first registered symbology that accepts the code, or null
    public static BarcodeSymbology create(int code, double ratio, int variant) {
        // For create(-3, 2.0, 1), NegativeSymbology3 returns a new instance with ratio 2.0 and
        // variant 1, unless an earlier entry accepts -3 first. Each candidate gets a fresh
        // one-element array.
        Iterator iterator = symbologies.iterator();

        try {
            while (iterator.hasNext()) {
                BarcodeSymbology symbology = (BarcodeSymbology) iterator.next();
                BarcodeSymbology[] result = new BarcodeSymbology[]{null};
                if (symbology.tryCreate(code, ratio, variant, result)) {
                    return result[0];
                }
            }

            return null;
        } finally {
            // The iterator is disposed only when it implements Disposable, and this runs on both
            // the early return and the fall-through.
            if (Cast.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Returns a new instance of the source's registered type with the same ratio and variant, or
     * null when no prototype recognizes the type.
     */
    public static BarcodeSymbology copy(BarcodeSymbology symbology) {
        Iterator iterator = symbologies.iterator();

        try {
            while (iterator.hasNext()) {
                BarcodeSymbology current = (BarcodeSymbology) iterator.next();
                BarcodeSymbology[] result = new BarcodeSymbology[]{null};
                if (current.tryCopy(symbology, result)) {
                    return result[0];
                }
            }

            return null;
        } finally {
            if (Cast.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Stands for no symbology as null, the same value create and copy return when nothing matches.
     */
    public static BarcodeSymbology empty() {
        return null;
    }

    /**
     * Implementations set result[0] and return true on a match, or leave result[0] null and return
     * false, so create and copy can move on.
     */
    protected abstract boolean tryCopy(BarcodeSymbology symbology, BarcodeSymbology[] result);

    protected abstract boolean tryCreate(int code, double ratio, int variant, BarcodeSymbology[] result);

    static {
        // Positive-code types come first, then Symbology9, then the negative-code types; each
        // shown subclass accepts one code, so order matters only when two entries accept the same
        // code.
        symbologies.addItem(new Symbology8());
        symbologies.addItem(new Symbology7());
        symbologies.addItem(new Symbology6());
        symbologies.addItem(new Symbology5());
        symbologies.addItem(new Symbology4());
        symbologies.addItem(new Symbology3());
        symbologies.addItem(new Symbology2());
        symbologies.addItem(new Symbology1());
        symbologies.addItem(new Symbology9());
        symbologies.addItem(new NegativeSymbology1());
        symbologies.addItem(new NegativeSymbology2());
        symbologies.addItem(new NegativeSymbology3());
        symbologies.addItem(new NegativeSymbology4());
        symbologies.addItem(new NegativeSymbology5());
        symbologies.addItem(new NegativeSymbology6());
        symbologies.addItem(new NegativeSymbology7());
        symbologies.addItem(new NegativeSymbology8());
    }
}
