/*
 * Steers a quality level within 0 to 100 toward a bit target. initialize sets the target and the
 * starting level, and each update takes the error measured at the current level and returns the
 * next level.
 */
package com.belvovio.search.internal.jpeg.encoder;

import com.belvovio.search.internal.core.api.imaging.internal.config.EncoderConfig;
import com.belvovio.search.internal.core.api.imaging.internal.math.MathUtil;

public class RateController {

    private boolean initialized;

    boolean isInitialized() {
        return clamped;
    }

    private double delta;

    double getDelta() {
        return delta;
    }

    private double level;

    double getLevel() {
        return level;
    }

    private double previousTarget;
    private double previousLevel;
    void setError(double error) {
        this.error = error;
    }

    private double error;
    private double targetBits;
    private boolean clamped;

    double update() {
        double dq;
        // initialized marks the first step, which moves a fixed delta of 10 in the direction
        // opposite to the error's side of the target.
        if (initialized) { // 1st iteration
            dq = (error > targetBits) ? -delta : delta;
            initialized = false; // next iteration for real
        } else if (error == previousTarget) {
            dq = 0.;  // we reached our goal
        } else {
            // Secant step: with target 40, errors of 30 at level 50 and then 35 at level 60 give
            // (5/-5)*(-10) = 10, so the level becomes 70.
            dq = (float) (((targetBits - error)
                            / (previousTarget - error))
                           * (previousLevel - level));
        }

        delta = MathUtil.clamp(dq, -30.0, 30.0);
        previousLevel = level;
        previousTarget = error;
        level = MathUtil.clamp(level + delta, 0.0, 100.0);
        return level;
    }

    boolean initialize(EncoderConfig config) {
        long targetSize = config.getTargetBitsLong();
        final boolean doTurbo = (targetSize != 0);
        float targetPsnr = config.getTargetBytes();

        this.initialized = true;
        this.delta = 10.0;
        
        float quality = config.getQuality();
        previousLevel = quality;
        level = quality;
        
        // A non-zero target size comes first, then a positive getTargetBytes, otherwise 40.
        this.targetBits = doTurbo ? targetSize : (targetPsnr > 0)
                ? (targetPsnr)
                : 40.0;
        previousTarget = 0;
        this.error = 0;
        this.clamped = doTurbo;

        return doTurbo;
    }
}
