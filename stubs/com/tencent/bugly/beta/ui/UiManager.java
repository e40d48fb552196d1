// Stand-in for the Tencent Bugly SDK's UI manager (the SDK's pages are not rebuilt): remembers the page asked to be shown.
package com.tencent.bugly.beta.ui;

public final class UiManager {

    public static BaseFrag current;

    private UiManager() {
    }

    public static void show(BaseFrag frag, boolean showNow, boolean cancelable, int delayMs) {
        current = frag;
    }
}
