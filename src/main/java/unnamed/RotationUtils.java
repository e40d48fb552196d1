/*
 * Degree arithmetic: adds or subtracts an angle from a rotation modulo 360, and maps quarter-turn
 * counts 0–3 to degrees.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class RotationUtils {
    public static int rotateDegrees(int angle, int rotation, boolean inverse) {
        // Adding 360 keeps the inverse case non-negative for inputs below 360; for example
        // rotation 90 and angle 270 give 180.
        return inverse ? (rotation - angle + 360) % 360 : (rotation + angle) % 360;
    }

    public static int quarterTurnsToDegrees(int turns) {
        switch (turns) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                throw new IllegalArgumentException(StringDecoder.decode("").intern() + turns);
        }
    }
}
