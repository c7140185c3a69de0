/*
 * Shows one artwork with its comment thread: a list header holds the artwork image, GIF or text
 * with the author and comment count, and the rows below come from CommentAdapter.
 * onActivityCreated reads the arguments, loads the signed-in user, builds the header and starts
 * the first page fetch through CommentTask, whose results CommentLoadCallback routes by request
 * code. Broadcasts deliver a new artId or a downloaded large image, and the latter re-runs
 * updateHeader. Sent comments are saved as local drafts and shown at the top, and reports pass
 * through a confirm dialog before ReportArtworkTask runs. Many fields are package-private because
 * the helper listener classes read and write them directly.
 */
package com.didi.help.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.help.AppContext;
import com.didi.help.R;
import com.didi.help.image.BitmapMemoryCache;
import com.didi.help.image.ThumbnailDecoder;
import com.didi.help.image.ThumbnailLoader;
import com.didi.help.model.data.ArtworkRepository;
import com.didi.help.model.data.CommentDraftManager;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.CommentDTO;
import com.didi.help.model.dto.CommentDraftDTO;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.task.ArtworkManager;
import com.didi.help.model.task.CommentTask;
import com.didi.help.model.task.TaskListener;
import com.didi.help.ui.activity.LoginActivity;
import com.didi.help.ui.share.ShareMenu;
import com.didi.help.ui.widget.GifView;
import com.didi.help.ui.widget.PopupDialog;
import com.didi.help.ui.widget.PullListListener;
import com.didi.help.ui.widget.PullListView;
import com.didi.help.util.EventTracker;

import java.util.ArrayList;

public class CommentFragment extends BaseSettingFragment implements View.OnClickListener {

    public static final String TAG = CommentFragment.class.getSimpleName();

    /**
     * Broadcast actions this fragment listens for; getActions hands them to the base class and
     * onBroadcast handles both.
     */
    private final String[] intentActions = new String[]{
            "INTENT_UPDATE_ARTWORK",
            "INTENT_DOWNLOAD_ARTWORK"
    };
    /**
     * Task ids of comment pages and reports; CommentLoadCallback tells the two apart by them.
     */
    static final int loadRequestCode = 10000;
    static final int reportRequestCode = 10001;

    private ArtworkRepository artworkStore;
    private UserRepository userStore;
    /**
     * Only passed on to MapDetailFragment when the address is opened.
     */
    private boolean isAddMode;
    private InputMethodManager inputMethodManager;
    /**
     * Built lazily from the nickname text size, so nicknameView must be assigned before first use.
     */
    private ImageSpan officialFlagSpan;
    /**
     * Decoded large image shown in headImage; it is recycled before each new decode and in
     * onDestroyView.
     */
    private Bitmap headBitmap;
    private ImageView headImage;
    private GifView headGif;
    private View loadingView, reloadView, shareView, reportView;
    private TextView nicknameView, commentCountView, headText;
    private EditText inputEdit;
    /**
     * Created on the first report tap and reused afterwards; both dialog buttons dismiss it.
     */
    PopupDialog reportDialog;
    /**
     * True while a comment page request runs. onPullUp checks it to avoid a second request, and
     * CommentLoadCallback clears it.
     */
    boolean isLoading = false;

    /**
     * Fields from here on are read directly by CommentAdapter and the listener classes, hence
     * package-private.
     */
    ThumbnailLoader bitmapLoader;
    BitmapMemoryCache bitmapCache;
    CommentDraftManager commentDraftStore;
    UserDTO user;
    ArtworkDTO artwork;
    CommentAdapter adapter;
    PullListView commentList;
    View headerView;

    private PullListListener listChangeListener = new CommentListChangeListener(this);

    /**
     * Shared by page fetches and report submissions, which it tells apart by request code.
     */
    TaskListener requestCallback = new CommentLoadCallback(this);

    /**
     * Stores the artwork and add-mode flag in the arguments under the keys onActivityCreated reads
     * back, and tracks an event.
     */
    public static CommentFragment newInstance(ArtworkDTO artwork, boolean isAddMode) {
        EventTracker.onEvent(AppContext.getAppContext(), "event_colortalk_026");
        Bundle args = new Bundle();
        args.putBoolean("is_add", isAddMode);
        args.putParcelable(ArtworkDTO.TAG, artwork);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the header form by artwork type: types 1 and 3 show an image or GIF, and type 2
     * shows text. Other types leave the header unchanged.
     */
    private void updateHeader() {
        switch (artwork.getType()) {
            case 1:
            case 3:
                headText.setVisibility(View.GONE);
                reloadView.setVisibility(View.GONE);
                // With no local file yet, it shows the spinner and starts the download.
                // onBroadcast calls this method again once INTENT_DOWNLOAD_ARTWORK reports the
                // path, so share and report stay hidden until then.
                if (artwork.getLargeImage() == null) {
                    loadingView.setVisibility(View.VISIBLE);
                    headImage.setVisibility(View.GONE);
                    headGif.setVisibility(View.GONE);
                    ArtworkManager.getInstance().download(artwork.getImageUrl());
                } else {
                    // Report is offered unless the signed-in user's uuid equals
                    // artwork.getCreatorId(). With no user it is always offered.
                    if (user == null || !artwork.getCreatorId().equals(user.getUuid())) {
                        reportView.setVisibility(View.VISIBLE);
                    }
                    // Share appears only when getBogus() is 0, the same rule onBroadcast applies.
                    if (artwork.getBogus() == 0) {
                        shareView.setVisibility(View.VISIBLE);
                    }
                    loadingView.setVisibility(View.GONE);
                    // Decode only the bounds to find out whether the file is a GIF
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds only the header is read, so outMimeType is filled
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(artwork.getLargeImage(), options);
                    if ("image/gif".equalsIgnoreCase(options.outMimeType)) {
                        headImage.setVisibility(View.GONE);
                        headGif.setVisibility(View.VISIBLE);
                        headGif.setGifPath(artwork.getLargeImage());
                    } else {
                        headImage.setVisibility(View.VISIBLE);
                        headGif.setVisibility(View.GONE);
                        if (headBitmap != null) {
                            // The old bitmap is freed first because updateHeader can run again
                            // after a download broadcast.
                            headBitmap.recycle();
                        }
                        // Decodes the large image against a 720 by 1280 target through
                        // ThumbnailDecoder.
                        headBitmap = ThumbnailDecoder.decodeSampled(artwork.getLargeImage(), 720, 1280);
                        headImage.setImageBitmap(headBitmap);
                    }
                    // Half a second later ScrollToBottomTask scrolls the list if the header is
                    // taller than the screen width.
                    headerView.postDelayed(new ScrollToBottomTask(this), 500);
                }
                break;
            // Text artworks need no download, so report and share are decided at once by the same
            // rules as types 1 and 3.
            case 2:
                if (user == null || !artwork.getCreatorId().equals(user.getUuid())) {
                    reportView.setVisibility(View.VISIBLE);
                }
                if (artwork.getBogus() == 0) {
                    shareView.setVisibility(View.VISIBLE);
                }
                headImage.setVisibility(View.GONE);
                headGif.setVisibility(View.GONE);
                reloadView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                headText.setVisibility(View.VISIBLE);
                headText.setText(artwork.getContent());
                break;
        }
    }

    /**
     * All count changes pass through here: it saves the number in the repository, mirrors it into
     * artwork, updates the label and broadcasts it.
     */
    final void updateCommentCount(int commentCount) {
        artworkStore.setCommentsNum(artwork.getArtworkId(), commentCount);
        // artwork must stay in step because addDraftComment adds one to
        // artwork.getCommentsCount().
        artwork.setCommentsCount(commentCount);
        commentCountView.setText(getString(R.string.comment_num, commentCount));
        // Let other screens refresh their comment counters
        Intent intent = new Intent("INTENT_UPDATE_COMMENT_LIST");
        intent.putExtra("EXTRA_COMMENT_ID", artwork.getArtworkId());
        intent.putExtra("EXTRA_COMMENT_NUM", commentCount);
        getActivity().sendBroadcast(intent);
    }

    /**
     * The flag is a square sized to the nickname font, so a 42 px font gives a 42 by 42 icon that
     * lines up with the text.
     */
    private ImageSpan getOfficialFlagSpan() {
        if (officialFlagSpan == null) {
            int textSize = (int) nicknameView.getTextSize();
            Drawable officialFlag = getResources().getDrawable(R.drawable.img_official_flag);
            officialFlag.setBounds(0, 0, textSize, textSize);
            officialFlagSpan = new ImageSpan(officialFlag, ImageSpan.ALIGN_BASELINE);
        }
        return officialFlagSpan;
    }

    private void showReportDialog() {
        // The dialog is built once; later taps only show the same instance.
        if (reportDialog == null) {
            View layout = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_confirm, null);
            ((TextView) layout.findViewById(R.id.confirm_title))
                    .setText(R.string.comment_report_title);
            ((TextView) layout.findViewById(R.id.confirm_content))
                    .setText(R.string.comment_report_msg);
            // Cancel only closes the dialog. OK closes it and starts ReportArtworkTask with the
            // report request code.
            layout.findViewById(R.id.confirm_cancel).setOnClickListener(new CancelReportClickListener(this));
            layout.findViewById(R.id.confirm_ok).setOnClickListener(new ConfirmReportClickListener(this));
            reportDialog = new PopupDialog(getActivity(), layout);
        }
        reportDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_comment;
    }

    /**
     * Types 1 and 2 show the nickname in blue. Type 3 adds ": " and the content. Creator type 3
     * appends a flag icon. Other types return an empty builder.
     */
    public SpannableStringBuilder buildNicknameText(ArtworkDTO artwork) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start;
        switch (artwork.getType()) {
            case 1:
            case 2:
                start = builder.length();
                builder.append(artwork.getNickname());
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_browse_blue)),
                        start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (artwork.getCreatorType() == 3) {
                    start = builder.length();
                    // The image span is drawn in place of these placeholder characters, so the
                    // flag appears instead of the text.
                    builder.append("[/vip]");
                    builder.setSpan(getOfficialFlagSpan(), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                break;
            case 3:
                start = builder.length();
                builder.append(artwork.getNickname());
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_browse_blue)),
                        start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (artwork.getCreatorType() == 3) {
                    start = builder.length();
                    builder.append("[/vip]");
                    builder.setSpan(getOfficialFlagSpan(), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                start = builder.length();
                builder.append(": ");
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_browse_blue)),
                        start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = builder.length();
                builder.append(artwork.getContent());
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_browser)),
                        start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
        }
        return builder;
    }

    @Override
    protected void onBroadcast(Context context, Intent intent) {
        if ("INTENT_UPDATE_ARTWORK".equals(intent.getAction())) {
            // The lookup is keyed by user.getUuid(), so with nobody signed in there is nothing to
            // look up.
            if (user == null) return;
            ArtworkDTO loadedArtwork = artworkStore.getArtworkById(user.getUuid(),
                    artwork.getArtworkId());
            // An artId of "unknown" is ignored. Otherwise the artId is adopted, and bogus is set to
            // 0 so share appears.
            if (loadedArtwork != null && !"unknown".equals(loadedArtwork.getArtId())) {
                artwork.setArtId(loadedArtwork.getArtId());
                artwork.setBogus(0);
                shareView.setVisibility(View.VISIBLE);
            }
        } else if ("INTENT_DOWNLOAD_ARTWORK".equals(intent.getAction()) && artwork.getImageUrl() != null
                && artwork.getImageUrl().equals(intent.getStringExtra("EXTRA_URL"))) {
            // A missing EXTRA_CODE defaults to 1, so only an explicit 0 counts as a finished
            // download.
            switch (intent.getIntExtra("EXTRA_CODE", 1)) {
                case 0:
                    String path = intent.getStringExtra("EXTRA_PATH");
                    // With the path stored, updateHeader takes the decode branch instead of
                    // downloading again.
                    artwork.setLargeImage(path);
                    updateHeader();
                    break;
                default:
                    // Any non-zero code swaps the spinner for the reload button, and tapping that
                    // button starts the download again in onClick.
                    loadingView.setVisibility(View.GONE);
                    reloadView.setVisibility(View.VISIBLE);
                    break;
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
        Bundle args = getArguments();
        // Reads back what newInstance stored; the header code below dereferences artwork
        // throughout.
        isAddMode = args.getBoolean("is_add");
        artwork = args.getParcelable(ArtworkDTO.TAG);
        artworkStore = ArtworkRepository.getInstance();
        commentDraftStore = CommentDraftManager.getInstance();
        userStore = UserRepository.getInstance();
        String userId = userStore.getUserId();
        // user is null when nobody is signed in. onStart reloads it, so a sign-in done in
        // LoginActivity is picked up on return.
        user = userId != null ? userStore.loadUserFromDb(userId) : null;
        bitmapLoader = new ThumbnailLoader();
        bitmapCache = new BitmapMemoryCache(0.125f);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        adapter = new CommentAdapter(this);
        // The header is inflated separately and later added as the list's header view, so it
        // scrolls with the comments.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_comment, null);

        headImage = (ImageView) headerView.findViewById(R.id.comment_head_image);
        headImage.setOnClickListener(this);
        headGif = (GifView) headerView.findViewById(R.id.comment_head_gif);
        headGif.setOnClickListener(this);
        loadingView = headerView.findViewById(R.id.comment_head_loading);
        reloadView = headerView.findViewById(R.id.comment_head_reload);
        reloadView.setOnClickListener(this);
        headText = (TextView) headerView.findViewById(R.id.comment_head_text);
        headText.setOnClickListener(this);
        nicknameView = (TextView) headerView.findViewById(R.id.comment_head_nickname);
        // nicknameView is already assigned here, which getOfficialFlagSpan needs for the flag
        // size.
        nicknameView.setText(buildNicknameText(artwork));
        TextView addressView = (TextView) headerView.findViewById(R.id.comment_head_address);
        commentCountView = (TextView) headerView.findViewById(R.id.comment_head_comment);
        // The label starts from artwork.getCommentsCount(). addDraftComment counts up from it.
        commentCountView.setText(getString(R.string.comment_num, artwork.getCommentsCount()));
        addressView.setText(artwork.getAddress());
        addressView.setOnClickListener(this);

        findView(R.id.comment_close).setOnClickListener(this);
        findView(R.id.comment_send).setOnClickListener(this);
        shareView = findView(R.id.comment_share);
        shareView.setOnClickListener(this);
        // Share and report start hidden; updateHeader or onBroadcast shows them when their rules
        // allow.
        shareView.setVisibility(View.GONE);
        reportView = findView(R.id.comment_report);
        reportView.setOnClickListener(this);
        reportView.setVisibility(View.GONE);
        inputEdit = (EditText) findView(R.id.comment_input);
        inputEdit.setOnClickListener(this);
        inputEdit.addTextChangedListener(new CommentInputWatcher(this));

        // Runs before commentList is set up. The ScrollToBottomTask it may post reads commentList
        // only half a second later.
        updateHeader();

        commentList = (PullListView) findView(R.id.comment_list);
        // Only the footer is active for loading more pages; onPullDown in
        // CommentListChangeListener does nothing.
        commentList.setHeaderEnabled(false);
        commentList.setFooterEnabled(true);
        commentList.setKey(null);
        commentList.setOnPullListChangeListener(listChangeListener);
        commentList.getListView().setCacheColorHint(Color.TRANSPARENT);
        commentList.getListView().setDivider(null);
        commentList.getListView().setVerticalScrollBarEnabled(false);
        // The header is added before setAdapter because older platform versions reject headers
        // added after an adapter is set.
        commentList.getListView().addHeaderView(headerView);
        commentList.getListView().setAdapter(adapter);

        // getBogus() of 1 skips the server fetch. The empty reset still shows saved drafts and
        // sets the count.
        if (artwork.getBogus() != 1) {
            isLoading = true;
            // A null cursor asks for the first page; CommentLoadCallback then calls resetComments
            // with the result.
            new CommentTask(loadRequestCode, requestCallback).fetchComment(
                    artwork.getArtId(), null);
        }else{
            adapter.resetComments(0, new ArrayList<CommentDTO.Comment>());
        }

        // The enter animation plays only on first creation, not when the fragment is restored.
        if (savedInstanceState == null) {
            startEnterAnimation(R.anim.in_scale_alpha_center);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_head_image:
            case R.id.comment_head_gif:
            case R.id.comment_head_text:
                // Tapping the header content closes the screen, the same as the close button.
                getFragmentManager().popBackStack();
                break;
            case R.id.comment_head_reload:
                reloadView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                ArtworkManager.getInstance().download(artwork.getImageUrl());
                break;
            case R.id.comment_head_address:
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_container, MapDetailFragment.newInstance(artwork,
                        isAddMode));
                // hide rather than remove keeps this fragment for the back press, while
                // onHiddenChanged frees the avatar cache in the meantime.
                transaction.hide(this);
                transaction.addToBackStack(null);
                transaction.commit();
                EventTracker.onEvent(getActivity(), "event_colortalk_007");
                break;
            case R.id.comment_close:
                getFragmentManager().popBackStack();
                break;
            case R.id.comment_share:
                if (artwork != null) {
                    ShareMenu.show(getActivity(), artwork);
                }
                break;
            case R.id.comment_input:
                EventTracker.onEvent(getActivity(), "event_colortalk_027");
                break;
            case R.id.comment_report:
                // Reporting needs a signed-in user; without one the login screen opens, and
                // onStart picks up the user afterwards.
                if (user == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    showReportDialog();
                }
                break;
            case R.id.comment_send:
                if (user == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Whitespace-only input trims to empty and is ignored, yet the send event
                    // below is still tracked.
                    String comment = inputEdit.getText().toString().trim();
                    if (!comment.isEmpty()) {
                        // The comment is stored as a draft and shown at the top of the list right away
                        CommentDraftDTO draft = new CommentDraftDTO();
                        // The typed text is stored via setContent, and resetComments reads it
                        // back the same way. The artId is attached only when getBogus() is
                        // 0.
                        if (artwork.getBogus() == 0) {
                            draft.setArtId(artwork.getArtId());
                        }
                        draft.setArtworkId(String.valueOf(artwork.getArtworkId()));
                        draft.setContent(comment);
                        // Saved under the user's uuid and the artwork id as a string, the same
                        // keys resetComments uses to read drafts back.
                        commentDraftStore.saveDraft(user.getUuid(), draft);
                        inputEdit.setText("");
                        // Puts the draft at the top of the list and raises the count by one.
                        adapter.addDraftComment(comment);
                        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    EventTracker.onEvent(getActivity(), "event_colortalk_028");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header bitmap is freed with the view, since a new view decodes its own in
        // updateHeader.
        if (headBitmap != null) {
            headBitmap.recycle();
        }
        // Drops cached avatars and shuts down the thumbnail loader together with the view.
        bitmapCache.evictAll();
        bitmapLoader.shutdown();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding frees the cached avatars; when the list redraws, loadHeadImage fetches them again
        // through the loader.
        if (hidden) {
            bitmapCache.evictAll();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the user on every start, so signing in or out elsewhere changes who may send and
        // report.
        String userId = userStore.getUserId();
        user = userId != null ? userStore.loadUserFromDb(userId) : null;
    }
}
