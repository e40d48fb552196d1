/*
 * Shared engine for block-based binary-to-text codecs: subclasses supply encodeBlock, decodeBlock
 * and isInAlphabet, and this class owns the output buffer and its cursors. encode and decode each
 * reset the state, pass the whole input to the subclass, call it once more with length -1 to flush
 * the last partial block, then drain the buffer through read into an exactly sized array. The
 * buffer, pos, modulus, currentLinePos and eof fields are public so block implementations can
 * append output and track progress, with ensureCapacity growing the array first. Because all of
 * this state lives in instance fields, one instance cannot run two operations at the same time.
 */
package com.heytap.mcssdk.codec;

import apkmanager.stringen.v1.StringDecoder;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.binary.StringUtils;

public abstract class BaseBlockCodec implements BinaryDecoder, BinaryEncoder {
    private static final int LINE_SEPARATOR_SIZE = 2;
    public static final int MIME_CHUNK_SIZE = 76;
    public static final int PEM_CHUNK_SIZE = 64;
    public static final int MASK_8BITS = 255;
    public static final byte PAD_DEFAULT = 61;
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    /**
     * Output written by the block methods; null until first needed and again after read drains it.
     */
    public byte[] buffer;
    public int currentLinePos;
    private final int encodedBlockSize;
    public boolean eof;
    public final int lineLength;
    private final int lineSeparatorLength;
    public int modulus;
    public final byte pad = PAD_DEFAULT;
    public int pos;
    private int readPos;
    private final int unencodedBlockSize;

    public BaseBlockCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Rounds the line length down to whole encoded blocks, e.g. 78 with 4-byte blocks gives
        // 76; a non-positive length or separator length gives 0, which turns line splitting off.
        this.lineLength = (lineLength <= 0 || lineSeparatorLength <= 0) ? 0 : (lineLength / encodedBlockSize) * encodedBlockSize;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    /**
     * On first use this allocates the default size and resets both cursors; otherwise it doubles
     * the array and copies every old byte, so pos and readPos keep pointing at the same data.
     */
    private void growBuffer() {
        byte[] oldBuffer = this.buffer;
        if (oldBuffer == null) {
            this.buffer = new byte[getDefaultBufferSize()];
            this.pos = 0;
            this.readPos = 0;
            return;
        }
        byte[] b = new byte[(oldBuffer.length * 2)];
        System.arraycopy(oldBuffer, 0, b, 0, oldBuffer.length);
        this.buffer = b;
    }

    /**
     * Tab, line feed, carriage return and space count as whitespace.
     */
    public static boolean isWhiteSpace(byte byteToCheck) {
        return byteToCheck == 9 || byteToCheck == 10 || byteToCheck == 13 || byteToCheck == 32;
    }

    /**
     * Clears all per-operation state so each encode or decode starts with no buffer and no
     * leftover partial block.
     */
    private void reset() {
        this.buffer = null;
        this.pos = 0;
        this.readPos = 0;
        this.modulus = 0;
        this.currentLinePos = 0;
        this.eof = false;
    }

    /**
     * Grows when fewer than minCapacity bytes are free after pos; a null buffer gets the default
     * size.
     */
    public void ensureCapacity(int minCapacity) {
        byte[] current = this.buffer;
        if (current == null || current.length < this.pos + minCapacity) {
            growBuffer();
        }
    }

    /**
     * Called by encode once with the real input and once with length -1 to mark the end of input.
     */
    public abstract void encodeBlock(byte[] input, int offset, int length);

    /**
     * Called by decode in the same two-step way as encodeBlock, with -1 as the end marker.
     */
    public abstract void decodeBlock(byte[] input, int offset, int length);

    public boolean hasBuffer() {
        return this.buffer != null;
    }

    public abstract boolean isInAlphabet(byte b);

    public boolean isInAlphabet(byte[] arrayOctet, boolean allowWS) {
        for (int i = 0; i < arrayOctet.length; i++) {
            // A byte passes if it is in the alphabet or, when allowWS is true, is the pad byte or
            // whitespace; an empty array returns true.
            if (!isInAlphabet(arrayOctet[i]) && (!allowWS || (arrayOctet[i] != pad && !isWhiteSpace(arrayOctet[i])))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bytes produced but not yet read; 0 while no buffer exists.
     */
    public int available() {
        if (this.buffer != null) {
            return this.pos - this.readPos;
        }
        return 0;
    }

    /**
     * Copies up to len unread bytes into b and advances readPos; with no buffer it returns -1 if
     * eof is set and 0 otherwise.
     */
    public int read(byte[] b, int offset, int len) {
        if (this.buffer != null) {
            int read = Math.min(available(), len);
            System.arraycopy(this.buffer, this.readPos, b, offset, read);
            this.readPos += read;
            // Once everything is read the buffer is dropped, so hasBuffer turns false and the next
            // write allocates a fresh one.
            if (this.readPos >= this.pos) {
                this.buffer = null;
            }
            return read;
        } else if (this.eof) {
            return -1;
        } else {
            return 0;
        }
    }

    public byte[] decodeString(String pString) {
        return decode(StringUtils.getBytesUtf8(pString));
    }

    public int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    public boolean isInAlphabet(String basen) {
        return isInAlphabet(StringUtils.getBytesUtf8(basen), true);
    }

    /**
     * Byte arrays are decoded directly and strings as their UTF-8 bytes; any other type raises
     * DecoderException.
     */
    public Object decode(Object obj) throws DecoderException {
        if (obj instanceof byte[]) {
            return decode((byte[]) obj);
        }
        if (obj instanceof String) {
            return decodeString((String) obj);
        }
        throw new DecoderException(StringDecoder._se_v1("").intern());
    }

    public byte[] decode(byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        decodeBlock(pArray, 0, pArray.length);
        // The -1 call lets decodeBlock flush whatever partial block it still holds.
        decodeBlock(pArray, 0, -1);
        // readPos is 0 after reset, so pos alone is the total output size.
        byte[] result = new byte[this.pos];
        read(result, 0, result.length);
        return result;
    }

    public Object encode(Object obj) throws EncoderException {
        if (obj instanceof byte[]) {
            return encode((byte[]) obj);
        }
        throw new EncoderException(StringDecoder._se_v1("").intern());
    }

    public byte[] encode(byte[] pArray) {
        reset();
        // Null or empty input is returned as is, without calling the subclass.
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        encodeBlock(pArray, 0, pArray.length);
        encodeBlock(pArray, 0, -1);
        byte[] buf = new byte[(this.pos - this.readPos)];
        read(buf, 0, buf.length);
        return buf;
    }

    public String encodeToString(byte[] pArray) {
        return StringUtils.newStringUtf8(encode(pArray));
    }

    public String encodeToUtf8String(byte[] pArray) {
        return StringUtils.newStringUtf8(encode(pArray));
    }

    /**
     * Returns true at the first byte that is the pad or in the alphabet; null returns false.
     */
    public boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Length of the encoded output, including line separators when lines are split.
     */
    public long getEncodedLength(byte[] pArray) {
        // Rounds the input up to whole blocks, e.g. 10 bytes with 3-byte input and 4-byte output
        // blocks gives 4 blocks, 16 bytes.
        long len = ((long) (((pArray.length + this.unencodedBlockSize) - 1) / this.unencodedBlockSize)) * this.encodedBlockSize;
        if (this.lineLength > 0) {
            // Adds one separator per started line: 16 bytes with lineLength 76 gives (76+16-1)/76
            // = 1 line, so with a 2-byte separator the result is 18.
            return len + ((this.lineLength + len - 1L) / this.lineLength) * this.lineSeparatorLength;
        }
        return len;
    }
}
