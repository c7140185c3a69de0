/*
 * Backs the comment list with one ordered list: locally saved drafts come first, then comments
 * from the server pages. CommentLoadCallback calls resetComments for the first page and
 * appendComments for later pages. addDraftComment inserts a just-sent comment at the top.
 * resetComments and addDraftComment also push the new total through the fragment's
 * updateCommentCount. Avatars come from the fragment's shared bitmap cache and loader, and the
 * adapter is the loader's callback, so a finished download triggers a redraw.
 */
package com.didi.help.ui.browse;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.image.ThumbnailCallback;
import com.didi.help.model.dto.CommentDTO;
import com.didi.help.model.dto.CommentDraftDTO;

import java.util.ArrayList;

class CommentAdapter extends BaseAdapter implements ThumbnailCallback {
    /**
     * Drafts sit at the front with a null id and server comments follow in page order, so the last
     * element serves as the paging cursor.
     */
    private ArrayList<CommentDTO.Comment> comments = new ArrayList<CommentDTO.Comment>();

    final CommentFragment fragment;

    protected CommentAdapter(CommentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets the default head first so a reused row never shows the previous row's avatar. It then
     * uses the cached bitmap or asks the loader for a 200 by 200 thumbnail.
     */
    private void loadHeadImage(String path, ImageView photoView) {
        photoView.setImageResource(R.drawable.img_default_head);
        if (path != null) {
            Bitmap bitmap = fragment.bitmapCache.get(path);
            if (bitmap == null) {
                // A null result means no bitmap is available yet; the loader reports back through
                // onComplete, which redraws the list so this lookup runs again.
                bitmap = fragment.bitmapLoader.loadThumb(path, 200, 200, this);
                if (bitmap != null) {
                    fragment.bitmapCache.put(path, bitmap);
                    photoView.setImageBitmap(bitmap);
                }
            } else {
                photoView.setImageBitmap(bitmap);
            }
        }
    }

    public CommentDTO.Comment getComment(int position) {
        return comments.get(position);
    }

    /**
     * Returns the paging cursor, or null when the list is empty; CommentLoadCallback treats null
     * as the first page.
     */
    public String getLastCommentId() {
        return comments.size() > 0
                ? comments.get(comments.size() - 1).getId() : null;
    }

    /**
     * Rebuilds the list from the drafts saved for this user and artwork followed by the given
     * page. It sets the count to commentCount plus the number of drafts, so a total of 5 with 2
     * drafts shows 7.
     */
    public void resetComments(int commentCount, ArrayList<CommentDTO.Comment> list) {
        comments.clear();
        // With nobody signed in, drafts are requested with a null account.
        String account = fragment.user != null ? fragment.user.getUuid() : null;
        ArrayList<CommentDraftDTO> drafts = fragment.commentDraftStore.getDrafts(account,
                String.valueOf(fragment.artwork.getArtworkId()));
        // Locally saved drafts go before the loaded comments
        for (CommentDraftDTO draft : drafts) {
            CommentDTO.Comment comment = new CommentDTO.Comment();
            comment.setId(null);
            comment.setContent(draft.getContent());
            // Draft rows take the current time and the signed-in user's nickname, avatar and
            // gender; only the content comes from the stored draft.
            comment.setTime(System.currentTimeMillis());
            comment.setNickname(fragment.user.getNickname());
            comment.setAvatar(fragment.user.getPhotoUrl());
            comment.setGender(fragment.user.getGender());
            comments.add(comment);
        }
        comments.addAll(list);
        notifyDataSetChanged();
        fragment.updateCommentCount(commentCount + drafts.size());
    }

    public void addDraftComment(String comment) {
        CommentDTO.Comment draft = new CommentDTO.Comment();
        draft.setId(null);
        draft.setContent(comment);
        draft.setTime(System.currentTimeMillis());
        draft.setNickname(fragment.user.getNickname());
        draft.setAvatar(fragment.user.getPhotoUrl());
        draft.setGender(fragment.user.getGender());
        // The newest draft goes to the top. The count becomes getCommentsCount() + 1, so 5 shows 6.
        comments.add(0, draft);
        notifyDataSetChanged();
        fragment.updateCommentCount(fragment.artwork.getCommentsCount() + 1);
    }

    @Override
    public void onProgress(String path, int progress) {
    }

    @Override
    public void onComplete(String path, String uri) {
        // A thumbnail finished; redrawing re-runs getView and with it loadHeadImage for every
        // visible row.
        notifyDataSetChanged();
    }

    @Override
    public void onError(String path, Throwable e) {
    }

    /**
     * Later pages are added after the existing rows and leave the comment count unchanged.
     */
    public void appendComments(ArrayList<CommentDTO.Comment> list) {
        comments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift after a reset or a draft insert.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated rows look up their child views. They are stored as tags keyed by
        // their own ids, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.item_comment, null);
            convertView.setTag(R.id.comment_photo, convertView.findViewById(R.id.comment_photo));
            convertView.setTag(R.id.comment_nickname,
                    convertView.findViewById(R.id.comment_nickname));
            convertView.setTag(R.id.comment_content, convertView.findViewById(R.id.comment_content));
        }
        CommentDTO.Comment comment = getComment(position);
        ImageView photoView = (ImageView) convertView.getTag(R.id.comment_photo);
        TextView nicknameView = (TextView) convertView.getTag(R.id.comment_nickname);
        TextView contentView = (TextView) convertView.getTag(R.id.comment_content);
        loadHeadImage(comment.getAvatar(), photoView);
        nicknameView.setText(comment.getNickname());
        contentView.setText(comment.getContent());
        return convertView;
    }
}
