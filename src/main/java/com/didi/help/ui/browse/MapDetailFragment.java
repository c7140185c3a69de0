/*
 * Displays one artwork's track on a Baidu map, together with its distance, efficiency and visit
 * count, and an add-friend button. onActivityCreated reads the artwork and isAdd from the
 * arguments, takes ids from UserRepository, sets placeholder stats and starts FetchDetailTask.
 * That task calls back into renderDetail and sets addFriendButton's visibility. The
 * package-private fields are shared with FetchDetailTask, AddFriendTask and the listeners, and the
 * fragment forwards its lifecycle to the map view.
 */
package com.didi.help.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.didi.help.R;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.TextListDTO;
import com.didi.help.ui.activity.LoginActivity;
import com.didi.help.util.EventTracker;

import java.util.ArrayList;

/**
 * Shows an artwork's track points on a Baidu map with three stat fields, and lets the user send a
 * friend request to the artwork's creator.
 */
public class MapDetailFragment extends BaseSettingFragment implements View.OnClickListener {
    public static final String TAG = MapDetailFragment.class.getSimpleName();

    /**
     * A null userId is treated as not signed in: onClick opens LoginActivity, and FetchDetailTask
     * falls back to userName, which holds the device id.
     */
    String userId, userName;
    boolean isAdd;
    ArtworkDTO artwork;
    ArtworkRepository artworkRepo;
    UserRepository userRepo;

    private TextView distanceView, efficiencyView, readNumView;
    private MapView mapView = null;
    BaiduMap baiduMap = null;
    View addFriendButton;

    /**
     * getActions returns this array, and onBroadcast acts only on the one action listed here.
     */
    private final String[] intentActions = {"INTENT_UPDATE_ARTWORK"};
    private final String detailTaskTag = FetchDetailTask.class.getSimpleName();

    public static MapDetailFragment newInstance(ArtworkDTO artwork, boolean isAdd) {
        Bundle args = new Bundle();
        args.putBoolean("is_add", isAdd);
        args.putParcelable(ArtworkDTO.TAG, artwork);
        MapDetailFragment newFragment = new MapDetailFragment();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_detail;
    }

    void renderDetail(TextListDTO detail) {
        distanceView.setText(getString(R.string.main_detail_distance, detail.getDistance()));
        efficiencyView.setText(detail.getEfficiency());
        readNumView.setText(detail.getVisitCount());
        // The first point gets the self icon and every later point gets the other icon.
        BitmapDescriptor myselfIcon = BitmapDescriptorFactory.fromResource(R.drawable.img_map_myself);
        BitmapDescriptor otherIcon = BitmapDescriptorFactory.fromResource(R.drawable.img_map_other);
        ArrayList<LatLng> points = detail.getItems();
        // A detail rendered again replaces the markers of the last one.
        baiduMap.clear();
        // Center the map on the mean of the points taken on the unit sphere
        double sumAx = 0, sumAy = 0, sumAz = 0;
        for(int i=0; i<points.size(); ++i){
            LatLng point = points.get(i);
            OverlayOptions option;
            if(i == 0) {
                option = new MarkerOptions().position(point).icon(myselfIcon);
                baiduMap.addOverlay(option);
            } else {
                option = new MarkerOptions().position(points.get(i)).icon(otherIcon);
                baiduMap.addOverlay(option);
            }
            double p = point.latitude * Math.PI / 180;
            double l = point.longitude * Math.PI / 180;
            sumAx += Math.cos(p) * Math.cos(l);
            sumAy += Math.cos(p) * Math.sin(l);
            sumAz += Math.sin(p);
        }
        // Example: points at (0, 170) and (0, -170) average to about (-0.985, 0, 0), so atan2
        // gives a longitude of 180. A plain average of the degrees would give 0 instead.
        double avgAx = sumAx / points.size();
        double avgAy = sumAy / points.size();
        double avgAz = sumAz / points.size();
        // The averaged vector is turned back into a latitude, from its height over its horizontal
        // length, and a longitude, from its x and y parts. Both stay in radians until they are
        // converted to degrees below.
        double avgh = Math.sqrt(avgAx*avgAx + avgAy*avgAy);
        double avgp = Math.atan2(avgAz, avgh);
        double avgl = Math.atan2(avgAy, avgAx);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(avgp*180/Math.PI, avgl*180/Math.PI), 5));
    }

    /**
     * The tag passed to runTask is the same one AddFriendCancelListener passes to stopTask, so
     * cancelling the dialog targets this request.
     */
    private void addFriend() {
        EventTracker.onEvent(getActivity(), "event_colortalk_008");
        runTask(addFriendTaskTag, new AddFriendTask(this));
        showProgress(getString(R.string.main_add_friend_sending), new AddFriendCancelListener(this));
    }

    /**
     * This is set at construction, so it already holds its value before addFriend or the cancel
     * listener reads it.
     */
    final String addFriendTaskTag = AddFriendTask.class.getSimpleName();

    @Override
    protected void onBroadcast(Context context, Intent intent) {
        if ("INTENT_UPDATE_ARTWORK".equals(intent.getAction())) {
            // An artId of "unknown" is ignored. Setting bogus to 0 makes FetchDetailTask take the
            // repository path instead of the single-point branch, which runs only when bogus is 1.
            ArtworkDTO tempArtwork = artworkRepo.getArtworkById(userId, artwork.getArtworkId());
            if(tempArtwork != null && !"unknown".equals(tempArtwork.getArtId())) {
                artwork.setArtId(tempArtwork.getArtId());
                artwork.setBogus(0);
                runTask(detailTaskTag, new FetchDetailTask(this));
            }
        }
    }

    @Override
    protected String[] getActions() {
        return intentActions;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isAdd is not used in this class. FetchDetailTask passes it on to getTrackDetail.
        this.isAdd = getArguments().getBoolean("is_add");
        artwork = getArguments().getParcelable(ArtworkDTO.TAG);
        artworkRepo = ArtworkRepository.getInstance();
        userRepo = UserRepository.getInstance();
        userId = userRepo.getUserId();
        userName = userRepo.getDeviceId();

        findView(R.id.detail_back).setOnClickListener(this);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue.otf");
        distanceView = (TextView) findView(R.id.detail_distance);
        distanceView.setTypeface(typeface);
        // The stat fields start with zero values until FetchDetailTask finishes and calls
        // renderDetail.
        distanceView.setText(getString(R.string.main_detail_distance, 0));
        efficiencyView = (TextView) findView(R.id.detail_efficiency);
        efficiencyView.setTypeface(typeface);
        efficiencyView.setText("0%");
        readNumView = (TextView) findView(R.id.detail_read_num);
        readNumView.setTypeface(typeface);
        readNumView.setText("0");

        mapView = (MapView) findView(R.id.detail_map);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new MapClickListener(this));
        baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
        addFriendButton = findView(R.id.detail_add_friend);
        addFriendButton.setOnClickListener(this);
        // The button stays hidden until FetchDetailTask finds the user is not yet a friend. If
        // that task fails, the button stays hidden.
        addFriendButton.setVisibility(View.INVISIBLE);

        runTask(detailTaskTag, new FetchDetailTask(this));
        if(savedInstanceState == null)
            startEnterAnimation(R.anim.in_scale_alpha_center);
    }

    @Override
    public void onStart() {
        // userId is read again on each start. A user who signs in through the LoginActivity opened
        // from onClick and then comes back is picked up, so the next click sends the request
        // instead of opening login again.
        super.onStart();
        userId = userRepo.getUserId();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.detail_add_friend:
                // Without a user id, the button opens LoginActivity rather than sending a request.
                if (userId == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    addFriend();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The MapView's onDestroy, onPause and onResume are each called from the matching fragment
        // callback.
        super.onDestroyView();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

}
