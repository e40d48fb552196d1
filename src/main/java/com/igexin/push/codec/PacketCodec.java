/*
 * Encodes outgoing push packets into a framed byte layout and decodes incoming frames from a
 * PacketReader back into PushPacket objects. Every frame starts with the int 1944742139, then a
 * one-byte header length, a command byte, a flags byte and a body flag. Encode fills these from
 * the packet; decode checks the marker and then branches on the command. Command 7 is handled as a
 * signed, sequenced message, and command 1 as a response whose body may be decrypted with a
 * session key. The static lastSeqNo is shared by all instances and carries replay checking across
 * calls, while sessionKey keeps the key from one command-1 response for later ones.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.crypto.CryptoUtils;
import com.igexin.log.DebugLog;
import com.igexin.base.core.net.BaseCodec;
import com.igexin.base.core.bytes.ByteUtils;
import com.igexin.base.core.net.ConnectionContext;
import com.igexin.b.a.b.a.socket.PacketReader;
import com.igexin.base.util.PrefsHelper;
import com.igexin.push.connect.message.PacketHeader;
import com.igexin.push.message.PushPacket;
import com.igexin.push.util.SecurityHelper;

import java.io.IOException;
import java.util.Arrays;

public class PacketCodec extends BaseCodec {
    public static final String EMPTY_PREFIX = "";
    /**
     * Highest sequence number accepted from a command-7 frame, shared by all codec instances
     * because it is static. It starts at -1 so that a first sequence of 0 or more passes, and it
     * is set back to -1 when a sequence that does not grow arrives.
     */
    public static int lastSeqNo = -1;
    /**
     * Key bytes taken from a command-1 frame whose encryption is 48. When set, later command-1
     * bodies are decrypted with a key derived from it; otherwise the connection context key is
     * used.
     */
    private byte[] sessionKey;

    /**
     * Reads one byte through readValue and narrows the unsigned result back to a Java byte.
     */
    private static byte readByte(PacketReader packetReader) throws IOException {
        return (byte) readValue(packetReader, 1);
    }

    /**
     * Builds a codec and a PacketConverter constructed around it. Only the codec is returned, so
     * any link between the two is made inside the converter's constructor.
     */
    public static BaseCodec create() {
        PacketCodec packetCodec = new PacketCodec(StringDecoder.decode("").intern());
        new PacketConverter(StringDecoder.decode("").intern(), packetCodec);
        return packetCodec;
    }

    /**
     * Assembles the same header as the first half of encode. The length starts at 11 for the fixed
     * header bytes and grows by the runtime info size and, for packets with data, by the signature
     * size. Example: 5 bytes of runtime info and a 16-byte signature give 32.
     */
    private static PacketHeader buildHeader(PushPacket pushPacket) {
        PacketHeader header = new PacketHeader();
        header.magic = 1944742139;
        header.setFlags(pushPacket.flags);
        header.bodyFlag = pushPacket.type > 0 ? 1 : 0;
        header.command = 7;
        header.length = 11;
        header.options = pushPacket.options;
        header.length += SecurityHelper.getRuntimeInfo().length;
        // Only packets with data get a sequence number, a timestamp in seconds and a signature
        // computed over packet, sequence and timestamp.
        if (pushPacket.length > 0) {
            header.sequence = SecurityHelper.nextCounter();
            header.timestamp = (int) (System.currentTimeMillis() / 1000);
            header.signature = SecurityHelper.buildPacket(pushPacket, header.sequence, header.timestamp);
            header.signatureLength = header.signature.length;
            header.length += header.signatureLength;
        } else if (header.encryption == 0) {
            header.signatureLength = 0;
            header.length += 0;
        }
        ConnectionContext.update();
        return header;
    }

    /**
     * Parses the rest of a command-7 frame after the 8-byte prefix, taking the same steps as the
     * command-7 branch of decode.
     */
    private static Object parseMessage(PacketReader packetReader, PacketHeader header) throws Exception {
        if (header.encryption == 48) {
            return null;
        }
        byte runtimeInfoLength = readByte(packetReader);
        if (runtimeInfoLength > 0) {
            readBytes(packetReader, (int) runtimeInfoLength);
        }
        header.options = readByte(packetReader);
        byte signatureLength = readByte(packetReader);
        header.signatureLength = signatureLength;
        if (signatureLength > 0) {
            header.signature = readBytes(packetReader, (int) signatureLength);
        }
        if (header.bodyFlag == 0) {
            PushPacket pushPacket = new PushPacket();
            pushPacket.command = header.command;
            pushPacket.type = 0;
            return pushPacket;
        }
        byte[] bodyHeader = readBytes(packetReader, 11);
        int sequence = ByteUtils.readInt(bodyHeader, 0);
        // Sequence numbers must grow; anything else is treated as a replay
        if (sequence > lastSeqNo) {
            lastSeqNo = sequence;
            int timestamp = ByteUtils.readInt(bodyHeader, 4);
            short length = ByteUtils.readShort(bodyHeader, 8);
            int type = bodyHeader[10] & 255;
            PushPacket message = new PushPacket();
            message.length = length;
            message.type = (byte) type;
            message.command = header.command;
            message.encryption = header.encryption;
            if (length > 0) {
                byte[] body = readBytes(packetReader, (int) length);
                if (header.encryption == 16) {
                    body = SecurityHelper.decryptWithKey(body, SecurityHelper.hashData(ByteUtils.toBytes(timestamp)));
                } else if (header.encryption == 32) {
                    if (type != 26) {
                        return null;
                    }
                    body = SecurityHelper.computeMac(body, ByteUtils.toBytes(timestamp));
                } else if (header.encryption != 0) {
                    return null;
                }
                byte compression = header.compression;
                if (compression == -128) {
                    body = ByteUtils.decompress(body);
                } else if (compression != 0) {
                    return null;
                }
                message.setData(body);
                if (!Arrays.equals(header.signature, SecurityHelper.buildPacket(message, sequence, timestamp))) {
                    DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                    return null;
                }
            } else {
                if (length < 0) {
                    DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                    return null;
                }
            }
            return message;
        }
        // A sequence that is not above the last one resets the mark to -1 before failing, so the
        // next frame with any non-negative sequence is accepted again.
        lastSeqNo = -1;
        throw new Exception(StringDecoder.decode("").intern());
    }

    /**
     * Fills a new array of exactly length bytes through the reader's readFully. A negative length
     * fails when the array is created.
     */
    private static byte[] readBytes(PacketReader packetReader, int length) throws IOException {
        byte[] bytes = new byte[length];
        packetReader.readFully(bytes);
        return bytes;
    }

    /**
     * Reads size bytes and interprets them: 1 byte as unsigned 0 to 255, 2 bytes as a short and 4
     * bytes as an int via ByteUtils. Any other size still consumes its bytes but returns 0.
     */
    private static int readValue(PacketReader packetReader, int size) throws IOException {
        byte[] bytes = readBytes(packetReader, size);
        if (size == 1) {
            return bytes[0] & 255;
        }
        if (size == 2) {
            return ByteUtils.readShort(bytes, 0);
        }
        if (size == 4) {
            return ByteUtils.readInt(bytes, 0);
        }
        return 0;
    }

    /**
     * Parses a command-1 frame the same way as the command-1 branch of decode, storing any session
     * key in this instance.
     */
    private Object parseResponse(PacketReader packetReader, PacketHeader header) throws IOException {
        if (header.encryption == 48) {
            byte keyLength = readByte(packetReader);
            if (keyLength > 0) {
                this.sessionKey = readBytes(packetReader, (int) keyLength);
            }
        }
        if (header.bodyFlag == 0) {
            PushPacket pushPacket = new PushPacket();
            pushPacket.command = header.command;
            pushPacket.type = 0;
            return pushPacket;
        }
        byte[] bodyHeader = readBytes(packetReader, 3);
        short length = ByteUtils.readShort(bodyHeader, 0);
        int type = bodyHeader[2] & 255;
        PushPacket pushPacket = new PushPacket();
        pushPacket.length = length;
        pushPacket.type = (byte) type;
        pushPacket.command = header.command;
        if (type != 26) {
            return null;
        }
        if (length > 0) {
            byte[] body = readBytes(packetReader, (int) length);
            if (header.encryption == 48) {
                byte[] key = this.sessionKey;
                body = CryptoUtils.decrypt(body, key == null ? ConnectionContext.getInstance().key : PrefsHelper.deriveKey(key));
            }
            byte compression = header.compression;
            if (compression == -128) {
                body = ByteUtils.decompress(body);
            } else if (compression != 0) {
                return null;
            }
            pushPacket.setData(body);
        }
        return pushPacket;
    }

    private static short readShort(PacketReader packetReader) throws IOException {
        return (short) readValue(packetReader, 2);
    }

    private static int readInt(PacketReader packetReader) throws IOException {
        return readValue(packetReader, 4);
    }

    /**
     * Private, so instances come from create; the name and a zero byte are passed to BaseCodec.
     */
    private PacketCodec(String name) {
        super(name, (byte) 0);
    }

    @Override
    public final Object encode(Object data) {
        if (!(data instanceof PushPacket)) {
            return null;
        }
        PushPacket pushPacket = (PushPacket) data;
        PacketHeader header = new PacketHeader();
        header.magic = 1944742139;
        header.setFlags(pushPacket.flags);
        header.bodyFlag = pushPacket.type > 0 ? 1 : 0;
        header.command = 7;
        header.length = 11;
        header.options = pushPacket.options;
        header.length += SecurityHelper.getRuntimeInfo().length;
        // The signature is computed here, before the compression and encryption below, so it
        // covers the plain data; decode checks it only after undoing both.
        if (pushPacket.length > 0) {
            header.sequence = SecurityHelper.nextCounter();
            header.timestamp = (int) (System.currentTimeMillis() / 1000);
            header.signature = SecurityHelper.buildPacket(pushPacket, header.sequence, header.timestamp);
            header.signatureLength = header.signature.length;
            header.length += header.signatureLength;
        } else if (header.encryption == 0) {
            header.signatureLength = 0;
            header.length += 0;
        }
        ConnectionContext.update();
        // Body transforms apply only when the packet has both a type and data. Compression runs
        // when the top two flag bits read 10, and encryption follows, keyed by a hash of the
        // timestamp.
        if (pushPacket.type > 0 && pushPacket.length > 0) {
            if ((header.compression & 192) == 128) {
                pushPacket.setData(ByteUtils.compress(pushPacket.data));
            }
            if ((header.encryption & 48) == 16) {
                byte[] hashData = SecurityHelper.hashData(ByteUtils.toBytes(header.timestamp));
                // Option bit 16 leaves the data unencrypted even though the encryption bits say
                // 16.
                if ((header.options & 16) != 16) {
                    pushPacket.setData(SecurityHelper.encryptData(pushPacket.data, hashData));
                }
            } else if ((header.encryption & 48) != 0) {
                if ((header.encryption & 48) == 48) {
                    DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                    return null;
                } else if ((header.encryption & 48) != 32) {
                    DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern() + (header.encryption & 48) + StringDecoder.decode("").intern());
                    return null;
                } else {
                    // Encryption 32 is logged and the data passes on unchanged.
                    DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                }
            }
        }
        // The body part is the 11-byte sequence, timestamp, length and type block plus the data,
        // and it exists only when the packet has a type. Example: 20 data bytes with a 32-byte
        // header give a 63-byte array.
        int bodySize = pushPacket.type > 0 ? pushPacket.length + 11 : 0;
        byte[] bytes = new byte[(header.length + bodySize)];
        ByteUtils.writeInt(1944742139, bytes, 0);
        int commandOffset = 4 + 1;
        bytes[4] = (byte) header.length;
        int flagsOffset = commandOffset + 1;
        bytes[commandOffset] = (byte) header.command;
        // The flags byte written at offset 6 ORs in compression, encryption and extra flags, so
        // the decoder can recover all of them from one byte.
        header.flags = header.flags | header.compression | header.encryption | header.extraFlags;
        int bodyFlagOffset = flagsOffset + 1;
        bytes[flagsOffset] = (byte) header.flags;
        int runtimeInfoLengthOffset = bodyFlagOffset + 1;
        bytes[bodyFlagOffset] = (byte) header.bodyFlag;
        byte[] runtimeInfo = SecurityHelper.getRuntimeInfo();
        int runtimeInfoOffset = runtimeInfoLengthOffset + 1;
        bytes[runtimeInfoLengthOffset] = (byte) runtimeInfo.length;
        int offset = runtimeInfoOffset + ByteUtils.copy(runtimeInfo, 0, bytes, runtimeInfoOffset, runtimeInfo.length);
        // Options likewise merge the four option fields before being written after the runtime
        // info.
        header.options = header.options | header.firstOption | header.secondOption | header.thirdOption | header.fourthOption;
        int position = offset + 1;
        bytes[offset] = (byte) header.options;
        // When there is data, the signature length and its bytes follow. Otherwise a single zero
        // length byte keeps the layout that decode expects to read.
        if (pushPacket.length > 0) {
            int signatureOffset = position + 1;
            bytes[position] = (byte) header.signatureLength;
            position = signatureOffset + ByteUtils.copy(header.signature, 0, bytes, signatureOffset, header.signatureLength);
        } else {
            bytes[position] = 0;
            position = position + 1;
        }
        if (pushPacket.type > 0) {
            // Each write's return value advances the position, laying out sequence, timestamp,
            // length and type in the 11 bytes counted in bodySize.
            int sequenceEnd = position + ByteUtils.writeInt(header.sequence, bytes, position);
            int timestampEnd = sequenceEnd + ByteUtils.writeInt(header.timestamp, bytes, sequenceEnd);
            int lengthEnd = timestampEnd + ByteUtils.writeShort(pushPacket.length, bytes, timestampEnd);
            bytes[lengthEnd] = pushPacket.type;
            int dataOffset = lengthEnd + 1;
            if (pushPacket.length > 0) {
                ByteUtils.copy(pushPacket.data, 0, bytes, dataOffset, pushPacket.length);
            }
        }
        return bytes;
    }

    @Override
    public final Object decode(Object data) throws IOException {
        PushPacket pushPacket;
        Object result;
        Object input = data;
        PacketReader packetReader = input instanceof PacketReader ? (PacketReader) input : null;
        if (packetReader == null) {
            DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
            return null;
        }
        // The first 8 bytes are marker, header length, command, flags and body flag. A wrong
        // marker drops the frame with null after those 8 bytes have been consumed.
        byte[] headerBytes = readBytes(packetReader, 8);
        if (ByteUtils.readInt(headerBytes, 0) != 1944742139) {
            return null;
        }
        PacketHeader header = new PacketHeader();
        header.length = headerBytes[4] & 255;
        header.command = headerBytes[5] & 255;
        // header.compression and header.encryption are tested below after only setFlags has run on
        // this byte.
        header.setFlags(headerBytes[6]);
        header.bodyFlag = headerBytes[7] & 255;
        if (header.command == 7) {
            try {
                // Encryption 48 is not accepted for command 7, so the frame is rejected before
                // anything further is read.
                if (header.encryption == 48) {
                    return null;
                }
                // Runtime info is read and discarded; its length only keeps the reader in step
                // with the stream.
                byte runtimeInfoLength = readByte(packetReader);
                if (runtimeInfoLength > 0) {
                    readBytes(packetReader, (int) runtimeInfoLength);
                }
                header.options = readByte(packetReader);
                byte signatureLength = readByte(packetReader);
                header.signatureLength = signatureLength;
                if (signatureLength > 0) {
                    header.signature = readBytes(packetReader, (int) signatureLength);
                }
                // With no body flag, the result is an empty packet of type 0 carrying just the
                // command.
                if (header.bodyFlag == 0) {
                    pushPacket = new PushPacket();
                    pushPacket.command = header.command;
                    pushPacket.type = 0;
                } else {
                    byte[] bodyHeader = readBytes(packetReader, 11);
                    int sequence = ByteUtils.readInt(bodyHeader, 0);
                    // Acceptance needs a sequence strictly larger than the last one seen by any
                    // instance. With lastSeqNo at 5, sequence 6 passes and becomes the new mark,
                    // while 5 or 4 fails.
                    if (sequence > lastSeqNo) {
                        lastSeqNo = sequence;
                        int timestamp = ByteUtils.readInt(bodyHeader, 4);
                        short length = ByteUtils.readShort(bodyHeader, 8);
                        int type = bodyHeader[10] & 255;
                        PushPacket message = new PushPacket();
                        message.length = length;
                        message.type = (byte) type;
                        message.command = header.command;
                        message.encryption = header.encryption;
                        if (length > 0) {
                            byte[] body = readBytes(packetReader, (int) length);
                            // Encryption 16 is undone with a key hashed from the frame's
                            // timestamp, matching how encode encrypts.
                            if (header.encryption == 16) {
                                body = SecurityHelper.decryptWithKey(body, SecurityHelper.hashData(ByteUtils.toBytes(timestamp)));
                            } else if (header.encryption == 32) {
                                // Encryption 32 is accepted only for type 26 and passes the body
                                // through computeMac with the timestamp.
                                if (type != 26) {
                                    return null;
                                }
                                body = SecurityHelper.computeMac(body, ByteUtils.toBytes(timestamp));
                            } else if (header.encryption != 0) {
                                return null;
                            }
                            byte compression = header.compression;
                            // Compression -128 is the 0x80 bit read as a signed byte; any other
                            // nonzero value gives null.
                            if (compression == -128) {
                                body = ByteUtils.decompress(body);
                            } else if (compression != 0) {
                                return null;
                            }
                            message.setData(body);
                            // The signature is recomputed over the decoded message with the
                            // frame's sequence and timestamp and must match byte for byte.
                            if (!Arrays.equals(header.signature, SecurityHelper.buildPacket(message, sequence, timestamp))) {
                                DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                                return null;
                            }
                        } else if (length < 0) {
                            DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                            return null;
                        }
                        return message;
                    }
                    // On replay the mark resets to -1, and the exception leaves through
                    // sneakyThrow unchanged even though decode declares only IOException.
                    lastSeqNo = -1;
                    throw new Exception(StringDecoder.decode("").intern());
                }
            } catch (Exception exception) {
                throw sneakyThrow(exception);
            }
        } else {
            if (header.command == 1) {
                // For command 1, encryption 48 means the frame first carries a length-prefixed
                // key, kept in sessionKey for this response and later ones.
                if (header.encryption == 48) {
                    byte keyLength = readByte(packetReader);
                    if (keyLength > 0) {
                        this.sessionKey = readBytes(packetReader, (int) keyLength);
                    }
                }
                if (header.bodyFlag == 0) {
                    PushPacket emptyResponse = new PushPacket();
                    emptyResponse.command = header.command;
                    emptyResponse.type = 0;
                    result = emptyResponse;
                } else {
                    byte[] bodyHeader = readBytes(packetReader, 3);
                    short length = ByteUtils.readShort(bodyHeader, 0);
                    int type = bodyHeader[2] & 255;
                    PushPacket response = new PushPacket();
                    response.length = length;
                    response.type = (byte) type;
                    response.command = header.command;
                    // Response bodies must have type 26; any other type gives null after the
                    // 3-byte body header has been consumed.
                    if (type != 26) {
                        return null;
                    }
                    if (length > 0) {
                        byte[] body = readBytes(packetReader, (int) length);
                        if (header.encryption == 48) {
                            byte[] key = this.sessionKey;
                            // With a stored session key, the decryption key is derived from it.
                            // Before any such key arrives, the connection context's key is used.
                            key = key == null ? ConnectionContext.getInstance().key : PrefsHelper.deriveKey(key);
                            body = CryptoUtils.decrypt(body, key);
                        }
                        byte compression = header.compression;
                        if (compression == -128) {
                            body = ByteUtils.decompress(body);
                        } else if (compression != 0) {
                            return null;
                        }
                        response.setData(body);
                    }
                    result = response;
                }
                return result;
            }
            // Commands other than 1 and 7 are logged with their number and dropped.
            DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern() + header.command + StringDecoder.decode("").intern());
            return null;
        }
        return pushPacket;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so the original exception object is thrown as
        // it is. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
