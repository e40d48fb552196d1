// Stand-in for the app's obfuscated copy of ExoPlayer's FLV TagPayloadReader (ExoPlayer is only on Google's Maven): reads a tag header then its payload.
package com.google.android.exoplayer2.extractor.flv;

import unnamed.AmfDataInput;
import unnamed.AmfTagPayloadSource;

public abstract class TagPayloadReader {
    protected final AmfTagPayloadSource output;

    protected TagPayloadReader(AmfTagPayloadSource output) {
        this.output = output;
    }

    /** Parses the tag header; returns whether the payload should be read. */
    public abstract boolean b(AmfDataInput data);

    /** Parses the tag payload; returns whether a sample was output. */
    public abstract boolean c(AmfDataInput data, long timeUs);
}
