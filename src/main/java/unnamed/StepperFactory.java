/*
 * Builds a Stepper that adds a fixed increment on each call and reports a step whenever the
 * running total exceeds a threshold, logging its state on every call.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class StepperFactory {
    public static final Stepper createStepper(final int stepDivisor, final int rangeDivisor) {
        return new Stepper() {
            public final MessageLog log;
            public double position;
            public int count;

            // Both values come from floating-point division, so a zero divisor yields infinity
            // rather than an exception.
            public final double step = 1D / (double) stepDivisor;
            public final double limit = 1D / (double) rangeDivisor;

            {
                log = new MessageLog(StringDecoder.decode("").intern());
            }

            @Override
            public boolean shouldStep(long delta) {
                this.position += step;
                // Post-increment means the first call sees zero.
                int count = this.count++;

                // The first call always steps
                if (count == 0) {
                    log.write(StringDecoder.decode("").intern() + position + StringDecoder.decode("").intern() +step + StringDecoder.decode("").intern() + limit);
                    return true;
                }

                if (position > limit) {
                    // Subtracting the limit instead of resetting keeps the remainder. With
                    // divisors 60 and 30 the third call reaches 3/60, steps and leaves 1/60, so
                    // steps fall on calls 1, 3, 5 and so on.
                    position -= limit;
                    log.write(StringDecoder.decode("").intern() + position + StringDecoder.decode("").intern() +step + StringDecoder.decode("").intern() + limit);
                    return true;
                }

                log.write(StringDecoder.decode("").intern() + position + StringDecoder.decode("").intern() +step + StringDecoder.decode("").intern() + limit);
                return false;
            }
        };
    }
}
