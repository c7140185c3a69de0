/*
 * Checks that a text artwork is published at the location saved while the app starts. The cached
 * coordinates and place names are read first; then a text is published, and the artwork's track
 * must start at the same point.
 */
package com.didi.help.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;
import com.didi.help.R;
import com.didi.help.model.data.ArtworkRepository;

import org.json.JSONObject;
import org.junit.Test;

public class LocationPublishTest extends PublishScreens {

    @Test
    public void textIsPublishedAtTheLocationThatMainServiceSaved() throws Exception {
        openPublish();
        // openPublish has started MainService, and by this point its cached location must hold the
        // coordinates and the province, city and county.
        JSONObject lbs = users.getLbsCache();
        assertEquals(39.9042, lbs.getDouble("latitude"), 1e-9);
        assertEquals(116.4074, lbs.getDouble("longitude"), 1e-9);
        assertTrue(lbs.has("province") && lbs.has("city") && lbs.has("county"));

        tap(8);
        type("Who can help me?");
        click(R.id.publish);
        String artId = sent().getArtId();
        assertTrue(main.findViewById(R.id.browse_text).isShown());
        // The first item of the artwork's track is the position it was published at.
        LatLng at = (LatLng) ArtworkRepository.getInstance().getTrackDetail(uid, artId, false).getItems().get(0);
        assertEquals(39.9042, at.latitude, 1e-9);
        assertEquals(116.4074, at.longitude, 1e-9);
    }
}
