/*
 * Holds PaintStickerView children that each fill the panel and are centered in it. addSticker
 * places the first sticker at offset 0,0 and later ones at random offsets bounded by the screen
 * size minus a density-scaled margin, then makes the new sticker the only selected one.
 * setSelectStickers walks all children so at most one is selected, brings that one to the front
 * and records whether a selection exists. addSticker does not check isFull, and it and
 * removeSticker both reset MainFragment.stickerSelected.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.help.colorpaint.editor.MainFragment;
import com.didi.help.colorpaint.util.DensityUtil;

public class PaintStickersPanel extends RelativeLayout {

    private Context context;
    private float scale = 1.0f;
    private int maxStickerX = 130;
    private int maxStickerY = 220;
    private final int maxStickerCount = 6; // 最大贴图数目
    private boolean hasSelection; // 是否有选中贴图

    public PaintStickersPanel(Context context) {
        super(context);
        init(context);
    }

    public PaintStickersPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        scale = DensityUtil.getDensity(context);
        if (scale <= 0.0f) {
            scale = 1.0f;
        }
        // The margins become exclusive upper bounds for the random offsets. On a 1080x1920 screen
        // with density 3, x falls in 0..689 and y in 0..1259.
        maxStickerX = DensityUtil.getScreenWidth(this.context) - (int)(maxStickerX * scale);
        maxStickerY = DensityUtil.getScreenHeight(this.context) - (int)(maxStickerY * scale);
    }

    // 添加贴图
    public void addSticker(Bitmap bmp) {
        PaintStickerView paintStickerView = new PaintStickerView(context);
        paintStickerView.setPaintStickersPanel(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paintStickerView.setLayoutParams(params);
        addView(paintStickerView);
        // The count is read after addView, so 1 means this is the only sticker.
        if (getChildCount() <= 1) {
            paintStickerView.setStickerImage(bmp, 0, 0);
        } else {
            paintStickerView.setStickerImage(bmp, (int)(Math.random() * maxStickerX), (int)(Math.random() * maxStickerY));
        }
        setSelectStickers(paintStickerView);
        MainFragment.stickerSelected = false;
    }

    // 移除贴图
    public void removeSticker(PaintStickerView stickerView) {
        removeView(stickerView);
        MainFragment.stickerSelected = false;
    }

    // 判断是否有选择贴图
    public boolean hasSelectedSticker() {
        return hasSelection;
    }

    // 判断贴图是否已满
    public boolean isFull() {
        return getChildCount() >= maxStickerCount;
    }

    // 设置选中的状态
    public void setSelectStickers(PaintStickerView selectedSticker) {
        int counts = getChildCount();
        boolean bFoundSelectSticker = false;
        // 更新贴图状态
        for (int i = 0; i < counts; i++) {
            // Each child is cast to PaintStickerView, so the panel must hold nothing else.
            PaintStickerView child = (PaintStickerView) getChildAt(i);
            // 有且只有一张贴图处于选中状态
            if (child == selectedSticker && !bFoundSelectSticker) {
                child.setSelectedAndInvalidate(true, false);
                bFoundSelectSticker = true;
            } else {
                child.setSelectedAndInvalidate(false, true);
            }
        }
        // Passing null or a view that is not a child leaves every sticker unselected, skips the
        // front move and sets hasSelection to false.
        if (bFoundSelectSticker) {
            postInvalidate();
            bringChildToFront(selectedSticker);
        }
        hasSelection = bFoundSelectSticker;
    }

}
