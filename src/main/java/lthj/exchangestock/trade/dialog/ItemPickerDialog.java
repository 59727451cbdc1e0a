/*
 * Bottom-anchored picker that shows a list of strings in a non-looping wheel. When the dialog is
 * dismissed, it reports whether the ok button was pressed, together with the wheel's current index
 * and string. The wheel is found in populateContent during the first show, so show and the dismiss
 * callback read wheelList only after that. An optional starting position is applied shortly after
 * each show.
 */
package lthj.exchangestock.trade.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.BaseDataAdapter;
import lthj.exchangestock.trade.utils.ViewHolder;
import lthj.exchangestock.trade.view.WheelListView;

public class ItemPickerDialog extends BaseDialog {
    public interface OnItemPickedListener {
        /**
         * ok is true only when dialog_btn_ok closed the dialog; index and value are read from the
         * wheel whatever the outcome.
         */
        public void onItemPicked(ItemPickerDialog dialog, boolean ok, int index, String value);
    }

    private List<String> items;
    private Integer selectedPosition;

    private WheelListView wheelList;

    private boolean confirmed;

    private ItemPickerDialog(Context context) {
        super(context, R.style.BottomInOutWinDialog);
    }

    public static ItemPickerDialog newInstance(Context context, List<String> itemList, Integer curPosition) {
        // Returns null rather than a dialog for a null context or a null or empty list, so callers
        // must check the result.
        if (context == null || itemList == null || itemList.isEmpty()) {
            return null;
        }

        ItemPickerDialog dialog = new ItemPickerDialog(context);
        dialog.items = itemList;
        // May be null, in which case show leaves the wheel where it is.
        dialog.selectedPosition = curPosition;

        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_item_picker;
    }

    @Override
    protected void populateContent(View rootView) {
        // Touching outside does not close the picker, so it ends through its buttons or a cancel
        // such as the back key.
        this.setCanceledOnTouchOutside(false);

        wheelList = (WheelListView) findViewById(R.id.view_item_picker);
        wheelList.setLoop(false);
        // Five rows are visible at a time.
        wheelList.setWheelSize(5);

        ItemPickerAdapter adapter = new ItemPickerAdapter(items);
        wheelList.setAdapter(adapter);
    }

    @Override
    protected boolean configureWindow(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM;
        // Returning true makes BaseDialog apply the bottom gravity to the window.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn_ok) {
            // Set before super.onClick cancels the dialog, so the dismiss listener reports it. It
            // is reset on each show(), so it only applies to the current showing.
            confirmed = true;
        }
        super.onClick(v);
    }

    @Override
    public void show() {
        confirmed = false;
        // On the first show this runs onCreate, which assigns wheelList, so the post below has a
        // view to use.
        super.show();
        if (selectedPosition != null) {
            // Posted again on every show with a 100 ms delay, so a reopened picker returns to
            // selectedPosition rather than the wheel's last position.
            wheelList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wheelList.setSelection(selectedPosition);
                }
            }, 100);
        }
    }

    // 添加监听事件
    public void setOnDismissListener(final OnItemPickedListener listener) {
        // A null listener leaves any earlier dismiss listener in place; otherwise this replaces
        // it, since a Dialog keeps one dismiss listener.
        if (listener != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs for every dismissal, and confirmed separates an ok press from all other
                    // ways of closing.
                    listener.onItemPicked(ItemPickerDialog.this,
                            confirmed,
                            wheelList.getCurrentPosition(),
                            (String) wheelList.getCurrentItem());
                }
            });
        }
    }

    private class ItemPickerAdapter extends BaseDataAdapter<String> {
        /**
         * Each row inflates item_item_picker, and bindView passes the row's string to the holder
         * for tv_item_picker.
         */
        ItemPickerAdapter(List<String> data) {
            super(data, R.layout.item_item_picker);
        }

        @Override
        protected void bindView(int position, ViewGroup parent, ViewHolder holder, String data) {
            holder.setText(R.id.tv_item_picker, data);
        }
    }
}
