/*
 * Checks the history grid opened from the settings menu. Reopened after a new artwork, it first
 * shows the single cached entry and then the refreshed two, newest first. The first cell shows the
 * expected counts and today's date, and tapping it opens its artwork's comments.
 */
package com.didi.help.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.ui.widget.PullGridView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonDataTest extends SettingScreens {

    private GridView grid() {
        return ((PullGridView) main.findViewById(R.id.history_grid)).getGridView();
    }

    /**
     * Reads a text view inside the first grid cell.
     */
    private String text(int id) {
        return ((TextView) grid().getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void historyIsShownFromTheCacheThenRefreshedAndACellOpensItsComments() throws Exception {
        openSettings("13800000107");
        publish(uid, "hello");
        menu(R.id.menu_person_data);
        assertTrue(Host.runUntil(() -> grid().getCount() == 1));
        click(R.id.data_back);
        String world = publish(uid, "world").getArtId();
        menu(R.id.menu_person_data);
        // Read without waiting, because the cached list is shown before the refresh arrives.
        assertEquals(1, grid().getCount());
        assertTrue(Host.runUntil(() -> grid().getCount() == 2));
        Host.run(500);

        assertEquals("0", text(R.id.history_count));
        assertEquals(main.getString(R.string.setting_person_comment), text(R.id.history_msg));
        assertEquals(main.getString(R.string.setting_person_visit, 0), text(R.id.history_visit_num));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(R.id.history_date));
        // Cell 0 holds the newest artwork, world, so the opened fragment's ArtworkDTO argument is
        // that artwork.
        grid().getChildAt(0).performClick();
        Host.run(500);
        assertEquals(world, top().getArguments().<ArtworkDTO>getParcelable(ArtworkDTO.TAG).getArtId());
    }
}
