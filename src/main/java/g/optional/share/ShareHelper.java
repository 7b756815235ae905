/*
 * Turns a TTShareData into a TTPanelContent, then that panel content into a SharePanelRequest
 * whose ShareParams carry the model as their tag. BehindShare also calls toParams, which is why it
 * is static and takes the from label. The tag is what lets ResultCallbackWrapper send the SDK's
 * outcome back to the model's callback.
 */
package g.optional.share;

import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import apm.main.SharePanelRequest;
import apm.main.ShareParams;

/**
 * Converts the share module's models into the share SDK's requests.
 */
public class ShareHelper {

    private final TTPanelContent panelContent;

    public ShareHelper(TTPanelContent panelContent) {
        this.panelContent = panelContent;
    }

    /** The panel request for the panel content, whose shareContent must be set. */
    public SharePanelRequest toRequest() {
        // A null shareContent throws on the next call, so toPanelContent's null check has to come
        // first.
        TTShareModel shareModel = panelContent.shareContent;
        return new SharePanelRequest.Builder(panelContent.activity)
                .requestData(shareModel.getRequestData())
                .panelId(shareModel.getPanelId())
                .resourceId(shareModel.getResourceId())
                .params(toParams(shareModel, "panel"))
                .disableGetShareInfo(panelContent.disableGetShareInfo)
                .forceUpdate(shareModel.isForceUpdate())
                .build();
    }

    /**
     * The content of a share: the text always, the link only for H5 and the image only for an
     * image share. The params are tagged with the model so that the outcome can reach it.
     */
    public static ShareParams toParams(TTShareModel shareModel, String from) {
        ShareParams params = new ShareParams();
        params.setChannel(TTShareItemType.getChannel(shareModel.getShareType()));
        // This may be null or empty; ShareStrategyWrapper then lets DefaultStrategy pick sdk or
        // sys for the channel.
        params.setStrategy(shareModel.getShareStrategy());
        params.setTitle(shareModel.getTitle());
        params.setText(shareModel.getText());
        // Other content types set neither a url nor an image path. An H5 model that also has an
        // image path still sends only the text and the link.
        if (shareModel.getShareContentType() == TTShareContentType.H5) {
            params.setUrl(shareModel.getTargetUrl());
        } else if (shareModel.getShareContentType() == TTShareContentType.IMAGE) {
            params.setImagePath(shareModel.getImagePath());
        }
        params.setFrom(from);
        // ResultCallbackWrapper casts this tag back to TTShareModel, so any other kind of tag
        // means the outcome is not reported.
        params.setTag(shareModel);
        return params;
    }

    /** A panel on the data's activity offering the data's content; null when there is none. */
    public static TTPanelContent toPanelContent(TTShareData shareData) {
        TTShareModel shareModel = toShareModel(shareData);
        if (shareModel == null) {
            return null;
        }
        TTPanelContent panelContent = new TTPanelContent();
        panelContent.activity = shareData.getActivity();
        panelContent.shareContent = shareModel;
        // Copied onto the panel because toRequest reads the flag from the panel, not from the
        // model.
        panelContent.disableGetShareInfo = shareModel.isDisableGetShareInfo();
        return panelContent;
    }

    /** The data's content; null when there is none. */
    public static TTShareModel toShareModel(TTShareData shareData) {
        return shareData.getShareModel();
    }
}
