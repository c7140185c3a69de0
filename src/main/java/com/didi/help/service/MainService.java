package com.didi.help.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.didi.help.model.data.UserRepository;
import com.didi.help.model.sync.AliasManager;
import com.didi.help.model.sync.ArtworkSender;
import com.didi.help.model.sync.ChatSender;
import com.didi.help.model.sync.CommentSender;
import com.didi.help.model.sync.FriendListRefresher;
import com.didi.help.model.sync.GraffitiSender;
import com.didi.help.model.sync.MessageListRefresher;
import com.didi.help.model.sync.RequestListRefresher;
import com.didi.help.model.task.DataManager;
import com.didi.help.util.Logger;

import org.json.JSONObject;

import java.util.List;

/**
 * Started at app start for a signed-in user and after each sign-in (INTENT_AFTER_LOGIN): keeps the
 * push alias, refreshes friends, requests and received drawings, wakes the senders for work left
 * from an earlier run, saves the location and checks for a new version.
 */
public class MainService extends Service {
    public static final String TAG = MainService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UserRepository store = UserRepository.getInstance();
        String userId = store.getUserId();

        AliasManager.getInstance().refreshAlias();
        if (userId != null) {
            FriendListRefresher.getInstance().refresh(userId, null);
            RequestListRefresher.getInstance().refresh(userId, null, false);
            MessageListRefresher.getInstance().refresh(userId);
        }

        ArtworkSender.getInstance().wakeUp();
        CommentSender.getInstance().wakeUp();
        GraffitiSender.getInstance().wakeUp();
        ChatSender.getInstance().wakeUp();

        saveLocation(store);
        DataManager.getInstance().checkVersion(10000, null);

        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void saveLocation(UserRepository store) {
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location == null) {
                return;
            }

            JSONObject lbs = new JSONObject();
            lbs.put("latitude", location.getLatitude());
            lbs.put("longitude", location.getLongitude());
            lbs.put("province", "");
            lbs.put("city", "");
            lbs.put("county", "");
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(this).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    lbs.put("province", address.getAdminArea());
                    lbs.put("city", address.getLocality());
                    lbs.put("county", address.getSubLocality());
                }
            }
            store.saveLbs(lbs);
        } catch (Exception e) {
            Logger.logError(TAG, "Save Location Failed!", e);
        }
    }
}
