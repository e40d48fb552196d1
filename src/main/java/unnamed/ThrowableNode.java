/*
 * Presents a throwable as a tree. getFrames wraps each stack element in a StackFrameWrapper, and
 * getSuppressed and getCause wrap related throwables in new nodes. These wrappers are built fresh
 * on every call.
 */
package unnamed;

/** 一个异常及其原因、被抑制异常的树形视图。 */
public class ThrowableNode {
    public final Throwable throwable;

    public ThrowableNode(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getTypeName() {
        return this.throwable.getClass().getName();
    }

    public String getMessage() {
        return this.throwable.getMessage();
    }

    public StackFrameWrapper[] getFrames() {
        StackTraceElement[] elements = this.throwable.getStackTrace();
        StackFrameWrapper[] frames = new StackFrameWrapper[elements.length];
        for (int i = 0; i < elements.length; i++) {
            frames[i] = new StackFrameWrapper(elements[i]);
        }
        return frames;
    }

    public ThrowableNode[] getSuppressed() {
        Throwable[] suppressed = this.throwable.getSuppressed();
        // The array is empty when nothing was suppressed, so callers can loop over it without a
        // null check.
        ThrowableNode[] nodes = new ThrowableNode[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) {
            nodes[i] = new ThrowableNode(suppressed[i]);
        }
        return nodes;
    }

    public ThrowableNode getCause() {
        Throwable cause = this.throwable.getCause();
        // A cause equal to the throwable itself counts as no cause, so a walk down the cause chain
        // stops there.
        return cause == null || cause == this.throwable ? null : new ThrowableNode(cause);
    }
}
