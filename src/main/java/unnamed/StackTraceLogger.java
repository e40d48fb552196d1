/*
 * Renders a chain of ThrowableNode objects as stack-trace text, using process-wide prefix sets and
 * flags to decide which frames are kept, merged into one line or dropped. The formatThrowable and
 * formatTrace entry points fill in those global defaults and reach buildTraceString.
 * buildTraceString picks frames, groups runs through findMatchingPrefix and appendFrameGroup, and
 * recurses into suppressed nodes and causes. Frame text comes from the static formatter, so
 * setFormatter must run before any trace with frames is built.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class StackTraceLogger {

    /**
     * Class-name prefixes that anchor filterStackFrames: matching frames are kept, along with the
     * uncollapsed frames buffered before them.
     */
    public static final Set<String> ignoredPrefixes = Collections.synchronizedSet(new HashSet());

    /**
     * Runs of consecutive frames under one of these prefixes are merged into a summary line;
     * frames under collapsedPrefixes are dropped during filtering.
     */
    public static final Set<String> omittedPrefixes = Collections.synchronizedSet(new HashSet());

    public static final Set<String> collapsedPrefixes = Collections.synchronizedSet(new HashSet());

    /**
     * Exception type-name prefixes whose cause is printed only when fullTrace is set.
     */
    public static final Set<String> unwrappedPrefixes = Collections.synchronizedSet(new HashSet());

    public static boolean fullTraceEnabled = false;

    /**
     * This flag and hideInternalFrames are passed to the formatter for each frame; omitFrames also
     * appends the source to a merged line.
     */
    public static boolean omitFrames = false;

    public static boolean hideInternalFrames = true;

    public static boolean collapseRepeats = true;

    /**
     * Null until setFormatter runs; printing any frame before then throws
     * IllegalArgumentException.
     */
    public static TraceFormatter formatter;

    /**
     * Flushes a pending group and always returns 0, so the caller's counter restarts. A count of 0
     * prints nothing and needs no formatter, and a count of 1 prints the frame in full. Larger
     * counts print one summary naming the group's first frame, the prefix and how many frames
     * followed it, so a run of 3 reports 2.
     */
    public static int appendFrameGroup(StringBuilder sb, String lastPackage, int repeatCount, StackTraceElement lastFrame, boolean hideInternal, boolean omitFrames, String newLine) {
        if (repeatCount > 0) {
            if (formatter == null) {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            }
            sb.append(newLine);
            if (repeatCount == 1) {
                sb.append(formatter.formatFrame(lastFrame, hideInternal, omitFrames));
            } else {
                sb.append(String.format(StringDecoder._se_v1("").intern(), formatter.formatFrameName(lastFrame), lastPackage, repeatCount - 1));
                if (omitFrames) {
                    sb.append(formatter.formatSource(lastFrame));
                }
            }
        }
        return 0;
    }

    public static boolean startsWithAny(String name, Set<String> prefixes) {
        return findMatchingPrefix(name, prefixes) != null;
    }

    /**
     * Returns the first match in set iteration order. A hash set has no fixed order, so when two
     * prefixes both match, either one may be returned.
     */
    public static String findMatchingPrefix(String name, Set<String> prefixes) {
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return prefix;
            }
        }
        return null;
    }

    /**
     * Copies at most maxFrames leading frames, unfiltered; a null node gives an empty array.
     */
    public static StackTraceElement[] takeStackFrames(ThrowableNode node, int maxFrames) {
        List<StackTraceElement> frames = new ArrayList<>();
        if (node != null) {
            StackFrameWrapper[] wrappers = node.getFrames();
            for (int i = 0; i < wrappers.length && i < maxFrames; i++) {
                frames.add(wrappers[i].toStackTraceElement());
            }
        }
        return frames.toArray(new StackTraceElement[0]);
    }

    // Keeps frames up to the last matching one; if nothing matches, keeps every frame not collapsed.
    public static StackTraceElement[] filterStackFrames(ThrowableNode node, Set<String> ignoredPrefixes, Set<String> collapsedPrefixes) {
        List<StackTraceElement> frames = new ArrayList<>();
        List<StackTraceElement> buffered = new ArrayList<>();
        if (node != null) {
            for (StackFrameWrapper frame : node.getFrames()) {
                String packageName = frame.toStackTraceElement().getClassName();
                // Frames with a blank class name are skipped. For frames A (plain), B (ignored), C
                // (plain), the result is A, B, and C is dropped.
                if (!isBlank(packageName)) {
                    if (startsWithAny(packageName, ignoredPrefixes)) {
                        frames.addAll(buffered);
                        buffered.clear();
                        frames.add(frame.toStackTraceElement());
                    } else if (!startsWithAny(packageName, collapsedPrefixes)) {
                        buffered.add(frame.toStackTraceElement());
                    }
                }
            }
        }
        // When no frame matched ignoredPrefixes, every buffered frame is returned instead.
        if (frames.isEmpty()) {
            frames.addAll(buffered);
        }
        return frames.toArray(new StackTraceElement[0]);
    }

    public static String formatThrowable(ThrowableNode node) {
        return formatTrace(node, ignoredPrefixes, omittedPrefixes, collapsedPrefixes, 0, fullTraceEnabled, omitFrames);
    }

    /**
     * Builds one node's text and recurses into its suppressed nodes and cause. The newLine string
     * is prepended to every line and grows for suppressed nodes. When limitFrames is above 0, the
     * leading frames are taken unfiltered; otherwise the filtered set is used. A null node yields
     * an empty string.
     */
    public static String buildTraceString(ThrowableNode node, String newLine, boolean isCausedBy, boolean isSuppressed, Set<String> ignoredPrefixes, Set<String> omittedPrefixes, Set<String> collapsedPrefixes, int limitFrames, boolean fullTrace, boolean omitFrames, boolean hideInternalFrames, boolean collapseRepeats) {
        StringBuilder trace = new StringBuilder();
        if (node == null) {
            return "";
        }
        String typeName = node.getTypeName();
        StackTraceElement[] frames = limitFrames > 0 ? takeStackFrames(node, limitFrames) : filterStackFrames(node, ignoredPrefixes, collapsedPrefixes);
        String message = node.getMessage();
        if (isBlank(message)) {
            message = node.getMessage();
        }
        // Caused-by and suppressed headers start on a new line; the top-level node gets no header.
        if (isCausedBy) {
            trace.append(System.lineSeparator()).append(newLine).append(StringDecoder._se_v1("").intern());
        } else if (isSuppressed) {
            trace.append(System.lineSeparator()).append(newLine).append(StringDecoder._se_v1("").intern());
        }
        trace.append(typeName);
        if (!isBlank(message)) {
            trace.append(StringDecoder._se_v1("").intern()).append(message);
        }
        String lastPackage = null;
        int repeatCount = 0;
        StackTraceElement lastFrame = null;
        // Consecutive frames from the same omitted prefix are grouped into one line.
        for (StackTraceElement frame : frames) {
            String pkg = findMatchingPrefix(frame.getClassName(), omittedPrefixes);
            String linePrefix = StringDecoder._se_v1("").intern();
            if (pkg != null) {
                if (pkg.equals(lastPackage)) {
                    repeatCount++;
                } else {
                    repeatCount = appendFrameGroup(trace, lastPackage, repeatCount, lastFrame, hideInternalFrames, omitFrames, newLine);
                    // The separator is written when a group opens, but the group's text appears
                    // only when appendFrameGroup flushes it.
                    trace.append(System.lineSeparator()).append(newLine).append(linePrefix);
                    repeatCount = 1;
                    lastPackage = pkg;
                    lastFrame = frame;
                }
            } else {
                repeatCount = appendFrameGroup(trace, lastPackage, repeatCount, lastFrame, hideInternalFrames, omitFrames, newLine);
                trace.append(System.lineSeparator()).append(newLine).append(linePrefix);
                if (formatter == null) {
                    throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
                }
                trace.append(newLine).append(formatter.formatFrame(frame, hideInternalFrames, omitFrames));
                // Resetting lastPackage makes a later omitted frame open a new group, even if its
                // prefix matches the earlier group's.
                lastPackage = null;
            }
        }
        // Flushes the group still open after the last frame; without this, a trailing run of
        // omitted frames would not appear.
        appendFrameGroup(trace, lastPackage, repeatCount, lastFrame, hideInternalFrames, omitFrames, newLine);
        ThrowableNode[] suppressedNodes = node.getSuppressed();
        // Suppressed nodes are printed only while collapseRepeats is true, each indented one level
        // deeper.
        if (suppressedNodes != null && suppressedNodes.length > 0 && collapseRepeats) {
            for (ThrowableNode suppressedNode : suppressedNodes) {
                trace.append(buildTraceString(suppressedNode, newLine + StringDecoder._se_v1("").intern(), false, true, ignoredPrefixes, omittedPrefixes, collapsedPrefixes, limitFrames, fullTrace, omitFrames, hideInternalFrames, collapseRepeats));
            }
        }
        ThrowableNode cause = node.getCause();
        // The cause keeps the same indentation. For a type matching unwrappedPrefixes, the cause
        // is shown only when fullTrace is set.
        if (cause != null && (fullTrace || !startsWithAny(typeName, unwrappedPrefixes))) {
            trace.append(buildTraceString(cause, newLine, true, false, ignoredPrefixes, omittedPrefixes, collapsedPrefixes, limitFrames, fullTrace, omitFrames, hideInternalFrames, collapseRepeats));
        }
        return trace.toString();
    }

    /**
     * Adds the global hideInternalFrames. The next call then adds the global collapseRepeats and
     * starts buildTraceString at the top level.
     */
    public static String formatTrace(ThrowableNode node, Set<String> ignoredPrefixes, Set<String> omittedPrefixes, Set<String> collapsedPrefixes, int limitFrames, boolean fullTrace, boolean omitFrames) {
        return formatTraceWithOptions(node, ignoredPrefixes, omittedPrefixes, collapsedPrefixes, limitFrames, fullTrace, omitFrames, hideInternalFrames);
    }

    public static String formatTraceWithOptions(ThrowableNode node, Set<String> ignoredPrefixes, Set<String> omittedPrefixes, Set<String> collapsedPrefixes, int limitFrames, boolean fullTrace, boolean omitFrames, boolean hideInternalFrames) {
        return formatTraceFull(node, false, false, ignoredPrefixes, omittedPrefixes, collapsedPrefixes, limitFrames, fullTrace, omitFrames, hideInternalFrames, collapseRepeats);
    }

    public static String formatTraceFull(ThrowableNode node, boolean isCausedBy, boolean isSuppressed, Set<String> ignoredPrefixes, Set<String> omittedPrefixes, Set<String> collapsedPrefixes, int limitFrames, boolean fullTrace, boolean omitFrames, boolean hideInternalFrames, boolean collapseRepeats) {
        return buildTraceString(node, "", isCausedBy, isSuppressed, ignoredPrefixes, omittedPrefixes, collapsedPrefixes, limitFrames, fullTrace, omitFrames, hideInternalFrames, collapseRepeats);
    }

    public static boolean isBlank(String str) {
        // trim strips every character up to U+0020, so a string of only tabs and spaces counts as
        // blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Returns the text before the last occurrence of the StringDecoder separator, or an empty
     * string for null or when the separator is absent.
     */
    public static String getParentName(String name) {
        if (name == null) {
            return "";
        }
        int index = name.lastIndexOf(StringDecoder._se_v1("").intern());
        if (index >= 0) {
            return name.substring(0, index);
        }
        return "";
    }

    /**
     * Looks up the class's own resource. For a URL such as jar:file:/libs/app.jar!/x, it takes the
     * part before the last '!' and trims it after the last '/' or '\\', giving app.jar. A URL
     * without '!', a null class or a missing resource yields null, as does any exception, such as
     * from a null bootstrap class loader.
     */
    public static String getJarName(Class<?> clazz) {
        try {
            if (clazz != null) {
                String resourceName = clazz.getName().replace('.', '/') + StringDecoder._se_v1("").intern();
                URL resource = clazz.getClassLoader().getResource(resourceName);
                if (resource != null) {
                    String path = resource.toString();
                    int bang = path.lastIndexOf('!');
                    if (bang > 0) {
                        String jarPath = path.substring(0, bang);
                        int lastSlash = jarPath.lastIndexOf('/');
                        if (lastSlash > 0) {
                            jarPath = jarPath.substring(lastSlash + 1);
                        }
                        int lastBackslash = jarPath.lastIndexOf('\\');
                        if (lastBackslash > 0) {
                            jarPath = jarPath.substring(lastBackslash + 1);
                        }
                        return jarPath;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Wraps the label and jar name between opening and closing strings. The jar name is added
     * after a separator only when the label does not already contain it, so label lib.jar with jar
     * lib.jar prints once.
     */
    public static String joinLabel(String label, String jarName) {
        boolean hasLabel = label != null;
        boolean hasJarName = jarName != null;
        if (!hasLabel && !hasJarName) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append(StringDecoder._se_v1("").intern());
        if (hasLabel) {
            result.append(label);
        }
        if (hasJarName) {
            if (hasLabel) {
                if (!label.contains(jarName)) {
                    result.append(StringDecoder._se_v1("").intern()).append(jarName);
                }
            } else {
                result.append(jarName);
            }
        }
        result.append(StringDecoder._se_v1("").intern());
        return result.toString();
    }

    public static void addIgnoredPrefix(String prefix) {
        ignoredPrefixes.add(prefix);
    }

    public static void setFormatter(TraceFormatter formatter2) {
        formatter = formatter2;
    }

    /**
     * Asks the lookup only when the class itself reports no Package. A Package without a version
     * still yields null, as does any exception.
     */
    public static String getImplementationVersion(PackageLookup lookup, Class<?> clazz, String createdAt) {
        try {
            Package pkg = clazz.getPackage();
            if (pkg != null) {
                return pkg.getImplementationVersion();
            }
            pkg = lookup.getPackage(clazz.getClassLoader(), createdAt);
            if (pkg != null) {
                return pkg.getImplementationVersion();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
