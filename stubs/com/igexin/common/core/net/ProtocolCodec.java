// Stand-in for the Getui (igexin) SDK's ProtocolCodec (the SDK is not served): turns an outgoing object into bytes.
package com.igexin.common.core.net;

public abstract class ProtocolCodec {
    public abstract Object encode(Object context, Object body) throws Exception;
}
