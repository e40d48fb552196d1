/*
 * Parses a configuration record of length-prefixed NAL unit arrays into an immutable value: one
 * buffer holding every unit behind a start code, plus picture properties read from a unit of type
 * 33. parse passes twice over the same ByteReader. The first pass only sums unit lengths to size
 * the buffer. The second rewinds, copies the units and hands the first unit of each type-33 array
 * to NalUtil.parseSpsNalUnit for dimensions, bit depths, aspect ratio and a codec string. Reads
 * that run past the data end up as a ParserException.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.android.exoplayer2.ParserException;

import java.util.Collections;
import java.util.List;

public final class AvcConfig {
    public final List<byte[]> initializationData;
    public final int nalUnitLengthFieldLength;
    public final int width;
    public final int height;
    public final float pixelWidthHeightRatio;
    public final String codecs;
    public final int lumaBitDepth;
    public final int chromaBitDepth;
    public final int chromaFormat;

    public AvcConfig(List<byte[]> initializationData, int nalUnitLengthFieldLength, int width, int height, float pixelWidthHeightRatio, String codecs, int lumaBitDepth, int chromaBitDepth, int chromaFormat) {
        this.initializationData = initializationData;
        this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.codecs = codecs;
        this.lumaBitDepth = lumaBitDepth;
        this.chromaBitDepth = chromaBitDepth;
        this.chromaFormat = chromaFormat;
    }

    public static AvcConfig parse(ByteReader data) throws ParserException {
        try {
            data.skipBytes(21);
            // The low two bits plus one give a length-field size from 1 to 4; for example a byte
            // of 0xFF yields 3 + 1 = 4.
            int lengthSize = (data.readUnsignedByte() & 3) + 1;
            int arrayCount = data.readUnsignedByte();
            // Remembered so the second pass can rewind to the first array header after the
            // measuring pass.
            int dataStart = data.getPosition();
            int bufferLength = 0;

            // First pass: measure all NAL units together with room for their start codes
            for (int arrayIndex = 0; arrayIndex < arrayCount; arrayIndex++) {
                // Skips the array's type byte, which only the second pass needs.
                data.skipBytes(1);
                int nalUnitCount = data.readUnsignedShort();
                for (int unitIndex = 0; unitIndex < nalUnitCount; unitIndex++) {
                    int nalUnitLength = data.readUnsignedShort();
                    // Reserves four bytes per unit for the start code; two units of 24 and 8 bytes
                    // give a buffer of 40.
                    bufferLength += nalUnitLength + 4;
                    data.skipBytes(nalUnitLength);
                }
            }

            data.setPosition(dataStart);
            byte[] buffer = new byte[bufferLength];
            // These defaults survive when no type-33 array is present: ratio 1, null codecs and -1
            // for sizes and depths.
            float pixelWidthHeightRatio = 1.0F;
            String codecs = null;
            int width = -1;
            int height = -1;
            int lumaBitDepth = -1;
            int chromaBitDepth = -1;
            int chromaFormat = -1;
            int bufferOffset = 0;

            // Second pass: copy each NAL unit behind a start code and parse the first unit of type 33
            for (int arrayIndex = 0; arrayIndex < arrayCount; arrayIndex++) {
                // The unit type sits in the low six bits of the array header byte.
                int nalUnitType = data.readUnsignedByte() & 0x3F;
                int nalUnitCount = data.readUnsignedShort();
                for (int unitIndex = 0; unitIndex < nalUnitCount; unitIndex++) {
                    int nalUnitLength = data.readUnsignedShort();
                    byte[] startCode = NalUtil.NAL_START_CODE;
                    System.arraycopy(startCode, 0, buffer, bufferOffset, startCode.length);
                    int unitStart = bufferOffset + startCode.length;
                    // Copies straight from the reader's backing array at its current position; the
                    // reader itself only advances at the skipBytes call below.
                    System.arraycopy(data.getData(), data.getPosition(), buffer, unitStart, nalUnitLength);
                    // Only the first unit of a type-33 array is parsed. If several such arrays
                    // occur, the last one's values win.
                    if (nalUnitType == 33 && unitIndex == 0) {
                        NalUtil.SpsData spsData = NalUtil.parseSpsNalUnit(buffer, unitStart, unitStart + nalUnitLength);
                        width = spsData.width;
                        height = spsData.height;
                        lumaBitDepth = spsData.lumaBitDepth;
                        chromaBitDepth = spsData.chromaBitDepth;
                        chromaFormat = spsData.chromaFormat;
                        pixelWidthHeightRatio = spsData.pixelWidthHeightRatio;
                        codecs = CodecStrings.buildCodecString(spsData.generalProfileSpace, spsData.generalTierFlag, spsData.generalProfileIdc, spsData.generalProfileCompatibilityFlags, spsData.constraintBytes, spsData.generalLevelIdc);
                    }

                    bufferOffset = unitStart + nalUnitLength;
                    data.skipBytes(nalUnitLength);
                }
            }

            // When there are no units at all, the list is empty rather than holding a zero-length
            // buffer.
            List<byte[]> initializationData = bufferLength == 0 ? Collections.emptyList() : Collections.singletonList(buffer);
            return new AvcConfig(initializationData, lengthSize, width, height, pixelWidthHeightRatio, codecs, lumaBitDepth, chromaBitDepth, chromaFormat);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Truncated input surfaces as out-of-range array access in the reads or in arraycopy,
            // and is rethrown as a malformed-container error.
            throw ParserException.createForMalformedContainer(StringDecoder.decode("").intern(), e);
        }
    }
}
