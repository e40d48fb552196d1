// Stand-in for an obfuscated upload request of the Getui (igexin) SDK (the SDK is not served): url, body and result callbacks.
package com.igexin.push.e.a;

public abstract class b {
    public boolean k_2;
    public String e_3;
    public byte[] f_3;

    public abstract void a(byte[] response);

    public abstract void a(Exception error);
}
