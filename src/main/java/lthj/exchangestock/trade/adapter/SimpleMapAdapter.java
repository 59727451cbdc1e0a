package lthj.exchangestock.trade.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.utils.ViewStyler;

/**
 * An easy adapter to map static data to views defined in an XML file. You can
 * specify the data backing the list as an List<Map<String ,  ?>> object. Each
 * entry in the ArrayList corresponds to one row in the list. 
 * 
 * Filterable
 * 
 */
public class SimpleMapAdapter<T> extends BaseAdapter implements Filterable {

	/**
	 * The resource indicating what views to inflate to display the content of
	 * this LTHJSimpleAdapter.
	 */
	private int layoutId;
	/**
	 * Set to the same layout as layoutId in the constructor.
	 */
	private int dropDownLayoutId;

	private Context context;

	/**
	 * The list of maps: the maps contain the data for each row.
	 */
	private List<? extends Map<String, ?>> data;

	private ViewBinder binder;

	/**
	 * 当前LTHJSimpleAdapter哪些需要绑订操作
	 */
	private List<? extends HashMap<Integer, Object>> dynamicListeners;

	/**
	 * 表格中的背景是变化的
	 */
	private ViewStyler helper = new ViewStyler();

	/**
	 * Map中对应各列的键
	 */
	private String[] fromKeys;

	/**
	 * 表示条目中用哪些控件显示fromKeys中的数据
	 */
	private int[] toIds;
	private LayoutInflater inflater;
	private SimpleMapAdapter<T>.MapFilter filter;
	/**
	 * Snapshot of data taken on the first filter; later filters work from it, so later edits to
	 * the data list are not seen by filtering.
	 */
	private ArrayList<Map<String, ?>> originalData;

	/**
	 * Constructor
	 * 
	 * @param data
	 *            A List of Maps. Each entry in the List corresponds to one row
	 *            in the list. The Maps contain the data for each row, and
	 *            should include all the entires specified in "from"
	 * @param layoutId
	 *            The layout resource ID used for each item.
	 * @param from
	 *            Map keys for mapping onto the controls specified by
	 *            to.
	 * @param to
	 *            views: The views that should display column in the "from"
	 *            parameter. (ImageView,TextView)
	 */
	public SimpleMapAdapter(Context context,
			List<? extends Map<String, ?>> data, int layoutId, String[] from,
			int[] to) {
		// data is kept by reference and must not be null, since getCount and getItem read it
		// directly.
		this.context = context;
		this.data = data;
		this.dynamicListeners = null;
		this.dropDownLayoutId = layoutId;
		this.layoutId = layoutId;
		this.fromKeys = from;
		this.toIds = to;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return inflateView(position, convertView, parent,  layoutId);
	}

	/**
	 * @param position
	 *            the data position in list
	 * @param itemView
	 *            The view param when {@link #getView(int, View, ViewGroup)} is
	 *            called;
	 * @param parent
	 *            The parent param when
	 *            {@link #getView(int, View, ViewGroup)} is called;
	 * @param layoutId
	 *            The layout resource ID to inflate.
	 * @return returnView
	 */
	private View inflateView(int position, View itemView, ViewGroup parent,
			int layoutId) {

		// Click listeners are attached only at inflation; recycled rows keep the ones set then.
		// Entries with null values are skipped, and every key must be a view id in the layout.
		if (itemView == null) {
			itemView = inflater.inflate(layoutId, parent, false);

			if (dynamicListeners != null) {
				int count = dynamicListeners.size();
				for (int pos = 0; pos < count; pos++) {
					HashMap<Integer, Object> map = dynamicListeners.get(pos);
					Set<Map.Entry<Integer, Object>> set = map.entrySet();
					for (Map.Entry<Integer, Object> _Entry : set) {
						if (null == _Entry.getValue()) {
							continue;
						}
						itemView.findViewById(_Entry.getKey())
								.setOnClickListener(
										(View.OnClickListener) _Entry.getValue());
					}
				}
			}
		}

		// Styling runs on recycled views too, so position-based backgrounds follow the row.
		helper.applyAll(position, itemView);
		bindView(position, itemView);

		return itemView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		return inflateView(position, convertView, parent,
				dropDownLayoutId);
	}

	/**
	 * Binds the specified view to the data at the specified position.
	 * 
	 * @param position
	 *            int, position of the view to bind data to
	 * @param view
	 *            View, the view at the specificed position in the lit
	 */
	private void bindView(int position, View view) {

		// A null row map leaves a recycled view showing its previous values, with only the styling
		// updated.
		final Map dataMap = data.get(position);// 得到集合的当前条目
		if (dataMap == null) {
			return;
		}

		final ViewBinder binder = this.binder;// 自定义绑定器
		final String[] from = fromKeys;
		final int[] to = toIds;
		int count = to.length;// 取显示到ListView每个条目中的控件资源
		for (int i = 0; i < count; i++) {
			final View targetView = view.findViewById(to[i]);// 得到相应的控件
			// Background is applied before the null check, so the styler also gets a null view
			// when an id is absent from the layout.
			helper.applyBackgroundRow(position, to, i, targetView);
			if (null == targetView) {
				continue;
			}
			// A missing key or null value is shown as empty text, while the binder still receives
			// the raw null.
			Object data = dataMap.get(from[i]);
			String valueSts = data == null ? "" : data.toString();
			if (valueSts == null) {
				valueSts = "";
			}

			boolean bound = false;// 是否自己要处理绑订操作(不使用系统默认)
			if (binder != null) {
				bound = binder.setViewValue(targetView, data, valueSts);
			}

			if (!bound) {// 没有自己处理，使用系统默认绑订
				// A Checkable takes a Boolean; a Checkable that is also a TextView gets text
				// otherwise; any other Checkable throws.
				if (targetView instanceof Checkable) {
					if (data instanceof Boolean) {
						((Checkable) targetView).setChecked((Boolean) data);
					} else if (targetView instanceof TextView) {
						helper.applyTextColorRow(position, to, i,
								(TextView) targetView);
						bindText((TextView) targetView, valueSts);
					} else {
						throw new IllegalStateException(targetView
								.getClass().getName()
								+ " should be bound to a Boolean, not a "
								+ (data == null ? "<unknown type>"
										: data.getClass()));
					}
				} else if (targetView instanceof TextView) {
					helper.applyTextColorRow(position, to, i,
							(TextView) targetView);
					bindText((TextView) targetView, valueSts);
				} else if (targetView instanceof ImageView) {
					// An Integer is used directly as a resource id; anything else goes through
					// bindImage as text.
					if (data instanceof Integer) {
						bindImageResource((ImageView) targetView, (Integer) data);
					} else {
						bindImage((ImageView) targetView, valueSts);
					}
				} else {
					// Views other than Checkable, TextView or ImageView throw unless the binder
					// handled them.
					throw new IllegalStateException(
							targetView.getClass().getName()
									+ " is not a "
									+ " view that can be bounds by this LTHJSimpleAdapter");
				}
			}
		}
	}

	/**
	 * <p>
	 * Binds an image resource to an ImageView.
	 * </p>
	 * 
	 * @param imageView
	 *            View,loaded image view
	 * @param resId
	 *            int, the image ID
	 */
	public void bindImageResource(ImageView imageView, int resId) {
		imageView.setImageResource(resId);
	}

	/**
	 * <p>
	 * Bind an image to the loaded view: a numeric value is used as a resource
	 * ID, otherwise it is treated as a URI.
	 * </p>
	 * 
	 * @param imageView
	 *            View, loaded image view
	 * @param value
	 *            String, image identification content
	 */
	public void bindImage(ImageView imageView, String value) {

		try {
			boolean result = false;
			// Digits with an optional leading '-' are parsed as a resource id, e.g. "12345" sets
			// resource 12345. Other text is used as a URI, and so is text whose parsing fails, e.g.
			// a lone "-" or "99999999999", which is past int range. Empty or null leaves the old
			// image.
			if (!TextUtils.isEmpty(value)) {
				result = true;
				for (int i = 0, len = value.length(); i < len; i++) {
					char ch = value.charAt(i);
					// 48 to 57 are the codes for '0' to '9'.
					if (ch < 48 || ch > 57) {
						result = i == 0 && ch == '-';
						if (!result) {
							break;
						}
					}
				}
				if (result) {
					imageView.setImageResource(Integer.parseInt(value));
				} else {
					imageView.setImageURI(Uri.parse(value));
				}
			}
		} catch (NumberFormatException e) {
			Logger.printStackTrace(e);
			if (value != null) {
				imageView.setImageURI(Uri.parse(value));
			}
		}
	}

	/**
	 * Bind text to a TextView.
	 * 
	 * @param textView
	 *            View,Text view that needed to be load
	 * @param value
	 *            String, the content of text
	 */
	public void bindText(TextView textView, String value) {
		textView.setText(value);
	}

	public interface ViewBinder {

		/**
		 * Binds the specified view to the specified data object and its text
		 * representation.
		 * 
		 * @param view
		 *            View,The view to bind the data to
		 * @param data
		 *            Object, The data to bind to the view
		 * @param textToBind
		 *            String, The data to bind to the view as a string
		 * @return boolean, True if binding succeeded, false otherwise. If
		 *         false is returned, the adapter binds the view itself
		 *         (Checkable,TextView,ImageView).
		 */
		boolean setViewValue(View view, Object data, String textToBind);
	}

	private class MapFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {

			FilterResults results = new FilterResults();

			if (originalData == null) {
				originalData = new ArrayList<Map<String, ?>>(data);
			}

			// An empty or null prefix restores the full snapshot.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Map<String, ?>> list = originalData;
				results.values = list;
				results.count = list.size();
			} else {
				// Case-insensitive prefix match on space-separated words, e.g. "ch" matches "Bank
				// China" through its second word.
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<Map<String, ?>> listValues = originalData;
				int count = listValues.size();
				ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(
						count);

				for (int i = 0; i < count; i++) {
					Map<String, ?> m = listValues.get(i);
					if (m != null) {
						int len = toIds.length;
						columns:
						for (int j = 0; j < len; j++) {
							// Each value under fromKeys must be a non-null String, or the cast or
							// split throws.
							String val = (String) m.get(fromKeys[j]);
							String[] words = val.split(" ");
							for (String wordValues : words) {
								if (wordValues.toLowerCase().startsWith(
										prefixString)) {
									newValues.add(m);
									break columns;
								}
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The filtered list replaces data; an empty result invalidates the list instead of
			// just refreshing it.
			data = (List<Map<String, ?>>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	@Override
	public Filter getFilter() {
		// One filter per adapter, created on first use.
		if (filter == null) {
			filter = new MapFilter();
		}
		return filter;
	}

	public List<? extends Map<String, ?>> getData() {
		return data;
	}

	/**
	 * @return the ViewStyler applied to each row
	 */
	public ViewStyler getHelper() {
		return this.helper;
	}
}
