/*
 * Starts the publish flow for a signed-in user and sends anyone else to LoginActivity. Depending
 * on the launch intent, it shows PublishGridFragment for picking an image. Otherwise it shows a
 * PaintPublishFragment seeded from an explicit path extra, or from the text and first image of an
 * ACTION_SEND or ACTION_SEND_MULTIPLE share. Shared or picked images are resolved from their Uri
 * to a file path, then copied through ImageShare.copyFile with a .gif or .jpg suffix. Results come
 * back through onActivityResult, which finds the fragment by its class-name tag and passes it the
 * new image path.
 */
package com.didi.help.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.didi.help.R;
import com.didi.help.colorpaint.share.ImageShare;
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.model.data.UserRepository;
import com.didi.help.ui.publish.PaintPublishFragment;
import com.didi.help.ui.publish.PublishGridFragment;

import java.util.ArrayList;
import java.util.List;

public class PaintPublishActivity extends BaseActivity {
    private boolean fromShare;
    private PaintPublishFragment fragment;

    /**
     * Queries the media store's DATA column and takes the first row. If there is no cursor, no row
     * or an empty value, it falls back to the Uri's own path, so a file Uri yields its file path.
     * managedQuery leaves the cursor's lifecycle to the activity.
     */
    private String getImagePath(Uri mUri) {
        String path = null;
        Cursor cursor = managedQuery(mUri, new String[] {
            MediaStore.Images.Media.DATA
        }, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws if the cursor lacks the DATA column.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
        }
        return DensityUtil.isEmpty(path) ? mUri.getPath() : path;
    }

    /**
     * Sets the fragment field. Any action other than the two share actions leaves both text and
     * image null, so the fragment starts empty.
     */
    private void handleShareIntent(Intent mIntent) {
        String action = mIntent.getAction();
        String contentString = null;
        String imagePath = null;
        if (Intent.ACTION_SEND.equals(action)) {
            fromShare = true;
            // Handle single image being sent
            Uri mUri = mIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (mUri != null) {
                imagePath = getImagePath(mUri);

                // The suffix follows DensityUtil.isGif on the resolved path, so a GIF keeps a .gif
                // extension in its copy.
                imagePath = ImageShare.copyFile(imagePath, DensityUtil.isGif(imagePath) ? ".gif"
                        : ".jpg");
            }
            contentString = mIntent.getStringExtra(Intent.EXTRA_TEXT);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            fromShare = true;
            // Handle multiple images being sent
            ArrayList<Uri> uris = mIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null && uris.size() > 0) {
                // Only the first shared Uri is used; any others in the list are ignored.
                Uri mUri = uris.get(0);
                if (mUri != null) {
                    imagePath = getImagePath(mUri);
                    imagePath = ImageShare.copyFile(imagePath, DensityUtil.isGif(imagePath) ? ".gif"
                            : ".jpg");
                }
            }
            contentString = mIntent.getStringExtra(Intent.EXTRA_TEXT);
        }
        // Reached for every action, so onCreate always has a fragment to add on this path.
        fragment = PaintPublishFragment.newInstance(contentString, imagePath, 0);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Looked up by tag rather than taken from the field, because the PublishGridFragment
            // path never sets the field.
            fragment = (PaintPublishFragment) this.getSupportFragmentManager().findFragmentByTag(
                    PaintPublishFragment.class.getSimpleName());
            // Request code 2 carries the image Uri as the result data. Any exception or
            // OutOfMemoryError while resolving, copying or showing it leaves the preview
            // unchanged.
            if (requestCode == 2) {
                try {
                    Uri uri = data.getData();
                    String imagePath = getImagePath(uri);
                    imagePath = ImageShare.copyFile(imagePath, DensityUtil.isGif(imagePath) ? ".gif"
                            : ".jpg");
                    fragment.showPreview(imagePath);
                } catch (Exception ex) {
                } catch (OutOfMemoryError oe) {
                }
            } else if (requestCode == 0 && data != null && data.getExtras() != null) {
                // Request code 0 returns the path in a path extra. This branch runs only when both
                // data and its extras are present.
                String imagePath = data.getExtras().getString("path");
                if (fragment != null) {
                    fragment.showPreview(imagePath);
                }
            }
        }
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        fromShare = false;
        UserRepository userRepository = UserRepository.getInstance();
        // A null user id means nobody is signed in. The activity finishes right after it starts
        // login, and no fragment is added.
        if (userRepository.getUserId() == null) {
            this.startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        } else {
            if (savedInstanceState != null) {
                // On recreation, every restored fragment is removed before a fresh one is added,
                // so the container never holds two.
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                transaction.commit();
            }
            Intent intent = this.getIntent();
            // isSelectedNeed set to true shows the grid. Otherwise a non-empty path extra takes
            // priority over share data.
            boolean selectNeeded = intent.getBooleanExtra("isSelectedNeed", false);
            String imagePath = intent.getStringExtra("path");
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            if (selectNeeded) {
                transaction.add(R.id.fragment_container, new PublishGridFragment());
            } else {
                if (DensityUtil.isEmpty(imagePath)) {
                    this.handleShareIntent(intent);
                } else {
                    fragment = PaintPublishFragment.newInstance("", imagePath, 0);
                }
                // Tagged with the class's simple name, which is the key onActivityResult uses to
                // find it.
                transaction.add(R.id.fragment_container, fragment,
                        PaintPublishFragment.class.getSimpleName());
            }
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
