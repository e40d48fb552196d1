/*
 * Declares three ways to turn a StackTraceElement into text.
 */
package unnamed;

/** 把调用栈帧格式化为文字。 */
public interface TraceFormatter {
    String formatFrame(StackTraceElement frame, boolean hideInternal, boolean omitFrames);

    String formatFrameName(StackTraceElement frame);

    String formatSource(StackTraceElement frame);
}
