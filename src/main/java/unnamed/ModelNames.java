/*
 * Returns the name ClassInfo gives for the runtime class of a handler, after a non-null check on
 * it.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class ModelNames {
    public static final String getModelName(ChannelHandler<?, ?, ?, ?> modelLoader) {
        Preconditions.checkNotNullParameter(modelLoader, StringDecoder._se_v1("").intern());
        return ClassInfo.of(modelLoader.getClass()).getName();
    }
}
