/*
 * Checks the artwork detail and its map, opened by tapping the address on the browse screen. Bob,
 * with a saved location, sees the read count, efficiency, distance and two markers for Ann's
 * artwork, and an update broadcast reloads the markers. Adding the author as a friend stores a
 * request on the server and leaves a push for Ann's alias.
 */
package com.didi.help.ui.browse;

import static com.didi.help.ui.browse.BrowseTest.post;
import static com.didi.help.ui.browse.BrowseTest.shown;
import static com.didi.help.ui.browse.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.ui.activity.MainActivity;

import io.yunba.android.manager.YunBaManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MapTest extends ServerCase {

    @Test
    public void theAddressShowsTheTrackAndTheAuthorGetsAFriendRequest() throws Exception {
        Host.prepare();
        String ann = register("13800000081", "Ann");
        post(ann, 2, "a poem");
        String bob = register("13800000082", "Bob");
        // The location is saved for the signed-in Bob before MainActivity starts, and the expected
        // distance text depends on it.
        users.saveLbs(new JSONObject().put("latitude", 31.2).put("longitude", 121.5));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.runUntil(() -> shown(main, R.id.browse_text) && !shown(main, R.id.browse_loading_layout)));
        main.findViewById(R.id.browse_address).performClick();
        // The view is looked up inside the condition because the detail screen does not exist
        // until the click has been handled.
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.detail_read_num) != null
                && "1".equals(text(main, R.id.detail_read_num))));
        assertEquals("100%", text(main, R.id.detail_efficiency));
        assertEquals(main.getString(R.string.main_detail_distance, "1071.3"), text(main, R.id.detail_distance));
        List<MarkerOptions> markers = ((MapView) main.findViewById(R.id.detail_map)).getMap().getMarkers();
        assertEquals(2, markers.size());
        // the artwork's update fetches the detail again: its markers replace the first ones
        MarkerOptions first = markers.get(0);
        main.sendBroadcast(new Intent("INTENT_UPDATE_ARTWORK"));
        // The markers list taken before the broadcast is polled until its size changes or its
        // first entry is a different object.
        assertTrue(Host.runUntil(() -> markers.size() != 2 || markers.get(0) != first));
        assertFalse(markers.contains(first));

        assertTrue(shown(main, R.id.detail_add_friend));
        main.findViewById(R.id.detail_add_friend).performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast(main.getString(R.string.main_add_friend_complete))));
        // The stored request's user is Bob, the signed-in viewer.
        assertEquals(bob, users.fetchFriendRequests(ann).get(0).getUser().getUuid());
        Application app = RuntimeEnvironment.getApplication();
        // the author's phone comes online: the push kept for its alias arrives
        YunBaManager.setAlias(app, ann, new IMqttActionListener() {
            public void onSuccess(IMqttToken token) {
            }

            public void onFailure(IMqttToken token, Throwable exception) {
            }
        });
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast carries the push JSON under MQTT_MSG.
        JSONObject push = new JSONObject(sent.get(sent.size() - 1).getStringExtra(YunBaManager.MQTT_MSG));
        assertEquals(2, push.getInt("code"));
        assertEquals(bob, push.getString("user"));
    }
}
