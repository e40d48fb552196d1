/*
 * Holds one media item's metadata as an immutable value: fourteen constructor fields plus a
 * parentPath computed once in the constructor. The second constructor nulls selected trailing
 * arguments by bitmask and then delegates to the first, so every instance goes through the same
 * parentPath choice. equals and hashCode cover the same fourteen fields in the same order and
 * leave parentPath out. getUri derives a Uri from id and type alone.
 */
package unnamed;

import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.fluttercandies.photo_manager.core.utils.IDBUtils;

import java.io.File;

public final class AssetEntity {
   public final long id;
   public final String path;
   public final long createDt;
   public final long duration;
   public final int width;
   public final int height;
   public final int type;
   public final String title;
   public final long modifiedDt;
   public final int orientation;
   public final Double latitude;
   public final Double longitude;
   public final String displayName;
   public final String relativePath;
   public final String parentPath;

   /**
    * path and title go through checkNotNullParameter before assignment, and hashCode later calls
    * hashCode on both without a null check, so it relies on that. The other reference fields
    * (latitude, longitude, displayName, relativePath) may be null.
    */
   public AssetEntity(long id, String path, long createDt, long duration, int width, int height, int type, String title, long modifiedDt, int orientation, Double latitude, Double longitude, String displayName, String relativePath) {
      Preconditions.checkNotNullParameter(path, StringDecoder._se_v1("").intern());
      Preconditions.checkNotNullParameter(title, StringDecoder._se_v1("").intern());
      this.id = id;
      this.path = path;
      this.createDt = createDt;
      this.duration = duration;
      this.width = width;
      this.height = height;
      this.type = type;
      this.title = title;
      this.modifiedDt = modifiedDt;
      this.orientation = orientation;
      this.latitude = latitude;
      this.longitude = longitude;
      this.displayName = displayName;
      this.relativePath = relativePath;
      String parent = null;
      // The parent path source depends on IDBUtils.a_4.f(). When it returns true, relativePath is
      // taken as is and may be null. Otherwise it is the parent directory of path: "/a/b/c.jpg"
      // gives "/a/b", and a bare name such as "c.jpg" gives null.
      if (IDBUtils.a_4.f()) {
         parent = relativePath;
      } else {
         File file = new File(path);
         parent = file.getParent();
      }

      this.parentPath = parent;
   }

   // Replaces the trailing optional arguments with null where their bit is set in mask.
   public AssetEntity(long id, String path, long createDt, long duration, int width, int height, int type, String title, long modifiedDt, int orientation, Double latitude, Double longitude, String displayName, String relativePath, int mask, DefaultArgsMarker marker) {
      // Each mask bit maps to one argument: 1024 latitude, 2048 longitude, 4096 displayName, 8192
      // relativePath. For mask 3072 (1024 + 2048) both coordinates become null while displayName
      // and relativePath pass through. Bits below 1024 and the marker are not read.
      this(id, path, createDt, duration, width, height, type, title, modifiedDt, orientation,
            (mask & 1024) != 0 ? null : latitude,
            (mask & 2048) != 0 ? null : longitude,
            (mask & 4096) != 0 ? null : displayName,
            (mask & 8192) != 0 ? null : relativePath);
   }

   public final long getDuration() {
      return this.duration;
   }

   public final String getTitle() {
      return this.title;
   }

   public final long getCreateDt() {
      return this.createDt;
   }

   public final int getHeight() {
      return this.height;
   }

   public final long getId() {
      return this.id;
   }

   public final String getParentPath() {
      return this.parentPath;
   }

   public final int getType() {
      return this.type;
   }

   /**
    * The Uri depends only on id and type: utils.a receives the type, and its result is passed with
    * the id to utils.c, so path and relativePath play no part.
    */
   public final Uri getUri() {
      com.fluttercandies.photo_manager.core.utils.a utils = com.fluttercandies.photo_manager.core.utils.a.a;
      return utils.c(this.id, utils.a(this.type));
   }

   public final int getWidth() {
      return this.width;
   }

   @Override
   public String toString() {
      // Joins the fourteen constructor fields in declaration order with decoded separators between
      // them. parentPath is not included, and null coordinates or names print as "null" through
      // string concatenation.
      return StringDecoder._se_v1("").intern()
    + this.id 
    + StringDecoder._se_v1("").intern() 
    + this.path 
    + StringDecoder._se_v1("").intern() 
    + this.createDt 
    + StringDecoder._se_v1("").intern() 
    + this.duration 
    + StringDecoder._se_v1("").intern() 
    + this.width 
    + StringDecoder._se_v1("").intern() 
    + this.height 
    + StringDecoder._se_v1("").intern() 
    + this.type 
    + StringDecoder._se_v1("").intern() 
    + this.title 
    + StringDecoder._se_v1("").intern() 
    + this.modifiedDt 
    + StringDecoder._se_v1("").intern() 
    + this.orientation 
    + StringDecoder._se_v1("").intern() 
    + this.latitude 
    + StringDecoder._se_v1("").intern() 
    + this.longitude 
    + StringDecoder._se_v1("").intern() 
    + this.displayName 
    + StringDecoder._se_v1("").intern() 
    + this.relativePath 
            + "";
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AssetEntity)) {
         return false;
      } else {
         AssetEntity entity = (AssetEntity)other;
         if (this.id != entity.id) {
            return false;
         } else if (!Preconditions.areEqual(this.path, entity.path)) {
            return false;
         } else if (this.createDt != entity.createDt) {
            return false;
         } else if (this.duration != entity.duration) {
            return false;
         } else if (this.width != entity.width) {
            return false;
         } else if (this.height != entity.height) {
            return false;
         } else if (this.type != entity.type) {
            return false;
         } else if (!Preconditions.areEqual(this.title, entity.title)) {
            return false;
         } else if (this.modifiedDt != entity.modifiedDt) {
            return false;
         } else if (this.orientation != entity.orientation) {
            return false;
         } else if (!Preconditions.areEqual(this.latitude, entity.latitude)) {
            return false;
         } else if (!Preconditions.areEqual(this.longitude, entity.longitude)) {
            return false;
         } else if (!Preconditions.areEqual(this.displayName, entity.displayName)) {
            return false;
         } else {
            return Preconditions.areEqual(this.relativePath, entity.relativePath);
         }
      }
   }

   public final Double getLatitude() {
      return this.latitude;
   }

   public final Double getLongitude() {
      return this.longitude;
   }

   public final String getRelativePath() {
      return this.relativePath;
   }

   public final String getPath() {
      return this.path;
   }

   public final long getModifiedDt() {
      return this.modifiedDt;
   }

   public final int getOrientation() {
      return this.orientation;
   }

   @Override
   public int hashCode() {
      // Long.hashCode folds the 64-bit value as (int)(v ^ (v >>> 32)), so an id of 5 yields 5.
      int idHash = Long.hashCode(this.id);
      int pathHash = this.path.hashCode();
      int createDtHash = Long.hashCode(this.createDt);
      int durationHash = Long.hashCode(this.duration);
      int widthHash = Integer.hashCode(this.width);
      int heightHash = Integer.hashCode(this.height);
      int typeHash = Integer.hashCode(this.type);
      int titleHash = this.title.hashCode();
      int modifiedDtHash = Long.hashCode(this.modifiedDt);
      int orientationHash = Integer.hashCode(this.orientation);
      Double latitude = this.latitude;
      int latitudeHash;
      // The four nullable fields hash to 0 when null, so an entity without coordinates or names
      // still hashes without throwing.
      if (latitude == null) {
         latitudeHash = 0;
      } else {
         latitudeHash = latitude.hashCode();
      }

      Double longitude = this.longitude;
      int longitudeHash;
      if (longitude == null) {
         longitudeHash = 0;
      } else {
         longitudeHash = longitude.hashCode();
      }

      String displayName = this.displayName;
      int displayNameHash;
      if (displayName == null) {
         displayNameHash = 0;
      } else {
         displayNameHash = displayName.hashCode();
      }

      String relativePath = this.relativePath;
      int relativePathHash;
      if (relativePath == null) {
         relativePathHash = 0;
      } else {
         relativePathHash = relativePath.hashCode();
      }

      // A 31-multiplier fold over the fourteen field hashes, in the same order equals checks them,
      // so equal entities hash equally; int overflow wraps silently. If only idHash and pathHash
      // were nonzero, the result would be (idHash * 31 + pathHash) * 31^12.
      return ((((((((((((idHash * 31 + pathHash) * 31 + createDtHash) * 31 + durationHash) * 31 + widthHash) * 31 + heightHash) * 31 + typeHash) * 31 + titleHash) * 31 + modifiedDtHash) * 31 + orientationHash) * 31 + latitudeHash) * 31 + longitudeHash) * 31 + displayNameHash) * 31 + relativePathHash;
   }
}
