/*
 * Holds one shared TextHolder, built once when the class loads.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class ConstantHolder {
    public static final TextHolder value = new TextHolder(StringDecoder.decode("").intern());
}
