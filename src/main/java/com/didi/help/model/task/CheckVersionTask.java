/*
 * Checks for a newer app version and, on Wi-Fi, downloads the APK into the file cache. It records
 * the update info only if the cached APK matches the reported MD5. The whole check is synchronized
 * on the DataManager, so two concurrent checks cannot download or copy the same APK at once. The
 * download goes to a temporary file that is copied into the cache path only after its MD5 checks
 * out.
 */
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
        // The lock is held across network I/O, so a second check waits for the first and then
        // finds its cached APK.
        synchronized (owner) {
            VersionDTO newVersion = owner.apiClient
                    .checkUpdate();
            int code = newVersion.getCode();
            // Only code 3 goes on; any other code ends the task normally, so the listener gets
            // onSuccess with nothing saved.
            if (code != 3) {
                return;
            }

            Logger.logDebug(DataManager.TAG,
                    "Found New Version: " + newVersion.getVersionName());
            File file = FileCache.getApkFile(newVersion
                    .getDownloadUrl());
            // A cached file skips the download. When offline or not on Wi-Fi nothing is fetched,
            // but an APK already in the cache is still verified below.
            if (!file.exists() || !file.isFile()) {
                if (NetworkUtils.isNetworkAvailable()
                        && NetworkUtils.getNetworkType() == NetworkType.WIFI) {
                    // Downloading to a temp file keeps a partial or corrupt download out of the
                    // cache path, which is checked only for existence.
                    File temp = File.createTempFile(UUID.randomUUID()
                            .toString(), null);
                    NetworkClient client = new NetworkClient();
                    client.downloadFile(newVersion.getDownloadUrl(), temp,
                            30000, null);

                    Logger.logDebug(DataManager.TAG,
                            "Download APK Complete: " + newVersion
                                    .getDownloadUrl());
                    if (FileCache.verifyMd5(
                            temp, newVersion.getMd5())) {
                        Logger.logDebug(DataManager.TAG,
                                "Verify APK Complete: " + newVersion
                                        .getMd5());
                        FileCache.copyFile(temp.getPath(), file.getPath());
                        temp.delete();
                    } else if (temp.exists() && temp.isFile() && !temp
                            .delete()) {
                        temp.deleteOnExit();
                    }
                }
            }

            // Runs whether or not a download happened: a previously cached APK with the right MD5
            // is saved, while a file that fails verification leaves the update info unsaved.
            if (FileCache.verifyMd5(
                    file, newVersion.getMd5())) {
                Logger.logDebug(DataManager.TAG,
                        "Save APK Info: " + file.getPath());
                newVersion.setApkPath(file.getPath());
                owner.apiClient.saveUpdateInfo(newVersion);
            }
        }
    }
}
