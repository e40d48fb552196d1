/*
 * Declares a decision, given an elapsed delta, of whether to take a step.
 */
package unnamed;

/** 决定本次是否前进一步。 */
public interface Stepper {
    boolean shouldStep(long delta);
}
