// Stand-in for the Tencent Bugly SDK's upgrade state d (the SDK is not served): holds the app's own upgrade listener, if any.
package com.tencent.bugly.beta.upgrade;

public class d {

    public static d a_4 = new d();

    /** The app's own upgrade listener; null when the built-in dialog is used. */
    public Object e_3;
}
