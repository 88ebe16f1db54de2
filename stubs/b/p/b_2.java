/* Stand-in for the application base class that MainApplication extends: adds nothing to
 * Application. */
package b.p;

import android.app.Application;

public class b_2 extends Application {
}
