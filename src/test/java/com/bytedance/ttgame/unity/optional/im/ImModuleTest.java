/*
 * Tests the IM module end to end through the bridge under Robolectric, covering sessions,
 * conversations and their data sources, messages, broadcast rooms, block lists and image picking.
 * Params are written with single quotes and printf placeholders, and call() turns them into JSON.
 * ask() and code() clear old answers, make the call and return its asynchronous answer, while
 * event() waits for an event whose given field has a given value. Most tests first log in through
 * login(), which requires onloginIM with code 0, and failures are checked by the numeric codes the
 * module puts in its answers.
 */
package com.bytedance.ttgame.unity.optional.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.testing.UnitySideRecorder;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImModuleTest {

    private UnitySideRecorder unity;

    @Before
    public void setUp() {
        unity = UnitySideRecorder.attach();
        unity.call("registerIm", "{}");
    }

    @Test
    public void sessionLogsInAndTellsAnExpiredToken() {
        call("configIM", "{'config':{'roleID':'r1','serverID':7}}");
        login(11);
        call("refreshIMToken", "{'token':'fresh'}");
        // A timeout of 0 still checks once after one idle, so a non-empty token must not have
        // raised the event by then.
        assertNull(unity.awaitEvent("onIMTokenExpired", 0));
        call("refreshIMToken", "{'token':''}");
        // An empty token is what raises onIMTokenExpired while a session is live.
        assertNotNull(unity.awaitEvent("onIMTokenExpired", 2000));
        call("logoutIM", "{}");
        // After logout, events are cleared and an empty token must raise nothing, so expiry only
        // applies to a logged-in session.
        unity.events.clear();
        call("refreshIMToken", "{'token':''}");
        assertNull(unity.awaitEvent("onIMTokenExpired", 0));
    }

    @Test
    public void conversationDataSourceFollowsItsInboxes() throws Exception {
        login(21);
        // The data source id comes back as the call's direct result, not as an answer.
        String ds = (String) call("initConversationDataSourceWithInboxes", "{'inboxes':[21]}");
        String id = create(1, 21, "[22]");
        // This conversation is in inbox 29, so it must not reach a data source that follows only
        // inbox 21.
        create(1, 29, "[22]");
        // Waits for the update of this data source, which must list only the inbox-21
        // conversation.
        JSONObject update = event("onConversationDataSourceDidUpdate", "conversationDataSourceID", ds);
        assertEquals("[\"" + id + "\"]", update.getJSONArray("afterUpdateConversationIds").toString());
        String in = "{'conversationDataSourceID':'" + ds + "'";
        assertEquals(1, call("numberOfConversations", in + "}"));
        // The test expects index 3 to still give the only conversation, even though it is past the
        // end of a list of one.
        JSONObject conv = json(call("conversationAtIndex", in + ",'index':3}"));
        assertEquals(id, conv.getString("conversationID"));
        assertEquals(21, conv.getJSONObject("selfUserInfo").getLong("userID"));
        // Two participants: the creator 21 and user 22.
        assertEquals(2, json(call("getConversationWithID", "{'conversationId':'%s'}", id)).getInt("participantsCount"));
        assertEquals(0, code("updateCurrentIfNeeded", "{'conversationId':'%s'}", id));
    }

    @Test
    public void conversationIsManagedByItsOwner() throws Exception {
        login(31);
        String c = "{'conversationId':'" + create(2, 31, "[32,33]") + "'";
        // The data source id returned directly by the call is spliced into the params, and index 0
        // is its only conversation.
        String in = "{'conversationDataSourceID':'" + call("initConversationDataSourceWithInboxes", "{'inboxes':[31]}") + "','index':0}";
        assertFalse(json(call("conversationAtIndex", in)).getBoolean("isDissolved"));
        for (String key : new String[]{"name", "desc", "icon", "notice"}) {
            // Builds setName, setDesc, setIcon and setNotice from the field names.
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            // The key fills both %s, giving for example 'name':'my name', which the combined
            // read-back below checks.
            assertEquals(0, code(setter, c + ",'%s':'my %s'}", key, key));
        }
        assertEquals(0, code("setMute", c + ",'shouldMute':true}"));
        call("setDraft", c + ",'draft':'later'}");
        // Adding 34 and 32 reports only 34 because 32 is already a member.
        assertEquals("[34]", ask("addParticipants", c + ",'participants':[34,32],'bizExtension':{}}")
                .get("addedParticipants").toString());
        assertEquals("[33]", ask("removeParticipants", c + ",'participants':[33],'bizExtension':{}}")
                .get("removedParticipants").toString());
        assertEquals(0, code("setRoleForParticipant", c + ",'participant':34,'role':2}"));
        assertEquals(0, code("setAliasForParticipant", c + ",'participant':34,'alias':'al'}"));
        // After the changes the members are 31, 32 and 34, and the test expects 34 last with the
        // alias and role just set.
        JSONArray members = ask("fetchConversationAllParticipants", c + "}").getJSONArray("participants");
        assertEquals(3, members.length());
        assertEquals("al 2", members.getJSONObject(2).getString("alias") + " " + members.getJSONObject(2).getInt("role"));
        JSONObject conv = json(call("getConversationWithID", c + "}"));
        // Reads every setting back in one string so that a single assertion shows all of the
        // mismatches.
        assertEquals("my name|my desc|my icon|my notice|true|later|3", conv.getString("name") + "|" + conv.getString("desc")
                + "|" + conv.getString("icon") + "|" + conv.getString("notice") + "|" + conv.getBoolean("mute")
                + "|" + conv.getString("draftText") + "|" + conv.getInt("participantsCount"));
        assertEquals(0, code("deleteAllMessages", c + "}"));
        assertEquals(0, code("dismissConversation", c + "}"));
        // A dismissed conversation can still be looked up, both by id and through the data source,
        // but is marked dissolved.
        assertTrue(json(call("getConversationWithID", c + "}")).getBoolean("isDissolved"));
        assertTrue(json(call("conversationAtIndex", in)).getBoolean("isDissolved"));
        // Changing a dissolved conversation fails with 6.
        assertEquals(6, code("setName", c + ",'name':'again'}"));
        assertEquals(0, code("leaveConversation", c + "}"));
        // After leaving, the conversation is no longer found, so the lookup returns null.
        assertNull(call("getConversationWithID", c + "}"));
        String single = create(1, 31, "[35]");
        // deleteWithMode with mode 0 also removes a type-1 conversation from lookups.
        assertEquals(0, code("deleteWithMode", "{'conversationId':'%s','mode':0}", single));
        assertNull(call("getConversationWithID", "{'conversationId':'%s'}", single));
        // An empty conversation id fails with -1003, unlike the unknown id in another test, which
        // gives 3.
        assertEquals(-1003, code("setName", "{'conversationId':'','name':'x'}"));
    }

    @Test
    public void messagesAreSentLoadedAndChanged() throws Exception {
        // Entering a conversation loads 2 messages and each older page holds 2; the reload later
        // in this test depends on both numbers.
        call("configIM", "{'config':{'initialMessageCount':2,'messageCountPerPage':2}}");
        login(41);
        String id = create(1, 41, "[42]");
        String c = "{'conversationId':'" + id + "'";
        call("userWillEnterCurrentConversation", c + "}");
        // sendMessage returns the message id directly, while the outcome of the send arrives later
        // as onSendMessage.
        String text = send(id, call("constructTextMessage", "{'text':'hello'}"));
        File png = image(4, 3);
        String img = send(id, call("constructImageMessage",
                "{'imagePath':'%s','imageWidth':4,'imageHeight':3,'mime':'image/png','format':'png'}", png));
        // The voice message is marked as sent without a real send, yet it still reports resultCode
        // 0 through the same event.
        String voice = send(id, call("skipRealSendAndMarkAsSent", "{'sendMessage':%s}",
                call("constructVoiceMessage", "{'voiceId':'v1'}")));
        assertEquals(0, sent(text).getInt("resultCode"));
        assertEquals(0, sent(img).getInt("resultCode"));
        assertEquals(0, sent(voice).getInt("resultCode"));
        // Timeout 0 reads the latest list update, which must already hold all three ids in send
        // order.
        assertEquals(new JSONArray(new String[]{text, img, voice}).toString(),
                unity.awaitEvent("onIMMessageListUpdated", 0).getJSONArray("afterUpdateMessageIds").toString());
        assertEquals(3, call("numberOfMessages", c + "}"));
        assertEquals(text, json(call("messageAtIndex", c + ",'index':0}")).getString("messageID"));
        // The test expects the voice message, at index 2, to have status 2.
        assertEquals(2, json(call("messageAtIndex", c + ",'index':2}")).getInt("status"));
        assertEquals("hello", call("getTextContent", c + ",'messageId':'%s'}", text));
        JSONObject image = json(call("getImage", c + ",'messageId':'%s'}", img));
        // Checks the format, the width and that the origin URL is the local file path that was
        // passed in.
        assertEquals("png 4 " + png, image.getString("imageFormat") + " " + image.getInt("imageWidth") + " "
                + image.getString("originImageURL"));
        assertEquals("v1", call("getVoiceId", c + ",'messageId':'%s'}", voice));
        assertEquals(0, code("resendMessage", c + ",'messageId':'%s'}", voice));

        // Leaving and re-entering reloads only initialMessageCount = 2 of the 3 messages, so one
        // older message remains to load.
        call("userWillExitCurrentConversation", c + "}");
        call("userWillEnterCurrentConversation", c + "}");
        assertEquals(2, call("numberOfMessages", c + "}"));
        assertEquals(true, call("hasOlderMessages", c + "}"));
        // One page of 2 brings in the third message, after which no older ones remain.
        assertEquals(0, code("loadOlderMessages", c + "}"));
        assertEquals(3, call("numberOfMessages", c + "}"));
        assertEquals(false, call("hasOlderMessages", c + "}"));
        assertEquals(0, code("loadNewerMessages", c + "}"));
        assertEquals(0, code("recallMessage", c + ",'messageId':'%s'}", text));
        // Recall is reported through onIMMessageUpdated for that message id and leaves the message
        // marked recalled.
        assertNotNull(event("onIMMessageUpdated", "messageId", text));
        assertTrue(json(call("getMessageWithID", c + ",'messageId':'%s'}", text)).getBoolean("recalled"));
        // Deleting one of the three messages leaves two.
        assertEquals(0, code("deleteMessageID", c + ",'messageId':'%s'}", img));
        assertEquals(2, call("numberOfMessages", c + "}"));
        assertEquals(0, code("markAllMessagesAsRead", c + "}"));
    }

    @Test
    public void broadcastRoomKeepsMessagesAndCountsUsers() throws Exception {
        login(51);
        // The same room params serve both send and load, and conversationId 5100 matches the
        // conversationShortId in the counter query.
        String room = "'inbox':51,'conversationId':'5100'";
        assertEquals(0, code("broadCastSendMessage", "{'message':%s," + room + "}",
                call("constructTextMessage", "{'text':'all'}")));
        JSONObject page = ask("loadNewBroadCastMessage", "{'cursor':0,'limit':10," + room + "}");
        // Reading one message from cursor 0 moves nextCursor to 1.
        assertEquals(1, page.getLong("nextCursor"));
        assertEquals("all", page.getJSONArray("messagesArray").getJSONObject(0).getJSONObject("content").getString("text"));
        JSONObject counts = ask("broadCastUserCounter",
                "{'inbox':51,'conversationsArray':[{'conversationShortId':5100,'conversationType':4}]}");
        assertEquals(1, counts.getJSONArray("infosArray").getJSONObject(0).getLong("counter"));
    }

    @Test
    public void usersHaveProfilesAndBlockLists() throws Exception {
        call("configIM", "{'config':{'roleID':'hero','serverID':3}}");
        login(61);
        // The profile's nickname comes from the roleID set in configIM.
        assertEquals("hero", ask("fetchUserInfoInInbox", "{'inbox':6,'userID':61}")
                .getJSONObject("profile").getString("userNickName"));
        // The caller's own id 61 is left out, so blocking reports only 62 and 63.
        assertEquals("[62,63]", ask("modifyUsersBlockList", "{'inbox':6,'arrUserID':[62,61,63],'toBlockList':true}")
                .get("modifiedUsers").toString());
        assertEquals(true, ask("fetchUserBlockStatusInInbox", "{'inbox':6,'userID':62}").get("isInBlockList"));
        // limit 1 returns the first blocked user, with hasMore true and nextCursor 1 pointing past
        // it.
        JSONObject page = ask("fetchBlockListUsersInInbox", "{'inbox':6,'cursor':0,'limit':1}");
        assertEquals("62 true 1", page.getJSONArray("blockListUsers").getJSONObject(0).getLong("userID")
                + " " + page.getBoolean("hasMore") + " " + page.getLong("nextCursor"));
    }

    @Test
    public void chooseImageGivesThePickedImage() throws Exception {
        Activity game = gameActivity();
        // With the read permission already granted, chooseImage starts the picker activity without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        call("chooseImage", "{}");
        // The picker is started from the game activity; building it from that intent runs it under
        // Robolectric.
        ImagePicker picker = Robolectric.buildActivity(ImagePicker.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.intent.getAction() + " " + pick.intent.getType());
        File png = image(5, 7);
        // Returns a file URI as the pick; the answer's path, format, mime and size are all taken
        // from that file.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        JSONObject info = ((JSONObject) unity.awaitAnswer("chooseImage", 2000)).getJSONObject("chooseImageInfo");
        assertEquals(png + " png image/png 5x7", info.getString("imagePath") + " " + info.getString("format") + " "
                + info.getString("mime") + " " + info.getInt("imageWidth") + "x" + info.getInt("imageHeight"));
    }

    @Test
    public void chooseImageDeniedGivesNoImage() throws Exception {
        Activity game = gameActivity();
        // No permission is granted in this test, so the call requests it from the game activity
        // first.
        call("chooseImage", "{}");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The denial goes through PermissionMediator with the request's own code; the answer is
        // still code 0, but chooseImageInfo is null.
        PermissionMediator.dispatchPermissionResult(game, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject answer = (JSONObject) unity.awaitAnswer("chooseImage", 2000);
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.isNull("chooseImageInfo"));
    }

    @Test
    public void unknownIdsOtherUsersAndLostSessionsFail() throws Exception {
        login(71);
        // Unknown conversation ids fail with 3 for most calls but with 2 for loadOlderMessages.
        assertEquals(3, code("setName", "{'conversationId':'nope','name':'n'}"));
        assertEquals(3, code("markAllMessagesAsRead", "{'conversationId':'nope'}"));
        assertEquals(2, code("loadOlderMessages", "{'conversationId':'nope'}"));
        String c = "{'conversationId':'" + create(2, 71, "[72]") + "'";
        // An unknown message id in a known conversation gives 4.
        assertEquals(4, code("recallMessage", c + ",'messageId':'gone'}"));
        login(72);
        // User 72 is a member but not the creator, and dismissing fails with 6.
        assertEquals(6, code("dismissConversation", c + "}"));
        call("refreshIMToken", "{'token':''}");
        // Once the token has expired, calls fail with 5, and after logout the same code comes
        // back.
        assertEquals(5, code("setName", c + ",'name':'n'}"));
        call("logoutIM", "{}");
        assertEquals(5, code("createConversationWithOtherParticipants", "{'otherParticipants':[1],'type':1,'inbox':1}"));
    }

    @Test
    public void imageThatCannotBeUploadedFailsItsMessage() throws Exception {
        login(81);
        String id = create(1, 81, "[82]");
        File png = image(2, 2);
        Object message = call("constructImageMessage", "{'imagePath':'%s','imageWidth':2,'imageHeight':2}", png);
        // The file is deleted after the message is built, so the upload made when sending fails.
        assertTrue(png.delete());
        JSONObject ret = sent(send(id, message));
        // The test expects resultCode 999 together with fileUploadErrorCode 2.
        assertEquals("999 2", ret.getInt("resultCode") + " " + ret.getInt("fileUploadErrorCode"));
    }

    private Object call(String name, String params, Object... args) {
        // Quotes are swapped before formatting, so quotes inside args are kept as they are, and a
        // literal % in params would have to be written %%.
        return unity.call(name, String.format(params.replace('\'', '"'), args));
    }

    private JSONObject ask(String name, String params, Object... args) {
        // Clearing first ensures the answer returned belongs to this call.
        unity.answers.clear();
        call(name, params, args);
        return (JSONObject) unity.awaitAnswer(name, 2000);
    }

    private int code(String name, String params, Object... args) throws Exception {
        return ask(name, params, args).getInt("code");
    }

    private static JSONObject json(Object text) throws Exception {
        return new JSONObject((String) text);
    }

    /** The latest event of that name whose key has that value. */
    private JSONObject event(String name, String key, Object value) {
        // A one-element array lets the lambda store what it found.
        JSONObject[] found = new JSONObject[1];
        UnitySideRecorder.waitFor(() -> {
            for (Object[] event : unity.events) {
                // The scan continues to the end, so the last matching event wins; the equality
                // test needs value to have the same type as the JSON field, for example a String
                // id.
                if (event[0].equals(name) && value.equals(((JSONObject) event[1]).opt(key))) {
                    found[0] = (JSONObject) event[1];
                }
            }
            return found[0] != null;
        }, 2000);
        // Null when nothing matched within 2 s.
        return found[0];
    }

    private void login(long uid) {
        // Clearing first means an earlier onloginIM cannot satisfy the wait.
        unity.events.clear();
        call("loginIM", "{'userID':%d,'token':'t%d'}", uid, uid);
        // optInt with -1 turns a missing code into a failed assertion.
        assertEquals(0, unity.awaitEvent("onloginIM", 2000).optInt("code", -1));
    }

    private String create(int type, int inbox, String others) {
        return ask("createConversationWithOtherParticipants", "{'otherParticipants':%s,'type':%d,'inbox':%d}",
                others, type, inbox).optString("conversationIdentifier");
    }

    private String send(String id, Object message) {
        // The message is inserted raw, as the JSON text returned by a construct call.
        return (String) unity.call("sendMessage", "{\"conversationId\":\"" + id + "\",\"message\":" + message + "}");
    }

    private JSONObject sent(String uuid) throws Exception {
        // Matching on messageId tells apart the results of several sends that are in flight
        // together.
        return event("onSendMessage", "messageId", uuid).getJSONObject("ret");
    }

    private static File image(int width, int height) throws Exception {
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // A blank RGB image written as a real PNG, so the module can read its format and size from
        // the file.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static Activity gameActivity() {
        // Set as UnityPlayer.currentActivity, so the picker launch and the permission request land
        // on it where the test can inspect them.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return UnityPlayer.currentActivity;
    }
}
