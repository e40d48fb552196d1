/*
 * Holds one StackTraceElement and hands that same element back from toStackTraceElement.
 */
package unnamed;

/** 一个调用栈帧。 */
public class StackFrameWrapper {
    public final StackTraceElement element;

    public StackFrameWrapper(StackTraceElement element) {
        this.element = element;
    }

    public StackTraceElement toStackTraceElement() {
        return this.element;
    }
}
