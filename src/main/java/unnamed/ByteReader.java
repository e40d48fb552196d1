/*
 * Cursor over a byte array: position advances with every read, and limit marks the end of the
 * valid data. Only setPosition and skipBytes check bounds; the read methods index the array
 * directly. Reading past the limit but still inside the array is therefore not caught, and reading
 * past the end of the array throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/** 在字节数组上按位置顺序读取大端整数的读取器。 */
public class ByteReader {
    public byte[] data;
    public int position;
    public int limit;

    /**
     * The empty reader has limit 0, so any setPosition other than 0 throws.
     */
    public ByteReader() {
        this.data = new byte[0];
    }

    public ByteReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    /**
     * limit can be smaller than data.length so that only a prefix is read; it is not checked
     * against the array length.
     */
    public ByteReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // position may equal limit, which means all the data has been read.
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " out of [0, " + limit + "]");
        }
        this.position = position;
    }

    public byte[] getData() {
        return data;
    }

    public void skipBytes(int bytes) {
        // A negative count moves backwards, and the result must still lie in 0..limit.
        setPosition(position + bytes);
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Big-endian order: the bytes 0x01 0x02 give 258.
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    /** Reads an unsigned 32-bit value that must fit in an int. */
    public int readUnsignedInt() {
        int result = readInt();
        // A set top bit means the value is 2^31 or more and would come out negative as an int, so
        // it is rejected.
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    public int readInt() {
        return (data[position++] & 0xFF) << 24
                | (data[position++] & 0xFF) << 16
                | (data[position++] & 0xFF) << 8
                | (data[position++] & 0xFF);
    }

    public long readLong() {
        // Each byte is kept as a long by masking with 0xFFL before shifting, so shifts of 32 and
        // above are not taken modulo 32 as they would be on an int.
        return (data[position++] & 0xFFL) << 56
                | (data[position++] & 0xFFL) << 48
                | (data[position++] & 0xFFL) << 40
                | (data[position++] & 0xFFL) << 32
                | (data[position++] & 0xFFL) << 24
                | (data[position++] & 0xFFL) << 16
                | (data[position++] & 0xFFL) << 8
                | (data[position++] & 0xFFL);
    }
}
