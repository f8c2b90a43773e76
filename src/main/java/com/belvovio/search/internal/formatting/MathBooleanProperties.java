/*
 * Exposes eight boolean flags of a math element, each stored in the inherited property store under
 * its own numeric key, and reports a fixed object type code.
 */
package com.belvovio.search.internal.formatting;

final class MathBooleanProperties extends MathElement {

    @Override
    final int getMathObjectType() {
        return 4;
    }

    /**
     * Getters unbox the stored value, so each getter and its setter must use the same key; flags
     * seven and eight use 15120 and 15110, in that order.
     */
    final boolean getFlagOne() {
        return (boolean) getProperty(15050);
    }
    final void setFlagOne(boolean value) {
        setProperty(15050, value, value);
    }

    final boolean getFlagTwo() {
        return (boolean) getProperty(15060);
    }
    final void setFlagTwo(boolean value) {
        setProperty(15060, value, value);
    }

    final boolean getFlagThree() {
        return (boolean) getProperty(15070);
    }
    final void setFlagThree(boolean value) {
        setProperty(15070, value, value);
    }

    final boolean getFlagFour() {
        return (boolean) getProperty(15080);
    }
    final void setFlagFour(boolean value) {
        setProperty(15080, value, value);
    }

    final boolean getFlagFive() {
        return (boolean) getProperty(15090);
    }
    final void setFlagFive(boolean value) {
        setProperty(15090, value, value);
    }

    final boolean getFlagSix() {
        return (boolean) getProperty(15100);
    }
    final void setFlagSix(boolean value) {
        setProperty(15100, value, value);
    }

    final boolean getFlagSeven() {
        return (boolean) getProperty(15120);
    }
    final void setFlagSeven(boolean value) {
        setProperty(15120, value, value);
    }

    final boolean getFlagEight() {
        return (boolean) getProperty(15110);
    }
    final void setFlagEight(boolean value) {
        setProperty(15110, value, value);
    }
}
