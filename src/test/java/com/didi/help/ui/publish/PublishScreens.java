/*
 * Base for the publish tests. openPublish registers a user, starts the service that sign-in
 * requested, opens MainActivity and taps its publish button; it leaves uid, main and publish set,
 * and the helpers act on publish. tap and click idle the main looper so that posted UI work is
 * done before views are read. type needs no idle, because setText calls text watchers at once.
 * sent waits for the background upload to finish.
 */
package com.didi.help.ui.publish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ServerCase;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.ui.activity.MainActivity;
import com.didi.help.ui.activity.PaintPublishActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user on the browse screen opens the publish screen, as the app joins it; one job per subclass. */
public abstract class PublishScreens extends ServerCase {
    protected String uid;
    protected MainActivity main;
    protected PaintPublishActivity publish;

    /** Signs in (the app starts MainService, which the host builds), then browse, then browse_publish. */
    protected void openPublish() throws Exception {
        Host.prepare();
        uid = register("13800000091", "Ann");
        // Registering leaves a service start request on the application. Robolectric does not run
        // it by itself, so it is started here through Host.
        Host.startService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        users.markIntroduced();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The publish button is tapped only once the browse screen has settled on its error
        // layout.
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.browse_error_layout).isShown()));
        main.findViewById(R.id.browse_publish).performClick();
        // Host.startNext starts the activity that the click requested, which must be
        // PaintPublishActivity.
        publish = (PaintPublishActivity) Host.startNext();
    }

    /** Waits until GraffitiSender has written the server's id back to the user's newest row. */
    protected ArtworkDTO sent() throws Exception {
        ArtworkRepository artworks = ArtworkRepository.getInstance();
        // A new row holds the art id "unknown" until the server's id is written back. The row is
        // read again after the wait, because the lambda keeps no value.
        assertTrue(Host.runUntil(() -> !"unknown".equals(artworks.getLatestArtwork(uid).getArtId())));
        return artworks.getLatestArtwork(uid);
    }

    protected void tap(int position) {
        GridView grid = (GridView) publish.findViewById(R.id.publish_grid);
        // The cell is built from the adapter and clicked on its own. Only the cell's own click
        // listener runs this way; the grid's OnItemClickListener is never called.
        grid.getAdapter().getView(position, null, grid).performClick();
        idle();
    }

    protected void click(int id) {
        publish.findViewById(id).performClick();
        idle();
    }

    protected void type(String text) {
        ((EditText) publish.findViewById(R.id.paintnotice)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) publish.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        View view = publish.findViewById(id);
        // findViewById gives null when the id is not in the current layout, and that counts as not
        // shown.
        return view != null && view.isShown();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
