/*
 * Encodes and decodes the body of a type-9 session packet: an 8-byte sequence followed by the
 * client id, session key and session token, each written as a one-byte length and its bytes.
 * Encoding drops key and token unless both are non-empty. Decoding stops at whatever field the
 * buffer ends on, leaving the empty-string defaults in place.
 */
package com.igexin.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.bytes.ByteUtils;

public final class SessionMessage extends Packet {
    public static final int MESSAGE_TYPE = 9;

    public String clientId;
    public long sequence;
    public String sessionKey;
    public String sessionToken;

    public SessionMessage() {
        this.clientId = "";
        this.sessionKey = "";
        this.sessionToken = "";
        this.type = MESSAGE_TYPE;
    }

    /**
     * Decoding failures, including an offset or length that runs past the array, are caught and
     * turn into an empty string.
     */
    private static String readString(byte[] data, int offset, int length) {
        try {
            String charset = StringDecoder._se_v1("").intern();
            return new String(data, offset, length, charset);
        } catch (Exception e) {
            return "";
        }
    }

    // Layout: 8-byte sequence, then up to three strings, each prefixed by a one-byte length.
    @Override
    public final void decode(byte[] bytes) {
        int pos = 8;
        this.sequence = ByteUtils.readLong(bytes, 0);

        if (bytes.length > pos) {
            // The length byte is read unsigned, so values run 0 to 255, and it is consumed even
            // when it is 0.
            int idLen = bytes[pos] & 0xFF;
            pos++;
            if (idLen > 0) {
                this.clientId = readString(bytes, pos, idLen);
                pos += idLen;
            }
        }

        if (bytes.length > pos) {
            int keyLen = bytes[pos] & 0xFF;
            pos++;
            if (keyLen > 0) {
                this.sessionKey = readString(bytes, pos, keyLen);
                pos += keyLen;
            }
        }

        if (bytes.length > pos) {
            int tokenLen = bytes[pos] & 0xFF;
            pos++;
            if (tokenLen > 0) {
                this.sessionToken = readString(bytes, pos, tokenLen);
            }
        }
    }

    @Override
    public final byte[] encode() {
        byte[] idBytes;
        byte[] result;

        // Short form: with key or token empty, only sequence, id length and id are written, so
        // clientId "abc" gives 8 + 1 + 3 = 12 bytes.
        if (TextUtils.isEmpty(this.sessionKey) || TextUtils.isEmpty(this.sessionToken)) {
            idBytes = this.clientId.getBytes();
            result = new byte[idBytes.length + 8 + 1];

            ByteUtils.writeLong(this.sequence, result, 0);

            result[8] = (byte) (idBytes.length & 0xFF);

            System.arraycopy(idBytes, 0, result, 9, idBytes.length);
        } else {
            byte[] clientIdBytes = this.clientId.getBytes();
            byte[] sessionKeyBytes = this.sessionKey.getBytes();
            byte[] sessionTokenBytes = this.sessionToken.getBytes();

            // Example: id "abc", key "k1", token "t" gives 3 + 8 + 2 + 1 + 3 = 17 bytes, with
            // length bytes at offsets 8, 12 and 15.
            result = new byte[clientIdBytes.length + 8 + sessionKeyBytes.length
                    + sessionTokenBytes.length + 3];

            ByteUtils.writeLong(this.sequence, result, 0);

            result[8] = (byte) (clientIdBytes.length & 0xFF);
            System.arraycopy(clientIdBytes, 0, result, 9, clientIdBytes.length);
            int offset = 9 + clientIdBytes.length;

            result[offset] = (byte) (sessionKeyBytes.length & 0xFF);
            offset++;
            System.arraycopy(sessionKeyBytes, 0, result, offset, sessionKeyBytes.length);
            offset += sessionKeyBytes.length;

            result[offset] = (byte) (sessionTokenBytes.length & 0xFF);
            offset++;
            System.arraycopy(sessionTokenBytes, 0, result, offset, sessionTokenBytes.length);
        }

        return result;
    }
}
