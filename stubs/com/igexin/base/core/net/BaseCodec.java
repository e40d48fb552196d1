// Stand-in for the Getui (igexin) SDK's BaseCodec (the SDK is not served): the wire end of a coder chain.
package com.igexin.base.core.net;

import com.igexin.base.framework.net.Coder;

public abstract class BaseCodec extends Coder {
    public BaseCodec(String name, byte unused) {
        super(name, unused);
    }
}
