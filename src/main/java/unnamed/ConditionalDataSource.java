/*
 * Wraps another MediaDataSource and forwards every call to it unchanged, except that isEndOfStream
 * also reports true once the supplied stop condition does. A consumer polling for the end can
 * therefore be halted early, while the wrapped source keeps its own position, tracks and
 * lifecycle.
 */
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

public final class ConditionalDataSource implements MediaDataSource {
   public final MediaDataSource source;
   public final ConditionSupplier<Boolean> stopCondition;

   @Override
   public boolean hasTrack(TrackType type) {
      return this.source.hasTrack(type);
   }

   @Override
   public void initialize() {
      this.source.initialize();
   }

   @Override
   public void selectTrack(TrackType type) {
      this.source.selectTrack(type);
   }

   @Override
   public void setListener(MediaDataSource.DataSourceListener listener) {
      this.source.setListener(listener);
   }

   @Override
   public long seekTo(long desiredPositionUs) {
      return this.source.seekTo(desiredPositionUs);
   }

   // Reports the end early once the stop condition holds.
   @Override
   public boolean isEndOfStream() {
      // The condition is evaluated first, on every call, and short-circuits: while it yields true,
      // the wrapped source's isEndOfStream is not consulted.
      return this.stopCondition.invoke() || this.source.isEndOfStream();
   }

   @Override
   public long getDurationUs() {
      return this.source.getDurationUs();
   }

   @Override
   public long getPositionUs() {
      return this.source.getPositionUs();
   }

   @Override
   public double[] getLocation() {
      return this.source.getLocation();
   }

   @Override
   public int getOrientation() {
      return this.source.getOrientation();
   }

   @Override
   public void release() {
      this.source.release();
   }

   @Override
   public void releaseTrack(TrackType type) {
      this.source.releaseTrack(type);
   }

   @Override
   public MediaFormat getTrackFormat(TrackType type) {
      return this.source.getTrackFormat(type);
   }

   @Override
   public boolean isDataAvailable() {
      return this.source.isDataAvailable();
   }

   /**
    * Both references are stored as given without checks, so a null source or condition fails only
    * when a method first uses it.
    */
   public ConditionalDataSource(MediaDataSource source, ConditionSupplier<Boolean> stopCondition) {
      this.source = source;
      this.stopCondition = stopCondition;
   }
}
