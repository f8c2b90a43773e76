/*
 * Property value that pairs an optional BorderStyle with a double amount under kind 5. Equality
 * and hashing combine the base class with both fields, copy deep-copies the border style, and the
 * value counts as empty whenever the amount is zero, whatever the border style.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.shaded.office.formatting.internal.HashUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;

class ObjectDoublePair extends PropertyBase implements Cloneable {

    private BorderStyle borderStyle;
    private double amount;

    @Override
    public boolean equals(Object obj) {
        // If super.equals accepts an object of another class, the cast below throws
        // ClassCastException.
        if (!super.equals(obj))
            return false;
        ObjectDoublePair other = (ObjectDoublePair) obj;
        return MathUtil2.areEqual(other.borderStyle, this.borderStyle)
                && FloatUtil.areEqual(other.amount, this.amount);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null border style adds nothing to the hash, so only the base hash and the amount
        // remain.
        if (this.borderStyle != null)
            result ^= this.borderStyle.hashCode();
        result ^= HashUtil.hashDouble(this.amount);
        return result;
    }

    @Override
    final PropertyBase copy() {
        // The clone is shallow and would share the border style, so it gets a deep copy to keep
        // the two values independent.
        ObjectDoublePair b = (ObjectDoublePair) this.memberwiseClone();
        if (this.borderStyle != null)
            b.borderStyle = this.borderStyle.deepCopy();
        return b;
    }

    @Override
    final int getKind() {
        return 5;
    }

    @Override
    final boolean isEmpty() {
        return FloatUtil.isZero(this.amount);
    }

    final BorderStyle getBorderStyle() {
        return this.borderStyle;
    }

    final void setBorderStyle(BorderStyle value) {
        this.borderStyle = value;
    }

    final double getAmount() {
        return this.amount;
    }

    final void setAmount(double value) {
        this.amount = value;
    }

    /**
     * Object.clone succeeds because the class implements Cloneable; the catch only turns the
     * checked exception into an unchecked one.
     */
    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

}
