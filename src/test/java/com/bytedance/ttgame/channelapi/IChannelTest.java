/*
 * Checks the default methods of IChannel through a channel that overrides only login and pay. Each
 * callback appends its code and result to answers in call order, so answers.get(i) belongs to the
 * i-th default call. The assertions then fix the default codes and payloads.
 */
package com.bytedance.ttgame.channelapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class IChannelTest {

    /** A channel that implements only what it must. */
    static class LoginPayChannel implements IChannel {
        @Override
        public void login(Activity currentAct, String loginType, IChannelCallback<String> loginCallback) {
            loginCallback.onResult(0, "token-" + loginType);
        }

        @Override
        public void pay(Activity currentAct, String productId, String productPrice, String productCategory,
                        IChannelCallback<ChannelPayResult> payCallback) {
            payCallback.onResult(0, new ChannelPayResult());
        }
    }

    private final List<Object[]> answers = new ArrayList<>();

    private <T> IChannelCallback<T> record() {
        // Every call shares this one list, so a missing or extra callback shifts all later indexes
        // and the test fails.
        return (code, result) -> answers.add(new Object[]{code, result});
    }

    @Test
    public void defaultsAnswerAsDocumented() throws Exception {
        IChannel channel = new LoginPayChannel();
        // The defaults must answer without touching their null arguments, or these calls throw
        // before anything is recorded.
        channel.init(null, false, null, record());
        channel.logout(null, record());
        channel.exit(null, record());
        channel.switchLogin(null, record());
        channel.isVerifyV2(null, record());
        channel.hasOpenFriendChainPermission(0, record());
        channel.checkIsNeedChannelUpgrade(null, record());

        assertEquals(0, answers.get(0)[0]);
        assertEquals("", answers.get(0)[1]);
        assertEquals(0, answers.get(1)[0]);
        assertEquals("custom dialog", answers.get(2)[1]);
        // switchLogin and isVerifyV2 both default to code 1, and the verify info reports not
        // verified.
        assertEquals(1, answers.get(3)[0]);
        assertEquals(1, answers.get(4)[0]);
        assertFalse(((ChannelRealNameVerifyInfo) answers.get(4)[1]).isVerify);
        assertEquals(1, answers.get(5)[0]);
        // The friend chain and upgrade defaults come back as JSON text, so each is parsed before
        // its fields are checked.
        JSONObject friendChain = new JSONObject((String) answers.get(5)[1]);
        assertEquals(-1, friendChain.getInt("code"));
        assertEquals("not support", friendChain.getString("message"));
        assertEquals(0, answers.get(6)[0]);
        JSONObject upgrade = new JSONObject((String) answers.get(6)[1]);
        assertFalse(upgrade.getBoolean("need_request_server"));
        assertFalse(upgrade.getBoolean("use_channel_upgrade"));
        assertNull(channel.getLifecycleCallback());
    }
}
