/*
 * Tests the translate service's detection and translation calls against the local server and
 * fixed-answer servers. Answers records each callback as one string, so a single assertion covers
 * whatever arrived first: a result list, a code and message, or a bare failure.
 */
package com.bytedance.ttgame.module.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.server.GsdkServer;
import com.bytedance.ttgame.testing.FixedAnswerServer;
import com.bytedance.ttgame.testing.UnitySideRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TranslateServiceTest {

    /** Records what a callback was told, as text. */
    static class Answers implements DetectTranslateCallback, TranslateCallback {
        /**
         * await returns only the first entry; any later ones are kept but never checked.
         */
        final List<String> told = new ArrayList<>();

        @Override
        public void onSuccess(List results) {
            // A list prints as "[a, b]", for example "[false, true]" for two detections.
            told.add(String.valueOf(results));
        }

        @Override
        public void onFail(int code, String message) {
            // Code and message joined by a space, e.g. "4001 forced failure 4001".
            told.add(code + " " + message);
        }

        @Override
        public void onFail() {
            // The failure with no details, recorded as "fail".
            told.add("fail");
        }

        String await() {
            assertTrue(UnitySideRecorder.waitFor(() -> !told.isEmpty(), 5000));
            return told.get(0);
        }
    }

    private ITranslateService service;

    @Before
    public void setUp() {
        GsdkServer.start();
        service = ServiceManager.get().getService(ITranslateService.class);
    }

    @Test
    public void serverAnswersFromTheTextsAndAnEmptyListAnswersAtOnce() {
        Answers detect = new Answers();
        // One flag per text, in input order: "hello" false, "bonjour" true.
        service.needTranslate(new ArrayList<>(Arrays.asList("hello", "bonjour")), detect);
        assertEquals("[false, true]", detect.await());

        Answers translate = new Answers();
        service.translate(new ArrayList<>(Arrays.asList("hello", "Bonjour le monde")), translate);
        // Compared through toString, so the check holds only while TranslateModel prints its
        // fields; "hello" comes back unchanged.
        assertEquals(String.valueOf(Arrays.asList(new TranslateModel("hello", "hello"),
                new TranslateModel("Bonjour le monde", "Hello le world"))), translate.await());

        Answers empty = new Answers();
        // An empty list is answered before the call returns, so told is read without await.
        service.translate(new ArrayList<>(), empty);
        assertEquals(Arrays.asList("[]"), empty.told);
    }

    @Test
    public void serverErrorCodeReachesOnFail() {
        String base = ChannelConstants.GSDK_SERVER_URL;
        // The fail/4001/ path makes the server answer code 4001, which reaches onFail with its
        // message.
        ChannelConstants.GSDK_SERVER_URL = base + "fail/4001/";
        try {
            Answers detect = new Answers();
            service.needTranslate(new ArrayList<>(Arrays.asList("hello")), detect);
            assertEquals("4001 forced failure 4001", detect.await());
        } finally {
            ChannelConstants.GSDK_SERVER_URL = base;
        }
    }

    @Test
    public void httpErrorWithoutBodyReachesOnFail() throws Exception {
        String base = ChannelConstants.GSDK_SERVER_URL;
        // A 502 with a non-JSON body gives the no-argument onFail for both calls.
        try (FixedAnswerServer gateway = new FixedAnswerServer(502, "Bad Gateway")) {
            ChannelConstants.GSDK_SERVER_URL = gateway.url();
            Answers detect = new Answers();
            service.needTranslate(new ArrayList<>(Arrays.asList("hello")), detect);
            assertEquals("fail", detect.await());
            Answers translate = new Answers();
            service.translate(new ArrayList<>(Arrays.asList("hello")), translate);
            assertEquals("fail", translate.await());
        } finally {
            ChannelConstants.GSDK_SERVER_URL = base;
        }
    }
}
