// Stand-in for the Transcoder library's TrackType (com.otaliastudios:transcoder is not served): the kind of a media track.
package com.otaliastudios.transcoder.common;

public enum TrackType {
    VIDEO,
    AUDIO
}
