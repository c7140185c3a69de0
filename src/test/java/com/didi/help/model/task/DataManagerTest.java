/*
 * Exercises DataManager and ReportArtworkTask against the local server. It covers the rank list,
 * history, reporting an artwork, feedback, and the version check that downloads a newer APK. Each
 * call reports to a Result that the test awaits, and the loaded data is also checked in the
 * UserRepository caches. The version test needs two things in place before the update is found: a
 * connected Wi-Fi network on the shadow ConnectivityManager and an APK file in the server's
 * folder.
 */
package com.didi.help.model.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.help.ServerCase;
import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.HistoryDTO;
import com.didi.help.model.dto.RankListDTO;
import com.didi.help.model.dto.VersionDTO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class DataManagerTest extends ServerCase {

    @Test
    public void rankHistoryReportAndFeedback() throws Exception {
        String ann = register("13800000051", "Ann");
        String artId = publish(ann, "hello").getArtId();

        Result rank = new Result();
        DataManager.getInstance().loadRankList(10000, rank, ann);
        assertTrue(rank.await().ok);
        ArrayList<RankListDTO> ranks = rank.getData().getParcelableArrayList(RankListDTO.TAG);
        // Two rank lists come back, and the same two are cached for the user. Ann's newly
        // published artwork heads the first list.
        assertEquals(2, ranks.size());
        assertEquals(artId, ranks.get(0).getArtworks().get(0).getArtId());
        assertEquals(2, users.getRankListCache(ann).size());

        Result history = new Result();
        DataManager.getInstance().loadHistory(10000, history, ann);
        assertTrue(history.await().ok);
        ArrayList<HistoryDTO> mine = history.getData().getParcelableArrayList(HistoryDTO.TAG);
        // History holds only Ann's one artwork, and the repository cache holds the same single
        // entry.
        assertEquals(1, mine.size());
        assertEquals("hello", mine.get(0).getArtwork().getContent());
        assertEquals(1, users.getHistoryCache(ann).size());

        Result report = new Result();
        new ReportArtworkTask(10001, report).reportArtwork(ann, artId);
        assertTrue(report.await().ok);
        Result unknown = new Result();
        // An id that names no artwork makes the report fail with a MessageException rather than
        // pass silently.
        new ReportArtworkTask(10001, unknown).reportArtwork(ann, "999");
        assertFalse(unknown.await().ok);
        assertTrue(unknown.getError() instanceof MessageException);

        // Feedback has no result to inspect; the test only requires that the call does not throw.
        users.sendFeedback(ann, "nice app");
    }

    @Test
    public void newerApkIsDownloadedOnWifiAndSaved() throws Exception {
        Result none = new Result();
        // With no APK on the server, the check still succeeds but stores no update info.
        DataManager.getInstance().checkVersion(10000, none);
        assertTrue(none.await().ok);
        assertNull(users.getUpdateInfo());

        // the host's part: the device is on Wi-Fi
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected Wi-Fi link of TYPE_WIFI, which is the condition under
        // which this test expects the download to happen.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        byte[] apk = "apk bytes".getBytes("UTF-8");
        // The asserts below read the name 2.0_5.apk back as version name 2.0 and version code 5.
        Files.write(new File(server.getApkFolder(), "2.0_5.apk").toPath(), apk);
        Result found = new Result();
        DataManager.getInstance().checkVersion(10000, found);
        assertTrue(found.await().ok);
        VersionDTO update = users.getUpdateInfo();
        assertEquals("2.0", update.getVersionName());
        assertEquals(5, update.getVersionCode());
        // The APK saved at the stored path must contain exactly the bytes the server offered.
        assertArrayEquals(apk, Files.readAllBytes(new File(update.getApkPath()).toPath()));
    }
}
