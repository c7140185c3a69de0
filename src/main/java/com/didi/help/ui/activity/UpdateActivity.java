/*
 * Shows the update prompt and wires only the install button. That button hands the stored apk to
 * the system package installer through an ACTION_VIEW intent with the package-archive MIME type.
 */
package com.didi.help.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.didi.help.R;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.VersionDTO;

import java.io.File;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.update_install:
                // The apk path is a local file path. If it is not an existing
                // regular file, the stored update info is cleared and no installer starts. The
                // screen finishes in every case.
                VersionDTO versionInfo = UserRepository.getInstance().getUpdateInfo();
                // With no stored update info, the button only closes the screen.
                if (versionInfo != null) {
                    String apkPath = versionInfo.getApkPath();
                    File file = new File(apkPath);
                    if (!file.exists() || !file.isFile()) {
                        UserRepository.getInstance().clearUpdateInfo();
                    } else {
                        Intent installer = new Intent(Intent.ACTION_VIEW);
                        installer.setDataAndType(Uri.fromFile(new File(versionInfo.getApkPath())),
                                "application/vnd.android.package-archive");
                        this.startActivity(installer);
                    }
                    this.finish();
                } else {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Only the install button is attached to onClick, so the default branch does nothing in
        // practice.
        findViewById(R.id.update_install).setOnClickListener(this);
    }
}
