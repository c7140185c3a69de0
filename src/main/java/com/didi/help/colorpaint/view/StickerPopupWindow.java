/*
 * Slide-in popup that shows sticker resources as a paged grid, 12 per page, with a row of page
 * dots under it. On construction it reads two resource arrays, splits their ids into pages, builds
 * one four-column GridView per page and wires a ViewPager whose page changes go to
 * StickerPageChangeListener. A tapped sticker goes to the MainFragment set through setSelector.
 * Decoded bitmaps live in a per-instance cache and in a static shared cache that outlives the
 * window until clearSharedCache. currentPage and pageCount are static, so a new popup starts on
 * whatever page currentPage holds.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.help.R;
import com.didi.help.colorpaint.editor.MainFragment;
import com.didi.help.colorpaint.util.DensityUtil;
import com.didi.help.image.BitmapMemoryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerPopupWindow extends SlidePopupWindow {

	private ViewPager pager;
	private ImageView[] dots;
	/**
	 * Stickers per page: four columns by three rows.
	 */
	private final int perPage = 12;
	/**
	 * One list of thumbnail resource ids per page, filled by loadResources.
	 */
	private ArrayList thumbIds;
	/**
	 * One list of sticker resource ids per page, in the same order as thumbIds; these are the ids
	 * the grid adapters display.
	 */
	private ArrayList stickerIds;
	private Map resourceMap = new HashMap();
	/**
	 * Per-instance cache of decoded grid bitmaps keyed by id string; created in loadResources and
	 * released by clearCache.
	 */
	public BitmapMemoryCache cache;
	/**
	 * Static cache of sticker bitmaps used by StickerClickListener and shared by every popup
	 * instance.
	 */
	public static BitmapMemoryCache sharedCache;
	private Context context;
	MainFragment selector;
	protected float density;
	/**
	 * Static, so the page index carries over to the next popup instance.
	 */
	static int currentPage;
	/**
	 * Set from the thumbnail count by loadResources; setup builds this many pages and dots.
	 */
	private static int pageCount;
	/**
	 * Side length of a grid cell: 40 dp in pixels, e.g. 80 at density 2.
	 */
	int iconSize;

	public StickerPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);

		// setup logic
		density = DensityUtil.getDensity(contentView.getContext());
		if (density <= 0f)
			density = 1f;
		iconSize = (int) (40 * density);
		context = contentView.getContext();
		// setup reads context and density, so both are assigned before it runs.
		setup(contentView);

	}

	public static StickerPopupWindow show(Context context, View host) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewStickers = inflater.inflate(
				R.layout.fragment_paintstickers, null);
		final StickerPopupWindow pop = new StickerPopupWindow(viewStickers,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.update();
		// 148 * density turns 148 dp into pixels for the top offset.
		pop.showAtLocation(host, Gravity.LEFT | Gravity.TOP, 0,
				(int) (148 * pop.density));
		pop.showAsDropDown(host);
		// Same slide as the size popup: in from 200 dp to the left over 200 ms.
		pop.slideIn(-200 * pop.density, 200);
		return pop;
	}

	public static void clearSharedCache()
	{
		if (sharedCache != null)
		{
			// The cache is emptied before the reference is dropped, and the next loadResources
			// creates a fresh one.
			sharedCache.evictAll();
			sharedCache = null;
		}
	}
	
	private void setup(View view) {
		// Must run first, because it sets pageCount and stickerIds, which the loops below read.
		loadResources();
		pager = (ViewPager) view.findViewById(R.id.viewpager);
		List pageViews = new ArrayList();
		for (int i = 0; i < pageCount; i++) {
			final GridView pageView = new GridView(context);
			// A transparent selector removes the default highlight on pressed cells.
			pageView.setSelector(new ColorDrawable(0));
			pageView.setNumColumns(4);
			pageView.setPadding((int) (10 * density), 0, 0, 0);
			pageView.setVerticalSpacing((int) (15 * density));
			// Each page's grid gets that page's sticker ids, not its thumbnail ids.
			pageView.setAdapter(new StickerGridAdapter(this, context,
					(List) stickerIds.get(i)));
			pageViews.add(pageView);
		}

		StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(this,
				pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(currentPage);
		// create dots
		LinearLayout pointLayout = (LinearLayout) view
				.findViewById(R.id.pointlay);
		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			dots[i] = new ImageView(context);
			dots[i].setBackgroundResource(R.drawable.paint_sickers_normal);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dots[i].setLayoutParams(params);
			// Only the gaps between dots get a 5 dp margin, so three pages give two gaps; params
			// can still be changed here because addView has not yet run.
			if (i != pageCount - 1)
				params.rightMargin = (int) (5 * density);
			pointLayout.addView(dots[i]);
		}
		// Marks the dot for the page restored from the static index.
		highlightDot(currentPage);
		pager.setOnPageChangeListener(new StickerPageChangeListener(this));
	}

	/**
	 * Gives the dot at position the selected drawable and every other dot the normal one; a
	 * position outside 0 to pageCount - 1 leaves all dots normal.
	 */
	final void highlightDot(int position) {
		for (int i = 0; i < pageCount; i++) {
			if (i == position)
				dots[i].setBackgroundResource(R.drawable.paint_sickers_select);
			else
				dots[i].setBackgroundResource(R.drawable.paint_sickers_normal);
		}
	}

	private void loadResources() {
		// setup logic
		if (cache == null)
			cache = new BitmapMemoryCache(.25f);
		if (sharedCache == null)
			sharedCache = new BitmapMemoryCache(.25f);
		Resources res = context.getResources();
		TypedArray thumbArray = res.obtainTypedArray(R.array.paint_stickers_thumb);
		TypedArray stickerArray = res.obtainTypedArray(R.array.paint_stickers);

		// Without both arrays nothing is loaded.
		if (thumbArray == null || stickerArray == null)
			return;
		if (thumbArray.length() < stickerArray.length()) { // thumbnails must cover
														// every sticker
			thumbArray.recycle();
			stickerArray.recycle();
			return;
		}

		// Pages are counted from the thumbnail array, e.g. 26 thumbnails give ceil(26 / 12) = 3
		// pages, the last holding 2.
		pageCount = (int) Math.ceil(thumbArray.length() * 1.0f / perPage);

		thumbIds = new ArrayList();
		stickerIds = new ArrayList();
		for (int page = 0; page < pageCount; page++) {
			ArrayList thumbPage = new ArrayList();
			ArrayList stickerPage = new ArrayList();
			for (int i = 0; i < perPage; i++) {
				// offset is the flat index into both arrays, e.g. page 2, slot 5 is 2 * 12 + 5 =
				// 29.
				int offset = page * perPage + i;
				// Stops the last, partial page at the end of the thumbnail array.
				if (offset >= thumbArray.length())
					break;
				int id = thumbArray.getResourceId(offset, -1);
				// getResourceId returns the -1 default for an entry that is not a resource, and
				// such entries are skipped, so a page list can be shorter than 12.
				if (id > 0)
					thumbPage.add(id);

				// Thumbnails past the last sticker have no sticker to add.
				id = offset < stickerArray.length() ? stickerArray.getResourceId(offset, -1) : -1;
				if (id > 0)
					stickerPage.add(id);
			}
			thumbIds.add(thumbPage);
			stickerIds.add(stickerPage);
		}

		// Recycled once all ids have been copied out, which TypedArray requires.
		thumbArray.recycle();
		stickerArray.recycle();
	}

	public void setSelector(MainFragment selector) {
		this.selector = selector;
	}

	/**
	 * Drops only this popup's grid cache; the static sticker cache is left for clearSharedCache.
	 */
	public void clearCache() {
		if (cache != null) {
			cache.evictAll();
			cache = null;
		}
	}
}
