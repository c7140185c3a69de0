/*
 * Shows one image file full screen. newInstance stores the path, onActivityCreated decodes it with
 * decodeSampled and puts it in the image view, and the close button pops the back stack.
 */
package com.didi.help.ui.browse;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.didi.help.R;
import com.didi.help.image.ThumbnailDecoder;

public class FullImageFragment extends BaseSettingFragment implements View.OnClickListener {
    private Bitmap image;

    public static FullImageFragment newInstance(String filepath) {
        Bundle args = new Bundle();
        args.putString("path", filepath);
        FullImageFragment newFragment = new FullImageFragment();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_full;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String filepath = getArguments().getString("path");
        image = ThumbnailDecoder.decodeSampled(filepath, 768, 1280);
        ImageView fullImage = (ImageView) findView(R.id.full_image);
        fullImage.setOnClickListener(this);
        fullImage.setImageBitmap(image);
        findView(R.id.full_close).setOnClickListener(this);
    }

    public static final String logTag = FullImageFragment.class.getSimpleName();

    @Override
    public void onClick(View view) {
        // The image view is also registered with this listener. Only the close button has a case,
        // though, so tapping the image does nothing here.
        switch (view.getId()) {
            case R.id.full_close:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment decoded this bitmap itself, so it recycles it when its view goes away. The
        // null check covers the case where decoding gave back null.
        if(image != null)
            image.recycle();
    }
}
