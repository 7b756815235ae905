/*
 * Connects the bridge layer to the IM service. Each UNBridgeMethod checks its bridge parameters,
 * calls IIMService or DataSourceManager, and turns the service models into GMIM models that Gson
 * serializes. Sync methods return a JSON string, number or flag directly. Async methods answer
 * through the UNBridgeContext with a map holding at least code and message, while listeners push
 * ongoing changes as named events. Events are registered by the method that starts their listener,
 * so login, data source init, entering a conversation and sending must run first. A service code
 * of -9999 is replaced by the code embedded in extraInfo before results leave the module.
 */
package com.bytedance.ttgame.unity.optional.im;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMBlockListUser;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMBroadCastRet;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConversation;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConversationOperationRet;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMMessage;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMParticipant;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMSendMessageRet;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMSenderProfile;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMUserProfile;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMBasicUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgImgData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.optional.im.broadcast.BroadCastManager;
import com.bytedance.ttgame.unity.optional.im.model.IMImageInfo;
import com.bytedance.ttgame.unity.optional.im.model.IMSendMessage;
import com.bytedance.ttgame.unity.optional.im.util.FileUtils;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.PermissionUtil;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one GameApplication, used for token refresh and for the current activity, and one token
 * listener that login and logout share. Every other piece of state lives in the IM service or in
 * DataSourceManager, which each method looks up on every call.
 */
public class ImModule implements BaseModule {

    /**
     * Event names sent through UNBridge. Each one is registered by the method that starts the
     * matching listener (loginIM, initConversationDataSourceWithInboxes,
     * userWillEnterCurrentConversation, sendMessage) before that listener can send it.
     */
    private static final String EVENT_LOGIN_IM = "onloginIM";
    private static final String EVENT_TOKEN_EXPIRED = "onIMTokenExpired";
    private static final String EVENT_CONVERSATION_DATASOURCE_UPDATE = "onConversationDataSourceDidUpdate";
    private static final String EVENT_CONVERSATION_UPDATE = "onIMConversationUpdated";
    private static final String EVENT_PARTICIPANT_UPDATE = "onIMParticipantsUpdated";
    private static final String EVENT_SEND_MESSAGE = "onSendMessage";
    private static final String EVENT_MESSAGE_UPDATE = "onIMMessageUpdated";
    private static final String EVENT_MESSAGE_LIST_UPDATE = "onIMMessageListUpdated";
    /**
     * Passed as the context to refreshToken, and its current activity hosts the permission request
     * and the image picker.
     */
    private GameApplication mApplication;

    public ImModule(GameApplication application) {
        SdkLog.w("SdkInteraction", "ImModule construct");
        mApplication = application;
    }

    /**
     * Registers the login and token-expiry events before anything else, so the login callback and
     * mTokenListener can send them. Both success and failure go out on the same onloginIM event,
     * not through a callback context. Success sends code 0 with an empty message, and failure
     * sends the adapted code with extraInfo. The token listener is attached right after the login
     * request is issued, not after it succeeds.
     */
    @UNBridgeMethod(callName = "loginIM")
    public void loginIM(@UNBridgeParam("userID") long userID,
                        @UNBridgeParam("token") String token) {
        UNBridge.registerEvent(EVENT_LOGIN_IM);
        UNBridge.registerEvent(EVENT_TOKEN_EXPIRED);
        IIMService imService = ComponentsHelper.getComponent(IIMService.class);
        imService.login(SdkCoreData.getInstance().getAppContext().getApplicationContext(), userID, token, new IMRequestListener<Long>() {

            @Override
            public void onSuccess(Long aLong) {
                Map map = getResultMap(0, "");
                UNBridge.sendEvent(EVENT_LOGIN_IM, new JSONObject(map));
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                // Runs before the map is built, so a code of -9999 whose extraInfo reads "origin
                // code = -5, ..." reaches the event as -5.
                ImModule.adapterErrorCode(imErrorInfo);
                Map map = getResultMap(imErrorInfo.code, imErrorInfo.extraInfo);
                UNBridge.sendEvent(EVENT_LOGIN_IM, new JSONObject(map));
            }
        });
        imService.addTokenListener(mTokenListener);
    }

    /**
     * Removes the same mTokenListener instance that loginIM added. Because it is one shared field
     * rather than a new listener per login, the add and the remove refer to the same object.
     */
    @UNBridgeMethod(callName = "logoutIM")
    public void logoutIM() {
        IIMService imService = ComponentsHelper.getComponent(IIMService.class);
        imService.logout();
        imService.removeTokenListener(mTokenListener);
    }

    /**
     * Only forwards the new token. Nothing is reported back; a later failure shows up through
     * mTokenListener if the service calls it.
     */
    @UNBridgeMethod(callName = "refreshIMToken")
    public void refreshIMToken(@UNBridgeParam("token") String token) {
        IIMService imService = ComponentsHelper.getComponent(IIMService.class);
        imService.refreshToken(mApplication, token);
    }

    /**
     * Gson maps the JSON onto GMIMConfig. serverID is turned into a string with String.valueOf
     * because setConfig takes it in that form, while the role, page sizes and the isNeedShark flag
     * pass through unchanged.
     */
    @UNBridgeMethod(callName = "configIM")
    public void configIM(@UNBridgeParam("config") JSONObject config) {
        GMIMConfig imConfig = GSON.fromJson(config.toString(), GMIMConfig.class);
        IIMService imService = ComponentsHelper.getComponent(IIMService.class);
        imService.setConfig(imConfig.roleID, String.valueOf(imConfig.serverID), imConfig.isNeedShark, imConfig.initialMessageCount, imConfig.messageCountPerPage);
    }

    /**
     * Creates a conversation data source for the given inbox ids and returns its id at once.
     * Callers then pass that id to numberOfConversations and conversationAtIndex. The three
     * conversation events are registered before the observer is attached, so that list,
     * conversation and member changes can be forwarded from the first notification on.
     */
    @UNBridgeMethod(callName = "initConversationDataSourceWithInboxes", sync = true)
    public String initConversationDataSourceWithInboxes(@UNBridgeParam("inboxes") JSONArray inboxes) {
        UNBridge.registerEvent(EVENT_CONVERSATION_DATASOURCE_UPDATE);
        UNBridge.registerEvent(EVENT_CONVERSATION_UPDATE);
        UNBridge.registerEvent(EVENT_PARTICIPANT_UPDATE);
        // The inbox ids go through Gson with a List<Long> type token, so JSON numbers arrive as
        // Long values rather than as Gson's default Double.
        List<Long> inboxList = getAsLongList(inboxes.toString());
        final String dataSourceId = DataSourceManager.inst().initWithInboxes(inboxList);
        DataSourceManager.inst().registerObserver(dataSourceId, new IIMSimpleConversationObserver() {
            @Override
            public void onConversationListChange(List<String> beforeIds, List<String> afterIds) {
                HashMap map = new HashMap();
                map.put("conversationDataSourceID", dataSourceId);
                map.put("beforeUpdateConversationIds", beforeIds);
                map.put("afterUpdateConversationIds", afterIds);

                UNBridge.sendEvent(EVENT_CONVERSATION_DATASOURCE_UPDATE, ImModule.wrapAsJson(map));
            }

            // Carries only the conversation id. The receiver is expected to read the new state
            // through getConversationWithID or conversationAtIndex.
            @Override
            public void onConversationUpdate(String conversationId) {
                HashMap map = new HashMap();
                map.put("conversationId", conversationId);
                UNBridge.sendEvent(EVENT_CONVERSATION_UPDATE, new JSONObject(map));
            }

            // Reports only which conversation's members changed. The member list itself is fetched
            // with fetchConversationAllParticipants.
            @Override
            public void onMemberUpdate(String conversationId) {
                HashMap map = new HashMap();
                map.put("conversationId", conversationId);
                UNBridge.sendEvent(EVENT_PARTICIPANT_UPDATE, new JSONObject(map));
            }

            // The variant without arguments sends nothing. Only the variant with id lists produces
            // onConversationDataSourceDidUpdate.
            @Override
            public void onConversationListChange() {

            }
        });
        return dataSourceId;
    }

    /**
     * Reads the count straight from DataSourceManager for the id returned by
     * initConversationDataSourceWithInboxes.
     */
    @UNBridgeMethod(callName = "numberOfConversations", sync = true)
    public int numberOfConversations(@UNBridgeParam("conversationDataSourceID") String conversationDataSourceID) {
        return DataSourceManager.inst().getConversationCount(conversationDataSourceID);
    }

    /**
     * Returns the conversation at a list position as GMIMConversation JSON, or null when the data
     * source has no conversations or convert gives null.
     */
    @UNBridgeMethod(callName = "conversationAtIndex", sync = true)
    public String conversationAtIndex(@UNBridgeParam("conversationDataSourceID") String conversationDataSourceID,
                                      @UNBridgeParam("index") int pos) {
        List<IMConversation> list = DataSourceManager.inst().getConversationList(conversationDataSourceID);
        if (list == null || list.isEmpty()) {
            Log.i("imsdk", "im-g, getConversationByPosition, pos:" + pos + ", dataSourceId:" + conversationDataSourceID);
            return null;
        }
        // Indexes outside the list are clamped rather than rejected. With 4 conversations, index
        // -3 reads position 0 and index 10 reads position 3, so callers get the nearest end
        // instead of null.
        int position = pos < 0 ? 0 : pos;
        if (position >= list.size()) {
            position = list.size() - 1;
        }
        GMIMConversation gmimConversation = convert(list.get(position));
        if (gmimConversation != null) {
            return GSON.toJson(gmimConversation);
        } else {
            return null;
        }
    }

    /**
     * Looks the conversation up in the service directly, with no data source involved. Because
     * convert returns null for a null conversation, an unknown id comes back as null.
     */
    @UNBridgeMethod(callName = "getConversationWithID", sync = true)
    public String getConversationWithID(@UNBridgeParam("conversationId") String conversationId) {
        IIMService imService = ComponentsHelper.getComponent(IIMService.class);
        GMIMConversation gmimConversation = convert(imService.getConversation(conversationId));
        if (gmimConversation != null) {
            return GSON.toJson(gmimConversation);
        } else {
            return null;
        }
    }

    /**
     * Asks the service to refresh one conversation. Unlike the setters below, the callback carries
     * only code and message, with no ret object, so it can use new JSONObject directly.
     */
    @UNBridgeMethod(callName = "updateCurrentIfNeeded")
    public void updateCurrentIfNeeded(@UNBridgeParam("conversationId") String conversationId,
                                      @UNBridgeParam() UNBridgeContext bridgeContext) {
        IIMService imService = ComponentsHelper.getComponent(IIMService.class);
        // An empty id is answered at once with -1003, the code this module uses for bad
        // conversation input, and the service is not called.
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        imService.updateConversation(conversationId, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                // The op result is adapted in place before its status is read, so the -9999
                // rewrite shows in both code and ret.
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                bridgeContext.callBackResult(new JSONObject(map));
            }
        });
    }

    /**
     * Renames a conversation. An empty id or name is rejected with -1003 before the service is
     * called. The callback holds code and message from the adapted op result plus a ret object
     * with status, checkCode, checkMessage and extraInfo. wrapAsJson is needed so that ret is
     * serialized as a nested object.
     */
    @UNBridgeMethod(callName = "setName")
    public void setName(@UNBridgeParam("conversationId") String conversationId,
                        @UNBridgeParam("name") String name,
                        @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            onResult(bridgeContext, -1003, "empty name");
            return;
        }
        ComponentsHelper.getComponent(IIMService.class).setConversationName(conversationId, name, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Same flow as setName, applied to the conversation description, which must not be empty.
     */
    @UNBridgeMethod(callName = "setDesc")
    public void setDesc(@UNBridgeParam("conversationId") String conversationId,
                        @UNBridgeParam("desc") String desc,
                        @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            onResult(bridgeContext, -1003, "empty desc");
            return;
        }
        ComponentsHelper.getComponent(IIMService.class).setConversationDesc(conversationId, desc, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Same flow as setName, applied to the icon string, which must not be empty. The value is
     * passed through unchanged.
     */
    @UNBridgeMethod(callName = "setIcon")
    public void setIcon(@UNBridgeParam("conversationId") String conversationId,
                        @UNBridgeParam("icon") String icon,
                        @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(icon)) {
            onResult(bridgeContext, -1003, "empty icon");
            return;
        }
        ComponentsHelper.getComponent(IIMService.class).setConversationIcon(conversationId, icon, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Same flow as setName, applied to the notice text, which must not be empty.
     */
    @UNBridgeMethod(callName = "setNotice")
    public void setNotice(@UNBridgeParam("conversationId") String conversationId,
                          @UNBridgeParam("notice") String notice,
                          @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(notice)) {
            onResult(bridgeContext, -1003, "empty notice");
            return;
        }
        ComponentsHelper.getComponent(IIMService.class).setConversationNotice(conversationId, notice, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Creates a conversation with the given other participants, type and inbox. The participant
     * ids come from the JSON array through Gson, and a null list is reported as -1003. The fifth
     * service argument is always passed as null. The callback adds conversationIdentifier only
     * when the service hands back a conversation, so on failure that key is absent and only code,
     * message and ret remain.
     */
    @UNBridgeMethod(callName = "createConversationWithOtherParticipants")
    public void createConversationWithOtherParticipants(@UNBridgeParam("otherParticipants") JSONArray otherParticipants,
                                                        @UNBridgeParam("type") int conversationType,
                                                        @UNBridgeParam("inbox") int inboxType,
                                                        @UNBridgeParam("idempotentID") String idempotentID,
                                                        @UNBridgeParam() UNBridgeContext bridgeContext) {
        List<Long> participantList = getAsLongList(otherParticipants.toString());
        if (participantList == null) {
            onResult(bridgeContext, -1003, "otherParticipants == null");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.createConversation(inboxType, conversationType, participantList, idempotentID, null, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                if (imConversation != null) {
                    map.put("conversationIdentifier", imConversation.conversationId);
                }
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Deletes a conversation. The mode is reduced to a flag: only 0 passes true, so modes 1, 2 or
     * -1 all pass false. Success reports code 0, and failure reports the adapted error code and
     * extraInfo.
     */
    @UNBridgeMethod(callName = "deleteWithMode")
    public void deleteWithMode(@UNBridgeParam("conversationId") String conversationId,
                               @UNBridgeParam("mode") int mode,
                               @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.deleteConversation(conversationId, mode == 0, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                onResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Clears the messages of one conversation without deleting the conversation itself. The result
     * has the same code and message shape as deleteWithMode.
     */
    @UNBridgeMethod(callName = "deleteAllMessages")
    public void deleteAllMessages(@UNBridgeParam("conversationId") String conversationId,
                                  @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.clearConversationMsg(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                onResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * The participant list and the bizExtension map are read before the conversation id is
     * checked. On success, addedParticipants lists the uids of the members the service returned,
     * which may differ from the request, along with a ret whose status is 0. On failure, ret
     * carries the adapted code plus the check code and message from the error.
     */
    @UNBridgeMethod(callName = "addParticipants")
    public void addParticipants(@UNBridgeParam("conversationId") String conversationId,
                                @UNBridgeParam("participants") JSONArray participants,
                                @UNBridgeParam("bizExtension") JSONObject bizExtension,
                                @UNBridgeParam() UNBridgeContext bridgeContext) {
        List<Long> participantList = getAsLongList(participants.toString());
        // The map comes from Gson with no type token, so values keep Gson's default types: strings
        // stay String, but a JSON number would arrive as Double.
        Map<String, String> extension = getAsMap(bizExtension.toString());
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        if (participantList == null) {
            onResult(bridgeContext, -1003, "participants == null");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.addMembers(conversationId, participantList, extension, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                Map map = getResultMap(0, "");
                List<Long> addList = new ArrayList<>();
                for (IMMember member : imMembers) {
                    addList.add(member.uid);
                }
                map.put("addedParticipants", addList);
                GMIMConversationOperationRet ret = new GMIMConversationOperationRet();
                ret.status = 0;
                ret.extraInfo = "";
                map.put("ret", ret);
                bridgeContext.callBackResult(wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                Map map = getResultMap(imErrorInfo.code, imErrorInfo.extraInfo);
                GMIMConversationOperationRet ret = new GMIMConversationOperationRet();
                ret.status = imErrorInfo.code;
                ret.extraInfo = imErrorInfo.extraInfo;
                ret.checkCode = imErrorInfo.checkCode;
                ret.checkMessage = imErrorInfo.checkMsg;
                map.put("ret", ret);
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Mirrors addParticipants, with the uids of the members the service reports under
     * removedParticipants and the same ret shape on success and failure.
     */
    @UNBridgeMethod(callName = "removeParticipants")
    public void removeParticipants(@UNBridgeParam("conversationId") String conversationId,
                                   @UNBridgeParam("participants") JSONArray participants,
                                   @UNBridgeParam("bizExtension") JSONObject bizExtension,
                                   @UNBridgeParam() UNBridgeContext bridgeContext) {
        List<Long> participantList = getAsLongList(participants.toString());
        Map<String, String> extension = getAsMap(bizExtension.toString());
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        if (participantList == null) {
            onResult(bridgeContext, -1003, "participants == null");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.removeMembers(conversationId, participantList, extension, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                Map map = getResultMap(0, "");
                List<Long> removeList = new ArrayList<>();
                for (IMMember member : imMembers) {
                    removeList.add(member.uid);
                }
                map.put("removedParticipants", removeList);
                GMIMConversationOperationRet ret = new GMIMConversationOperationRet();
                ret.status = 0;
                ret.extraInfo = "";
                map.put("ret", ret);
                bridgeContext.callBackResult(wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                Map map = getResultMap(imErrorInfo.code, imErrorInfo.extraInfo);
                GMIMConversationOperationRet ret = new GMIMConversationOperationRet();
                ret.status = imErrorInfo.code;
                ret.extraInfo = imErrorInfo.extraInfo;
                ret.checkCode = imErrorInfo.checkCode;
                ret.checkMessage = imErrorInfo.checkMsg;
                map.put("ret", ret);
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Makes the current user leave one conversation. The callback has the same code, message and
     * ret shape as the setters.
     */
    @UNBridgeMethod(callName = "leaveConversation")
    public void leaveConversation(@UNBridgeParam("conversationId") String conversationId,
                                  @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.leaveConversation(conversationId, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Calls the service's dissolveConversation for the given id and reports the result in the same
     * code, message and ret shape as the setters.
     */
    @UNBridgeMethod(callName = "dismissConversation")
    public void dismissConversation(@UNBridgeParam("conversationId") String conversationId,
                                   @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.dissolveConversation(conversationId, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Sets a participant's role. The role is passed through as an int without any range check, so
     * any value reaches the service.
     */
    @UNBridgeMethod(callName = "setRoleForParticipant")
    public void setRoleForParticipant(@UNBridgeParam("conversationId") String conversationId,
                                   @UNBridgeParam("participant") long uid,
                                   @UNBridgeParam("role") int role,
                                   @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.setMemberRole(conversationId, uid, role, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Sets a participant's alias. Only the conversation id is checked; an empty alias is passed to
     * the service, unlike the empty-name check in setName.
     */
    @UNBridgeMethod(callName = "setAliasForParticipant")
    public void setAliasForParticipant(@UNBridgeParam("conversationId") String conversationId,
                                      @UNBridgeParam("participant") long uid,
                                      @UNBridgeParam("alias") String name,
                                      @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.setMemberName(conversationId, uid, name, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Saves a draft without any validation and without a result. The draft later shows up in
     * GMIMConversation as draftText and draftAt.
     */
    @UNBridgeMethod(callName = "setDraft")
    public void setDraft(@UNBridgeParam("conversationId") String conversationId,
                         @UNBridgeParam("draft") String draft) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.saveDraft(conversationId, draft);
    }

    /**
     * Mutes or unmutes a conversation. The new state can be read back through the mute field that
     * convert copies from settingInfo.
     */
    @UNBridgeMethod(callName = "setMute")
    public void setMute(@UNBridgeParam("conversationId") String conversationId,
                        @UNBridgeParam("shouldMute") boolean shouldMute,
                        @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.setConversationMute(conversationId, shouldMute, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult conversationOpResult, IMConversation imConversation) {
                adapterConversationOpResultCode(conversationOpResult);
                Map map = getResultMap(conversationOpResult.status, conversationOpResult.extraInfo);
                map.put("ret", convert(conversationOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Registers the message events and enters the conversation with an observer that forwards
     * message changes. Nothing is returned to the caller. userWillExitCurrentConversation is the
     * matching call that leaves the conversation again.
     */
    @UNBridgeMethod(callName = "userWillEnterCurrentConversation")
    public void userWillEnterCurrentConversation(@UNBridgeParam("conversationId") String conversationId) {
        UNBridge.registerEvent(EVENT_MESSAGE_UPDATE);
        UNBridge.registerEvent(EVENT_MESSAGE_LIST_UPDATE);
        IIMService imService = ComponentsHelper.getComponent(IIMService.class);

        imService.enterChatRoom(conversationId, new IIMSimpleMessageObserver() {
            @Override
            public void onMessageUpdate(String aConversationId, String aMessageId) {
                HashMap map = new HashMap();
                map.put("conversationId", aConversationId);
                map.put("messageId", aMessageId);
                UNBridge.sendEvent(EVENT_MESSAGE_UPDATE, new JSONObject(map));
            }

            @Override
            public void onMessageListChange(String aConversationId, int reason, @Nullable List<String> beforeIds, @Nullable List<String> afterIds) {
                // When the service does not keep reverse order, both id lists are reversed in
                // place, so [c, b, a] becomes [a, b, c]. This matches the index mapping in
                // messageAtIndex, so ids and indexes run the same way for the receiver.
                if(!imService.isReverseMessageOrder()){
                    if (beforeIds != null) {
                        Collections.reverse(beforeIds);
                    }
                    if (afterIds != null) {
                        Collections.reverse(afterIds);
                    }
                }
                HashMap map = new HashMap();
                map.put("conversationId", aConversationId);
                map.put("beforeUpdateMessageIds", beforeIds);
                map.put("afterUpdateMessageIds", afterIds);
                UNBridge.sendEvent(EVENT_MESSAGE_LIST_UPDATE, wrapAsJson(map));
                // The conversation is marked read only when the reason is 2, and only after the
                // event has been sent. Any other reason leaves the read state alone.
                if (reason == 2) {
                    imService.markRead(aConversationId);
                }
            }

            // The variant without id lists sends no event.
            @Override
            public void onMessageListChange(String aConversationId, int reason) {

            }
        });
    }

    /**
     * Leaves the conversation entered by userWillEnterCurrentConversation.
     */
    @UNBridgeMethod(callName = "userWillExitCurrentConversation")
    public void userWillExitCurrentConversation(@UNBridgeParam("conversationId") String conversationId) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.exitChatRoom(conversationId);
    }

    /**
     * Returns every member as a GMIMParticipant under participants. Each member goes through
     * convertMember, which would put null in the list for a null member.
     */
    @UNBridgeMethod(callName = "fetchConversationAllParticipants")
    public void fetchConversationAllParticipants(@UNBridgeParam("conversationId") String conversationId,
                                                 @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.getConversationMembers(conversationId, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                Map map = getResultMap(0, "");
                List<GMIMParticipant> list = new ArrayList<>();
                for (IMMember member : imMembers) {
                    list.add(convertMember(member));
                }
                map.put("participants", list);
                bridgeContext.callBackResult(wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Looks up the conversation only to choose the reported code: an unknown id gives code 3,
     * "conversation not found". markRead is called either way, and the callback is answered before
     * the method returns.
     */
    @UNBridgeMethod(callName = "markAllMessagesAsRead")
    public void markAllMessagesAsRead(@UNBridgeParam("conversationId") String conversationId,
                                      @UNBridgeParam() UNBridgeContext context) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = imService.getConversation(conversationId);
        int code = 0;
        String message = "";
        if (conversation == null) {
            code = 3;
            message = "conversation not found";
        }
        imService.markRead(conversationId);
        context.callBackResult(getResultJson(code, message));
    }

    /**
     * Returns the id the service gives for the new message. It returns null, after only a log line
     * and with no event, when the conversation id is empty or the JSON parses to null. The final
     * outcome comes later through onSendMessage and onIMMessageUpdated, which the receiver matches
     * to this id. Both events are registered first so the send listeners can use them.
     */
    @UNBridgeMethod(callName = "sendMessage", sync = true)
    public String sendMessage(@UNBridgeParam("conversationId") String conversationId,
                            @UNBridgeParam("message") JSONObject msg) {
        UNBridge.registerEvent(EVENT_SEND_MESSAGE);
        UNBridge.registerEvent(EVENT_MESSAGE_UPDATE);
        IMSendMessage sendMessage = GSON.fromJson(msg.toString(), IMSendMessage.class);
        if (TextUtils.isEmpty(conversationId)) {
            SdkLog.e("SdkInteraction", "sendMessage failed, code=2, empty conversationId");
            return null;
        }
        if (sendMessage == null ) {
            SdkLog.e("SdkInteraction", "sendMessage failed, code=2, message == null");
            return null;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        String msgID = null;
        // In this branch only addMessage runs. Its result event is sent, but no onIMMessageUpdated
        // follows, unlike the real send below.
        if (sendMessage.bSkipRealSend) {
            // only stored locally and marked as sent, see convertMsgStatus
            if (sendMessage.localExt == null) {
                sendMessage.localExt = new HashMap<>();
            }
            // The flag is stored as the string "true", which convertMsgStatus compares ignoring
            // case.
            sendMessage.localExt.put(KEY_LOCAL_EXT_SKIP_REAL_SEND, String.valueOf(sendMessage.bSkipRealSend));
            msgID = imService.addMessage(conversationId, convert(sendMessage), new MsgOpListener() {
                @Override
                public void onResult(MsgOpResult msgOpResult, IMMessage message) {
                    adapterMsgOpResultCode(msgOpResult);
                    HashMap ret = new HashMap();
                    if (message != null) {
                        ret.put("messageId", message.uuid);
                    }
                    ret.put("ret", convert(msgOpResult));
                    UNBridge.sendEvent(EVENT_SEND_MESSAGE, wrapAsJson(ret));
                }
            });
        } else {
            // The plain conversion runs first even for images. Its content, ext, localExt and
            // mentions are copied onto the image send data built below, which then replaces it.
            MsgSendData msgSendData = convert(sendMessage);
            if (sendMessage.oImageInfo != null) {
                MsgSendData.ImgSendData imgSendData = new MsgSendData.ImgSendData();
                imgSendData.path = sendMessage.oImageInfo.originImageURL;
                imgSendData.mimeType = sendMessage.oImageInfo.mimeType;
                // Both type and mimeType take the mime type from the image info. The thumb,
                // preview and real sizes are copied as given and not checked.
                imgSendData.type = sendMessage.oImageInfo.mimeType;
                imgSendData.thumbWidth = sendMessage.oImageInfo.thumbImageWidth;
                imgSendData.thumbHeight = sendMessage.oImageInfo.thumbImageHeight;
                imgSendData.previewWidth = sendMessage.oImageInfo.previewImageWidth;
                imgSendData.previewHeight = sendMessage.oImageInfo.previewImageHeight;
                imgSendData.realWidth = sendMessage.oImageInfo.imageWidth;
                imgSendData.realHeight = sendMessage.oImageInfo.imageHeight;
                // Only the two failure callbacks act; progress and success are left to the normal
                // send result below.
                MsgSendData imgMsgSendData = MsgSendData.constructSendImgMsgData(imgSendData, new MediaMsgUploadListener() {
                    @Override
                    public void onUploadProgress(String messageId) {

                    }

                    @Override
                    public void onUploadSuccess(String messageId, boolean isPictureMsg) {

                    }

                    @Override
                    public void onUploadFail(String messageId, boolean isPictureMsg) {
                        onFailed(messageId, 2, "upload fail");
                    }

                    @Override
                    public void onGetUrlSuccess(String messageId, boolean isPictureMsg) {

                    }

                    @Override
                    public void onGetUrlFail(String messageId, boolean isPictureMsg) {
                        onFailed(messageId, 4, "get upload url fail");
                    }

                    // Reports an upload failure on the same events a normal send uses. The result
                    // code is 999, and fileUploadErrorCode is 2 for a failed upload or 4 for a
                    // failed URL request. A message update follows so the receiver re-reads the
                    // message.
                    private void onFailed(String messageId, int code, String message) {
                        Map ret = new HashMap();
                        ret.put("messageId", messageId);
                        GMIMSendMessageRet sendRet = new GMIMSendMessageRet();
                        sendRet.resultCode = 999;
                        sendRet.fileUploadErrorCode = code;
                        sendRet.fileUploadErrorMessage = message;
                        ret.put("ret", sendRet);
                        UNBridge.sendEvent(EVENT_SEND_MESSAGE, wrapAsJson(ret));

                        HashMap map = new HashMap();
                        map.put("conversationId", conversationId);
                        map.put("messageId", messageId);
                        UNBridge.sendEvent(EVENT_MESSAGE_UPDATE, new JSONObject(map));
                    }
                });
                // msgType is left as constructSendImgMsgData set it. Only localExt, content, ext
                // and mentions are carried over from the parsed message.
                imgMsgSendData.localExt = msgSendData.localExt;
                imgMsgSendData.content = msgSendData.content;
                imgMsgSendData.ext = msgSendData.ext;
                imgMsgSendData.mentionedUsers = msgSendData.mentionedUsers;
                Log.w("unity", "onSend:" + GSON.toJson(imgMsgSendData));
                msgSendData = imgMsgSendData;
            }
            // The listener first sends the send result, then, when the service hands back the
            // message, a message update for the same conversation.
            msgID = imService.sendMessage(conversationId, msgSendData, new MsgOpListener() {
                @Override
                public void onResult(MsgOpResult msgOpResult, IMMessage message) {
                    // The result event is sent even when no message comes back, in which case it
                    // has no messageId. The message update needs an id, so it is skipped in that
                    // case.
                    adapterMsgOpResultCode(msgOpResult);
                    HashMap ret = new HashMap();
                    if (message != null) {
                        ret.put("messageId", message.uuid);
                    }
                    ret.put("ret", convert(msgOpResult));
                    UNBridge.sendEvent(EVENT_SEND_MESSAGE, wrapAsJson(ret));
                    if (message == null) {
                        return;
                    }

                    HashMap map = new HashMap();
                    map.put("conversationId", conversationId);
                    map.put("messageId", message.uuid);
                    UNBridge.sendEvent(EVENT_MESSAGE_UPDATE, new JSONObject(map));
                }
            });
        }
        // Either branch returns whatever id the service gave back right away, possibly null.
        return msgID;
    }

    /**
     * Resends a stored message. Empty ids are answered with code 2 here, unlike -1003 for
     * conversation operations. The top-level code mirrors the adapted resultCode, and ret carries
     * the full send result.
     */
    @UNBridgeMethod(callName = "resendMessage")
    public void resendMessage(@UNBridgeParam("conversationId") String conversationId,
                              @UNBridgeParam("messageId") String messageId,
                              @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, 2, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            onResult(bridgeContext, 2, "empty messageId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.resendMessage(conversationId, messageId, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult msgOpResult, IMMessage message) {
                adapterMsgOpResultCode(msgOpResult);
                Map map = getResultMap(msgOpResult.resultCode, msgOpResult.extraInfo);
                map.put("ret", convert(msgOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * The id arrives as an untyped Object, and only a String is looked up among loaded messages.
     * If that finds nothing, the conversation's last message is used when its uuid equals the id,
     * so the latest message can be read even before it is loaded. The result is GMIMMessage JSON,
     * or null.
     */
    @UNBridgeMethod(callName = "getMessageWithID", sync = true)
    public String getMessageWithID(@UNBridgeParam("conversationId") String conversationId,
                                   @UNBridgeParam("messageId") Object messageId) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        IMMessage message = null;
        if (messageId instanceof String) {
            message = imService.getLoadMessage(conversationId, (String) messageId);
        }
        if (message == null) {
            IMConversation conversation = imService.getConversation(conversationId);
            if (conversation != null && conversation.lastMessage != null) {
                if (conversation.lastMessage.uuid.equals(messageId)) {
                    message = conversation.lastMessage;
                }
            }
        }
        if (message != null) {
            return GSON.toJson(convert(message));
        } else {
            return null;
        }
    }

    /**
     * Deletes one message and answers with code and message only. Empty ids give code 2.
     */
    @UNBridgeMethod(callName = "deleteMessageID")
    public void deleteMessageID(@UNBridgeParam("conversationId") String conversationId,
                                @UNBridgeParam("messageId") String messageId,
                                @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, 2, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            onResult(bridgeContext, 2, "empty messageId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.deleteMessage(conversationId, messageId, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult result, IMMessage message) {
                // The caller then sees code 0 with an empty message. Only the warning log keeps
                // the original code and extraInfo.
                if (result.resultCode == 1) { // 内部错误当成功处理
                    SdkLog.w("SdkInteraction", "im delete Message found inner error: code=" + result.resultCode
                            + ", extraInfo=" + result.extraInfo);
                    result.resultCode = 0;
                    result.extraInfo = "";
                }
                // Qualified with ImModule.this because the listener's own onResult method hides
                // the helper's name. An unqualified call would be resolved against
                // MsgOpListener.onResult and fail to match.
                ImModule.this.onResult(bridgeContext, result.resultCode, result.extraInfo);
            }
        });
    }

    /**
     * Counts the messages the service holds for the conversation. messageAtIndex uses the same
     * count to reverse indexes.
     */
    @UNBridgeMethod(callName = "numberOfMessages", sync = true)
    public int numberOfMessages(@UNBridgeParam("conversationId") String conversationId) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        return imService.getMessageCount(conversationId);
    }

    @UNBridgeMethod(callName = "messageAtIndex", sync = true)
    public String messageAtIndex(@UNBridgeParam("conversationId") String conversationId,
                    @UNBridgeParam("index") int index) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        int position = index;
        // callers index from the oldest message unless the service already keeps that order
        if(!imService.isReverseMessageOrder()){
            // With 5 messages and no reverse order, index 0 reads position 4 and index 4 reads
            // position 0. Nothing checks that the index is in range; the position goes to the
            // service as computed.
            position = imService.getMessageCount(conversationId) - 1 - index;
        }
        // convert returns null for a null message, so a position with no message gives null
        // instead of JSON.
        IMMessage message = imService.getMessageByPosition(conversationId, position);
        GMIMMessage gmimMessage = convert(message);
        if (gmimMessage != null) {
            return GSON.toJson(gmimMessage);
        } else {
            return null;
        }
    }

    /**
     * An unknown conversation is rejected with code 2 before loading, and the message reused is
     * "empty conversationId". The callback says only whether the load finished. The loaded
     * messages are read afterwards through numberOfMessages and messageAtIndex.
     */
    @UNBridgeMethod(callName = "loadOlderMessages")
    public void loadOlderMessages(@UNBridgeParam("conversationId") String conversationId,
                                  @UNBridgeParam() UNBridgeContext bridgeContext) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = imService.getConversation(conversationId);
        if (conversation == null) {
            onResult(bridgeContext, 2, "empty conversationId");
            return;
        }
        imService.loadOldMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                onResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Mirrors loadOlderMessages, but asks the service for newer messages.
     */
    @UNBridgeMethod(callName = "loadNewerMessages")
    public void loadNewerMessages(@UNBridgeParam("conversationId") String conversationId,
                                  @UNBridgeParam() UNBridgeContext bridgeContext) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = imService.getConversation(conversationId);
        if (conversation == null) {
            onResult(bridgeContext, 2, "empty conversationId");
            return;
        }
        imService.loadNewMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                onResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Builds the send model through the IMSendMessage factory. The returned JSON has the shape
     * that sendMessage, broadCastSendMessage and skipRealSendAndMarkAsSent parse back, so the
     * construct methods come before a send.
     */
    @UNBridgeMethod(callName = "constructTextMessage", sync = true)
    public String constructTextMessage(@UNBridgeParam("text") String text) {
        Log.e("unity", "constructTextMessage");
        IMSendMessage imSendMessage = IMSendMessage.constructTextMessage(text);
        return GSON.toJson(imSendMessage);
    }

    /**
     * Passes all nine arguments unchanged to the image factory. Sizes and mime type are not
     * checked here; sendMessage later copies them into the image send data.
     */
    @UNBridgeMethod(callName = "constructImageMessage", sync = true)
    public String constructImageMessage(@UNBridgeParam("imagePath") String imagePath,
                                        @UNBridgeParam("imageWidth") int imageWidth,
                                        @UNBridgeParam("imageHeight") int imageHeight,
                                        @UNBridgeParam("mime") String mime,
                                        @UNBridgeParam("format") String format,
                                        @UNBridgeParam("thumbWidth") int thumbWidth,
                                        @UNBridgeParam("thumbHeight") int thumbHeight,
                                        @UNBridgeParam("previewWidth") int previewWidth,
                                        @UNBridgeParam("previewHeight") int previewHeight) {
        Log.e("unity", "constructImageMessage");
        IMSendMessage imSendMessage = IMSendMessage.constructImageMessage(imagePath, imageWidth, imageHeight, mime, format, thumbWidth, thumbHeight, previewWidth, previewHeight);
        return GSON.toJson(imSendMessage);
    }

    /**
     * Wraps only the voice id. getVoiceId reads it back from a stored message.
     */
    @UNBridgeMethod(callName = "constructVoiceMessage", sync = true)
    public String constructVoiceMessage(@UNBridgeParam("voiceId") String voiceId) {
        IMSendMessage imSendMessage = IMSendMessage.constructVoiceMessage(voiceId);
        return GSON.toJson(imSendMessage);
    }

    /**
     * Returns the text of a loaded message. An id the service has not loaded gives an empty string
     * rather than null.
     */
    @UNBridgeMethod(callName = "getTextContent", sync = true)
    public String getTextContent(@UNBridgeParam("conversationId") String conversationId,
                                   @UNBridgeParam("messageId") String messageId) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        IMMessage message = imService.getLoadMessage(conversationId, messageId);
        if (message != null) {
            return message.getTextFromContent();
        } else {
            return "";
        }
    }

    /**
     * A loaded message is converted and its image read from the GMIM model. Otherwise the
     * BroadCastManager cache, which this module fills in loadNewBroadCastMessage, is asked. A
     * loaded message with no image, or an id found in neither place, gives null.
     */
    @UNBridgeMethod(callName = "getImage", sync = true)
    public String getImage(@UNBridgeParam("conversationId") String conversationId,
                           @UNBridgeParam("messageId") String messageId) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        IMMessage message = imService.getLoadMessage(conversationId, messageId);
        GMIMImage image = null;
        if (message != null) {
            GMIMMessage gmimMessage = convert(message);
            if (gmimMessage != null) {
                image = gmimMessage.getImage();
            }
        } else {
            image = BroadCastManager.getImage(messageId);
        }
        if (image != null) {
            return GSON.toJson(image);
        } else {
            return null;
        }
    }

    /**
     * Returns the voice id of a loaded message, or an empty string when the message is not loaded.
     */
    @UNBridgeMethod(callName = "getVoiceId", sync = true)
    public String getVoiceId(@UNBridgeParam("conversationId") String conversationId,
                               @UNBridgeParam("messageId") String messageId) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        IMMessage message = imService.getLoadMessage(conversationId, messageId);
        if (message != null) {
            return message.getVoiceIdFromContent();
        } else {
            return "";
        }
    }

    /**
     * Sends nothing: it only sets the flag on the parsed message and returns the JSON. The caller
     * passes the result to sendMessage, whose skip branch then stores the message locally.
     */
    @UNBridgeMethod(callName = "skipRealSendAndMarkAsSent", sync = true)
    public String skipRealSendAndMarkAsSent(@UNBridgeParam("sendMessage") JSONObject msg) {
        IMSendMessage sendMessage = GSON.fromJson(msg.toString(), IMSendMessage.class);
        sendMessage.bSkipRealSend = true;
        return GSON.toJson(sendMessage);
    }

    /**
     * Recalls a message. Empty ids give -1003. The recalled message returned on success is not
     * passed back; only code 0 is.
     */
    @UNBridgeMethod(callName = "recallMessage")
    public void recallMessage(@UNBridgeParam("conversationId") String conversationId,
                              @UNBridgeParam("messageId") String messageId,
                              @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            onResult(bridgeContext, -1003, "empty messageId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.recallMessage(conversationId, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage imMessage) {
                onResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Sends a message to a broadcast conversation and answers through the callback instead of
     * events. The conversation id must be a decimal number because Long.parseLong reads it: "123"
     * works, while "abc" throws NumberFormatException. Image messages get the same upload setup as
     * in sendMessage.
     */
    @UNBridgeMethod(callName = "broadCastSendMessage")
    public void broadCastSendMessage(@UNBridgeParam("message") JSONObject msg,
                                     @UNBridgeParam("inbox") int inbox,
                                     @UNBridgeParam("conversationId") String conversationId,
                                     @UNBridgeParam() UNBridgeContext bridgeContext) {
        IMSendMessage sendMessage = GSON.fromJson(msg.toString(), IMSendMessage.class);

        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, 2, "empty conversationId");
            return;
        }
        if (sendMessage == null ) {
            onResult(bridgeContext, 2, "empty message");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);

        MsgSendData msgSendData = convert(sendMessage);
        if (sendMessage.oImageInfo != null) {
            MsgSendData.ImgSendData imgSendData = new MsgSendData.ImgSendData();
            imgSendData.path = sendMessage.oImageInfo.originImageURL;
            imgSendData.mimeType = sendMessage.oImageInfo.mimeType;
            imgSendData.type = sendMessage.oImageInfo.mimeType;
            imgSendData.thumbWidth = sendMessage.oImageInfo.thumbImageWidth;
            imgSendData.thumbHeight = sendMessage.oImageInfo.thumbImageHeight;
            imgSendData.previewWidth = sendMessage.oImageInfo.previewImageWidth;
            imgSendData.previewHeight = sendMessage.oImageInfo.previewImageHeight;
            imgSendData.realWidth = sendMessage.oImageInfo.imageWidth;
            imgSendData.realHeight = sendMessage.oImageInfo.imageHeight;
            MsgSendData imgMsgSendData = MsgSendData.constructSendImgMsgData(imgSendData, new MediaMsgUploadListener() {
                @Override
                public void onUploadProgress(String messageId) {

                }

                @Override
                public void onUploadSuccess(String messageId, boolean isPictureMsg) {

                }

                @Override
                public void onUploadFail(String messageId, boolean isPictureMsg) {
                    onFailed(messageId, 2, "upload fail");
                }

                @Override
                public void onGetUrlSuccess(String messageId, boolean isPictureMsg) {

                }

                @Override
                public void onGetUrlFail(String messageId, boolean isPictureMsg) {
                    onFailed(messageId, 4, "get upload url fail");
                }

                // An upload failure is reported through the callback context with resultCode 999
                // and fileUploadErrorCode 2 for a failed upload or 4 for a failed URL request. No
                // message update is sent, since broadcast results use no events.
                private void onFailed(String messageId, int code, String message) {
                    Map ret = new HashMap();
                    ret.put("messageId", messageId);
                    GMIMSendMessageRet sendRet = new GMIMSendMessageRet();
                    sendRet.resultCode = 999;
                    sendRet.fileUploadErrorCode = code;
                    sendRet.fileUploadErrorMessage = message;
                    ret.put("ret", sendRet);
                    bridgeContext.callBackResult(wrapAsJson(ret));
                }
            });
            imgMsgSendData.localExt = msgSendData.localExt;
            imgMsgSendData.content = msgSendData.content;
            imgMsgSendData.ext = msgSendData.ext;
            // Unlike sendMessage, msgType is copied as well, so the image data takes the message
            // type from the parsed message.
            imgMsgSendData.msgType = msgSendData.msgType;
            imgMsgSendData.mentionedUsers = msgSendData.mentionedUsers;
            msgSendData = imgMsgSendData;
        }
        imService.broadcastSendMessage(inbox, Long.parseLong(conversationId), msgSendData, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult msgOpResult, IMMessage message) {
                adapterMsgOpResultCode(msgOpResult);
                Map map = getResultMap(msgOpResult.resultCode, msgOpResult.extraInfo);
                map.put("ret", convert(msgOpResult));
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Pages broadcast messages from the given cursor, up to the limit. A successful answer always
     * has nextCursor. messagesArray is added only when the service returns a list, so an absent
     * key and an empty array mean different things.
     */
    @UNBridgeMethod(callName = "loadNewBroadCastMessage")
    public void loadNewBroadCastMessage(@UNBridgeParam("conversationId") String conversationId,
                                        @UNBridgeParam("inbox") int inbox,
                                        @UNBridgeParam("cursor") long cursor,
                                        @UNBridgeParam("limit") long limit,
                                        @UNBridgeParam() UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            onResult(bridgeContext, -1003, "empty conversationId");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.broadcastRecvNewMessage(inbox, Long.parseLong(conversationId), cursor, limit, new IMRequestListener<IMMsgPageData>() {
            @Override
            public void onSuccess(IMMsgPageData msgPageData) {
                Map map = getResultMap(0, "");
                map.put("nextCursor", msgPageData.nextCursor);
                if (msgPageData.messageList != null) {
                    List<GMIMMessage> list = new ArrayList<>();
                    for (IMMessage message : msgPageData.messageList) {
                        // Image data is taken from each message's content before conversion.
                        // Messages without an image skip the cache.
                        MsgImgData msgImgData = message.getImgDataFromContent();
                        if (msgImgData != null) {
                            // cached so that getImage can serve broadcast messages
                            BroadCastManager.put(message.uuid, convert(msgImgData));
                        }
                        list.add(convert(message));
                    }
                    map.put("messagesArray", list);
                }
                bridgeContext.callBackResult(wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Reads the conversations as GMIMBroadCastRet entries and asks the service for user counts in
     * the inbox. The answer is a list of the same type under infosArray, with each count copied
     * into counter.
     */
    @UNBridgeMethod(callName = "broadCastUserCounter")
    public void broadCastUserCounter(@UNBridgeParam("conversationsArray") JSONArray conversationsArray,
                                     @UNBridgeParam("inbox") int inbox,
                                     @UNBridgeParam() UNBridgeContext bridgeContext) {
        // A TypeToken is needed because List<GMIMBroadCastRet>.class cannot carry the element
        // type. Without it Gson would build generic maps instead of GMIMBroadCastRet entries.
        Type type = new TypeToken<List<GMIMBroadCastRet>>(){}.getType();
        List<GMIMBroadCastRet> retList = GSON.fromJson(conversationsArray.toString(), type);
        if (retList == null) {
            onResult(bridgeContext, -1003, "null conversationsArray");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.getUserCount(inbox, convert(retList), new IMRequestListener<List<IMConversationUserCount>>() {
            @Override
            public void onSuccess(List<IMConversationUserCount> imConversationUserCounts) {
                Map map = getResultMap(0, "");
                List<GMIMBroadCastRet> list = new ArrayList<>();
                for (IMConversationUserCount userCount : imConversationUserCounts) {
                    list.add(convert(userCount));
                }
                map.put("infosArray", list);
                bridgeContext.callBackResult(wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Builds a GMIMUserProfile from the detailed user info: the two extra-info fields, nickname
     * and portrait. It is sent under profile next to code 0, and wrapAsJson serializes the profile
     * fields.
     */
    @UNBridgeMethod(callName = "fetchUserInfoInInbox")
    public void fetchUserInfoInInbox(@UNBridgeParam("inbox") int inbox,
                                     @UNBridgeParam("userID") long userID,
                                     @UNBridgeParam() UNBridgeContext bridgeContext) {
        IIMService imService = ComponentsHelper.getComponent(IIMService.class);
        imService.fetchUserInfoInInbox(inbox, userID, new IMRequestListener<IMDetailUserInfo>() {
            @Override
            public void onSuccess(IMDetailUserInfo implUserInfo) {
                GMIMUserProfile users = new GMIMUserProfile();
                users.basicExtInfo = implUserInfo.getBasic_ext_info();
                users.detailExtInfo = implUserInfo.getDetail_ext_info();
                users.userNickName = implUserInfo.getNick_name();
                users.userPortrait = implUserInfo.getPortrait();
                Map map = new HashMap();
                try {
                    map.put("code", 0);
                    map.put("message", "");
                    map.put("profile", users);
                } catch (Exception e) {
                    e.printStackTrace();
                    SdkLog.e("SdkInteraction", "json format failed, " + e);
                }
                JSONObject jsonObject = wrapAsJson(map);
                bridgeContext.callBackResult(jsonObject);
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Adds users to the block list or removes them, depending on toBlockList. The ids the service
     * reports as failed are taken out of the request list before it is returned. With a request of
     * [1, 2, 3] and failures [2], modifiedUsers is [1, 3].
     */
    @UNBridgeMethod(callName = "modifyUsersBlockList")
    public void modifyUsersBlockList(@UNBridgeParam("inbox") int inbox,
                                     @UNBridgeParam("arrUserID") JSONArray uidList,
                                     @UNBridgeParam("toBlockList") boolean toBlockList,
                                     @UNBridgeParam() UNBridgeContext bridgeContext) {
        List<Long> list = getAsLongList(uidList.toString());
        if (list == null) {
            onResult(bridgeContext, -1003, "null arrUserID");
            return;
        }
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.modifyUsersBlockList(inbox, list, toBlockList, new IMRequestListener<List<Long>>() {
            @Override
            public void onSuccess(List<Long> failedList) {
                Map map = getResultMap(0, "");
                if (failedList != null && failedList.size() > 0) {
                    // This edits the list parsed from the request in place. It works because the
                    // listener captures that list, and nothing else reads it.
                    list.removeAll(failedList);
                }
                map.put("modifiedUsers", list);
                bridgeContext.callBackResult(wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Answers whether one user is in the inbox's block list, under isInBlockList. new JSONObject
     * is enough here because the map holds only simple values.
     */
    @UNBridgeMethod(callName = "fetchUserBlockStatusInInbox")
    public void fetchUserBlockStatusInInbox(@UNBridgeParam("inbox") int inbox,
                                            @UNBridgeParam("userID") long userID,
                                            @UNBridgeParam() UNBridgeContext bridgeContext) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.fetchUserBlockStatusInInbox(inbox, userID, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean ifBlocked) {
                Map map = getResultMap(0, "");
                map.put("isInBlockList", ifBlocked);
                bridgeContext.callBackResult(new JSONObject(map));
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Pages the block list from the cursor, up to limit entries. nextCursor and hasMore are always
     * present on success, while blockListUsers appears only when the service returns a user list.
     * Each entry keeps only the creation time and the user id.
     */
    @UNBridgeMethod(callName = "fetchBlockListUsersInInbox")
    public void fetchBlockListUsersInInbox(@UNBridgeParam("inbox") int inbox,
                                           @UNBridgeParam("cursor") long cursor,
                                           @UNBridgeParam("limit") int limit,
                                           @UNBridgeParam() UNBridgeContext bridgeContext) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        imService.fetchBlockListUsersInInbox(inbox, cursor, limit, new IMRequestListener<IMBlockListInfo>() {
            @Override
            public void onSuccess(IMBlockListInfo implBlockListInfo) {
                Map map = getResultMap(0, "");
                map.put("nextCursor", implBlockListInfo.nextCursor);
                map.put("hasMore", implBlockListInfo.hasMore);
                if (implBlockListInfo.userList != null) {
                    List<GMIMBlockListUser> list = new ArrayList<>();
                    for (IMBlockUserInfo blockUserInfo : implBlockListInfo.userList) {
                        GMIMBlockListUser user = new GMIMBlockListUser();
                        user.createAt = blockUserInfo.createTime;
                        user.userID = blockUserInfo.userId;
                        list.add(user);
                    }
                    map.put("blockListUsers", list);
                }
                bridgeContext.callBackResult(wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo imErrorInfo) {
                ImModule.adapterErrorCode(imErrorInfo);
                onResult(bridgeContext, imErrorInfo.code, imErrorInfo.extraInfo);
            }
        });
    }

    /**
     * Reads hasMore from the cached conversation. An unknown conversation gives false instead of
     * an error.
     */
    @UNBridgeMethod(callName = "hasOlderMessages", sync = true)
    public boolean hasOlderMessages(@UNBridgeParam("conversationId") String conversationId) {
        IIMService imService = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = imService.getConversation(conversationId);
        if (conversation != null) {
            return conversation.hasMore;
        }
        return false;
    }

    /**
     * Requests storage read permission on the current activity before opening the picker. A
     * refusal is still reported as code 0 with chooseImageInfo set to null, the same shape as a
     * pick that returns no image, so receivers must check the info and not the code.
     */
    @UNBridgeMethod(callName = "chooseImage")
    public void chooseImage(@UNBridgeParam() UNBridgeContext context) {
        PermissionUtil.checkAndRequest(mApplication.getCurrentActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, (allGranted, permanentlyDeniedPermission) -> {
            if (allGranted) {
                IIMService imService = ServiceManager.get().getService(IIMService.class);
                onChooseImage(context);
            } else {
                Map map = getResultMap(0, "");
                map.put("chooseImageInfo", null);
                context.callBackResult(wrapAsJson(map));
            }
            return null;
        });
    }

    /**
     * Opens the picker for one image and describes the first path returned. An empty result sends
     * code 0 with chooseImageInfo set to null.
     */
    private void onChooseImage(@UNBridgeParam() UNBridgeContext bridgeContext) {
        ImagePicker.Companion.start(mApplication.getCurrentActivity(), 1, new ImagePickerCallback() {
            @Override
            public void onResult(@NotNull List<String> list) {
                Map map = getResultMap(0, "");
                IMImageInfo info = null;
                if (list.size() > 0) {
                    String imagePath = list.get(0);
                    // The extension comes from the path, so "a.png" gives "png" and then
                    // "image/png". A path with no usable extension falls back to "jpg" and
                    // "image/jpeg", so format and mime are never left empty.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(imagePath);
                    if (TextUtils.isEmpty(extension)) {
                        extension = "jpg";
                    }
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (TextUtils.isEmpty(mime)) {
                        mime = "image/jpeg";
                    }
                    // Width and height stay 0 unless FileUtils returns exactly two values, so an
                    // unreadable image is still reported, with zero size.
                    int[] size = FileUtils.getImageSize(imagePath);
                    int width = 0, height = 0;
                    if (size != null && size.length == 2) {
                        width = size[0];
                        height = size[1];
                    }
                    info = new IMImageInfo();
                    info.imagePath = imagePath;
                    info.format = extension;
                    info.mime = mime;
                    info.imageWidth = width;
                    info.imageHeight = height;
                }
                map.put("chooseImageInfo", info);
                bridgeContext.callBackResult(wrapAsJson(map));
            }
        });
    }

    /**
     * Returns a raw HashMap so callers can add lists or model objects under more keys before the
     * map is turned into JSON.
     */
    private static HashMap getResultMap(int code, String message) {
        HashMap map = new HashMap();
        map.put("code", code);
        map.put("message", message);
        return map;
    }

    private static int put(Map map, String key, Object value) {
        try {
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.e("SdkInteraction", "map put failed, " + e);
        }
        return 0;
    }

    /**
     * Goes through Gson first so that model objects and lists inside the map are serialized field
     * by field. If the Gson text cannot be parsed back, an empty JSONObject is returned after
     * logging, so the receiver gets an object with no code at all.
     */
    private static JSONObject wrapAsJson(Map map) {
        JSONObject result = new JSONObject();
        try {
            result = new JSONObject(GSON.toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
            SdkLog.e("SdkInteraction", "json format failed, " + e);
        }
        return result;
    }

    /**
     * The type token makes Gson build Long elements. The result may be null, which is why callers
     * check it before use.
     */
    @org.jetbrains.annotations.Nullable
    private List<Long> getAsLongList(String string) {
        Type type = new TypeToken<List<Long>>(){}.getType();
        return GSON.fromJson(string, type);
    }

    /**
     * The result is unchecked: Gson returns a plain Map whose values keep JSON types, even though
     * the declared type says String.
     */
    private Map<String, String> getAsMap(String string) {
        return GSON.fromJson(string, Map.class);
    }

    /**
     * Sends only code and message. new JSONObject is enough because both values are simple types.
     */
    private void onResult(UNBridgeContext bridgeContext, int code, String message) {
        Map map = getResultMap(code, message);
        bridgeContext.callBackResult(new JSONObject(map));
    }

    /**
     * Builds the JSON directly, with no map. A JSONException is only logged, and the object is
     * returned with whatever it already holds.
     */
    public static JSONObject getResultJson(int code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
            SdkLog.e("SdkInteraction", "json format failed, " + e);
        }
        return result;
    }

    /**
     * Copies the service conversation into the GMIM model that the data source and lookup methods
     * serialize. A null conversation gives null. Fields under coreInfo and settingInfo keep their
     * defaults when those parts are missing.
     */
    @Nullable
    public static GMIMConversation convert(IMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        GMIMConversation gmConversation = new GMIMConversation();
        gmConversation.conversationID = conversation.conversationId;
        gmConversation.conversationType = conversation.conversationType;
        gmConversation.isDissolved = conversation.dissolved;
        gmConversation.shortID = conversation.conversationShortId;
        gmConversation.belongingInbox = conversation.inboxType;
        gmConversation.isCurrentUserAParticipant = conversation.isMember;
        gmConversation.participantsCount = conversation.memberCount;
        // For conversation type 1 the self entry is built from the current uid with order 0, role
        // 0 and an empty alias. Every other type copies the conversation's member through
        // convertMember, which may yield null.
        if (conversation.conversationType == 1) {
            GMIMParticipant person = new GMIMParticipant();
            IIMService imService = ComponentsHelper.getComponent(IIMService.class);
            person.userID = imService.getCurrentUid();
            person.belongingConversationIdentifier = conversation.conversationId;
            person.sortOrder = 0L;
            person.role = 0L;
            person.alias = "";
            gmConversation.selfUserInfo = person;
        } else {
            gmConversation.selfUserInfo = convertMember(conversation.member);
        }
        // Integer division by 1000 drops the last three digits, so 45678 becomes 45. draftAt below
        // is scaled the same way.
        gmConversation.updatedAt = conversation.updatedTime / 1000;
        if (conversation.lastMessage != null) {
            gmConversation.lastMessageIdentifier = conversation.lastMessage.uuid;
        }
        // The unread count is narrowed to int by a cast, which keeps only the low 32 bits of a
        // larger value.
        gmConversation.unreadCount = (int) conversation.unreadCount;
        gmConversation.draftAt = conversation.draftTime / 1000;
        gmConversation.draftText = conversation.draftContent;
        gmConversation.hasUnreadMention = conversation.hasUnreadSelfMentionedMsg();
        gmConversation.oldestUnreadMentionMessageIdentifier = conversation.getFirstUnreadSelfMentionedMsgId();
        gmConversation.hasOlderMessages = conversation.hasMore;
        if (conversation.coreInfo != null) {
            gmConversation.ownerID = conversation.coreInfo.owner;
            gmConversation.name = conversation.coreInfo.name;
            gmConversation.desc = conversation.coreInfo.desc;
            gmConversation.icon = conversation.coreInfo.icon;
            gmConversation.notice = conversation.coreInfo.notice;
        }
        if (conversation.settingInfo != null) {
            gmConversation.mute = conversation.settingInfo.mute;
        }
        return gmConversation;
    }

    /**
     * Copies uid, conversation id, sort order, role and alias. A null member gives null, and
     * callers put that result straight into lists or into selfUserInfo.
     */
    public static GMIMParticipant convertMember(IMMember member) {
        if (member == null) {
            return null;
        }
        GMIMParticipant participant = new GMIMParticipant();
        participant.userID = member.uid;
        participant.belongingConversationIdentifier = member.conversationId;
        participant.sortOrder = member.sortOrder;
        participant.role = member.role;
        participant.alias = member.alias;
        return participant;
    }

    /**
     * The content is serialized to a JSON string with Gson, since MsgSendData takes content as
     * text. localExt is shared, not copied, so the skip flag stored earlier travels with it. The
     * two other constructor arguments are null.
     */
    public static MsgSendData convert(IMSendMessage imSendMessage) {
        MsgSendData msgSendData = new MsgSendData(imSendMessage.messageType, GSON.toJson(imSendMessage.content), imSendMessage.mentionedUsers, null, imSendMessage.ext, null);
        msgSendData.localExt = imSendMessage.localExt;
        return msgSendData;
    }

    /**
     * Builds the GMIM message used by every message lookup. The content and recalled-content
     * strings are parsed back into maps only when they are not empty, so empty content stays null.
     * createdAt is divided by 1000 like the conversation times.
     */
    private static GMIMMessage convert(IMMessage imMessage) {
        if (imMessage == null) {
            return null;
        }
        GMIMMessage gmMessage = new GMIMMessage();
        gmMessage.messageID =  imMessage.uuid;
        gmMessage.belongingConversationIdentifier = imMessage.conversationId;
        gmMessage.sender = imMessage.sender;
        if (!TextUtils.isEmpty(imMessage.content)) {
            gmMessage.content = GSON.fromJson(imMessage.content, Map.class);
        }
        gmMessage.messageType = imMessage.msgType;
        gmMessage.createdAt = imMessage.createdAt / 1000;
        // The status goes through convertMsgStatus, so messages stored with the skip flag report 2
        // whatever their stored status.
        gmMessage.status = ImModule.convertMsgStatus(imMessage);
        gmMessage.serverMessageID = imMessage.msgId;
        gmMessage.localExt = imMessage.localExt;
        gmMessage.ext = imMessage.ext;
        gmMessage.mentionedUsers = imMessage.getMentionIds();
        gmMessage.senderProfile = convert(imMessage.mIMBasicUserInfo);
        gmMessage.recalled = imMessage.recalled;
        if (!TextUtils.isEmpty(imMessage.recalledContent)) {
            gmMessage.recalledContent = GSON.fromJson(imMessage.recalledContent, Map.class);
        }
        gmMessage.recallerRole = imMessage.recallerRole;
        gmMessage.recallerUserID = imMessage.recallerUserID;
        return gmMessage;
    }

    // messages added with the skip flag are reported with status 2
    private static int convertMsgStatus(IMMessage imMessage) {
        // The check ignores case, so "TRUE" counts too. A missing localExt, a missing key or any
        // other value falls back to the stored status.
        if (imMessage.localExt != null) {
            String skip = imMessage.localExt.get(KEY_LOCAL_EXT_SKIP_REAL_SEND);
            if ("true".equalsIgnoreCase(skip)) {
                return 2;
            }
        }
        return imMessage.msgStatus;
    }

    /**
     * Keeps only the nickname, portrait and basic extra info. A message without user info has a
     * null senderProfile.
     */
    private static GMIMSenderProfile convert(IMBasicUserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        GMIMSenderProfile senderProfile = new GMIMSenderProfile();
        senderProfile.senderNickName = userInfo.getNick_name();
        senderProfile.senderPortrait = userInfo.getPortrait();
        senderProfile.basicExtInfo = userInfo.getBasic_ext_info();
        return senderProfile;
    }

    /**
     * Maps each bridge entry to a service count, copying counter into count. A null list gives
     * null, though broadCastUserCounter rejects null before calling this.
     */
    private static List<IMConversationUserCount> convert(List<GMIMBroadCastRet> retList) {
        if (retList == null) {
            return null;
        }
        List<IMConversationUserCount> counts = new ArrayList<>();
        for (GMIMBroadCastRet on : retList) {
            IMConversationUserCount userCount = new IMConversationUserCount();
            userCount.conversationShortId = on.conversationShortId;
            userCount.conversationType = on.conversationType;
            userCount.count = on.counter;
            counts.add(userCount);
        }
        return counts;
    }

    /**
     * Copies all four fields unchanged, so callers must adapt the status before calling it if they
     * want the rewritten code inside ret.
     */
    private static GMIMConversationOperationRet convert(ConversationOpResult opResult) {
        GMIMConversationOperationRet ret = new GMIMConversationOperationRet();
        ret.status = opResult.status;
        ret.checkCode = opResult.checkCode;
        ret.checkMessage = opResult.checkMessage;
        ret.extraInfo = opResult.extraInfo;
        return ret;
    }

    /**
     * Copies the check fields, extraInfo and resultCode unchanged. The sending paths adapt the
     * code first, so ret shows the rewritten code.
     */
    private static GMIMSendMessageRet convert(MsgOpResult msgOpResult) {
        GMIMSendMessageRet ret = new GMIMSendMessageRet();
        ret.checkCode = msgOpResult.checkCode;
        ret.checkMessage = msgOpResult.checkMessage;
        ret.extraInfo = msgOpResult.extraInfo;
        ret.resultCode = msgOpResult.resultCode;
        return ret;
    }

    /**
     * Reverses the mapping above for the response, copying count back into counter.
     */
    private static GMIMBroadCastRet convert(IMConversationUserCount userCount) {
        GMIMBroadCastRet ret = new GMIMBroadCastRet();
        ret.conversationShortId = userCount.conversationShortId;
        ret.conversationType = userCount.conversationType;
        ret.counter = userCount.count;
        return ret;
    }

    /**
     * The local path is preferred, and originUrl is used only when localPath is empty. A
     * downloaded image therefore points to its file, and others point to the remote address.
     */
    private GMIMImage convert(MsgImgData msgImgData) {
        GMIMImage image = new GMIMImage();
        image.originImageURL = TextUtils.isEmpty(msgImgData.localPath) ? msgImgData.originUrl : msgImgData.localPath;
        image.imageWidth = msgImgData.imageWidth;
        image.imageHeight = msgImgData.imageHeight;
        image.originMD5 = msgImgData.md5;
        image.mimeType = msgImgData.mimeType;
        image.imageFormat = msgImgData.type;

        image.previewImageWidth = msgImgData.previewWidth;
        image.previewImageHeight = msgImgData.previewHeight;
        image.previewImageURL = msgImgData.previewUrl;

        image.thumbImageWidth = msgImgData.thumbWidth;
        image.thumbImageHeight = msgImgData.thumbHeight;
        image.thumbImageURL = msgImgData.thumbUrl;
        return image;
    }

    // for -9999, takes the original code from "origin code = <code>, ..." when it is above -1000
    private static void adapterErrorCode(IMErrorInfo errorInfo) {
        // "origin code = -5, timeout" splits at the first comma after position 14, so the text
        // between is "-5", which parses and is above -1000, and the code becomes -5. "origin code
        // = -1200, x" parses but is not above -1000, so the code stays -9999. With no comma, an
        // empty number or text that does not parse, nothing changes.
        if (errorInfo.code == -9999 && errorInfo.extraInfo != null) {
            String preFix = "origin code = ";
            if (errorInfo.extraInfo.startsWith(preFix)) {
                int spilt = errorInfo.extraInfo.indexOf(',', preFix.length());
                if (preFix.length() < spilt) {
                    try {
                        int oriCode = Integer.parseInt(errorInfo.extraInfo.substring(preFix.length(), spilt));
                        if (oriCode > -1000) {
                            errorInfo.code = oriCode;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Applies the same rule to a conversation op status. A status of -9999 with extraInfo "origin
     * code = 7, ..." becomes 7, and any other status is left as it is.
     */
    private static void adapterConversationOpResultCode(ConversationOpResult opResult) {
        if (opResult.status == -9999 && opResult.extraInfo != null) {
            String preFix = "origin code = ";
            if (opResult.extraInfo.startsWith(preFix)) {
                int spilt = opResult.extraInfo.indexOf(',', preFix.length());
                if (preFix.length() < spilt) {
                    try {
                        int oriCode = Integer.parseInt(opResult.extraInfo.substring(preFix.length(), spilt));
                        if (oriCode > -1000) {
                            opResult.status = oriCode;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Applies the same rule to a message op resultCode. The sending and resending listeners call
     * this before reading the code or building ret.
     */
    private static void adapterMsgOpResultCode(MsgOpResult msgOpResult) {
        if (msgOpResult.resultCode == -9999 && msgOpResult.extraInfo != null) {
            String preFix = "origin code = ";
            if (msgOpResult.extraInfo.startsWith(preFix)) {
                int spilt = msgOpResult.extraInfo.indexOf(',', preFix.length());
                if (preFix.length() < spilt) {
                    try {
                        int oriCode = Integer.parseInt(msgOpResult.extraInfo.substring(preFix.length(), spilt));
                        if (oriCode > -1000) {
                            msgOpResult.resultCode = oriCode;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * localExt key written by sendMessage's skip branch and read by convertMsgStatus. Its value is
     * the string form of the flag, "true".
     */
    private static final String KEY_LOCAL_EXT_SKIP_REAL_SEND = "s:bSkipRealSend";
    
    /**
     * One shared instance, so loginIM and logoutIM add and remove the same listener. When the
     * token is no longer valid it sends onIMTokenExpired with an empty JSON object, and the
     * receiver is expected to answer with refreshIMToken.
     */
    private TokenListener mTokenListener = new TokenListener() {
        @Override
        public void onTokenInvalid() {
            UNBridge.sendEvent(EVENT_TOKEN_EXPIRED, new JSONObject());
        }
    };
}
