// Stand-in for the Getui (igexin) SDK's PushCommand (the SDK is not served): a payload packet sent as a command.
package com.igexin.push.message;

public final class PushCommand extends PayloadPacket {
}
