/*
 * Checks UtilityModule's constants, the frames PatchView draws as read from Robolectric's GLES20
 * log, the fake Cast module and button, and whether CastContext can start depending on the Play
 * services package. Frames are rebuilt by replaying that log in order.
 */
package com.privelix.lightspaceconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.google.android.gms.cast.framework.CastContext;
import com.privelix.lightspaceconnect.fakecast.FakeCastButtonManager;
import com.privelix.lightspaceconnect.fakecast.FakeCastModule;
import com.privelix.lightspaceconnect.modules.UtilityModule;
import com.privelix.lightspaceconnect.modules.views.PatchViewGLManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** UtilityModule's constants, PatchView's colour, the fake Cast parts and the Cast options. */
public class ViewsAndCastTest extends AppTest {

    /** The clear colour in effect at each glClear, that is each frame drawn. */
    private static List<String> frames() {
        // glClearColor also starts with "glClear", so it must be tested first, or every colour
        // call would count as a frame.
        List<String> frames = new ArrayList<>();
        // Label for frames drawn before any glClearColor call.
        String clearColor = "GL's initial clear colour";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GLES20")) {
            if (item.msg.startsWith("glClearColor")) {
                clearColor = item.msg;
            } else if (item.msg.startsWith("glClear")) {
                frames.add(clearColor);
            }
        }
        return frames;
    }

    @Test
    public void utilityConstantsHoldThemeAndKey() {
        Map<String, Object> constants = ((UtilityModule) module("UtilityModule")).getConstants();

        assertEquals(true, constants.get("USE_THEME"));
        Object key = constants.get("PUBLIC_KEY");
        // Only checks that the key is a non-empty string, not its content.
        assertTrue(key instanceof String && !((String) key).isEmpty());
    }

    @Test
    public void patchViewDrawsEachColorItIsGiven() {
        PatchViewGLManager manager = (PatchViewGLManager) viewManager("PatchView");
        GLSurfaceView first = (GLSurfaceView) createView("PatchView");
        GLSurfaceView second = (GLSurfaceView) createView("PatchView");

        // ARGB 0x80FF0000 has alpha 0x80 = 128, so alpha is 128/255 ≈ 0.502 and red is 1.0.
        manager.setDisplayColor(first, 0x80FF0000);
        manager.setDisplayColor(second, 0xFF336699);
        manager.setDisplayColor(first, 0xFF00FF00);
        // null is drawn as opaque black, as the fourth expected frame shows.
        manager.setDisplayColor(first, null);

        // The GL log is shared by both views, so frames appear in call order across them, one per
        // setDisplayColor.
        assertEquals(List.of("glClearColor 1.0 0.0 0.0 " + 128 / 255f,
                "glClearColor " + 0x33 / 255f + " " + 0x66 / 255f + " " + 0x99 / 255f + " 1.0",
                "glClearColor 0.0 1.0 0.0 1.0", "glClearColor 0.0 0.0 0.0 1.0"), frames());
    }

    @Test
    public void fakeCastTakesCallsAndEmitsNothing() throws Exception {
        FakeCastModule cast = (FakeCastModule) module("RNGoogleCast");
        Map<String, Object> constants = cast.getConstants();

        // Thirteen constants, every value an event name starting with "GoogleCast:".
        assertEquals(13, constants.size());
        assertEquals("GoogleCast:SessionStarted", constants.get("SESSION_STARTED"));
        assertEquals("GoogleCast:ChannelMessageReceived", constants.get("CHANNEL_MESSAGE_RECEIVED"));
        for (Map.Entry<String, Object> constant : constants.entrySet()) {
            assertTrue(constant.toString(), ((String) constant.getValue()).startsWith("GoogleCast:"));
        }
        Outcome state = new Outcome();
        cast.castMedia(JavaOnlyMap.from(Map.of("mediaUrl", "https://example.org/a.mp4")));
        cast.getCastState(state);
        cast.play();
        cast.seek(3);
        // None of these calls emits an event, and castMedia accepts options holding only mediaUrl.
        assertTrue(events.isEmpty());

        FakeCastButtonManager button = (FakeCastButtonManager) viewManager("RNGoogleCastButton");
        View view = createView("RNGoogleCastButton");
        // The button is a plain View, and setting its tint must not throw.
        assertSame(View.class, view.getClass());
        button.setTintColor(view, 0xFFFFFFFF);
    }

    @Test
    public void castOptionsComeFromTheManifestsProvider() {
        // Without the Play services package, getSharedInstance throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> CastContext.getSharedInstance(app));

        installPackage("com.google.android.gms");

        // Once the package is present, the receiver id comes from the options provider declared in
        // the manifest.
        assertEquals("YOUR_CAST_APP_ID", CastContext.getSharedInstance(app).getCastOptions().getReceiverApplicationId());
    }
}
