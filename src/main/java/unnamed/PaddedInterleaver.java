/*
 * Copies the frames of a shorter sample buffer into a longer one and fills the extra room with
 * random frames spread evenly among them. Both buffers' positions advance as mixSamples writes.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.ShortBuffer;
import java.util.Random;

public class PaddedInterleaver implements SampleMixer {
    public static final Random random = new Random();

    public PaddedInterleaver(){

    }

    public static short nextRandomShort(){
        // nextInt's bound is exclusive, so values run from 0 to 299.
        return (short)random.nextInt(100 * 3);
    }

    public static float ratio(int a, int b){
        return a/(float)b;
    }

    @Override
    public void mixSamples(ShortBuffer synDataA, ShortBuffer synDataB, int channels) {
        // synDataB must have strictly more room than synDataA has data, so equal sizes are
        // rejected.
        if(synDataA.remaining() >= synDataB.remaining()) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        if(channels != 1 && channels != 2){
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern()+channels);
        }

        final int aLength = synDataA.remaining() / channels;

        // Stereo with 10 source shorts and 15 free shorts gives (15-10)/2, floored to 2 padding
        // frames, leaving one short unwritten.
        int paddedShorts = (int) Math.floor(((double) (synDataB.remaining() - synDataA.remaining())) / channels);

        // Both ratios start at 1.0. A zero count gives NaN, but then that counter is already zero,
        // so the other branch decides.
        float aBillingRatio = ratio(aLength, aLength);
        float padBillingRatio = ratio(paddedShorts, paddedShorts);

        int aRemaining = aLength;
        int pRemaining = paddedShorts;

        // interleave source samples and random padding by their remaining shares
        while (aRemaining > 0 || pRemaining > 0) {
            // This takes a source frame while its remaining share is at least the padding's. With
            // 4 source and 2 padding frames the order is A P A A P A.
            if (pRemaining <= 0 || aRemaining > 0 && aBillingRatio >= padBillingRatio) {
                synDataB.put(synDataA.get()); // left/ mono
                if(channels == 2) {
                    synDataB.put(synDataA.get()); // right
                }
                aRemaining -= 1;
                aBillingRatio = ratio(aRemaining, aLength);
            } else {
                synDataB.put(nextRandomShort()); // left/ mono
                if(channels == 2) {
                    synDataB.put(nextRandomShort()); // right
                }
                pRemaining -= 1;
                padBillingRatio = ratio(pRemaining, paddedShorts);
            }
        }
    }
}
