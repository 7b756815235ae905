// Stand-in for the praise dialog library: hears that a praise dialog is showing.
package g.optional.rating;

import com.bytedance.praisedialoglib.callback.IPraiseDialogCallback;

public interface PraiseDialogReadyListener {

    /** The dialog is showing; the callback drives it. */
    void onReady(IPraiseDialogCallback callback);
}
