package com.didi.help.model.task;

import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.VersionDTO;
import com.didi.help.util.FileCache;
import com.didi.help.util.Logger;
import com.didi.help.util.NetworkType;
import com.didi.help.util.NetworkUtils;
import com.didi.help.net.NetworkClient;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONException;

class CheckVersionTask extends BaseTask {
    final DataManager owner;

    CheckVersionTask(DataManager owner, int id, TaskListener listener) {
        super(id, listener);
        this.owner = owner;
    }

    @Override
    protected void doInBackground() throws MessageException, IOException,
            NoSuchAlgorithmException, JSONException {
        synchronized (owner) {
            VersionDTO newVersion = owner.apiClient
                    .checkUpdate();
            int versionCode = newVersion.getVersionCode();
            if (versionCode != 3) {
                return;
            }

            Logger.logDebug(DataManager.TAG,
                    "Found New Version: " + newVersion.getPublishDate());
            File file = FileCache.getApkFile(newVersion
                    .getVersionName());
            if (!file.exists() || !file.isFile()) {
                if (NetworkUtils.isNetworkAvailable()
                        && NetworkUtils.getNetworkType() == NetworkType.WIFI) {
                    File temp = File.createTempFile(UUID.randomUUID()
                            .toString(), null);
                    NetworkClient client = new NetworkClient();
                    client.downloadFile(newVersion.getVersionName(), temp,
                            30000, null);

                    Logger.logDebug(DataManager.TAG,
                            "Download APK Complete: " + newVersion
                                    .getVersionName());
                    if (FileCache.verifyMd5(
                            temp, newVersion.getPackageName())) {
                        Logger.logDebug(DataManager.TAG,
                                "Verify APK Complete: " + newVersion
                                        .getPackageName());
                        FileCache.copyFile(temp.getPath(), file.getPath());
                        temp.delete();
                    } else if (temp.exists() && temp.isFile() && !temp
                            .delete()) {
                        temp.deleteOnExit();
                    }
                }
            }

            if (FileCache.verifyMd5(
                    file, newVersion.getPackageName())) {
                Logger.logDebug(DataManager.TAG,
                        "Save APK Info: " + file.getPath());
                newVersion.setDownloadUrl(file.getPath());
                owner.apiClient.saveUpdateInfo(newVersion);
            }
        }
    }
}
