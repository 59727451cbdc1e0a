/*
 * Inflates a row layout once, stores itself as the root view's tag, and caches child views by id
 * so list adapters can reuse rows through obtain. The setters look up views through findView and
 * return this, so calls can be chained.
 */
package lthj.exchangestock.trade.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

public class ViewHolder {
	private View rootView;

	private SparseArray<View> views;

	public ViewHolder(Context context, int layoutId) {
		rootView = View.inflate(context, layoutId, null);
		rootView.setTag(this);
		views = new SparseArray<View>();
	}

	/**
	 * A recycled convertView must carry a ViewHolder tag set by the constructor, or the cast fails
	 * or yields null. A new holder's getRootView() is the row to return.
	 */
	public static ViewHolder obtain(Context context, View convertView, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, layoutId);
		} else {
			return (ViewHolder) convertView.getTag();
		}
	}

	public <T extends View> T findView(int id) {
		View view = views.get(id);
		if (view == null) {
			// An id not in the layout stores null, so each later call repeats the lookup. Setters
			// then fail on the null view.
			view = rootView.findViewById(id);
			views.put(id, view);
		}
		// The cast is unchecked, so a wrong T surfaces as ClassCastException where the caller
		// assigns the result.
		return (T) view;
	}

	public View getRootView() {
		return rootView;
	}

	public ViewHolder setText(int id, CharSequence content) {
		((TextView) findView(id)).setText(content == null ? "" : content);
		return this;
	}

	public ViewHolder setVisibility(int id, int vistablity) {
		View view = findView(id);
		// setVisibility is called only when the value actually changes.
		if (view.getVisibility() != vistablity)
			view.setVisibility(vistablity);
		return this;
	}

	public ViewHolder setChecked(int id, boolean checked) {
		View view = findView(id);
		// Views that are not RadioButtons are left unchanged.
		if (view instanceof RadioButton)
			((RadioButton) view).setChecked(checked);
		return this;
	}
}
