/*
 * Declares the contract a login and payment channel plugs into. Only login and pay must be
 * implemented. Every other hook has a default that does nothing, returns a fixed value, or answers
 * its callback at once on the calling thread. Callers can therefore use any channel through one
 * interface, but they must cope with defaults that never call back and with getters that return
 * null or empty values.
 */
package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface IChannel {
    /**
     * Abstract, so every implementation must supply login; the result comes back through
     * loginCallback as a String.
     */
    void login(Activity currentAct, String loginType, IChannelCallback<String> loginCallback);

    /**
     * Abstract like login; price and category arrive as strings and the outcome comes back as a
     * ChannelPayResult.
     */
    void pay(Activity currentAct, String productId, String productPrice, String productCategory, IChannelCallback<ChannelPayResult> payCallback);

    /**
     * By default this answers at once on the calling thread with code 0 and an empty string.
     */
    default void init(Context context, boolean isDebugMode, String channelData,
            IChannelCallback<String> channelInitCallback) {
        channelInitCallback.onResult(0, "");
    }

    default void initOnHomeActivity(Activity activity, IChannelCallback<String> channelInitOnHomeActivityCallback) {
        channelInitOnHomeActivityCallback.onResult(0, "");
    }

    default void initOnHomeDestroyActivity(Activity activity) {
    }

    /**
     * Both openUserCenter overloads return 0 by default and never touch the callback, so a caller
     * waiting on it gets no answer unless a channel overrides them.
     */
    default int openUserCenter(Activity currentActivity, IChannelCallback<String> callback) {
        return 0;
    }

    default int openUserCenter(Activity currentActivity, boolean show, IChannelCallback<String> callback) {
        return 0;
    }

    default int openAccountManagementPanel(Activity currentActivity, IChannelAccountBindCallback bindCallback) {
        return 0;
    }

    default int openBindMobilePanel(Activity currentActivity, IChannelAccountBindCallback bindCallback) {
        return 0;
    }

    default boolean isCurrentAccountBindPhone() {
        return false;
    }

    /**
     * This and the other specific login entry points below default to no-ops that never invoke
     * their callback.
     */
    default void loginToutiao(Activity currentAct, IChannelCallback<String> callback) {
    }

    default void loginDouyin(Activity currentAct, IChannelCallback<String> callback) {
    }

    default void loginVisitor(Activity currentAct, IChannelCallback<String> callback) {
    }

    /**
     * By default logout reports code 0 with an empty string immediately.
     */
    default void logout(Activity currentAct, IChannelCallback<String> callback) {
        callback.onResult(0, "");
    }

    /**
     * By default exit answers code 0 with the fixed message custom dialog.
     */
    default void exit(Context context, IChannelCallback<String> callback) {
        callback.onResult(0, "custom dialog");
    }

    default void onNewIntent(Activity activity, Intent intent) {

    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data) {
    }


    /**
     * Every feature key is reported unavailable unless a channel overrides this.
     */
    default boolean isAvailable(String key) {
        return false;
    }


    /**
     * Answers code 1 with a fresh info object whose isVerify is false; realNameVerify below does
     * the same and ignores type.
     */
    default void isVerifyV2(Activity currentAct, IChannelCallback<ChannelRealNameVerifyInfo> callback) {
        ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
        channelRealNameVerifyInfo.isVerify = false;
        callback.onResult(1, channelRealNameVerifyInfo);
    }

    default void realNameVerify(Activity currentAct, int type,
            IChannelCallback<ChannelRealNameVerifyInfo> callback) {
        ChannelRealNameVerifyInfo channelRealNameVerifyInfo = new ChannelRealNameVerifyInfo();
        channelRealNameVerifyInfo.isVerify = false;
        callback.onResult(1, channelRealNameVerifyInfo);
    }

    default void loginNoUI(Activity activity, int loginUI, IChannelCallback<String> callback) {
    }

    default void loginPhoneWithPassword(Activity activity, String phone, String pwd,
            IChannelCallback<String> callback) {
    }

    default void loginPhoneWithCode(Activity activity, String phone, String code, IChannelCallback<String> callback) {
    }

    default void sendcode(Activity activity, String phone) {
    }

    default void resetCurrentPhonePassword(Activity activity, String phone, String smsCode,
            IChannelCallback<Boolean> callback) {
    }

    //设置当前手机号的密码
    default void setCurrentPhonePassword(Activity activity, String passwd, IChannelCallback<Boolean> callback) {
    }

    default void checkPhoneHasPassword(Activity activity, String phone, IChannelCallback<Boolean> callback) {
    }

    default void sendcodeForChangePwd(Activity activity) {
    }

    default void loginWithAuthCode(Activity activty, int loginType, String code, IChannelCallback<String> callback) {
    }

    default void getAuthCode(Activity activty, int loginType, IChannelCallback<String> callback) {

    }

    /**
     * Reports code 1 with not support, like the other unsupported defaults.
     */
    default void autoLoginWithPoorNetwork(Activity activity, IChannelCallback<String> channelInitCallback) {
        channelInitCallback.onResult(1, "not support");

    }

    /**
     * Sends code 1 plus the JSON string {"code":-1,"message":"not support"}; method is ignored. If
     * building the JSON threw, the stack trace would be printed and the callback never called.
     */
    default void hasOpenFriendChainPermission(int method, IChannelCallback<String> channelInitCallback) {
        try {
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("message", "not support");
            channelInitCallback.onResult(1, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    default void enterGame(Activity activity, String extraJson) {
    }

    default void createNewRole(Activity activty, String role) {
    }

    default void roleLevelUp(Activity activity, String level) {
    }

    default void roleExit(Activity activity, String role) {
    }

    /**
     * Unlike logout, the default switchLogin reports code 1.
     */
    default void switchLogin(Activity activity, IChannelCallback<String> callback) {
        callback.onResult(1, "");
    }

    default void checkRealNameResult(Activity activity, IChannelCallback<String> callback) {
        callback.onResult(0, "");
    }

    default void generalAction(JSONObject jsonObject) {
    }

    default boolean isNeedloginNotifyServerOrderInfo() {
        return false;
    }

    /**
     * Privacy defaults assume consent: the callback gets code 0 with true, and
     * isAgreedPrivacyProtection returns true.
     */
    default void privacyProtection(Activity activity, IChannelCallback<Boolean> callback) {
        callback.onResult(0, true);
    }

    default boolean isAgreedPrivacyProtection() {
        return true;
    }

    default void openProtocolPanel(Activity activity) {
    }

    default void openActivationCodePanel(Context activity, Map<String, Object> ext,
            IChannelCallback<String> resultCallback) {
    }

    /**
     * Null by default, so callers must check before using the lifecycle callback.
     */
    default ILifecycleCallback getLifecycleCallback() {
        return null;
    }

    default void onRestart(Activity activity) {

    }

    /**
     * Reports code 0 with {"need_request_server":false,"use_channel_upgrade":false}; a
     * JSONException from put would skip the callback entirely.
     */
    default void checkIsNeedChannelUpgrade(Activity activity, IChannelCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("need_request_server", false);
            jsonObject.put("use_channel_upgrade", false);
            callback.onResult(0, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    default boolean isFirstLogin() {
        return false;
    }

    default String getAwemeSecPlatformUid() {
        return "";
    }

    default void registerAccountChangeCallback(Context context, IChannelAccountChangeCallback callback) {
    }

    default boolean isCurrentAccountBindTT() {
        return false;
    }

    default boolean isCurrentAccountBindDY() {
        return false;
    }

    default boolean isCanAutoLoginNoUI() {
        return false;
    }

    /**
     * Both the user id and the user type default to -1.
     */
    default long getTTUserId() {
        return -1;
    }

    default int getTTUserType() {
        return -1;
    }

    /**
     * Calls back once, synchronously, with code 0 and a JSONObject whose code is Integer.MIN_VALUE
     * (-2147483648) and whose payload is the text just test; the callback itself is not kept.
     */
    default void registerGeneralCallback(IChannelCallback<JSONObject> callback) {
        try {

            JSONObject result = new JSONObject();
            result.put("code", -2147483648);
            result.put("payload", "just test");
            callback.onResult(0, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    default boolean isNeedPrivateVerify(boolean hasTokenSessionKey) {
        return false;
    }

    default void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
    }

    default boolean provideGsdkSecureInfoMethods() {
        return false;
    }

    /**
     * The server-login params and both success callbacks default to null, so callers must handle a
     * missing value.
     */
    default Map<String, String> provideGsdkServerLoginParams() {
        return null;
    }

    default IChannelCallback<String> getGsdkLoginSuccCallback() {
        return null;
    }

    default IChannelCallback<String> getGsdkLogoutSuccCallback() {
        return null;
    }

    /**
     * Both server URLs default to the empty string.
     */
    default String noticeServerUrl() {
        return "";
    }

    default String queryChannleUpgradeServerUrl() {
        return "";
    }

    default void startChannelUpgrade(Activity activity, Object extra) {

    }

    /**
     * Update conditions are never met by default.
     */
    default boolean meetUpdateConditions(Activity activity, Object extra) {
        return false;
    }

}
