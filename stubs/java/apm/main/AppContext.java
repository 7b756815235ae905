// Stand-in for the settings library's AppContext: the application context, set by
// IndividualManager when it creates its SettingsConfig.
package apm.main;

import android.content.Context;

public final class AppContext {

    private static volatile Context context;

    private AppContext() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
