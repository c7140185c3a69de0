/*
 * Shows one artwork at a time and lets the user go to the next one, comment, see its place on a
 * map, chat with its creator or publish their own. loadArtwork drops the artwork on screen, takes
 * the latest stored one for the signed-in user or, when signed out, for the device, and binds it;
 * if none is stored it asks ArtworkManager to fetch more and waits for ArtworkRequestCallback to
 * call it again. Image files arrive later through the download broadcast, and other broadcasts
 * patch the held artwork and rebind it.
 */
package com.didi.help.ui.browse;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.ChatRepository;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.ChatDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.task.ArtworkManager;
import com.didi.help.model.task.TaskListener;
import com.didi.help.ui.activity.ChatActivity;
import com.didi.help.ui.activity.LoginActivity;
import com.didi.help.ui.activity.PaintPublishActivity;
import com.didi.help.ui.widget.GifView;
import com.didi.help.util.EventTracker;
import com.didi.help.util.FileCache;
import com.didi.help.image.ThumbnailDecoder;

import java.io.File;

public class BrowseFragment extends BaseSettingFragment implements
        View.OnClickListener{

    public static final String TAG = BrowseFragment.class.getSimpleName();

    /**
     * Task id for artwork requests, the only id ArtworkRequestCallback reacts to.
     */
    static final int requestCode = 10000;

    /**
     * Null while signed out, in which case loadArtwork falls back to deviceId and the help and
     * setting buttons open the login screen. It is read again in onStart.
     */
    private String userId;
    private UserRepository userManager;
    private ArtworkRepository artworkManager;
    private GraffitiManager graffitiManager;
    private ChatRepository chatManager;
    private String deviceId;

    /**
     * The artwork on screen. It is null before the first load and while a fetch is pending, and
     * every broadcast handler that reads it checks for null first.
     */
    private ArtworkDTO artwork;
    /**
     * Bitmap decoded for a non-GIF picture. It is recycled before it is replaced, when another
     * artwork is loaded, and in onDestroyView.
     */
    private Bitmap artworkBitmap;

    private View loadingLayout;
    private View errorLayout;
    private TextView errorMsgView;
    private TextView retryView;
    private TextView tryView;
    private ImageView artworkImage;
    private GifView gifView;
    private View reloadView;
    private View loadingView;
    private TextView textView;
    private TextView nicknameView;
    private TextView commentNumberView;
    private TextView addressView;

    /**
     * Built once by getOfficialFlag and shared by every title that carries the official flag.
     */
    private ImageSpan officialFlagSpan;

    private ImageView settingButton;
    private ImageView msgButton;
    private View helpButton;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_browse;
    }

    /**
     * Broadcast actions returned by getActions; onBroadcast has a branch for each of them.
     */
    private final String[] intentActions = new String[]{
            "INTENT_DOWNLOAD_ARTWORK",
            "INTENT_UPDATE_GRAFFITI_MSG",
            "INTENT_PUBLISH_GRAFFITI",
            "INTENT_UPDATE_PERSON_INFO",
            "INTENT_UPDATE_COMMENT_LIST",
            "INTENT_UPDATE_ARTWORK",
            "INTENT_CLEAR_CACHE",
            "INTENT_RECEIVE_MSG"
    };

    @Override
    protected String[] getActions() {
        return intentActions;
    }

    /**
     * Shared by every artwork fetch, so each result comes back tagged with requestCode and leads
     * to loadArtwork, showEmptyState or showNetworkError.
     */
    private TaskListener loadCallback = new ArtworkRequestCallback(this);

    /**
     * Hides the loading and error layouts and shows the content by type: types 1 and 3 as a
     * picture, type 2 as text. For any other type the content views keep their current state and
     * only the labels change. It is called again after every change to the held artwork.
     */
    private void bindArtwork(ArtworkDTO artwork) {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        switch (artwork.getType()) {
            // picture artworks
            case 1:
            case 3:
                textView.setVisibility(View.GONE);
                reloadView.setVisibility(View.GONE);
                // With no local file yet, the spinner is shown and a download starts. Its result
                // comes back as the download broadcast, which stores the path and calls
                // bindArtwork again.
                if (artwork.getLargeImage() == null) {
                    loadingView.setVisibility(View.VISIBLE);
                    artworkImage.setVisibility(View.GONE);
                    gifView.setVisibility(View.GONE);
                    ArtworkManager.getInstance().download(artwork.getImageUrl());
                } else {
                    loadingView.setVisibility(View.GONE);
                    // inJustDecodeBounds makes decodeFile read only the header, so outMimeType is
                    // known without decoding pixels, and it picks either the GIF view or the
                    // bitmap view.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(artwork.getLargeImage(), options);
                    if ("image/gif".equalsIgnoreCase(options.outMimeType)) {
                        artworkImage.setVisibility(View.GONE);
                        gifView.setVisibility(View.VISIBLE);
                        gifView.setGifPath(artwork.getLargeImage());
                    } else {
                        artworkImage.setVisibility(View.VISIBLE);
                        gifView.setVisibility(View.GONE);
                        // The previous bitmap is recycled before the next one is decoded, so the
                        // old one is not held alongside the new one.
                        if (artworkBitmap != null) {
                            artworkBitmap.recycle();
                        }
                        artworkBitmap = ThumbnailDecoder.decodeSampled(
                                artwork.getLargeImage(), 480,
                                800);
                        artworkImage.setImageBitmap(artworkBitmap);
                    }
                }
                break;
            // text artwork
            case 2:
                artworkImage.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                reloadView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(artwork.getContent());
                break;
        }
        // The labels are set for every type, including types for which no content is shown.
        nicknameView.setText(buildTitle(artwork));
        commentNumberView.setText(String.valueOf(artwork.getCommentsCount()));
        addressView.setText(artwork.getAddress());
    }

    /**
     * Each call moves on: the shown artwork is removed through deleteArtwork and its cached file
     * is deleted before the next one is read. For example, with artwork 7 on screen, pressing next
     * deletes 7 and its image file, then binds whatever getLatestArtwork returns, or starts a
     * fetch if it returns null.
     */
    final void loadArtwork() {
        if (artwork != null) {
            artworkManager.deleteArtwork(artwork.getArtworkId());
            FileCache.deleteFile(artwork.getLargeImage());
            artwork = null;
            // The ImageView is cleared before recycling so that it is not left drawing a recycled
            // bitmap.
            if (artworkBitmap != null) {
                artworkImage.setImageBitmap(null);
                artworkBitmap.recycle();
                artworkBitmap = null;
            }
        }

        if (userId != null) {
            artwork = artworkManager.getLatestArtwork(userId);
        } else {
            artwork = artworkManager.getLatestArtwork(deviceId);
        }

        if (artwork != null) {
            bindArtwork(artwork);
        } else {
            // When nothing is stored, loading is shown and a fetch starts. On success
            // ArtworkRequestCallback calls loadArtwork again, which finds artwork null, skips the
            // deletion and reads the repository.
            showLoading();

            if (userId != null) {
                // The last argument is 0 when fetching for a signed-in user and 1 when fetching by
                // device id.
                ArtworkManager.getInstance().loadArtwork(requestCode,
                        loadCallback, userId, 0);
            } else {
                ArtworkManager.getInstance().loadArtwork(requestCode,
                        loadCallback, deviceId, 1);
            }
        }
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Called by ArtworkRequestCallback for failures that are not an AppException. INVISIBLE hides
     * the try button but keeps its layout space.
     */
    final void showNetworkError() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorMsgView.setText(R.string.main_network_error);
        retryView.setText(R.string.main_retry);
        tryView.setVisibility(View.INVISIBLE);
    }

    /**
     * Called for AppException failures. Unlike the network error, it shows the try button, which
     * opens PaintPublishActivity.
     */
    final void showEmptyState() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorMsgView.setText(R.string.main_picture_empty);
        retryView.setText(R.string.main_again);
        tryView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBroadcast(Context context, Intent intent) {
        super.onBroadcast(context, intent);
        if ("INTENT_DOWNLOAD_ARTWORK".equals(intent.getAction())) {
            // Only a download whose URL matches the artwork now shown is applied, so results for
            // an artwork the user already skipped are ignored.
            if (artwork != null
                    && artwork.getImageUrl() != null
                    && artwork.getImageUrl().equals(
                    intent.getStringExtra("EXTRA_URL"))) {
                // A missing EXTRA_CODE defaults to 1, so it counts as a failure and shows the
                // reload button.
                switch (intent.getIntExtra(
                        "EXTRA_CODE",
                        1)) {
                    // download succeeded
                    case 0:
                        String path = intent
                                .getStringExtra("EXTRA_PATH");
                        // The path is saved both in the DTO and in the repository, so the file is
                        // found when the artwork is read again. The rebind then takes the
                        // local-file branch.
                        artwork.setLargeImage(path);
                        artworkManager.setPath(artwork.getArtworkId(), path);
                        bindArtwork(artwork);
                        break;
                    default:
                        loadingView.setVisibility(View.GONE);
                        reloadView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else if ("INTENT_PUBLISH_GRAFFITI".equals(intent.getAction())) {
            loadArtwork();
        } else if ("INTENT_UPDATE_GRAFFITI_MSG".equals(intent.getAction())) {
            updateSettingIcon();
        } else if ("INTENT_RECEIVE_MSG".equals(intent.getAction())) {
            updateSettingIcon();
        } else if ("INTENT_UPDATE_PERSON_INFO".equals(intent.getAction())) {
            // Only the signed-in user's own artwork carries their profile, so the nickname and
            // photo are refreshed from the database only in that case.
            if (artwork != null && artwork.getCreatorId().equals(userId)) {
                UserDTO user = userManager.loadUserFromDb(userId);
                artwork.setNickname(user.getNickname());
                artwork.setPhotoUrl(user.getPhotoUrl());
                bindArtwork(artwork);
            }
        } else if ("INTENT_UPDATE_COMMENT_LIST".equals(intent.getAction())) {
            // The comment count changes only when EXTRA_COMMENT_ID names the shown artwork. A
            // missing id reads as -1.
            if (artwork != null && artwork.getArtworkId() == intent.getLongExtra("EXTRA_COMMENT_ID", -1)) {
                artwork.setCommentsCount(intent.getIntExtra("EXTRA_COMMENT_NUM", 0));
                bindArtwork(artwork);
            }
        } else if ("INTENT_UPDATE_ARTWORK".equals(intent.getAction())) {
            if (artwork != null) {
                // Reads the stored copy of the shown artwork again to pick up its artId.
                ArtworkDTO loadedArtwork = artworkManager.getArtworkById(userId, artwork.getArtworkId());
                // An artId equal to "unknown" is never copied over the one shown.
                if (loadedArtwork != null && !"unknown".equals(loadedArtwork.getArtId())) {
                    artwork.setArtId(loadedArtwork.getArtId());
                    artwork.setBogus(0);
                    bindArtwork(artwork);
                }
            }
        } else if ("INTENT_CLEAR_CACHE".equals(intent.getAction())) {
            if (artwork != null) {
                switch (artwork.getType()) {
                    case 1:
                    case 3:
                        // If clearing the cache removed the image file, the path is cleared in
                        // both places. bindArtwork then sees no file and starts a new download.
                        if (artwork.getLargeImage() != null) {
                            File file = new File(artwork.getLargeImage());
                            if (!(file.exists() && file.isFile())) {
                                artworkManager.setPath(artwork.getArtworkId(), null);
                                artwork.setLargeImage(null);
                                bindArtwork(artwork);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Wires up the views and listeners, then shows loading and runs the first loadArtwork 500 ms
     * later on the main thread through helpButton's handler. loadArtwork reads userId, which
     * onStart sets, and onStart follows onActivityCreated in the fragment lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userManager = UserRepository.getInstance();
        artworkManager = ArtworkRepository.getInstance();
        graffitiManager = GraffitiManager.getInstance();
        chatManager = ChatRepository.getInstance();
        deviceId = userManager.getDeviceId();

        findView(R.id.browse_publish).setOnClickListener(this);
        findView(R.id.browse_next).setOnClickListener(this);

        settingButton = (ImageView) findView(R.id.browse_setting);
        settingButton.setOnClickListener(this);
        helpButton = findView(R.id.browse_help);
        helpButton.setOnClickListener(this);
        msgButton = (ImageView) findView(R.id.browse_msg);
        msgButton.setOnClickListener(this);
        msgButton.setVisibility(View.GONE);

        loadingLayout = findView(R.id.browse_loading_layout);
        errorLayout = findView(R.id.browse_error_layout);
        errorMsgView = (TextView) findView(R.id.browse_error_msg);
        retryView = (TextView) findView(R.id.browse_retry);
        retryView.setOnClickListener(this);
        tryView = (TextView) findView(R.id.browse_try);
        tryView.setOnClickListener(this);
        artworkImage = (ImageView) findView(R.id.browse_image);
        artworkImage.setOnClickListener(this);
        gifView = (GifView) findView(R.id.browse_gif);
        gifView.setOnClickListener(this);
        reloadView = findView(R.id.browse_reload);
        reloadView.setOnClickListener(this);
        loadingView = findView(R.id.browse_loading);
        textView = (TextView) findView(R.id.browse_text);
        textView.setOnClickListener(this);
        nicknameView = (TextView) findView(R.id.browse_nickname);
        nicknameView.setOnClickListener(this);
        commentNumberView = (TextView) findView(R.id.browse_comment_number);
        commentNumberView.setOnClickListener(this);
        addressView = (TextView) findView(R.id.browse_address);
        addressView.setOnClickListener(this);

        showLoading();
        helpButton.postDelayed(new LoadArtworkTask(this), 500);
    }

    /**
     * Creates the flag span once, as a square drawable as high as the nickname text and aligned to
     * the baseline.
     */
    private ImageSpan getOfficialFlag() {
        if (officialFlagSpan == null) {
            int height = (int) nicknameView.getTextSize();
            Drawable drawable = getResources().getDrawable(
                    R.drawable.img_official_flag);
            drawable.setBounds(0, 0, height, height);
            officialFlagSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        }
        return officialFlagSpan;
    }

    /**
     * For types 1 and 2 the title is the nickname in blue; for type 3 it is the blue nickname,
     * then a blue ': ' and the content in the normal text color. Any other type yields empty text.
     * An official creator gets the flag right after the nickname.
     */
    public SpannableStringBuilder buildTitle(ArtworkDTO artwork) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int start;
        switch (artwork.getType()) {
            case 1:
            case 2:
                start = spannableStringBuilder.length();
                spannableStringBuilder.append(artwork.getNickname());
                spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                getResources().getColor(
                                        R.color.text_browse_blue)), start,
                        spannableStringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                // user type 3 marks an official account
                if (artwork.getCreatorType() == 3) {
                    start = spannableStringBuilder.length();
                    // These characters only carry the ImageSpan, which draws the flag in their
                    // place.
                    spannableStringBuilder.append("[/vip]");
                    spannableStringBuilder.setSpan(
                            getOfficialFlag(), start,
                            spannableStringBuilder.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }
                break;
            case 3:
                start = spannableStringBuilder.length();
                spannableStringBuilder.append(artwork.getNickname());
                spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.text_browse_blue)),
                        start, spannableStringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                if (artwork.getCreatorType() == 3) {
                    start = spannableStringBuilder.length();
                    spannableStringBuilder.append("[/vip]");
                    spannableStringBuilder.setSpan(
                            getOfficialFlag(), start,
                            spannableStringBuilder.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                }
                start = spannableStringBuilder.length();
                spannableStringBuilder.append(": ");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.text_browse_blue)),
                        start,
                        spannableStringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                start = spannableStringBuilder.length();
                spannableStringBuilder.append(artwork.getContent());
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(getResources().getColor(
                                R.color.text_browser)), start,
                        spannableStringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
        }
        return spannableStringBuilder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any content view opens the comment screen over this fragment, which is hidden.
            // addToBackStack lets back return here, and onHiddenChanged then refreshes the icon.
            case R.id.browse_image:
            case R.id.browse_gif:
            case R.id.browse_text:
            case R.id.browse_nickname:
            case R.id.browse_comment_number:
                if (artwork != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(R.id.fragment_container, CommentFragment.newInstance(artwork, false));
                    ft.hide(BrowseFragment.this);
                    ft.addToBackStack(null);
                    ft.commit();
                }
                break;
            case R.id.browse_reload:
                reloadView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                ArtworkManager.getInstance().download(artwork.getImageUrl());
                break;
            case R.id.browse_address:
                if (artwork != null) {
                    // phoneStateDenied is true when READ_PHONE_STATE is not granted. In that case only
                    // a toast is shown and the map screen is not opened.
                    boolean phoneStateDenied = getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
                    if (phoneStateDenied) {
                        Toast.makeText(getActivity(), R.string.phone_state_permission, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(R.id.fragment_container, MapDetailFragment.newInstance(artwork, false));
                    ft.hide(BrowseFragment.this);
                    ft.addToBackStack(null);
                    ft.commit();
                    EventTracker.onEvent(getActivity(), "event_colortalk_007");
                }
                break;
            case R.id.browse_help:
                EventTracker.onEvent(getActivity(), "event_colortalk_041");
                // Order matters. A signed-out user goes to login even with no artwork shown, a
                // signed-in user with no artwork gets nothing, and a user's own artwork only shows
                // a toast.
                if (userId == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (artwork == null) {
                    break;
                } else if (userId.equals(artwork.getCreatorId())) {
                    Toast.makeText(getActivity(), R.string.main_talk_to_self,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The contact carries the creator's details, with the artwork's artId and
                    // content as the chat topic.
                    ChatDTO contact = new ChatDTO();
                    contact.setFriendId(artwork.getCreatorId());
                    contact.setFriendName(artwork.getNickname());
                    contact.setFriendPhoto(artwork.getPhotoUrl());
                    contact.setFriendType(artwork.getCreatorType());
                    contact.setTopicId(artwork.getArtId());
                    contact.setTopicName(artwork.getContent());
                    // Saving the contact returns the room id, which ChatActivity receives as
                    // group_id.
                    long roomId = chatManager.saveContact(userId, contact);
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("group_id", roomId);
                    intent.putExtra("topic", artwork.getContent());
                    startActivity(intent);
                    EventTracker.onEvent(getActivity(), "event_colortalk_005");
                }
                break;
            case R.id.browse_next:
                EventTracker.onEvent(getActivity(), "event_colortalk_042");
                // Next is the same call as retry and discards the shown artwork first.
                loadArtwork();
                EventTracker.onEvent(getActivity(), "event_colortalk_006");
                break;
            // Try and publish open the same screen with the same extra.
            case R.id.browse_try: {
                Intent intent = new Intent(getActivity(), PaintPublishActivity.class);
                intent.putExtra("isSelectedNeed", true);
                startActivity(intent);
            }
            break;
            // After an error no artwork is held, so loadArtwork goes straight to the repository or
            // to a new fetch.
            case R.id.browse_retry:
                loadArtwork();
                break;
            case R.id.browse_setting:
                // A signed-out user is sent to login instead of the settings screen.
                if (userId == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(R.id.fragment_container, SettingFragment.newInstance(userId));
                    ft.hide(BrowseFragment.this);
                    ft.addToBackStack(null);
                    ft.commit();
                    EventTracker.onEvent(getActivity(), "event_colortalk_010");
                }
                break;
            case R.id.browse_publish: {
                Intent intent = new Intent(getActivity(), PaintPublishActivity.class);
                intent.putExtra("isSelectedNeed", true);
                startActivity(intent);
            }
            break;
            case R.id.browse_msg: {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.fragment_container, MessageListFragment.newInstance(userId));
                ft.hide(BrowseFragment.this);
                ft.addToBackStack(null);
                ft.commit();
            }
            break;
        }
    }

    /**
     * The unread icon appears only for a signed-in user with at least one unread message or
     * received drawing.
     */
    private void updateSettingIcon() {
        if (userId != null) {
            if (chatManager.countUserUnread(userId) > 0 || graffitiManager.getGraffitis(userId).size() > 0) {
                settingButton.setImageResource(R.drawable.btn_setting_unread);
            } else {
                settingButton.setImageResource(R.drawable.btn_setting);
            }
        } else {
            settingButton.setImageResource(R.drawable.btn_setting);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the decoded image together with the views.
        if (artworkBitmap != null) {
            artworkBitmap.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closing a screen that was added over this one shows this fragment again, so the unread
        // icon is refreshed at that point.
        if (!hidden) {
            updateSettingIcon();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // userId is read on every start, so signing in or out on another screen takes effect when
        // the fragment comes back.
        userId = userManager.getUserId();
        updateSettingIcon();
    }

}
