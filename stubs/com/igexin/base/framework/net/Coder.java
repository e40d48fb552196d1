// Stand-in for the Getui (igexin) SDK's Coder (the SDK is not served): one link of a chain of encoders/decoders.
package com.igexin.base.framework.net;

public abstract class Coder {
    public final String name;
    public Coder next;
    public Coder prev;

    public Coder(String name, byte unused) {
        this.name = name;
    }

    public final void setNext(Coder next) {
        this.next = next;
        if (next != null) {
            next.prev = this;
        }
    }

    public abstract Object encode(Object data) throws Exception;

    public abstract Object decode(Object data) throws Exception;
}
