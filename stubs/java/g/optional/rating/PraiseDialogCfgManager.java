// Stand-in for the praise dialog library's settings: the market that the dialog opens and the
// listener that hears when a dialog shows.
package g.optional.rating;

import com.bytedance.praisedialoglib.callback.IPraiseDialogCallback;

public final class PraiseDialogCfgManager {

    private static final PraiseDialogCfgManager INSTANCE = new PraiseDialogCfgManager();

    private volatile String marketPackage;
    private volatile PraiseDialogReadyListener readyListener;

    private PraiseDialogCfgManager() {
    }

    public static PraiseDialogCfgManager getInstance() {
        return INSTANCE;
    }

    /** The package of the store app that the praise button opens; null lets Android choose. */
    public void setMarketPackage(String marketPackage) {
        this.marketPackage = marketPackage;
    }

    String getMarketPackage() {
        return marketPackage;
    }

    /**
     * The latest listener hears each dialog that shows from then on. A dialog shows on a later turn
     * of the main looper than its showDialog call, so a listener set right after showDialog on the
     * main thread hears that dialog.
     */
    public void setDialogReadyListener(PraiseDialogReadyListener listener) {
        readyListener = listener;
    }

    void dialogShown(IPraiseDialogCallback callback) {
        PraiseDialogReadyListener listener = readyListener;
        if (listener != null) {
            listener.onReady(callback);
        }
    }
}
