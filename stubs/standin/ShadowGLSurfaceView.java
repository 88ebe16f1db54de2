/* Stand-in for the GL renderer thread (Robolectric has no EGL): a Robolectric shadow of
 * GLSurfaceView whose requestRender runs the renderer on the calling thread, onSurfaceCreated the
 * first time, then onDrawFrame. */
package standin;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    private GLSurfaceView.Renderer renderer;
    private boolean surfaceCreated;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
        // This runs on the calling thread, passes null for GL10 and EGLConfig, and never calls
        // onSurfaceChanged, unlike GLSurfaceView's GL thread.
        if (!surfaceCreated) {
            renderer.onSurfaceCreated(null, null);
            surfaceCreated = true;
        }
        renderer.onDrawFrame(null);
    }
}
