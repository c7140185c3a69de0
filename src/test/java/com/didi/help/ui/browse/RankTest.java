/*
 * Checks the rank page of settings. After another user publishes an artwork, the list shows two
 * adapter rows under the title Most commented, tapping the first entry of rank_found_view opens
 * that artwork's comments, and the rank list is cached for the viewer.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.ui.widget.PullListView;

import org.junit.Test;

public class RankTest extends SettingScreens {

    @Test
    public void rankListsFromTheServerAndACellOpensItsComments() throws Exception {
        String artId = publish(register("13800000108", "Bob"), "hello").getArtId();
        openSettings("13800000109");
        click(R.id.setting_btn_rank);
        ListView list = ((PullListView) main.findViewById(R.id.rank_list)).getListView();
        assertTrue(Host.runUntil(() -> list.getAdapter().getCount() == 2));
        Host.run(500);
        assertEquals("Most commented", ((TextView) list.findViewById(R.id.rank_title_name)).getText().toString());
        ((ViewGroup) list.findViewById(R.id.rank_found_view)).getChildAt(0).performClick();
        Host.run(500);
        assertEquals(artId, top().getArguments().<ArtworkDTO>getParcelable(ArtworkDTO.TAG).getArtId());
        // The viewer's cache holds the same two entries the adapter showed.
        assertEquals(2, users.getRankListCache(uid).size());
    }
}
