/*
 * Tests the location module through the bridge. The device position comes from two system
 * properties that at() sets and the @After method clears. Each POI request sends a JSON data
 * payload and waits for its result event. Every test instance uses a data set name made unique by
 * System.nanoTime(), so POIs reported by other tests cannot turn up in its queries. Query results
 * are compared as a space-separated list of primary keys, in the order the module returns them.
 */
package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.ttgame.testing.UnitySideRecorder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {

    private UnitySideRecorder unity;
    private final String set = "players-" + System.nanoTime();

    @Before
    public void register() {
        unity = UnitySideRecorder.attach();
        // Registration comes before any location call, so every test starts with the module's
        // calls wired up.
        unity.call("registerLocation", "{}");
    }

    @After
    public void clearDevice() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    private static void at(String lat, String lng) {
        System.setProperty("location.latitude", lat);
        System.setProperty("location.longitude", lng);
    }

    private JSONObject event(String call, String name, String data) {
        // Clearing first ensures awaitEvent returns this request's result and not one left from an
        // earlier request with the same event name.
        unity.events.clear();
        unity.call(call, "{\"data\":" + data + "}");
        return unity.awaitEvent(name, 2000);
    }

    private JSONObject report(String key, String props) {
        // The report carries no coordinates, so the POI is placed at the position from the latest
        // at() call.
        return event("requestReportPoiData", "requestReportPoiDataResult",
                "{\"dataSet\":\"" + set + "\",\"primaryKey\":\"" + key + "\",\"properties\":" + props + "}");
    }

    private JSONObject near(String query) {
        return event("requestGetNearPoiData", "requestGetPoiDataResult", "{\"dataSet\":\"" + set + "\"," + query + "}");
    }

    private static String keys(JSONObject result) throws Exception {
        // The whole result is the failure message, so a non-zero code shows what actually came
        // back.
        assertEquals(result.toString(), 0, result.getInt("code"));
        JSONArray data = result.getJSONArray("data");
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            keys.append(data.getJSONObject(i).getString("primaryKey")).append(' ');
        }
        // trim drops the trailing space, giving for example "near far".
        return keys.toString().trim();
    }

    @Test
    public void currentLocationComesFromDeviceAndFailureIsEmpty() throws Exception {
        at("31.2304", "121.4737");
        unity.call("requestAndUpdateCurrentLocation", "{}");
        JSONObject location = (JSONObject) unity.awaitAnswer("requestAndUpdateCurrentLocation", 2000);
        assertEquals(31.2304, location.getDouble("latitude"), 1e-9);
        assertEquals(121.4737, location.getDouble("longitude"), 1e-9);

        // A latitude that cannot be read makes the lookup fail, and the test expects an empty
        // object as the answer rather than an error code.
        at("off", "121.4737");
        unity.answers.clear();
        unity.call("requestAndUpdateCurrentLocation", "{}");
        assertEquals("{}", unity.awaitAnswer("requestAndUpdateCurrentLocation", 2000).toString());
    }

    @Test
    public void poisAreReportedFoundByRangeFiltersAndCountThenDeleted() throws Exception {
        at("0", "0");
        assertEquals(0, report("near", "{\"level\":3,\"team\":\"red\"}").getInt("code"));
        at("0", "0.01"); // about 1112 m east
        assertEquals(0, report("far", "{\"level\":7,\"team\":\"red\"}").getInt("code"));

        at("0", "0");
        // The query also takes the current position as its centre, so distances are measured from
        // 0,0.
        JSONObject all = near("\"minDistance\":0,\"maxDistance\":5000,\"num\":10");
        assertEquals("near far", keys(all));
        // Index 1 is far because results come nearest first.
        JSONObject far = all.getJSONArray("data").getJSONObject(1);
        assertEquals(1112, far.getDouble("distance"), 1);
        assertEquals("7", far.getJSONObject("properties").getString("level"));
        // minDistance 500 excludes near, which is 0 m from the centre.
        assertEquals("far", keys(near("\"minDistance\":500,\"maxDistance\":5000,\"num\":10")));
        // num 1 caps the list at the single nearest POI.
        assertEquals("near", keys(near("\"minDistance\":0,\"maxDistance\":5000,\"num\":1")));
        // Both filters must hold: team = red matches both POIs, but only far (level 7) passes
        // level > 5.
        assertEquals("far", keys(near("\"maxDistance\":5000,\"num\":10,\"filters\":"
                + "[{\"key\":\"level\",\"value\":\"5\",\"op\":\">\"},{\"key\":\"team\",\"value\":\"red\",\"op\":\"=\"}]")));

        unity.call("requestDeletePoiData", "{\"dataSet\":\"" + set + "\",\"primaryKeys\":[\"near\"]}");
        // Deletion answers through onAnswer rather than an event, hence awaitAnswer.
        assertEquals(0, ((JSONObject) unity.awaitAnswer("requestDeletePoiData", 2000)).getInt("code"));
        assertEquals("far", keys(near("\"minDistance\":0,\"maxDistance\":5000,\"num\":10")));
    }

    @Test
    public void failuresCarryTheServiceCode() throws Exception {
        // Nothing has been reported to this test's set yet, so the query fails with -1003 and the
        // result has no data field.
        JSONObject unknown = near("\"num\":5");
        assertEquals(-1003, unknown.getInt("code"));
        assertNull(unknown.opt("data"));
        // An empty primary key is rejected with -1002.
        assertEquals(-1002, report("", "{}").getInt("code"));
        // Deleting from a set that was never used gives the same -1003 as querying one.
        unity.call("requestDeletePoiData", "{\"dataSet\":\"nope\",\"primaryKeys\":[\"p\"]}");
        assertEquals(-1003, ((JSONObject) unity.awaitAnswer("requestDeletePoiData", 2000)).getInt("code"));
    }
}
