/*
 * Puts the token on the system clipboard as plain text labelled share_token, replacing whatever
 * clip was there. The class keeps no state of its own.
 */
package g.optional.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Holds a share token on the clipboard, where the user pastes it into the channel's app.
 */
public class ShareTokenHolder {

    public void hold(Context context, String token) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share_token", token));
    }
}
