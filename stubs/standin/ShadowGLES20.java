/* Stand-in for the GL driver (Robolectric has no EGL): a Robolectric shadow of GLES20 that writes
 * what it was given to the Android log. */
package standin;

import android.opengl.GLES20;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {
    private static final String TAG = "GLES20";

    /**
     * Each call only logs its arguments; unlike real GLES20, no GL state changes and no buffer is
     * cleared.
     */
    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        Log.i(TAG, "glClearColor " + red + " " + green + " " + blue + " " + alpha);
    }

    @Implementation
    protected static void glClear(int mask) {
        Log.i(TAG, "glClear " + mask);
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        Log.i(TAG, "glViewport " + x + " " + y + " " + width + " " + height);
    }
}
