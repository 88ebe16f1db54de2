/*
 * Hosts the React Native app. Its only override ties the JS component name to
 * LoggerFactory.PROGRAM, and AppTest builds this activity to start the whole app.
 */
package com.privelix.lightspaceconnect;

import com.facebook.react.ReactActivity;
import com.privelix.lightspaceconnect.logging.LoggerFactory;

public class MainActivity extends ReactActivity {

    /**
     * The name of the JS component that this activity shows: the program name.
     */
    @Override
    protected String getMainComponentName() {
        return LoggerFactory.PROGRAM;
    }
}
