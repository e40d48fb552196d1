/*
 * Wraps Android's ContentInfo behind ContentInfoImpl so callers read clip, flags and source the
 * same way on any API level. ContentBuilder picks BuilderApi31, which forwards to the platform
 * ContentInfo.Builder, on API 31 and up, and LegacyBuilder, which only records values, below that.
 * build() yields a ContentInfoCompat around either a WrappedContentInfo holding a platform object
 * or a LegacyContentInfo that validates and copies the builder fields. Setters must be called
 * before build().
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Objects;

public final class ContentInfoCompat {

    /**
     * of() and both builders set this to a WrappedContentInfo or a LegacyContentInfo; every getter
     * and toString delegate to it.
     */
    public final ContentInfoImpl impl;

    /**
     * The platform ContentInfo class exists only from API 31, so this factory is for those levels;
     * a null content goes to the Checks call in WrappedContentInfo.
     */
    public static ContentInfoCompat of(ContentInfo content) {
        return new ContentInfoCompat(new WrappedContentInfo(content));
    }

    public ContentInfoCompat(ContentInfoImpl impl) {
        this.impl = impl;
    }

    public ClipData getClip() {
        return impl.getClip();
    }

    public int getFlags() {
        return impl.getFlags();
    }

    public int getSource() {
        return impl.getSource();
    }

    /**
     * Only WrappedContentInfo supplies an object here; LegacyContentInfo returns null, so on a
     * legacy instance requireNonNull throws NullPointerException.
     */
    public ContentInfo toContentInfo() {
        ContentInfo wrapped = impl.getContentInfo();
        Objects.requireNonNull(wrapped);
        return wrapped;
    }

    @Override
    public String toString() {
        return impl.toString();
    }

    public static final class ContentBuilder {
        public final BuilderImpl impl;

        public ContentBuilder(ClipData clip, int source) {
            // Build.VERSION_CODES.S is API 31; from there the platform builder does the work,
            // below it LegacyBuilder holds the values until build().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                impl = new BuilderApi31(clip, source);
            } else {
                impl = new LegacyBuilder(clip, source);
            }
        }

        public ContentInfoCompat build() {
            return impl.build();
        }

        public ContentBuilder setExtras(Bundle extras) {
            impl.setExtras(extras);
            return this;
        }

        public ContentBuilder setFlags(int flags) {
            impl.setFlags(flags);
            return this;
        }

        public ContentBuilder setLinkUri(Uri linkUri) {
            impl.setLinkUri(linkUri);
            return this;
        }
    }

    public interface BuilderImpl {
        ContentInfoCompat build();
        void setLinkUri(Uri linkUri);
        void setExtras(Bundle extras);
        void setFlags(int flags);
    }

    /**
     * Every setter is forwarded to the platform ContentInfo.Builder, so this class runs no checks
     * of its own on source or flags.
     */
    public static final class BuilderApi31 implements BuilderImpl {
        public final ContentInfo.Builder builder;

        public BuilderApi31(ClipData clip, int source) {
            builder = new ContentInfo.Builder(clip, source);
        }

        @Override
        public ContentInfoCompat build() {
            return new ContentInfoCompat(new WrappedContentInfo(builder.build()));
        }

        @Override
        public void setExtras(Bundle extras) {
            builder.setExtras(extras);
        }

        @Override
        public void setFlags(int flags) {
            builder.setFlags(flags);
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            builder.setLinkUri(linkUri);
        }
    }

    /**
     * Plain mutable holder: unset fields stay null or 0, and nothing is checked until build()
     * hands the builder to LegacyContentInfo.
     */
    public static final class LegacyBuilder implements BuilderImpl {

        public Bundle extras;
        public int flags;
        public Uri linkUri;
        public ClipData clipData;
        public int source;

        public LegacyBuilder(ClipData clip, int source) {
            clipData = clip;
            this.source = source;
        }

        @Override
        public ContentInfoCompat build() {
            // The LegacyContentInfo constructor reads the fields now, so setter calls after
            // build() do not change an instance already built.
            return new ContentInfoCompat(new LegacyContentInfo(this));
        }

        @Override
        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public void setFlags(int flags) {
            this.flags = flags;
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            this.linkUri = linkUri;
        }
    }

    public interface ContentInfoImpl {

        ClipData getClip();

        ContentInfo getContentInfo();

        int getSource();

        int getFlags();

    }

    /**
     * Adapter over a platform ContentInfo; getters read straight from it and getContentInfo
     * returns that same object.
     */
    public static final class WrappedContentInfo implements ContentInfoImpl {

        public final ContentInfo info;

        public WrappedContentInfo(ContentInfo info) {
            this.info = Checks.checkNotNull(info);
        }

        @Override
        public ClipData getClip() {
            return info.getClip();
        }

        @Override
        public ContentInfo getContentInfo() {
            return info;
        }

        @Override
        public int getSource() {
            return info.getSource();
        }

        @Override
        public int getFlags() {
            return info.getFlags();
        }

        @Override
        public String toString() {
            return StringDecoder._se_v1("").intern() + info + StringDecoder._se_v1("").intern();
        }
    }

    /**
     * Immutable snapshot used below API 31; it has no platform counterpart, so getContentInfo
     * gives null.
     */
    public static final class LegacyContentInfo implements ContentInfoImpl {

        public final ClipData clipData;

        public final Bundle extras;

        public final int flags;

        public final Uri linkUri;

        public final int source;

        public LegacyContentInfo(LegacyBuilder builder) {
            clipData = Checks.checkNotNull(builder.clipData);
            // Bounds 0 and 5 span the six ContentInfo SOURCE_ constants that sourceToString names;
            // the value returned by the check is what gets stored.
            source = Checks.checkArgumentInRange(builder.source, 0, 5, StringDecoder._se_v1("").intern());
            // Mask 1 equals ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, the only flag bit this check
            // is given.
            flags = Checks.checkFlagsArgument(builder.flags, 1);
            linkUri = builder.linkUri;
            extras = builder.extras;
        }

        @Override
        public ClipData getClip() {
            return clipData;
        }

        @Override
        public ContentInfo getContentInfo() {
            return null;
        }

        @Override
        public int getSource() {
            return source;
        }

        @Override
        public int getFlags() {
            return flags;
        }

        @Override
        public String toString() {
            // One line made from the clip description, the source and flag labels, then markers
            // for link URI and extras; for the URI only the length of its text is written.
            StringBuilder result = new StringBuilder(StringDecoder._se_v1("").intern());
            result.append(clipData.getDescription());
            result.append(StringDecoder._se_v1("").intern());
            result.append(sourceToString(source));
            result.append(StringDecoder._se_v1("").intern());
            result.append(flagsToString(flags));
            String linkUriStr = linkUri == null ? "" : StringDecoder._se_v1("").intern() + linkUri.toString().length() + StringDecoder._se_v1("").intern();
            result.append(linkUriStr);
            // Extras add a fixed marker only when present; their contents are not printed.
            result.append(extras == null ? "" : StringDecoder._se_v1("").intern());
            result.append(StringDecoder._se_v1("").intern());
            return result.toString();
        }
    }

    /**
     * Tests only the FLAG_CONVERT_TO_PLAIN_TEXT bit: flags 3 gives 3 & 1 = 1, so the label is
     * returned and the other bit is dropped; flags 0 or 2 fall through to their number, "0" or
     * "2".
     */
    public static String flagsToString(int flags) {
        if ((flags & ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
            return StringDecoder._se_v1("").intern();
        }

        return String.valueOf(flags);
    }

    /**
     * Maps the six platform source constants to fixed labels; any other value, for example 7,
     * comes back as its decimal text "7".
     */
    public static String sourceToString(int source) {
        switch (source) {
            case ContentInfo.SOURCE_APP:
                return StringDecoder._se_v1("").intern();
            case ContentInfo.SOURCE_CLIPBOARD:
                return StringDecoder._se_v1("").intern();
            case ContentInfo.SOURCE_INPUT_METHOD:
                return StringDecoder._se_v1("").intern();
            case ContentInfo.SOURCE_DRAG_AND_DROP:
                return StringDecoder._se_v1("").intern();
            case ContentInfo.SOURCE_AUTOFILL:
                return StringDecoder._se_v1("").intern();
            case ContentInfo.SOURCE_PROCESS_TEXT:
                return StringDecoder._se_v1("").intern();
            default:
                return String.valueOf(source);
        }
    }
}
