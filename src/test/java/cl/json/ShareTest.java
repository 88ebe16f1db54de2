/*
 * Drives RNShareModule.shareSingle through the running app. Each test builds an options map, reads
 * the promise result through Outcome and inspects the intent Robolectric recorded as started.
 * Installing or removing packages on the shadow package manager chooses between the app path, the
 * web path and the store path.
 */
package cl.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.privelix.lightspaceconnect.AppTest;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** RNShare's shareSingle opens the target that options.social names. */
public class ShareTest extends AppTest {

    /**
     * Blocks for up to five seconds in Outcome.get, and gives "resolve <value>" or "reject
     * <code>".
     */
    private String share(Map<String, Object> options) throws Exception {
        Outcome outcome = new Outcome();
        ((RNShareModule) module("RNShare")).shareSingle(JavaOnlyMap.from(options), outcome);
        return outcome.get();
    }

    /**
     * Takes the oldest recorded started intent, so each call consumes one; it gives null when none
     * is left.
     */
    private Intent startedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void messengerSendsTextToTheAppOrOpensItsStorePage() throws Exception {
        Map<String, Object> options = Map.of("social", "messenger", "message", "hi", "url", "https://example.org");
        // Installed so the share targets the app rather than its store page.
        installPackage("com.facebook.orca");

        assertEquals("resolve null", share(options));
        Intent sent = startedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.orca", sent.getPackage());
        // Message and url are joined with one space in EXTRA_TEXT.
        assertEquals("hi https://example.org", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Removing the package turns the same options into the store-page path.
        shadowOf(app.getPackageManager()).removePackage("com.facebook.orca");
        share(options);
        assertEquals("market://details?id=com.facebook.orca", startedActivity().getDataString());
    }

    @Test
    public void pinterestWithoutItsAppOpensTheEncodedWebLink() throws Exception {
        // No Pinterest package is installed here, so the web template is used; the space in the
        // url is encoded as "+".
        share(Map.of("social", "pinterest", "url", "https://example.org/a b", "message", "hi there"));

        Intent view = startedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://pinterest.com/pin/create/button/?url=https%3A%2F%2Fexample.org%2Fa+b&media=https%3A%2F%2Fexample.org%2Fa+b&description=hi+there", view.getDataString());
    }

    @Test
    public void smsWithoutDefaultAppOpensTheStorePage() throws Exception {
        // No default SMS app is set, so getPackage gives null and the store link is opened.
        share(Map.of("social", "sms", "message", "hi"));

        assertEquals("market://details?id=com.android.mms", startedActivity().getDataString());
    }

    @Test
    public void unknownOrMissingSocialRejectsAndStartsNothing() throws Exception {
        // Both an unknown social name and a missing key reject with E_SHARE, and neither starts an
        // activity.
        assertEquals("reject E_SHARE", share(Map.of("social", "fax")));
        assertEquals("reject E_SHARE", share(new HashMap<>()));
        assertNull(startedActivity());
    }

    @Test
    public void applicationGivesTheProviderAuthority() {
        // The authority is the app package followed by ".provider".
        assertEquals("com.privelix.lightspaceconnect.provider", ((ShareApplication) app).getFileProviderAuthority());
    }
}
