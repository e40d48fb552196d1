/*
 * Parses the payload of an FLV script-data tag, encoded as AMF values, to get the stream duration
 * and a keyframe index. c reads a string name and compares it with a decoded expected name, then
 * expects an ECMA array. readAmfValue decodes that array recursively into Maps, Lists, Strings,
 * Doubles, Booleans and Dates. Results land in durationUs, keyframeTimesUs and keyframePositions,
 * and the getters return these fields directly. c returns false on every path, so callers read
 * results only through the getters.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScriptTagMetadataReader extends TagPayloadReader {

    private static final int TYPE_NUMBER = 0;
    private static final int TYPE_BOOLEAN = 1;
    private static final int TYPE_STRING = 2;
    private static final int TYPE_OBJECT = 3;
    private static final int TYPE_ECMA_ARRAY = 8;
    private static final int TYPE_OBJECT_END = 9;
    private static final int TYPE_STRICT_ARRAY = 10;
    private static final int TYPE_DATE = 11;

    /**
     * Equals Long.MIN_VALUE + 1. It stays there unless a positive duration is parsed.
     */
    public long durationUs = -9223372036854775807L;
    /**
     * Both arrays start empty, never null, and always have equal lengths.
     */
    public long[] keyframeTimesUs = new long[0];
    public long[] keyframePositions = new long[0];

    public ScriptTagMetadataReader() {
        super(new AmfTagPayloadSource());
    }

    @Override
    public boolean b(AmfDataInput data) {
        return true;
    }

    /**
     * Any early return leaves earlier results in place. Only the keyframe branch replaces or
     * clears the arrays.
     */
    @Override
    public boolean c(AmfDataInput data, long timeUs) {
        // Set the duration to the one in the metadata if available.
        if (readValueType(data) != TYPE_STRING) {
            return false;
        }

        String key = readString(data);
        if (!StringDecoder.decode("").intern().equals(key)) {
            return false;
        }

        // Stops before reading a type byte when nothing follows the name.
        if (data.bytesLeft() == 0) {
            // We reached the end.
            return false;
        }

        if (readValueType(data) != TYPE_ECMA_ARRAY) {
            // We're not interested in this metadata.
            return false;
        }

        Map<String, Object> metadata = readEcmaArray(data);
        // The duration is an AMF number in seconds. For example, 12.5 gives 12,500,000 µs, while
        // zero, a negative value or a non-Double leaves durationUs unchanged.
        Object durationObject = metadata.get(StringDecoder.decode("").intern());
        if (durationObject instanceof Double) {
            double duration = (double) durationObject;
            if (duration > 0) {
                durationUs = (long) (duration * 1E06);
            }
        }

        Object keyFrame = metadata.get(StringDecoder.decode("").intern());
        if (keyFrame instanceof Map) {
            Map<?, ?> keyFrameMap = (Map<?, ?>) keyFrame;
            Object keyFramePositions = keyFrameMap.get(StringDecoder.decode("").intern());
            Object keyFrameTimes = keyFrameMap.get(StringDecoder.decode("").intern());
            // Returns before touching the arrays, so any index parsed earlier survives.
            if (!(keyFrameTimes instanceof List)
                    || !(keyFramePositions instanceof List)) {
                // We don't have meaningful information in the keyframes metadata.
                return false;
            }

            List<?> keyFrameTimesList = (List<?>) keyFrameTimes;
            List<?> keyFramePositionsList = (List<?>) keyFramePositions;
            // Uses the shorter list. For example, 5 times and 4 positions give 4 keyframes, and
            // the fifth time is ignored.
            int keyframeCount = Math.min(keyFrameTimesList.size(), keyFramePositionsList.size());
            keyframeTimesUs = new long[keyframeCount];
            this.keyframePositions = new long[keyframeCount];
            for (int i = 0; i < keyframeCount; i++) {
                Object position = keyFramePositionsList.get(i);
                Object time = keyFrameTimesList.get(i);
                // Times in seconds are scaled to µs, so 0.04 becomes 40000, and positions are byte
                // offsets truncated to long. One non-number entry empties both arrays, so they
                // never hold a partial index.
                if (time instanceof Double && position instanceof Double) {
                    keyframeTimesUs[i] = (long) ((Double) time * 1E06);
                    this.keyframePositions[i] = ((Double) position).longValue();
                } else {
                    // We don't have meaningful information in the keyframes metadata.
                    keyframeTimesUs = new long[0];
                    this.keyframePositions = new long[0];
                    return false;
                }
            }
        }

        return false;
    }

    /** Returns the parsed duration in microseconds, or -9223372036854775807 if unknown. */
    public long getDurationUs() {
        return durationUs;
    }

    /**
     * Returns the byte offsets which correspond to times returned by {@link #getKeyframeTimesUs()}.
     */
    public long[] getKeyframePositions() {
        return keyframePositions;
    }

    /**
     * Returns timestamps referred to as times throughout ExoPlayer, in microseconds, corresponding to
     * the byte offsets in {@link #getKeyframePositions()}.
     */
    public long[] getKeyframeTimesUs() {
        return keyframeTimesUs;
    }

    /**
     * Returns null for TYPE_OBJECT_END and for any code not listed; every caller skips null
     * values.
     */
    public static Object readAmfValue(AmfDataInput data, int amfType) {
        switch (amfType) {
            case TYPE_NUMBER:
                return readNumber(data);
            case TYPE_BOOLEAN:
                return readBoolean(data);
            case TYPE_STRING:
                return readString(data);
            case TYPE_ECMA_ARRAY:
                return readEcmaArray(data);
            case TYPE_STRICT_ARRAY:
                return readStrictArray(data);
            case TYPE_DATE:
                return readDate(data);
            case TYPE_OBJECT:
                return readObject(data);
            default: // do nothing
        }
        return null;
    }

    public static int readValueType(AmfDataInput data) {
        return data.readUnsignedByte();
    }

    /**
     * Reads a 16-bit unsigned length, then that many bytes decoded with the platform default
     * charset. The offset is captured before the skip, so the string covers the skipped bytes.
     */
    public static String readString(AmfDataInput data) {
        int size = data.readUnsignedShort();
        int offset = data.getPosition();
        data.skipBytes(size);
        return new String(data.getData(), offset, size);
    }

    /**
     * Reads pairs until a value type equals TYPE_OBJECT_END, and the key read just before that
     * marker is dropped. Unlike the array readers, it has no bytesLeft check.
     */
    public static HashMap<String, Object> readObject(AmfDataInput data) {
        HashMap<String, Object> children = new HashMap<>();
        while (true) {
            String key = readString(data);
            int valueType = readValueType(data);
            if (valueType == TYPE_OBJECT_END) {
                break;
            }
            Object value = readAmfValue(data, valueType);
            if (value != null) {
                // Values of unhandled types come back as null and are skipped.
                children.put(key, value);
            }
        }
        return children;
    }

    public static HashMap<String, Object> readEcmaArray(AmfDataInput data) {
        // The 32-bit count is stored in an int, so a count above Integer.MAX_VALUE turns negative
        // and the loop never runs. The bytesLeft test also stops a count larger than the data.
        int count = data.readUnsignedInt();
        HashMap<String, Object> children = new HashMap<>(initialCapacity(data, count));
        for (int i = 0; i < count && data.bytesLeft() > 0; i++) {
            String key = readString(data);
            int valueType = readValueType(data);
            Object value = readAmfValue(data, valueType);
            if (value != null) {
                // Values of unhandled types come back as null and are skipped.
                children.put(key, value);
            }
        }
        return children;
    }

    public static ArrayList<Object> readStrictArray(AmfDataInput data) {
        int count = data.readUnsignedInt();
        ArrayList<Object> children = new ArrayList<>(initialCapacity(data, count));
        for (int i = 0; i < count && data.bytesLeft() > 0; i++) {
            int valueType = readValueType(data);
            Object value = readAmfValue(data, valueType);
            if (value != null) {
                // Values of unhandled types come back as null and are skipped.
                children.add(value);
            }
        }
        return children;
    }

    /**
     * For example, a count of 1,000,000 with 40 bytes left gives a capacity of 40, and a negative
     * count gives 0.
     */
    private static int initialCapacity(AmfDataInput data, int count) {
        // Every element takes at least one byte, so the remaining bytes bound the element count.
        return Math.max(0, Math.min(count, data.bytesLeft()));
    }

    public static Date readDate(AmfDataInput data) {
        // The number is milliseconds since the epoch, and the long cast drops any fraction.
        Date date = new Date((long) readNumber(data).doubleValue());
        data.skipBytes(2); // skips the two bytes following the timestamp
        return date;
    }

    public static Double readNumber(AmfDataInput data) {
        // Reads 8 bytes and reinterprets them as an IEEE 754 double bit pattern.
        return Double.longBitsToDouble(data.readLong());
    }

    public static Boolean readBoolean(AmfDataInput data) {
        // Only a byte equal to 1 maps to true; 2 or 255 give false.
        return data.readUnsignedByte() == 1;
    }
}
