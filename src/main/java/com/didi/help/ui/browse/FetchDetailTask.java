/*
 * Loads the track detail for MapDetailFragment's artwork and decides whether the add-friend button
 * should show. doInBackground fills detail and isFriend. onFinish hands detail to renderDetail and
 * sets the button's visibility, but only while the fragment is added and detail is set. onError
 * only logs and shows a toast. MapDetailFragment starts this task when it is created and again
 * after an artwork update broadcast.
 */
package com.didi.help.ui.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.didi.help.R;
import com.didi.help.exception.MessageException;
import com.didi.help.model.dto.TextListDTO;
import com.didi.help.model.sync.BackgroundTask;
import com.didi.help.util.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class FetchDetailTask extends BackgroundTask {
    final MapDetailFragment fragment;
    private TextListDTO detail;
    private boolean isFriend = false;

    FetchDetailTask(MapDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void doInBackground(Bundle args) throws MessageException, JSONException {
        // When bogus is 1, the detail is a zero-stat placeholder with one point: the cached
        // location, or (0, 0) if there is no cache.
        if (fragment.artwork.getBogus() == 1) {
            detail = new TextListDTO();
            detail.setDistance("0");
            detail.setEfficiency("0%");
            detail.setVisitCount("0");
            JSONObject lbs = fragment.userRepo.getLbsCache();
            LatLng latLng;
            if (lbs != null)
                latLng = new LatLng(lbs.optDouble("latitude"), lbs.optDouble("longitude"));
            else
                latLng = new LatLng(0, 0);

            detail.getItems().add(latLng);
        } else {
            // A user with a user id is identified by it. Otherwise the device id held in userName
            // is sent instead, together with the artwork's art id and the fragment's isAdd flag.
            if (fragment.userId != null)
                detail = fragment.artworkRepo.getTrackDetail(fragment.userId, fragment.artwork.getArtId(), fragment.isAdd);
            else
                detail = fragment.artworkRepo.getTrackDetail(fragment.userName, fragment.artwork.getArtId(), fragment.isAdd);
            // Only points with latitude and longitude both above zero are kept, so (0, 0) and any
            // point south of the equator or west of Greenwich is dropped. The list is then
            // refilled in place. The placeholder branch above is not filtered.
            ArrayList<LatLng> items = new ArrayList<>();
            for (LatLng item : (ArrayList<LatLng>) detail.getItems()) {
                if (item.latitude > 0 && item.longitude > 0)
                    items.add(item);
            }
            detail.getItems().clear();
            detail.getItems().addAll(items);
        }
        // The user counts as a friend if they are the creator, or if a local or remote check says
        // so. Because of short-circuiting, checkFriend runs only when the first two tests fail.
        if (fragment.userId != null) {
            if (fragment.userId.equals(fragment.artwork.getCreatorId()) ||
                    fragment.userRepo.isFriendLocal(fragment.userId, fragment.artwork.getCreatorId()) ||
                    fragment.userRepo.checkFriend(fragment.userId, fragment.artwork.getCreatorId()))
                isFriend = true;
        }
    }

    @Override
    protected void onError(Bundle args, Throwable throwable) {
        Logger.logError(MapDetailFragment.TAG, "Fetch Map Detail Failed!", throwable);
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), R.string.main_fetch_detail_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFinish(Bundle args) {
        if (fragment.isAdded() && detail != null) {
            fragment.renderDetail(detail);
            fragment.addFriendButton.setVisibility(isFriend ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
