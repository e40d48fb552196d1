// Stand-in for Flutter's FlutterRenderer (the Flutter engine is not served): the engine's texture
// registry, handing out numbered SurfaceTextures that Flutter would draw and releasing them.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.atomic.AtomicLong;

public class FlutterRenderer implements TextureRegistry {
  private final AtomicLong nextTextureId = new AtomicLong(0L);

  @Override
  public SurfaceTextureEntry createSurfaceTexture() {
    return new SurfaceTextureRegistryEntry(nextTextureId.getAndIncrement(), new SurfaceTexture(0));
  }

  public static final class SurfaceTextureRegistryEntry implements SurfaceTextureEntry {
    private final long id;
    private final SurfaceTexture surfaceTexture;
    private boolean released;

    SurfaceTextureRegistryEntry(long id, SurfaceTexture surfaceTexture) {
      this.id = id;
      this.surfaceTexture = surfaceTexture;
    }

    @Override
    public SurfaceTexture surfaceTexture() {
      return surfaceTexture;
    }

    @Override
    public long id() {
      return id;
    }

    @Override
    public void release() {
      if (released) return;
      surfaceTexture.release();
      released = true;
    }

    public boolean isReleased() {
      return released;
    }
  }
}
