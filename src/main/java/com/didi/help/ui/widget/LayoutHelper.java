/*
 * Scales views by custom attributes given as percentages of the screen width. loadAttrs parses a
 * view's ex_ attributes into pendingAttrs under an id, and bindAttrs moves them onto the view with
 * that id as a tag. onMeasure, given a container and its measure specs, records the screen width
 * and walks the container's tree, applying each view's attributes once. The same call compares
 * sizes between measures to report the soft keyboard to a KeyboardListener.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.help.R;

public class LayoutHelper {
	
	private int lastHeight = 0;
	private int lastWidth = 0;
	private final String trueMark = "true";
	/**
	 * Static, so one width is shared by every helper. It stays 0 until some onMeasure records it,
	 * and no attributes are applied before then.
	 */
	private static int screenWidth = 0;
	public static int getScreenWidth() {
		return screenWidth;
	}
	
	private Context context;
	private SparseArray pendingAttrs;
	private KeyboardListener listener;
	public LayoutHelper(Context context) {
		super();
		this.context = context;
		pendingAttrs = new SparseArray();
	}
	
	// The value is a percentage of the screen width; falls back to defValue if it can't be parsed.
	private float parsePercentSize(String str, float defValue) {
		try {
			float percent = Float.parseFloat(str);
			// Example: with screenWidth 1080, "10" gives 108 pixels; heights are scaled by the
			// width too.
			return percent * screenWidth / 100f;
		} catch (NumberFormatException e) {
		}
		return defValue;
	}


	private int parseRoundedSize(String str, int defValue) {
		// The fallback passes through unchanged, so a layout value such as -1 for match_parent
		// stays -1 when its part is not a number.
		return Math.round(parsePercentSize(str, defValue));
	}
	private void putAttr(SparseArray array, int key, String value) {
		if (null != value) {
			array.put(key, value);
		}
	}
	private void applySizeLayout(View v, String value) {
		// Expects "width,height"; any other part count changes nothing, and a part that is not a
		// number keeps the current value.
		String[] ss = value.split(",");
		if (ss.length == 2) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
			p.width = parseRoundedSize(ss[0], p.width);
			p.height = parseRoundedSize(ss[1], p.height);
			v.setLayoutParams(p);
		}
	}
	private void applyLayoutRecursive(ViewGroup vg) {
		// A group marked by applyAttrs is skipped along with its whole subtree, so each tree is
		// scaled once. Children are handled before the group itself.
		if (!trueMark.equals(vg.getTag(R.id.layout_mark))) {
			for (int i = 0; i < vg.getChildCount(); i++) {
				View v = vg.getChildAt(i);
				if (v instanceof ViewGroup) {
					applyLayoutRecursive((ViewGroup)v);
				} else {
					applyAttrs(v);
				}
			}
			applyAttrs(vg);
		}
	}
	private void applyMinLayout(View v, String value) {
		String[] ss = value.split(",");
		if (ss.length == 2) {
			int w = parseRoundedSize(ss[0], -1);
			int h = parseRoundedSize(ss[1], -1);
			if (w > 0) {
				v.setMinimumWidth(w);
			}
			if (h > 0) {
				v.setMinimumHeight(h);
			}
		}
	}
	private void applyMaxLayout(View v, String value) {
		String[] ss = value.split(",");
		if (ss.length == 2) {
			int w = parseRoundedSize(ss[0], -1);
			int h = parseRoundedSize(ss[1], -1);
			if (w > 0) {
				// Only TextView and its subclasses or ImageView take a maximum size; other views
				// ignore this attribute.
				if (v instanceof TextView) {
					((TextView)v).setMaxWidth(w);
				} else if (v instanceof ImageView) {
					((ImageView)v).setMaxWidth(w);
				}
			}
			if (h > 0) {
				if (v instanceof TextView) {
					((TextView)v).setMaxHeight(h);
				} else if (v instanceof ImageView) {
					((ImageView)v).setMaxHeight(h);
				}
			}
		}
	}
	private void applyDrawableLayout(View v, String value) {
		if (v instanceof TextView) {
			String[] ss = value.split(",");
			//width,height,padding
			if (ss.length == 3) {
				int w = parseRoundedSize(ss[0], -1);
				int h = parseRoundedSize(ss[1], -1);
				int p = parseRoundedSize(ss[2], -1);
				// Bounds are set only when both sizes are positive, and they go to every compound
				// drawable. Setting the drawables again makes the view use the new bounds.
				if (w > 0 && h > 0) {
					Drawable[] ds = ((TextView)v).getCompoundDrawables();
					for (Drawable d : ds) {
						if (null != d) {
							d.setBounds(0, 0, w, h);
						}
					}
					((TextView)v).setCompoundDrawables(ds[0], ds[1], ds[2], ds[3]);
				}
				if (p > 0) {
					((TextView)v).setCompoundDrawablePadding(p);
				}
			}
		}
	}
	private void applyMargin(View v, String value) {
		String[] ss = value.split(",");
		if (ss.length == 4) {
			// Like the size attribute, this requires the parent to supply MarginLayoutParams;
			// parts are left, top, right, bottom.
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
			p.leftMargin = parseRoundedSize(ss[0], p.leftMargin);
			p.topMargin = parseRoundedSize(ss[1], p.topMargin);
			p.rightMargin = parseRoundedSize(ss[2], p.rightMargin);
			p.bottomMargin = parseRoundedSize(ss[3], p.bottomMargin);
			v.setLayoutParams(p);
		}
	}
	private void applyPadding(View v, String value) {
		String[] ss = value.split(",");
		if (ss.length == 4) {
			v.setPadding(
					parseRoundedSize(ss[0], v.getPaddingLeft()),
					parseRoundedSize(ss[1], v.getPaddingTop()),
					parseRoundedSize(ss[2], v.getPaddingRight()),
					parseRoundedSize(ss[3], v.getPaddingBottom())
					);
		}
	}
	private void applyTextSize(View v, String value) {
		if (v instanceof TextView) {
			float size = parsePercentSize(value, -1f);
			// The size is set in pixels, so the percentage is not scaled again by font settings.
			if (size > 0) {
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		}
	}
	public void loadAttrs(int id, AttributeSet attrs) {
		// Only attributes that are present are stored, keyed by their R.attr id. If none is
		// present nothing is queued, and a second call with the same id replaces the first.
		SparseArray array = new SparseArray();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Layout);
		// indices into the Layout styleable
		putAttr(array, R.attr.ex_sizeLayout, ta.getString(R.styleable.Layout_ex_sizeLayout));
		putAttr(array, R.attr.ex_minLayout, ta.getString(R.styleable.Layout_ex_minLayout));
		putAttr(array, R.attr.ex_maxLayout, ta.getString(R.styleable.Layout_ex_maxLayout));
		putAttr(array, R.attr.ex_drawableLayout, ta.getString(R.styleable.Layout_ex_drawableLayout));
		putAttr(array, R.attr.ex_margin, ta.getString(R.styleable.Layout_ex_margin));
		putAttr(array, R.attr.ex_padding, ta.getString(R.styleable.Layout_ex_padding));
		putAttr(array, R.attr.ex_textSize, ta.getString(R.styleable.Layout_ex_textSize));
		ta.recycle();
		if (array.size() > 0) {
			pendingAttrs.put(id, array);
		}
	}
	public void bindAttrs(int id, View v) {
		// Each queued entry binds to one view only, since it is removed once it is set as that
		// view's tag.
		SparseArray array = (SparseArray)pendingAttrs.get(id);
		if (null != array) {
			v.setTag(R.id.layout_attrs, array);
			pendingAttrs.remove(id);
		}
	}
	public void applyAttrs(View v) {
		// Before the screen width is known this does nothing, leaving the attributes and the mark
		// unset so a later measure applies them.
		if (screenWidth > 0) {
			SparseArray attrs = (SparseArray)v.getTag(R.id.layout_attrs);
			if (null != attrs) {
				for (int i = 0; i < attrs.size(); ++i) {
					int key = attrs.keyAt(i);
					switch (key) {
					case R.attr.ex_sizeLayout:
						applySizeLayout(v, (String)attrs.get(key));
						break;
					case R.attr.ex_minLayout:
						applyMinLayout(v, (String)attrs.get(key));
						break;
					case R.attr.ex_maxLayout:
						applyMaxLayout(v, (String)attrs.get(key));
						break;
					case R.attr.ex_drawableLayout:
						applyDrawableLayout(v, (String)attrs.get(key));
						break;
					case R.attr.ex_margin:
						applyMargin(v, (String)attrs.get(key));
						break;
					case R.attr.ex_padding:
						applyPadding(v, (String)attrs.get(key));
						break;
					case R.attr.ex_textSize:
						applyTextSize(v, (String)attrs.get(key));
						break;
					}
				}
				v.setTag(R.id.layout_attrs, null);
			}
			v.setTag(R.id.layout_mark, trueMark);
		}
	}
	
	public void onMeasure(ViewGroup v, int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		if (v.isInEditMode()) {
			if (screenWidth == 0) {
				screenWidth = width;
			}
		} else {
			// Only a view placed directly in the activity's content frame sets the width, which is
			// then taken as the screen width.
			if (null != v.getParent() && ((View)v.getParent()).getId() == android.R.id.content) {
				screenWidth = width;
			}
			// same width but a changed height means the soft keyboard was shown or hidden
			if (listener != null) {
				// Example: a 1080 by 1920 measure followed by 1080 by 1100 reports the keyboard
				// shown. The first measure compares against 0 by 0 and reports nothing unless the
				// width is 0.
				if (lastWidth == width && lastHeight < height) {
					listener.onKeyboardHidden();
				} else if (lastWidth == width && lastHeight > height) {
					listener.onKeyboardShown();
				}
			}
			lastWidth = width;
			lastHeight = height;
		}
		applyLayoutRecursive(v);
	}
	
	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}
	
	
	
}
