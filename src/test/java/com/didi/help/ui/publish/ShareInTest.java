/*
 * Checks how the publish screen takes in shares from other apps. A single-picture share made while
 * signed out must close at once and open sign-in. A multi-picture share made after signing in must
 * fill the editor with the shared text, show the picture and publish. The published artwork is
 * then looked for on a newly built browse screen.
 */
package com.didi.help.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.didi.help.Host;
import com.didi.help.R;
import com.didi.help.ui.activity.LoginActivity;
import com.didi.help.ui.activity.MainActivity;
import com.didi.help.ui.activity.PaintPublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

public class ShareInTest extends PublishScreens {

    /** Another app's share, delivered as the manifest declares. */
    private static Activity share(Intent intent) throws Exception {
        intent.setType("image/*").putExtra(Intent.EXTRA_TEXT, "Look at this");
        // The activity is resolved through the package manager, so only an activity whose manifest
        // entry accepts this action with an image type is reached. If none does, to is null and
        // the test fails here.
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return Host.start(intent.setClassName(to.activityInfo.packageName, to.activityInfo.name));
    }

    @Test
    public void sharedPictureAndTextArePublishedOrSignInOpens() throws Exception {
        Host.prepare();
        Uri picture = Uri.fromFile(new File(picture()));
        // register has not been called yet, so no user is signed in when the share arrives.
        Activity signedOut = share(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, picture));
        assertTrue(signedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        uid = register("13800000092", "Bob");
        // Registering leaves a service start request, which is started by hand as in openPublish.
        Host.startService(shadowOf(signedOut.getApplication()).getNextStartedService());
        ArrayList<Uri> pictures = new ArrayList<Uri>();
        pictures.add(picture);
        pictures.add(Uri.fromFile(new File(picture())));
        // Two pictures are shared; the test checks only that the editor's picture view is shown.
        publish = (PaintPublishActivity) share(new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures));
        assertEquals("Look at this", text(R.id.paintnotice));
        assertTrue(shown(R.id.paintimage));
        click(R.id.publish);
        sent();

        users.markIntroduced();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView shown = (TextView) main.findViewById(R.id.browse_nickname);
        // The browse screen loads in the background, so the test polls until the nickname line
        // shows the shared text.
        assertTrue(Host.runUntil(() -> "Bob: Look at this".equals(shown.getText().toString())));
        assertTrue(main.findViewById(R.id.browse_image).isShown());
    }
}
