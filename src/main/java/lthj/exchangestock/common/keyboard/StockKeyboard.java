/*
 * Provides an in-app soft keyboard for typing into one EditText, shown in a PopupWindow at the
 * bottom of the screen. It has a number layer and a letter layer, swapped inside one container. A
 * caller builds it with an Activity context, calls attachEditText, and then calls show or
 * showPopup. Each key press comes back through onClick, which edits a StringBuffer copy of the
 * field's text and writes that copy back to the field. Delete and clear act on both the buffer and
 * the field, input into the stock code field is capped at six characters, and Next dismisses the
 * popup before notifying the positive listener.
 */
package lthj.exchangestock.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.SafetyTimeStore;

/**
 * Registered as the click listener for every key on both layers, so the dispatch in onClick
 * decides each key's effect by view id alone.
 */
public class StockKeyboard implements View.OnClickListener {

	private EditText targetEditText;

	/**
	 * Mirror of the target field's text. onClick inserts into it at the field's cursor index and
	 * then replaces the field's whole text with it, so its indices must line up with the field's;
	 * attachEditText resyncs it.
	 */
	private StringBuffer inputBuffer = new StringBuffer();

	private Button[] numButtons;
	private Button[] letterButtons;
	private View keyboardRoot;
	private View numKeyboardView;
	private View letterKeyboardView;
	private LinearLayout container;
	private Context context;
	private WindowManager windowManager;
	private int screenWidth;// 屏幕宽度
	private int popupHeight;
	public PopupWindow popupWindow;

	/**
	 * Controls whether attachEditText shows the stock code strip; when false, the Next keys start
	 * disabled while the field is empty.
	 */
	private boolean stockCodeMode = true;
	private View.OnClickListener positiveListener;
	/**
	 * Reset to true on each switch to the letter layer, flipped by shift, and passed straight to
	 * updateLetterLabels.
	 */
	public boolean uppercase;
	public Button numNextButton;
	public Button letterNextButton;
	/**
	 * Looked up only when switching to the letter layer; until then it is null, so no clicked view
	 * can match the shift branch in onClick.
	 */
	private Button shiftButton;
	
	/**
	 * The context is later cast to Activity in show and showPopup, so it must be one. The number
	 * layer goes into the container first, so the popup opens on digits.
	 */
	public StockKeyboard(Context context) {
		this.context = context;
		windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Integer division, read once at construction: a base height of 900 gives a popup 300
		// pixels high.
		popupHeight = SafetyTimeStore.getInstance().keyboardBaseHeight / 3;

		keyboardRoot = View.inflate(context,
				R.layout.xct_lthj_keyboard_window, null);
		numKeyboardView = View.inflate(context,
				R.layout.xct_lthj_keyboard_window_num_search, null);
		letterKeyboardView = View.inflate(context,
				R.layout.xct_lthj_keyboard_window_letter, null);
		// Both layers fill the container, so swapping them in onClick keeps the popup at its fixed
		// size.
		numKeyboardView.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		letterKeyboardView.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		container = (LinearLayout) keyboardRoot
				.findViewById(R.id.xct_lthj_keyboard_view);
		container.addView(numKeyboardView);

		// Created focusable here, but both show methods turn focus off before showing.
		popupWindow = new PopupWindow(container, screenWidth, popupHeight, true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Must be called before show, showPopup or any key press, since all of them dereference the
	 * target field.
	 */
	public void attachEditText(EditText et) {
		if(stockCodeMode) {
			numKeyboardView.findViewById(R.id.stock_code_layout).setVisibility(View.VISIBLE);
		} else {
			numKeyboardView.findViewById(R.id.stock_code_layout).setVisibility(View.GONE);
		}
		targetEditText = et;
		// The append and the test below leave the buffer equal to the field's text in every case.
		// For example, a stale buffer "600" with field text "0001" becomes "6000001", is cleared,
		// and is refilled with "0001", with the cursor moved to 4. An empty field leaves the
		// buffer empty and the cursor untouched.
		inputBuffer.append(targetEditText.getText().toString());
		if (null != inputBuffer && inputBuffer.length() > 0) {
			inputBuffer.delete(0, inputBuffer.length());
			if (null != targetEditText.getText().toString() && targetEditText.getText().toString().length() > 0) {
				inputBuffer.append(targetEditText.getText().toString());
				targetEditText.setSelection(inputBuffer.length());
			}
		}

	}

	/**
	 * Does nothing once the Activity is finishing. Posting through the field defers the show to
	 * its UI thread queue, and the number keys are looked up and rebound on every show.
	 */
	public void showPopup() {
		if (!((Activity) context).isFinishing()) {
			targetEditText.post(new Runnable() {
				@Override
				public void run() {
					// Not focusable, so the field keeps focus and its cursor while keys are
					// tapped.
					popupWindow.setFocusable(false);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setWindowLayoutMode(screenWidth, popupHeight);
					popupWindow.showAtLocation(targetEditText, Gravity.BOTTOM, 0, 0);
					bindNumButtons();
				}
			});
		}
	}


	/**
	 * Same steps as showPopup, but also sets a background, ignores cheek presses and registers the
	 * given dismiss listener, which then runs on any dismissal, including Close and Next.
	 */
	public void show(final PopupWindow.OnDismissListener listener) {
		if (!((Activity) context).isFinishing()) {
			targetEditText.post(new Runnable() {
				@Override
				public void run() {
					popupWindow.setFocusable(false);
					popupWindow.setOutsideTouchable(true);
					// On older Android versions a PopupWindow reacts to outside touches only when
					// it has a background, which this empty BitmapDrawable supplies.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setIgnoreCheekPress();
					popupWindow.setOnDismissListener(listener);
					popupWindow.setWindowLayoutMode(screenWidth, popupHeight);
					popupWindow.showAtLocation(targetEditText, Gravity.BOTTOM, 0, 0);
					bindNumButtons();
				}
			});
		}
	}

	/**
	 * Called by onClick after Next has dismissed the popup; with no listener set, Next only
	 * dismisses.
	 */
	public void setPositiveListener(View.OnClickListener listener) {
		positiveListener = listener;
	}

	/**
	 * 绑定按钮，键盘第一层
	 */
	private void bindNumButtons() {
		if (null == numKeyboardView)
			return;
		// Looks up the number keys and registers this object as their listener each time it runs,
		// filling slots 0 to 17 in the order below.
		numButtons = new Button[19];
		Button btClear = (Button) numKeyboardView.findViewById(R.id.xct_lthj_buttonClear);
		btClear.setOnClickListener(this);
		numButtons[0] = btClear;
		Button bt600 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button600);
		bt600.setOnClickListener(this);
		numButtons[1] = bt600;
		Button bt300 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button300);
		bt300.setOnClickListener(this);
		numButtons[2] = bt300;
		Button bt000 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button000);
		bt000.setOnClickListener(this);
		numButtons[3] = bt000;
		Button btnum1 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button1);
		btnum1.setOnClickListener(this);
		numButtons[4] = btnum1;
		Button btnum2 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button2);
		btnum2.setOnClickListener(this);
		numButtons[5] = btnum2;
		Button btnum3 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button3);
		btnum3.setOnClickListener(this);
		numButtons[6] = btnum3;
		Button btnum4 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button4);
		btnum4.setOnClickListener(this);
		numButtons[7] = btnum4;
		Button btnum5 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button5);
		btnum5.setOnClickListener(this);
		numButtons[8] = btnum5;
		Button btnum6 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button6);
		btnum6.setOnClickListener(this);
		numButtons[9] = btnum6;
		Button btnum7 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button7);
		btnum7.setOnClickListener(this);
		numButtons[10] = btnum7;
		Button btnum8 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button8);
		btnum8.setOnClickListener(this);
		numButtons[11] = btnum8;
		Button btnum9 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button9);
		btnum9.setOnClickListener(this);
		numButtons[12] = btnum9;
		Button btnum0 = (Button) numKeyboardView.findViewById(R.id.xct_lthj_button0);
		btnum0.setOnClickListener(this);
		numButtons[13] = btnum0;
		Button btLetter = (Button) numKeyboardView.findViewById(R.id.xct_lthj_keyboard_buttonLetter);
		btLetter.setOnClickListener(this);
		numButtons[14] = btLetter;
		Button btclose = (Button) numKeyboardView.findViewById(R.id.xct_lthj_buttonClose);
		btclose.setOnClickListener(this);
		numButtons[15] = btclose;
		Button btDelete = (Button) numKeyboardView.findViewById(R.id.xct_lthj_buttonDelete);
		btDelete.setOnClickListener(this);
		numButtons[16] = btDelete;
		numNextButton = (Button) numKeyboardView.findViewById(R.id.xct_lthj_buttonNext);
		numNextButton.setOnClickListener(this);
		// Only outside stock code mode: Next starts disabled while the field is empty.
		if(!stockCodeMode && (null == targetEditText.getText().toString()
				|| "".equals(targetEditText.getText().toString()))) {
			numNextButton.setEnabled(false);
		}
		numButtons[17] = numNextButton;

	}

	/**
	 * 改变字母键盘上字母的大小写，键盘第二层
	 *
	 */
	private void updateLetterLabels(boolean upperCase) {
		if (null == letterKeyboardView)
			return;
		// The 32 letter-layer buttons are looked up and wired only once; later calls just relabel.
		// Slots 0 to 25 hold a to z in order, which the relabel loop depends on.
		if (null == letterButtons) {
			letterButtons = new Button[32];
			Button btna = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_a);
			btna.setOnClickListener(this);
			letterButtons[0] = btna;
			Button btnb = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_b);
			btnb.setOnClickListener(this);
			letterButtons[1] = btnb;
			Button btnc = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_c);
			btnc.setOnClickListener(this);
			letterButtons[2] = btnc;
			Button btnd = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_d);
			btnd.setOnClickListener(this);
			letterButtons[3] = btnd;
			Button btne = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_e);
			btne.setOnClickListener(this);
			letterButtons[4] = btne;
			Button btnf = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_f);
			btnf.setOnClickListener(this);
			letterButtons[5] = btnf;
			Button btng = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_g);
			btng.setOnClickListener(this);
			letterButtons[6] = btng;
			Button btnh = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_h);
			btnh.setOnClickListener(this);
			letterButtons[7] = btnh;
			Button btni = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_i);
			btni.setOnClickListener(this);
			letterButtons[8] = btni;
			Button btnj = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_j);
			btnj.setOnClickListener(this);
			letterButtons[9] = btnj;
			Button btnk = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_k);
			btnk.setOnClickListener(this);
			letterButtons[10] = btnk;
			Button btnl = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_l);
			btnl.setOnClickListener(this);
			letterButtons[11] = btnl;
			Button btnm = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_m);
			btnm.setOnClickListener(this);
			letterButtons[12] = btnm;
			Button btnn = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_n);
			btnn.setOnClickListener(this);
			letterButtons[13] = btnn;
			Button btno = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_o);
			btno.setOnClickListener(this);
			letterButtons[14] = btno;
			Button btnp = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_p);
			btnp.setOnClickListener(this);
			letterButtons[15] = btnp;
			Button btnq = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_q);
			btnq.setOnClickListener(this);
			letterButtons[16] = btnq;
			Button btnr = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_r);
			btnr.setOnClickListener(this);
			letterButtons[17] = btnr;
			Button btns = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_s);
			btns.setOnClickListener(this);
			letterButtons[18] = btns;
			Button btnt = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_t);
			btnt.setOnClickListener(this);
			letterButtons[19] = btnt;
			Button btnu = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_u);
			btnu.setOnClickListener(this);
			letterButtons[20] = btnu;
			Button btnv = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_v);
			btnv.setOnClickListener(this);
			letterButtons[21] = btnv;
			Button btnw = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_w);
			btnw.setOnClickListener(this);
			letterButtons[22] = btnw;
			Button btnx = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_x);
			btnx.setOnClickListener(this);
			letterButtons[23] = btnx;
			Button btny = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_y);
			btny.setOnClickListener(this);
			letterButtons[24] = btny;
			Button btnz = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_z);
			btnz.setOnClickListener(this);
			letterButtons[25] = btnz;
			Button btnnumber = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_keyboardButtonNum);
			btnnumber.setOnClickListener(this);
			letterButtons[26] = btnnumber;
			Button btDelete = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_buttonDelete);
			btDelete.setOnClickListener(this);
			letterButtons[27] = btDelete;
			letterNextButton = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_buttonNext);
			letterNextButton.setOnClickListener(this);
			if(!stockCodeMode && (null == targetEditText.getText().toString()
					|| "".equals(targetEditText.getText().toString()))) {
				letterNextButton.setEnabled(false);
			}
			letterButtons[28] = letterNextButton;
			Button btclose = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_buttonClose);
			btclose.setOnClickListener(this);
			letterButtons[29] = btclose;
			Button btClear = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_buttonClear);
			btClear.setOnClickListener(this);
			letterButtons[30] = btClear;
			Button shift = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_shift);
			shift.setOnClickListener(this);
			letterButtons[31] = shift;
		}
		int start = 0;

		// Covers the first 26 slots, that is 32 minus the six control keys. Slot i gets the letter
		// i places past 'a' when the flag is true and past 'A' when it is false, so i = 2 gives c
		// or C.
		for (int i = start; i < letterButtons.length - 6; i++) {
			if (upperCase) {
				letterButtons[i].setText("" + (char) ('a' + i));
			} else {
				letterButtons[i].setText("" + (char) ('A' + i));
			}
		}
	}

	/**
	 * Only backspace, char 8, reaches this from onClick. The selection is ordered first so that
	 * start <= end for a selection made in either direction.
	 */
	private void applyKey(char key) {
		int start = targetEditText.getSelectionStart();
		int end = targetEditText.getSelectionEnd();
		int tmp;
		if (start > end) {
			tmp = end;
			end = start;
			start = tmp;
		}
		Editable editable = targetEditText.getText();
		// With a bare cursor, backspace removes the character before it: cursor 5 in "60051"
		// removes index 4 from both buffer and field, leaving "6005". With a selection, the
		// selected range is removed from both.
		if (key == 8) {
			if (start == end) {
				if (start > 0) {
					start--;
					inputBuffer.deleteCharAt(start);
				}
			} else {
				inputBuffer.delete(start, end);
			}
			// start + end is 0 only when the cursor sits at 0 with nothing selected; the buffer
			// delete is then an empty range and the field is left as it is.
			if (start + end == 0) {
				inputBuffer.delete(start, end);
			} else {
				editable.delete(start, end);
			}
		} else {
			// Other keys replace the selection in the field only; the buffer is not touched here.
			editable.replace(start, end, String.valueOf(key), 0, 1);
		}
	}

	/**
	 * Empties buffer and field together, so the next key press starts from an empty buffer.
	 */
	private void clearInput() {
		Editable editable = targetEditText.getText();
		inputBuffer.delete(0, inputBuffer.length());
		editable.clear();
	}

	@Override
	public void onClick(View view) {

		// Captured before any edit; text keys insert into the buffer at this field index.
		int start = targetEditText.getSelectionStart();

		//转为数字键盘
		if (view.getId() == R.id.xct_lthj_keyboardButtonNum) {
			// Swaps in the number layer and rebinds its keys; the letter buttons keep their
			// listeners.
			container.removeAllViews();
			container.addView(numKeyboardView);
			bindNumButtons();
			return;
		}
		//切换到字母键盘
		if (view.getId() == R.id.xct_lthj_keyboard_buttonLetter) {
			// Each switch to letters resets the flag to true and relabels. The shift button is
			// fetched here so the identity test below can match it.
			container.removeAllViews();
			container.addView(letterKeyboardView);
			uppercase = true;
			updateLetterLabels(uppercase);
			shiftButton = (Button) letterKeyboardView.findViewById(R.id.xct_lthj_button_shift);
			shiftButton.setOnClickListener(this);
			return;
		}
		//转换大小写
		if (view == shiftButton) {
			// 切换键盘字母的大小写
			uppercase = !uppercase;
			// The shift button shows as selected exactly when the flag is false.
			if (uppercase) {
				shiftButton.setSelected(false);
			} else {
				shiftButton.setSelected(true);
			}
			updateLetterLabels(uppercase);
			return;
		}
		//关闭
		if (view.getId() == R.id.xct_lthj_buttonClose) {
			// Close, Delete, Clear and Next use the same ids on both layers, so these tests serve
			// either keyboard.
			dismiss();
			return;
		}
		//删除一位
		if (view.getId() == R.id.xct_lthj_buttonDelete) {
			applyKey((char) 8);
			return;
		}
		//清空
		if (view.getId() == R.id.xct_lthj_buttonClear) {
			clearInput();
			return;
		}
		//下一步
		if (view.getId() == R.id.xct_lthj_buttonNext) {
			// Dismissing first means the listener runs with the popup already closed; it receives
			// the Next button as its view.
			dismiss();
			if (positiveListener != null) {
				positiveListener.onClick(view);
			}
			return;
		}
		// Any other key is treated as text, and its label is inserted; the space key's id maps to
		// a single space instead of its label.
		String preInput = ((Button) view).getText().toString();
		if (view.getId() == R.id.xct_lthj_buttonSpace) {
			preInput = " ";
		}
		// The stock code field is capped at six characters, and keys are ignored at length 6. At
		// length 5 a label of two or more characters is cut by two ("600" becomes "6", a
		// two-character label becomes empty). At length 4 a label of three or more is cut by one
		// ("600" becomes "60"), so three-character labels never push past six.
		if (targetEditText.getId() == R.id.xct_lthj_stkCodeEditText) {
			int selLength = preInput.length();
			if (inputBuffer.length() == 6) {
				return;
			}
			if (inputBuffer.length() == 5 && selLength > 1) {
				preInput = preInput.substring(0, selLength - 2);
				inputBuffer.insert(start, preInput);
			} else if (inputBuffer.length() == 4 && selLength > 2) {
				preInput = preInput.substring(0, selLength - 1);
				inputBuffer.insert(start, preInput);
			} else {
				inputBuffer.insert(start, preInput);
			}
		} else {
			inputBuffer.insert(start, preInput);
		}
		// The whole field is rewritten from the buffer, and the cursor moves to the end even when
		// the key was inserted mid-text.
		targetEditText.setText(inputBuffer.toString());
		// An out-of-range cursor position is only printed; the typed text stays in place.
		try {
			if (null != inputBuffer && inputBuffer.length() > 0) {
				targetEditText.setSelection(targetEditText.getText().length());
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any exception from dismissing is logged instead of propagating to the click handler that
	 * called it.
	 */
	public void dismiss() {
		try {
			if (popupWindow != null)
				popupWindow.dismiss();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

}
