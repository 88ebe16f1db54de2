/* Stand-in for the obfuscated name of Timber's facade: each member hands on to Timber. */
package k.a;

import timber.log.Timber;

public final class a_2 {
    public static void a(Throwable t) {
        Timber.e(t);
    }

    public static void b(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void c(int priority, String message, Object... args) {
        Timber.log(priority, message, args);
    }

    public static void d(int priority, Throwable t) {
        Timber.log(priority, t);
    }

    public static void e(int priority, Throwable t, String message, Object... args) {
        Timber.log(priority, t, message, args);
    }

    public static void f(c_2 tree) {
        Timber.plant(tree);
    }

    /** Timber's Tree: h is its log and g its isLoggable. */
    public abstract static class c_2 extends Timber.Tree {
        protected abstract void h(int priority, String tag, String message, Throwable t);

        protected boolean g(String tag, int priority) {
            return true;
        }

        @Override
        protected final void log(int priority, String tag, String message, Throwable t) {
            h(priority, tag, message, t);
        }

        @Override
        protected final boolean isLoggable(String tag, int priority) {
            return g(tag, priority);
        }
    }
}
