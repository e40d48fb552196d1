/*
 * Declares a media source that is queried by TrackType. It tells whether a track exists, selects,
 * releases and describes tracks by MediaFormat, seeks, and reports duration, position, end of
 * stream, location and orientation. It also has initialize and release calls and accepts a
 * listener.
 */
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

/** 提供媒体轨道数据的来源。 */
public interface MediaDataSource {
    boolean hasTrack(TrackType type);

    void initialize();

    void selectTrack(TrackType type);

    void setListener(DataSourceListener listener);

    long seekTo(long desiredPositionUs);

    boolean isEndOfStream();

    long getDurationUs();

    long getPositionUs();

    double[] getLocation();

    int getOrientation();

    void release();

    void releaseTrack(TrackType type);

    MediaFormat getTrackFormat(TrackType type);

    boolean isDataAvailable();

    /** 接收来源的状态变化。 */
    interface DataSourceListener {
    }
}
