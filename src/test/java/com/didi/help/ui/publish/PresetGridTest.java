/*
 * Checks the publish screen's grid. A preset entry fills the editor with its text and a character
 * counter, and back returns to the grid. The customise entry at position 8 opens an empty editor
 * that refuses to publish until text is typed.
 */
package com.didi.help.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.help.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PresetGridTest extends PublishScreens {

    @Test
    public void presetFillsTheEditorAndCustomiseOpensItEmpty() throws Exception {
        openPublish();
        String preset = publish.getResources().getStringArray(R.array.publish_config_text)[0];
        tap(0);
        assertEquals(preset, text(R.id.paintnotice));
        // The counter shows what is left of 140 characters, so a 12-character preset shows 128.
        assertEquals(String.valueOf(140 - preset.length()), text(R.id.maxinput));
        assertTrue(shown(R.id.paintimage));
        assertFalse(shown(R.id.publish_grid));

        publish.onBackPressed();
        idle();
        assertTrue(shown(R.id.publish_grid));
        tap(8);
        assertEquals("", text(R.id.paintnotice));
        // With no text the counter is hidden. Typing abc below brings it back, showing 140 - 3 =
        // 137.
        assertFalse(shown(R.id.maxinput));
        assertTrue(shown(R.id.add));
        click(R.id.publish);
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.publish_content_empty)));
        assertFalse(publish.isFinishing());
        type("abc");
        assertEquals("137", text(R.id.maxinput));
    }
}
