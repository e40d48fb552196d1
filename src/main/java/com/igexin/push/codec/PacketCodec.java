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
    public static int lastSeqNo = -1;
    private byte[] sessionKey;

    private static byte readByte(PacketReader packetReader) throws IOException {
        return (byte) readValue(packetReader, 1);
    }

    public static BaseCodec create() {
        PacketCodec packetCodec = new PacketCodec(StringDecoder.decode("").intern());
        new PacketConverter(StringDecoder.decode("").intern(), packetCodec);
        return packetCodec;
    }

    private static PacketHeader buildHeader(PushPacket pushPacket) {
        PacketHeader header = new PacketHeader();
        header.magic = 1944742139;
        header.setFlags(pushPacket.flags);
        header.bodyFlag = pushPacket.type > 0 ? 1 : 0;
        header.command = 7;
        header.length = 11;
        header.options = pushPacket.options;
        header.length += SecurityHelper.getRuntimeInfo().length;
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

    private static Object parseMessage(PacketReader packetReader, PacketHeader header) throws Exception {
        if (header.encryption == 48) {
            return null;
        }
        byte readByte = readByte(packetReader);
        if (readByte > 0) {
            readBytes(packetReader, (int) readByte);
        }
        header.options = readByte(packetReader);
        byte readByte2 = readByte(packetReader);
        header.signatureLength = readByte2;
        if (readByte2 > 0) {
            header.signature = readBytes(packetReader, (int) readByte2);
        }
        if (header.bodyFlag == 0) {
            PushPacket pushPacket = new PushPacket();
            pushPacket.command = header.command;
            pushPacket.type = 0;
            return pushPacket;
        }
        byte[] readBytes = readBytes(packetReader, 11);
        int sequence = ByteUtils.readInt(readBytes, 0);
        // Sequence numbers must grow; anything else is treated as a replay
        if (sequence > lastSeqNo) {
            lastSeqNo = sequence;
            int timestamp = ByteUtils.readInt(readBytes, 4);
            short length = ByteUtils.readShort(readBytes, 8);
            int type = readBytes[10] & 255;
            PushPacket pushPacket2 = new PushPacket();
            pushPacket2.length = length;
            pushPacket2.type = (byte) type;
            pushPacket2.command = header.command;
            pushPacket2.encryption = header.encryption;
            if (length > 0) {
                byte[] readBytes2 = readBytes(packetReader, (int) length);
                if (header.encryption == 16) {
                    readBytes2 = SecurityHelper.decryptWithKey(readBytes2, SecurityHelper.hashData(ByteUtils.toBytes(timestamp)));
                } else if (header.encryption == 32) {
                    if (type != 26) {
                        return null;
                    }
                    readBytes2 = SecurityHelper.computeMac(readBytes2, ByteUtils.toBytes(timestamp));
                } else if (header.encryption != 0) {
                    return null;
                }
                byte compression = header.compression;
                if (compression == -128) {
                    readBytes2 = ByteUtils.decompress(readBytes2);
                } else if (compression != 0) {
                    return null;
                }
                pushPacket2.setData(readBytes2);
                if (!Arrays.equals(header.signature, SecurityHelper.buildPacket(pushPacket2, sequence, timestamp))) {
                    DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                    return null;
                }
            } else {
                if (length < 0) {
                    DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                    return null;
                }
            }
            return pushPacket2;
        }
        lastSeqNo = -1;
        throw new Exception(StringDecoder.decode("").intern());
    }

    private static byte[] readBytes(PacketReader packetReader, int i) throws IOException {
        byte[] bArr = new byte[i];
        packetReader.readFully(bArr);
        return bArr;
    }

    private static int readValue(PacketReader packetReader, int i) throws IOException {
        byte[] readBytes = readBytes(packetReader, i);
        if (i == 1) {
            return readBytes[0] & 255;
        }
        if (i == 2) {
            return ByteUtils.readShort(readBytes, 0);
        }
        if (i == 4) {
            return ByteUtils.readInt(readBytes, 0);
        }
        return 0;
    }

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
        byte[] readBytes = readBytes(packetReader, 3);
        short length = ByteUtils.readShort(readBytes, 0);
        int type = readBytes[2] & 255;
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

    private PacketCodec(String str) {
        super(str, (byte) 0);
    }

    @Override
    public final Object encode(Object obj) {
        if (!(obj instanceof PushPacket)) {
            return null;
        }
        PushPacket pushPacket = (PushPacket) obj;
        PacketHeader header = new PacketHeader();
        header.magic = 1944742139;
        header.setFlags(pushPacket.flags);
        header.bodyFlag = pushPacket.type > 0 ? 1 : 0;
        header.command = 7;
        header.length = 11;
        header.options = pushPacket.options;
        header.length += SecurityHelper.getRuntimeInfo().length;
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
        if (pushPacket.type > 0 && pushPacket.length > 0) {
            if ((header.compression & 192) == 128) {
                pushPacket.setData(ByteUtils.compress(pushPacket.data));
            }
            if ((header.encryption & 48) == 16) {
                byte[] hashData = SecurityHelper.hashData(ByteUtils.toBytes(header.timestamp));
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
                    DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                }
            }
        }
        int bodySize = pushPacket.type > 0 ? pushPacket.length + 11 : 0;
        byte[] bArr = new byte[(header.length + bodySize)];
        ByteUtils.writeInt(1944742139, bArr, 0);
        int i = 4 + 1;
        bArr[4] = (byte) header.length;
        int i2 = i + 1;
        bArr[i] = (byte) header.command;
        header.flags = header.flags | header.compression | header.encryption | header.extraFlags;
        int i3 = i2 + 1;
        bArr[i2] = (byte) header.flags;
        int i4 = i3 + 1;
        bArr[i3] = (byte) header.bodyFlag;
        byte[] runtimeInfo = SecurityHelper.getRuntimeInfo();
        int i5 = i4 + 1;
        bArr[i4] = (byte) runtimeInfo.length;
        int offset = i5 + ByteUtils.copy(runtimeInfo, 0, bArr, i5, runtimeInfo.length);
        header.options = header.options | header.firstOption | header.secondOption | header.thirdOption | header.fourthOption;
        int i6 = offset + 1;
        bArr[offset] = (byte) header.options;
        if (pushPacket.length > 0) {
            int i7 = i6 + 1;
            bArr[i6] = (byte) header.signatureLength;
            i6 = i7 + ByteUtils.copy(header.signature, 0, bArr, i7, header.signatureLength);
        } else {
            bArr[i6] = 0;
            i6 = i6 + 1;
        }
        if (pushPacket.type > 0) {
            int sequenceEnd = i6 + ByteUtils.writeInt(header.sequence, bArr, i6);
            int timestampEnd = sequenceEnd + ByteUtils.writeInt(header.timestamp, bArr, sequenceEnd);
            int lengthEnd = timestampEnd + ByteUtils.writeShort(pushPacket.length, bArr, timestampEnd);
            bArr[lengthEnd] = pushPacket.type;
            int dataOffset = lengthEnd + 1;
            if (pushPacket.length > 0) {
                ByteUtils.copy(pushPacket.data, 0, bArr, dataOffset, pushPacket.length);
            }
        }
        return bArr;
    }

    @Override
    public final Object decode(Object obj) throws IOException {
        PushPacket pushPacket;
        Object result;
        Object input = obj;
        PacketReader packetReader = input instanceof PacketReader ? (PacketReader) input : null;
        if (packetReader == null) {
            DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
            return null;
        }
        byte[] readBytes = readBytes(packetReader, 8);
        if (ByteUtils.readInt(readBytes, 0) != 1944742139) {
            return null;
        }
        PacketHeader header = new PacketHeader();
        header.length = readBytes[4] & 255;
        header.command = readBytes[5] & 255;
        header.setFlags(readBytes[6]);
        header.bodyFlag = readBytes[7] & 255;
        if (header.command == 7) {
            try {
                if (header.encryption == 48) {
                    return null;
                }
                byte readByte = readByte(packetReader);
                if (readByte > 0) {
                    readBytes(packetReader, (int) readByte);
                }
                header.options = readByte(packetReader);
                byte readByte2 = readByte(packetReader);
                header.signatureLength = readByte2;
                if (readByte2 > 0) {
                    header.signature = readBytes(packetReader, (int) readByte2);
                }
                if (header.bodyFlag == 0) {
                    pushPacket = new PushPacket();
                    pushPacket.command = header.command;
                    pushPacket.type = 0;
                } else {
                    byte[] readBytes2 = readBytes(packetReader, 11);
                    int sequence = ByteUtils.readInt(readBytes2, 0);
                    if (sequence > lastSeqNo) {
                        lastSeqNo = sequence;
                        int timestamp = ByteUtils.readInt(readBytes2, 4);
                        short length = ByteUtils.readShort(readBytes2, 8);
                        int type = readBytes2[10] & 255;
                        PushPacket pushPacket2 = new PushPacket();
                        pushPacket2.length = length;
                        pushPacket2.type = (byte) type;
                        pushPacket2.command = header.command;
                        pushPacket2.encryption = header.encryption;
                        if (length > 0) {
                            byte[] readBytes3 = readBytes(packetReader, (int) length);
                            if (header.encryption == 16) {
                                readBytes3 = SecurityHelper.decryptWithKey(readBytes3, SecurityHelper.hashData(ByteUtils.toBytes(timestamp)));
                            } else if (header.encryption == 32) {
                                if (type != 26) {
                                    return null;
                                }
                                readBytes3 = SecurityHelper.computeMac(readBytes3, ByteUtils.toBytes(timestamp));
                            } else if (header.encryption != 0) {
                                return null;
                            }
                            byte compression = header.compression;
                            if (compression == -128) {
                                readBytes3 = ByteUtils.decompress(readBytes3);
                            } else if (compression != 0) {
                                return null;
                            }
                            pushPacket2.setData(readBytes3);
                            if (!Arrays.equals(header.signature, SecurityHelper.buildPacket(pushPacket2, sequence, timestamp))) {
                                DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                                return null;
                            }
                        } else if (length < 0) {
                            DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern());
                            return null;
                        }
                        return pushPacket2;
                    }
                    lastSeqNo = -1;
                    throw new Exception(StringDecoder.decode("").intern());
                }
            } catch (Exception exception) {
                throw sneakyThrow(exception);
            }
        } else {
            if (header.command == 1) {
                if (header.encryption == 48) {
                    byte readByte3 = readByte(packetReader);
                    if (readByte3 > 0) {
                        this.sessionKey = readBytes(packetReader, (int) readByte3);
                    }
                }
                if (header.bodyFlag == 0) {
                    PushPacket pushPacket3 = new PushPacket();
                    pushPacket3.command = header.command;
                    pushPacket3.type = 0;
                    result = pushPacket3;
                } else {
                    byte[] readBytes4 = readBytes(packetReader, 3);
                    short length = ByteUtils.readShort(readBytes4, 0);
                    int type = readBytes4[2] & 255;
                    PushPacket pushPacket4 = new PushPacket();
                    pushPacket4.length = length;
                    pushPacket4.type = (byte) type;
                    pushPacket4.command = header.command;
                    if (type != 26) {
                        return null;
                    }
                    if (length > 0) {
                        byte[] readBytes5 = readBytes(packetReader, (int) length);
                        if (header.encryption == 48) {
                            byte[] key = this.sessionKey;
                            key = key == null ? ConnectionContext.getInstance().key : PrefsHelper.deriveKey(key);
                            readBytes5 = CryptoUtils.decrypt(readBytes5, key);
                        }
                        byte compression = header.compression;
                        if (compression == -128) {
                            readBytes5 = ByteUtils.decompress(readBytes5);
                        } else if (compression != 0) {
                            return null;
                        }
                        pushPacket4.setData(readBytes5);
                    }
                    result = pushPacket4;
                }
                return result;
            }
            DebugLog.log(EMPTY_PREFIX + StringDecoder.decode("").intern() + header.command + StringDecoder.decode("").intern());
            return null;
        }
        return pushPacket;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
