// Stand-in for the praise dialog library's entry point: keeps the app's config and application.
package g.optional.rating;

import android.app.Application;

import com.bytedance.praisedialoglib.config.IPraiseDialogConfig;

public final class PraiseDialogController {

    private static final PraiseDialogController INSTANCE = new PraiseDialogController();

    private volatile IPraiseDialogConfig config;
    private volatile Application application;

    private PraiseDialogController() {
    }

    public static PraiseDialogController getInstance() {
        return INSTANCE;
    }

    /** A later init replaces the earlier config. */
    public void init(IPraiseDialogConfig config, Application application) {
        this.config = config;
        this.application = application;
    }

    IPraiseDialogConfig getConfig() {
        return config;
    }

    Application getApplication() {
        return application;
    }
}
