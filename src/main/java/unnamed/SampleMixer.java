/*
 * Declares mixing source samples into a target ShortBuffer for a given channel count.
 */
package unnamed;

import java.nio.ShortBuffer;

/** 把源采样混入目标缓冲区。 */
public interface SampleMixer {
    void mixSamples(ShortBuffer source, ShortBuffer target, int channels);
}
