// Stand-in for Flutter's TextureRegistry (the Flutter engine is not served): hands out SurfaceTextures that Flutter draws.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
  SurfaceTextureEntry createSurfaceTexture();

  interface SurfaceTextureEntry {
    SurfaceTexture surfaceTexture();

    long id();

    void release();
  }
}
