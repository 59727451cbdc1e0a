/*
 * Runs an on-screen keypad in a PopupWindow that types into an EditText: a numeric pad with a
 * "."/"ABC" key, a letter pad, or a row of type-choice buttons. A caller constructs it, binds a
 * field with attach or attachWithMode, then calls show. Binding records the field's place in a
 * list of fields, scrolls the activity content so the field stays above the popup, and seeds
 * inputBuffer. Every key press goes through onClick, which rebuilds inputBuffer from the field
 * text, applies the digit, decimal and optional lookup-table rules, and writes the result back.
 * The next key walks fieldViews by fieldIndex, and dismissKeyboard resets the scroll; several
 * paths cast the Context to Activity, so it must be one.
 */
package lthj.exchangestock.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import lthj.exchangestock.trade.utils.DpConverter;
import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.utils.StringUtils;

/**
 * 自定义键盘弹出窗
 */
public class KeyboardPopup implements View.OnClickListener {

    /**
     * Cast to Activity in scrollContent calls, showWithListener and dismissKeyboard to reach the
     * window and its decor view.
     */
    private Context context;
    /**
     * Set on each attach; setupNumPad reads it to label the xct_lthj_keyboard_buttonLetter key "."
     * or "ABC", and onClick reads it when a "." is typed.
     */
    private KeyboardMode mode;
    /**
     * 键盘弹出窗
     */
    public PopupWindow popupWindow;
    /**
     * Working copy of the numeric part of the field text; onClick replaces it with a fresh builder
     * on every press, so it carries state only within one press or from attach to the next press.
     */
    private StringBuilder inputBuffer = new StringBuilder();
    private View rootView;
    /**
     * Layouts inflated once per instance; container holds one at a time and onClick swaps them
     * with removeAllViews and addView. The letter view is inflated only by the first constructor,
     * the hu and shen views only by the second.
     */
    private View numView;
    private View letterView;
    private View shenView;
    private View huView;
    private WindowManager windowManager;
    /**
     * Screen width in pixels, used as the popup width; popupHeight is the popup height and also
     * feeds the overlap test in calculateOffset.
     */
    private int screenWidth;
    private int popupHeight;
    /**
     * Filled by setupNumPad, setupTypeButtons and updateLetterKeys; updateNextButton scans only
     * numPadButtons.
     */
    private Button[] numPadButtons;
    private Button[] huButtons;
    private Button[] shenButtons;
    private Button[] letterButtons;
    private Button shiftButton;
    /**
     * True while the letter pad shows lowercase; onClick sets it true when opening the letter pad
     * and the shift key flips it.
     */
    private boolean lowerCase;
    /**
     * Optional extra check used by updateNextButton; when null, any non-empty text enables the
     * next key.
     */
    private InputValidator validator;
    private EditText inputField;
    /**
     * Ordered fields the next key steps through, and the position of the current field in it. A
     * null entry right after the current field ends the walk with finishListener instead of
     * moving.
     */
    private View[] fieldViews = null;
    private int fieldIndex = 0;
    private NextListener nextListener;
    /**
     * "0" from the second constructor shows the hu pad, any other value the shen pad; onClick
     * treats any non-empty value as a type pad being in use and swaps in numView on the next key.
     */
    private String defaultText = "";
    private LinearLayout container;
    private TypeListener typeListener;
    /**
     * 1 makes the "." key do nothing; 2 turns on decimal trimming in limitDecimals; the default -1
     * does neither.
     */
    private int inputType = -1;
    private FinishListener finishListener;
    /**
     * Digits after "." kept by limitDecimals when inputType is 2.
     */
    private int decimalDigits = 2;
    /**
     * One shared instance, so attachWithMode can remove it before adding it and a field attached
     * twice keeps a single registration.
     */
    private final InputWatcher inputWatcher = new InputWatcher();

    //限制输入的数字位数
    private int maxDigits = -1;

    //表格，输入内容查表格取得值来进行格式化
    private String[] lookupTable = null;

    //表格查找没找到 使用默认值
    private String emptyPlaceholder = "--";

    //是否允许输入"."
    private boolean allowDecimal = true;

    /**
     * 滚动的距离，防止输入看不见
     */
    private int scrollOffset;

    /**
     * 输入框发生变化后的监听器，用来验证是否可以点击<确认/下一项>
     */
    private class InputWatcher implements TextWatcher {
        /**
         * Fires on every edit, including setText calls from onClick, so the next key's enabled
         * state follows the field text.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 根据输入框判断下一项是否能够点击
            updateNextButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 输入框点击完成时的回调
     */
    public interface FinishListener {
        /**
         * 点击完成
         */
        void onFinish();
    }

    /**
     * 键盘按钮点击事件的回调
     */
    public interface KeyboardCallback {
        /**
         * 确认事件
         */
        void onConfirm();

        /**
         * 点击“关闭”后执行的回调
         */
        void onClose();
    }

    /**
     * “下一项”切换后执行的事件
     */
    public interface NextListener {
        /**
         * 监听函数
         */
        void onNext();
    }

    /**
     * 键盘切换类型
     */
    public interface TypeListener {
        /**
         * 监听函数
         */
        void onTypeSelected(int index);
    }

    /**
     * 事件监听
     */
    public KeyboardCallback callback;

    /**
     * 键盘模式
     */
    public enum KeyboardMode {
        /**
         * 带小数点"."数字键盘
         */
        BUTTON_DECIMAL(0),
        /**
         * 完整字母键盘
         */
        BUTTON_LETTER(3);
        private int value;

        KeyboardMode(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 验证输入框内容是否有效
     */
    public interface InputValidator {
        /**
         * Gets the field itself; returning false keeps the next key disabled even when the field
         * has text.
         */
        boolean validate(EditText input);
    }

    /**
     * Builds the numeric variant: the popup starts with numView, the letter pad is inflated for
     * the "ABC" key, and no type pads exist.
     */
    public KeyboardPopup(Context context) {
        this.context = context;
        defaultText = "";
        // Display width in pixels at construction; it is not re-read if the display changes later.
        windowManager = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE));
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        int baseHeight = SafetyTimeStore.getInstance().keyboardBaseHeight;
        // The popup height is a third of the stored keyboardBaseHeight value.
        popupHeight = baseHeight / 3;
        // rootView only holds the layout; the popup's content is the container found inside it.
        rootView = View.inflate(context, R.layout.xct_lthj_keyboard_window, null);
        numView = View.inflate(context, R.layout.xct_lthj_keyboard_window_num, null);
        letterView = View.inflate(context, R.layout.xct_lthj_keyboard_window_letter, null);
        numView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        letterView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        container = (LinearLayout) rootView.findViewById(R.id.xct_lthj_keyboard_view);
        container.addView(numView);
        // Created focusable; showWithListener turns focus off before showing so the field keeps
        // its caret.
        popupWindow = new PopupWindow(container, screenWidth, popupHeight, true);
        // ADJUST_RESIZE asks the window to resize rather than pan when a soft input method is
        // shown.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Builds the type-choice variant; defaultText picks the type pad shown first and defaultIndex,
     * when not -1, is the button drawn in blue. No letter pad is inflated here.
     */
    public KeyboardPopup(Context context, String defaultText, int defaultIndex) {
        this.context = context;
        this.defaultText = defaultText;
        windowManager = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE));
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Three quarters of the screen width, rounded; a 1080 px wide screen gives
        // Math.round(810.0f) = 810 px.
        popupHeight = Math.round(screenWidth * 0.75f);
        rootView = View.inflate(context, R.layout.xct_lthj_keyboard_window, null);
        huView = View.inflate(context, R.layout.xct_lthj_keyboard_window_hutype, null);
        shenView = View.inflate(context, R.layout.xct_lthj_keyboard_window_shentype, null);
        numView = View.inflate(context, R.layout.xct_lthj_keyboard_window_num, null);
        numView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        huView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        shenView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        container = (LinearLayout) rootView.findViewById(R.id.xct_lthj_keyboard_view);
        // Only the chosen type pad is added; numView is put into the container later, when the
        // next key is pressed.
        if ("0".equals(defaultText)) {
            container.addView(huView);
        } else {
            container.addView(shenView);
        }
        // Must run after inflation, because it looks up buttons inside huView or shenView.
        setupTypeButtons(defaultText, defaultIndex);
        popupWindow = new PopupWindow(container, screenWidth, popupHeight, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The field from the latest attach, or null before any attach.
     */
    public EditText getEditText() {
        return inputField;
    }

    /**
     * Scroll the top container on the window.
     *
     * @param offset 滚动的距离
     */
    private void scrollContent(int offset, Activity activity) {
        // Scrolls the first child of the decor view, which is the activity content, not the popup;
        // the decor view needs at least one child.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // scrollBy is relative, so offsets from repeated attaches add up until dismissKeyboard
        // returns to 0 with scrollTo. A positive offset moves the content up.
        decorView.getChildAt(0).scrollBy(0, offset);
    }

    /**
     * 引用，使用带小数点的数字键盘
     *
     * @param inputField 输入框
     * @param inputViews 输入框视图列表
     */
    public void attach(EditText inputField, View[] inputViews) {
        // Forces BUTTON_DECIMAL mode and scrolling; onClick uses this for the field after the
        // current one, so moving with the next key resets the mode to decimal.
        fieldViews = inputViews;
        attachWithMode(inputField, KeyboardMode.BUTTON_DECIMAL, inputViews, true);
    }

    /**
     * 引用，并设置键盘样式
     *
     * @param inputField       输入框
     * @param defaultKeyboard  键盘样式
     * @param inputParentViews 输入框视图列表
     */
    public void attachWithMode(EditText inputField, KeyboardMode defaultKeyboard, View[] inputParentViews) {
        // A null list keeps the earlier fieldViews, and fieldIndex then still refers to that list.
        if (inputParentViews != null) {
            fieldViews = inputParentViews;
        }
        //找到当前输入框在列表中的位置
        if (inputParentViews != null) {
            // Matches by view id with no break, so if several entries share the field's id the
            // last one wins; if none matches, fieldIndex keeps its old value.
            for (int index = 0, len = inputParentViews.length; index < len; index++) {
                if (inputParentViews[index] != null && inputParentViews[index].getId() == inputField.getId()) {
                    fieldIndex = index;
                }
            }
        }
        //设置数字键盘的类型
        mode = defaultKeyboard;

        //滚动父视图至对应位置
        calculateOffset(inputField);
        // Scrolls in every case, unlike the four-argument overload.
        scrollContent(scrollOffset, (Activity) context);

        this.inputField = inputField;
        // The old text is read first so its numeric prefix can seed inputBuffer.
        String value = this.inputField.getText().toString();
        //用户可能已经输入内容，这时应该去掉"("
        int index = value.indexOf("(");
        if (index != -1) {
            value = value.substring(0, index);
        }
        // Net effect of append, clear and re-append: inputBuffer ends up holding exactly the text
        // before the first "(" when the field has text, and empty otherwise; for "12.5(+3%)" it
        // holds "12.5" and the caret is set to 4, just before the suffix.
        inputBuffer.append(value);

        if (inputBuffer != null && inputBuffer.length() > 0) {
            inputBuffer.delete(0, inputBuffer.length());
            if (this.inputField.getText().toString().length() > 0) {
                inputBuffer.append(value);
                this.inputField.setSelection(inputBuffer.length());
            }
        }
        // Focus gives the field the caret that inputChar and onClick read through
        // getSelectionStart and getSelectionEnd.
        inputField.requestFocus();
        // Removing first keeps a single registration when the same field is attached again.
        inputField.removeTextChangedListener(inputWatcher);
        inputField.addTextChangedListener(inputWatcher);
        // Sets the next key for this field's current text; it does nothing until setupNumPad has
        // filled numPadButtons.
        updateNextButton();
    }

    /**
     * 引用，是否滚动 以及设置键盘样式
     *
     * @param inputField       输入框
     * @param defaultKeyboard  键盘样式
     * @param inputParentViews 输入框视图列表
     * @param smoothScroll     是否滚动输入框
     */
    public void attachWithMode(EditText inputField, KeyboardMode defaultKeyboard, View[] inputParentViews, boolean smoothScroll) {
        if (inputParentViews != null) {
            fieldViews = inputParentViews;
        }
        //找到当前输入框在列表中的位置
        if (inputParentViews != null) {
            for (int index = 0, len = inputParentViews.length; index < len; index++) {
                // Identity match with break: the first entry that is this exact view sets
                // fieldIndex; if none matches, fieldIndex keeps its old value.
                if (inputParentViews[index] != null && inputParentViews[index] == inputField) {
                    fieldIndex = index;
                    break;
                }
            }
        }
        //设置数字键盘的类型
        mode = defaultKeyboard;

        //滚动父视图至对应位置
        if (smoothScroll) {
            calculateOffset(inputField);
            scrollContent(scrollOffset, (Activity) context);
        } else {
            // Without scrolling a zero offset is recorded; any earlier scrollBy stays in effect
            // until dismissKeyboard.
            scrollOffset = 0;
        }
        this.inputField = inputField;
        String value = this.inputField.getText().toString();
        //用户可能已经输入内容，这时应该去掉"("
        int index = value.indexOf("(");
        if (index != -1) {
            value = value.substring(0, index);
        }
        inputBuffer.append(value);

        if (inputBuffer != null && inputBuffer.length() > 0) {
            inputBuffer.delete(0, inputBuffer.length());
            if (this.inputField.getText().toString().length() > 0) {
                inputBuffer.append(value);
                this.inputField.setSelection(inputBuffer.length());
            }
        }
        inputField.requestFocus();
        inputField.removeTextChangedListener(inputWatcher);
        inputField.addTextChangedListener(inputWatcher);
        updateNextButton();
    }

    /**
     * 计算输入框被键盘遮挡的高度，作为父视图的滚动距离
     */
    private void calculateOffset(EditText v) {
        // Screen coordinates; only the y value is used.
        int[] location = new int[2];
        int editTextH = 0;
        ViewGroup vGroup = (ViewGroup) v.getParent();
        // When the field is the only child of its parent, the parent's box is measured instead, so
        // space the parent adds around the field is kept visible too.
        if (vGroup != null && vGroup.getChildCount() == 1) {
            vGroup.getLocationOnScreen(location);
            editTextH = vGroup.getMeasuredHeight();
        } else {
            v.getLocationOnScreen(location);
            editTextH = v.getMeasuredHeight();
        }
        int y = location[1];

        final int mvBottom;//键盘上方可见区域的底部Y坐标
        // The visible bottom is the stored height (keyboardMaxHeight when non-zero, otherwise the
        // display height) minus the popup height. For example, 1920 - 640 = 1280. A field at
        // y = 1200 with height 150 ends at 1350, so the scroll is 70.
        int popHeight = (SafetyTimeStore.getInstance().keyboardMaxHeight != 0 ? SafetyTimeStore.getInstance().keyboardMaxHeight : windowManager.getDefaultDisplay().getHeight()) - popupHeight;
        // Both values are compared as magnitudes, so a negative difference, such as a popup taller
        // than the stored height, or a negative screen y is compared by size.
        mvBottom = Math.abs(popHeight);
        y = Math.abs(y);
        int curBottom = y + editTextH;

        // Equal bottoms count as visible: mvBottom 1280 and curBottom 1280 give an offset of 0.
        if (mvBottom >= curBottom) {//输入框未被键盘遮挡则不用滚动
            scrollOffset = 0;
        } else {//否则滚动被遮挡的高度
            scrollOffset = curBottom - mvBottom;
        }
    }

    /**
     * 显示键盘
     *
     * @param l 键盘消失的回调
     */
    public void show(PopupWindow.OnDismissListener l) {
        // Same as showWithListener with needAnim set to true.
        showWithListener(l, true);
    }

    /**
     * 显示键盘
     */
    public void showWithListener(PopupWindow.OnDismissListener l, boolean needAnim) {
        try {
            // No popup is shown for an activity that is finishing; exceptions while showing are
            // logged and the popup stays hidden.
            if (!((Activity) context).isFinishing()) {
                // The num pad buttons are rebuilt on every show so the next key's label matches
                // the current field and fieldViews.
                setupNumPad();
                // Not focusable, so the EditText keeps focus and its caret while keys in the popup
                // are pressed.
                popupWindow.setFocusable(false);
                if (l != null) {
                    popupWindow.setOnDismissListener(l);
                }
                // Uses the field only to find its window; the popup sits at the bottom with no
                // offset.
                popupWindow.showAtLocation(inputField, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 是否显示
     */
    public boolean isKeyboardShowing() {
        // False when the popup is absent or after dismissKeyboard has closed it.
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 输入框内容发生变化后更新“下一项”按钮是否可以点击
     */
    private void updateNextButton() {
        // Empty text disables the key whatever the validator says; the validator is consulted only
        // for non-empty text.
        boolean empty = "".equals(inputField.getText().toString());
        boolean valid = !empty && (validator == null || validator.validate(inputField));
        // Null slots in the array are skipped; only the num pad's next key is updated, not the
        // ones on the letter or type pads.
        if (numPadButtons != null) {
            for (Button b : numPadButtons) {
                if (b != null && b.getId() == R.id.xct_lthj_buttonNext) {
                    b.setEnabled(valid);
                }
            }
        }
    }

    private void setupTypeButtons(String defaultText, int defaultIndex) {
        if ("0".equals(defaultText)) {
            if (huView != null) {
                // Hu pad: two type buttons, which onClick reports as 0 and 1, then close and next.
                huButtons = new Button[4];
                huButtons[0] = (Button) huView.findViewById(R.id.xct_lthj_key_hu_bt1);
                huButtons[0].setOnClickListener(this);
                huButtons[1] = (Button) huView.findViewById(R.id.xct_lthj_key_hu_bt2);
                huButtons[1].setOnClickListener(this);
                huButtons[2] = (Button) huView.findViewById(R.id.xct_lthj_buttonClose);
                huButtons[2].setOnClickListener(this);
                huButtons[3] = (Button) huView.findViewById(R.id.xct_lthj_buttonNext);
                huButtons[3].setOnClickListener(this);

                // -1 leaves every button in its default colour; indexes at or past the array
                // length are ignored.
                if (defaultIndex != -1 && defaultIndex < huButtons.length) {
                    huButtons[defaultIndex].setTextColor(context.getResources().getColor(R.color.lthj_trade_color_blue));
                }
            }
        } else {
            if (shenView != null) {
                // Shen pad: five type buttons, which onClick reports as 0 to 4, then close and
                // next.
                shenButtons = new Button[7];
                shenButtons[0] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt1);
                shenButtons[0].setOnClickListener(this);
                shenButtons[1] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt2);
                shenButtons[1].setOnClickListener(this);
                shenButtons[2] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt3);
                shenButtons[2].setOnClickListener(this);
                shenButtons[3] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt4);
                shenButtons[3].setOnClickListener(this);
                shenButtons[4] = (Button) shenView.findViewById(R.id.xct_lthj_key_shen_bt5);
                shenButtons[4].setOnClickListener(this);
                shenButtons[5] = (Button) shenView.findViewById(R.id.xct_lthj_buttonClose);
                shenButtons[5].setOnClickListener(this);
                shenButtons[6] = (Button) shenView.findViewById(R.id.xct_lthj_buttonNext);
                shenButtons[6].setOnClickListener(this);

                if (defaultIndex != -1 && defaultIndex < shenButtons.length) {
                    shenButtons[defaultIndex].setTextColor(context.getResources().getColor(R.color.lthj_trade_color_blue));
                }
            }
        }
    }

    /**
     * 1-0数字键盘
     */
    private void setupNumPad() {
        if (numView != null) {
            // 19 slots, but only indexes 0 to 14 are filled; the rest stay null.
            numPadButtons = new Button[19];
            Button b = (Button) numView.findViewById(R.id.xct_lthj_buttonClear);
            b.setOnClickListener(this);
            numPadButtons[0] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button1);
            b.setOnClickListener(this);
            numPadButtons[1] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button2);
            b.setOnClickListener(this);
            numPadButtons[2] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button3);
            b.setOnClickListener(this);
            numPadButtons[3] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button4);
            b.setOnClickListener(this);
            numPadButtons[4] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button5);
            b.setOnClickListener(this);
            numPadButtons[5] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button6);
            b.setOnClickListener(this);
            numPadButtons[6] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button7);
            b.setOnClickListener(this);
            numPadButtons[7] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button8);
            b.setOnClickListener(this);
            numPadButtons[8] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button9);
            b.setOnClickListener(this);
            numPadButtons[9] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_button0);
            b.setOnClickListener(this);
            numPadButtons[10] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_buttonClose);
            b.setOnClickListener(this);
            numPadButtons[11] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_buttonDelete);
            b.setOnClickListener(this);
            numPadButtons[12] = b;

            b = (Button) numView.findViewById(R.id.xct_lthj_buttonNext);
            b.setOnClickListener(this);

            // The label decides what the key does in onClick: "确认" confirms and closes, any other
            // label moves to the next field.
            b.setText("确认");
            // "下一项" needs at least two fields with the current field not in the last slot; a
            // single field or the last one keeps "确认".
            if (fieldViews != null) {
                int len = fieldViews.length;
                if (len > 1 && fieldViews[len - 1] != inputField) {//最后一项就不显示下一项
                    b.setText("下一项");
                }
            }
            // Text in the field leaves the enabled state as it was; the watcher then sets it from
            // the text and validator on each edit.
            if ("".equals(inputField.getText().toString())) {
                b.setEnabled(false);
            }
            numPadButtons[13] = b;

            // Its label drives onClick: "." types a decimal point, anything else opens the letter
            // pad. The initial "." stays for any mode the switch does not name.
            b = (Button) numView.findViewById(R.id.xct_lthj_keyboard_buttonLetter);
            b.setText(".");
            b.setOnClickListener(this);
            switch (mode) {
                case BUTTON_DECIMAL:
                    b.setText(".");
                    break;
                case BUTTON_LETTER:
                    b.setText("ABC");
                    break;
                default:
                    break;
            }
            numPadButtons[14] = b;
        }
    }

    /**
     * 改变字母键盘的大小写
     */
    private void updateLetterKeys(boolean lower) {
        if (letterView != null) {
            if (letterButtons == null) {
                // Built once per instance and reused; later calls only relabel. Indexes 0 to 25
                // are the letter keys in order a to z, followed by six control keys.
                letterButtons = new Button[32];
                Button b = (Button) letterView.findViewById(R.id.xct_lthj_button_a);
                b.setOnClickListener(this);
                letterButtons[0] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_b);
                b.setOnClickListener(this);
                letterButtons[1] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_c);
                b.setOnClickListener(this);
                letterButtons[2] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_d);
                b.setOnClickListener(this);
                letterButtons[3] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_e);
                b.setOnClickListener(this);
                letterButtons[4] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_f);
                b.setOnClickListener(this);
                letterButtons[5] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_g);
                b.setOnClickListener(this);
                letterButtons[6] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_h);
                b.setOnClickListener(this);
                letterButtons[7] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_i);
                b.setOnClickListener(this);
                letterButtons[8] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_j);
                b.setOnClickListener(this);
                letterButtons[9] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_k);
                b.setOnClickListener(this);
                letterButtons[10] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_l);
                b.setOnClickListener(this);
                letterButtons[11] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_m);
                b.setOnClickListener(this);
                letterButtons[12] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_n);
                b.setOnClickListener(this);
                letterButtons[13] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_o);
                b.setOnClickListener(this);
                letterButtons[14] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_p);
                b.setOnClickListener(this);
                letterButtons[15] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_q);
                b.setOnClickListener(this);
                letterButtons[16] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_r);
                b.setOnClickListener(this);
                letterButtons[17] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_s);
                b.setOnClickListener(this);
                letterButtons[18] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_t);
                b.setOnClickListener(this);
                letterButtons[19] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_u);
                b.setOnClickListener(this);
                letterButtons[20] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_v);
                b.setOnClickListener(this);
                letterButtons[21] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_w);
                b.setOnClickListener(this);
                letterButtons[22] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_x);
                b.setOnClickListener(this);
                letterButtons[23] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_y);
                b.setOnClickListener(this);
                letterButtons[24] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_z);
                b.setOnClickListener(this);
                letterButtons[25] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_keyboardButtonNum);
                b.setOnClickListener(this);
                letterButtons[26] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_buttonDelete);
                b.setOnClickListener(this);
                letterButtons[27] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_buttonNext);
                b.setOnClickListener(this);
                letterButtons[28] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_buttonClose);
                b.setOnClickListener(this);
                letterButtons[29] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_buttonClear);
                b.setOnClickListener(this);
                letterButtons[30] = b;

                b = (Button) letterView.findViewById(R.id.xct_lthj_button_shift);
                b.setOnClickListener(this);
                letterButtons[31] = b;
            }

            // letterButtons.length - 6 is 26, so only the letter keys are relabelled and the
            // control keys keep their layout text.
            for (int i = 0; i < letterButtons.length - 6; i++) {
                if (lower) {
                    // i + 97 is the char code of lowercase 'a' onward and i + 65 that of uppercase
                    // 'A', so index 2 becomes "c" or "C".
                    letterButtons[i].setText("" + (char) (i + 97));
                } else {
                    letterButtons[i].setText("" + (char) (i + 65));
                }
            }
        }
    }

    /**
     * 输入字符
     */
    private void inputChar(char chars) {
        // The two selection ends can come in either order, so they are sorted into realStart <=
        // realEnd.
        int start = inputField.getSelectionStart();
        int end = inputField.getSelectionEnd();
        int realStart;
        int realEnd;
        if (start > end) {
            realStart = end;
            realEnd = start;
        } else {
            realStart = start;
            realEnd = end;
        }
        Editable editable = inputField.getText();
        if (chars != '\b') {
            // Replaces any selected text with the single character.
            editable.replace(realStart, realEnd, String.valueOf(chars), 0, 1);
        } else {//如果是删除键盘
            // A bare caret deletes the character before it, and that index is removed from
            // inputBuffer too; a selection is deleted as it is.
            if (realStart == realEnd && realStart > 0) {//有选择的或者光标在首位置不需要去掉
                realStart = realStart - 1;
                inputBuffer.deleteCharAt(realStart);
            }
            // Both values are non-negative, so this is true only for a caret at 0 with nothing
            // selected.
            if (realStart + realEnd == 0) {//光标在首位置，无法退格
                inputBuffer.delete(realStart, realEnd);
                return;
            }
            editable.delete(realStart, realEnd);
            // When no number is left, the whole field is cleared, including any "(...)" suffix.
            if (realStart == 0 && (editable.length() == 0 || editable.charAt(0) == '(')) {
                editable.clear();
                return;
            }
            // Rebuilds the suffix for the shortened number: the span from the first "(" to the
            // first ")" is replaced with formatProfit of the text before "("; for "125(x)" with
            // the caret at 3 the number becomes "12" and the suffix is formatted anew.
            if (lookupTable != null) {//格式化退格后输入框中的内容
                int index1 = editable.toString().indexOf("(");
                int index2 = editable.toString().indexOf(")");
                editable.replace(index1, index2 + 1, StringUtils.formatProfit(editable.toString().substring(0, index1), lookupTable,
                        emptyPlaceholder));
            }
        }
    }

    /**
     * 全部清除
     */
    private void clearInput() {
        // Clears both the buffer and the field; the watcher then disables the next key.
        Editable editable = inputField.getText();
        inputBuffer.delete(0, inputBuffer.length());
        editable.clear();
    }

    @Override
    public void onClick(View v) {
        // The caret is read before any edit and used as the insertion point for the typed text.
        int start = inputField.getSelectionStart();
        // A fresh buffer for each press, seeded from the field, so it matches what is displayed
        // whatever inputChar or attach left in the old one.
        inputBuffer = new StringBuilder();
        String oldValue = inputField.getText().toString();
        // The suffix is stripped only in lookup-table mode; otherwise a "(" in the text stays in
        // the buffer.
        if (lookupTable != null) {//查表得到输入值如果是处理过后
            int index = oldValue.indexOf("(");
            if (index != -1) {
                oldValue = oldValue.substring(0, index);
            }
        }
        inputBuffer.append(oldValue);
        // Type buttons report their position on their own pad and close the keyboard without
        // changing the text.
        if (v.getId() == R.id.xct_lthj_key_hu_bt1) {
            if (typeListener != null) {
                typeListener.onTypeSelected(0);
            }
            dismissKeyboard();
            return;
        } else if (v.getId() == R.id.xct_lthj_key_hu_bt2) {
            if (typeListener != null) {
                typeListener.onTypeSelected(1);
            }
            dismissKeyboard();
            return;
        } else if (v.getId() == R.id.xct_lthj_key_shen_bt1) {
            if (typeListener != null) {
                typeListener.onTypeSelected(0);
            }
            dismissKeyboard();
            return;
        } else if (v.getId() == R.id.xct_lthj_key_shen_bt2) {
            if (typeListener != null) {
                typeListener.onTypeSelected(1);
            }
            dismissKeyboard();
            return;
        } else if (v.getId() == R.id.xct_lthj_key_shen_bt3) {
            if (typeListener != null) {
                typeListener.onTypeSelected(2);
            }
            dismissKeyboard();
            return;
        } else if (v.getId() == R.id.xct_lthj_key_shen_bt4) {
            if (typeListener != null) {
                typeListener.onTypeSelected(3);
            }
            dismissKeyboard();
            return;
        } else if (v.getId() == R.id.xct_lthj_key_shen_bt5) {
            if (typeListener != null) {
                typeListener.onTypeSelected(4);
            }
            dismissKeyboard();
            return;
        } else if (v.getId() == R.id.xct_lthj_keyboardButtonNum) {
            // Back to the num pad, with its buttons rebuilt so the next key's label and state fit
            // the current field.
            container.removeAllViews();
            container.addView(numView);
            setupNumPad();
            return;
        } else if (v.getId() == R.id.xct_lthj_buttonClose) {// “关闭”按钮的操作
            // Dismiss runs before onClose, so the listener sees the scroll already reset.
            this.dismissKeyboard();
            if (callback != null) {
                callback.onClose();
            }
            return;
        } else if (v.getId() == R.id.xct_lthj_buttonDelete) {// “删除”
            try {
                // A failure while deleting is logged, and the field stays as inputChar left it.
                inputChar('\b');
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
            return;
        } else if (v.getId() == R.id.xct_lthj_buttonClear) {// “重新输入”
            clearInput();
            return;
        } else if (v.getId() == R.id.xct_lthj_buttonNext) {// “下一项/确认”
            // The key's current label, not a stored flag, chooses between confirming and moving
            // on.
            Button nextButton = ((Button) v);
            //判断是否是确认按钮
            if (nextButton.getText().toString().equals("确认")) {// “确认”
                // Confirm with empty text does nothing; otherwise the popup closes, then onConfirm
                // and onFinish run in that order.
                if (!"".equals(inputField.getText().toString())) {
                    this.dismissKeyboard();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            } else {
                //如果是类型键盘，切换到数字键盘
                if ((defaultText != null && defaultText.length() > 0)) {
                    // Leaving a type pad puts numView into the container, but its buttons are
                    // rebuilt only after a successful move below.
                    container.removeAllViews();
                    container.addView(numView);
                }
                if ("".equals(inputField.getText().toString())) {
                    return;
                } else {
                    // With no field list, or when the current field is the last entry, the press
                    // ends after the pad swap.
                    if (fieldViews == null) {
                        return;
                    }
                    int len = fieldViews.length;
                    if (len == (fieldIndex + 1)) {//已是最后一项
                        return;
                    }
                    // A null slot after the current field ends input with onFinish instead of
                    // moving.
                    if (fieldViews[fieldIndex + 1] == null) {//下一个EditText为null
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                        return;
                    }
                    //选择下一项
                    attach((EditText) fieldViews[fieldIndex + 1], fieldViews);
                    // By now attach has moved inputField and fieldIndex to the next entry,
                    // scrolled for it and set the mode to BUTTON_DECIMAL, so onNext sees the new
                    // field.
                    if (nextListener != null) {
                        nextListener.onNext();
                    }
                    if ((defaultText != null && defaultText.length() > 0)) {
                        setupNumPad();
                    }
                    // fieldIndex already points at the new field; with three fields, moving from
                    // index 1 to 2 gives 2 + 1 == 3, so the key turns into "确认".
                    if (fieldIndex + 1 == len) {   //如果点击后是最后一项
                        nextButton.setText("确认");
                    }
                }
                return;
            }
            return;
        }
        // Any other key inserts its own label, such as a digit or a letter.
        String value = ((Button) v).getText().toString();
        if (v.getId() == R.id.xct_lthj_keyboard_buttonLetter) {
            // A label other than "." means the key reads "ABC": the letter pad opens in lowercase
            // and the shift key is registered.
            if (!".".equals(value)) {
                container.removeAllViews();
                container.addView(letterView);
                updateLetterKeys(lowerCase = true);
                shiftButton = (Button) letterView.findViewById(R.id.xct_lthj_button_shift);
                shiftButton.setOnClickListener(this);
                return;
            } else {
                //如果输入框是股票名称/代码,如果点击"."直接返回
                if (inputField.getId() == R.id.xct_lthj_stkCodeEditText) {
                    return;
                }

                // Blocks a second "." and a "." before any digit.
                if (inputBuffer.toString().contains(".") || inputBuffer.length() == 0) {
                    return;
                }

                switch (mode) {
                    case BUTTON_DECIMAL:
                        value = ".";
                        break;
                    default:
                        break;
                }
                // inputType 1 rejects "." even after the checks above.
                if (inputType == 1) {
                    return;
                }
            }
        }

        // Shift flips the case; the selected state marks uppercase, and the letter keys are
        // relabelled to match.
        if (v == shiftButton) {
            lowerCase = !lowerCase;
            if (lowerCase) {
                shiftButton.setSelected(false);
            } else {
                shiftButton.setSelected(true);
            }
            updateLetterKeys(lowerCase);
            return;
        } else if (inputField.getId() == R.id.xct_lthj_stkCodeEditText) {
            // The stock code field holds at most six characters. A label of several characters is
            // cut so the code reaches six: with "600", five typed characters get "6" and four get
            // "60".
            int len = value.length();
            if (inputBuffer.length() == 6) {
                return;
            }
            if (inputBuffer.length() == 5 && len > 1) {//跳到6位代码
                value = value.substring(0, (len - 2));
                // The caret index is used here as it is, without the clamp applied to other
                // fields.
                inputBuffer.insert(start, value);
            } else if (inputBuffer.length() == 4 && len > 2) {//跳到5位代码
                value = value.substring(0, len - 1);
                inputBuffer.insert(start, value);
            } else {
                inputBuffer.insert(start, value);
            }
        } else {
            // The caret can sit past the buffer's end when the field shows a suffix the buffer
            // lacks, so it is clamped: text "12(x)" with the caret at 5 and buffer "12" inserts at
            // 2.
            int len = inputBuffer.toString().length();
            int insertValue = (len >= start) ? start : len;
            inputBuffer.insert(insertValue, value);
        }
        String output;
        // Trimmed in both cases; with allowDecimal off every "." is removed as well.
        if (allowDecimal) {//允许小数点则保留"."
            output = inputBuffer.toString().trim();
        } else {
            output = inputBuffer.toString().trim().replace(".", "");
        }
        String inputValue;
        // Lookup mode limits digits and decimals, appends the formatProfit suffix, then styles the
        // text: the number before "(" in black at 16 dp and the suffix in grey at 14 dp.
        if (lookupTable != null) {
            inputValue = limitDigits(output);
            inputValue = limitDecimals(inputValue);
            //对于要格式化的输入信息 这里是查找表格中的值
            String formatInputValue = inputValue + StringUtils.formatProfit(inputValue, lookupTable, emptyPlaceholder);
            SpannableString spannableString = new SpannableString(formatInputValue);
            // DpConverter turns the dp sizes into pixels for AbsoluteSizeSpan.
            AbsoluteSizeSpan coif = new AbsoluteSizeSpan((int) new DpConverter(context).dpToPx(16.0F));
            // The first "(" in the combined text marks where the number ends; the span bounds
            // below are computed from it.
            int index = formatInputValue.indexOf("(");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lthj_trade_color_black)), 0, index - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lthj_trade_color_font_grey_lite)), index,
                    formatInputValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(coif, 0, index - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) new DpConverter(context).dpToPx(14.0F)), index + 1, formatInputValue.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText fires the watcher, so the next key follows the new text.
            inputField.setText(spannableString);
        } else {
            // Here limitDecimals runs after setText and writes the field a second time if it trims
            // anything.
            inputValue = limitDigits(output);
            inputField.setText(inputValue);
            inputValue = inputField.getText().toString();
            inputValue = limitDecimals(inputValue);
        }
        // The caret goes to the end of the numeric part, which in lookup mode is just before the
        // "(" suffix.
        if (inputField != null && inputField.getText() != null) {
            inputValue = inputValue.trim();
            if (inputValue != null && inputValue.length() > 0) {
                inputField.setSelection(inputValue.length());
            }
        }
    }

    /**
     * 限制输入长度
     */
    private String limitDigits(String inputValue) {
        // -1 and 0 both mean no limit, and empty input passes through unchanged.
        if (maxDigits != -1 && maxDigits > 0 && !TextUtils.isEmpty(inputValue)) {
            String value = inputValue.replace(".", "");
            if (value.length() > maxDigits) {//去掉末尾多余的位数
                // Only digits count, not "."; the excess is cut from the end. With maxDigits 4,
                // "123.45" has 5 digits, so one character is cut, giving "123.4".
                inputValue = inputValue.substring(0, inputValue.length() - (value.length() - maxDigits));
            }
        }
        return inputValue;
    }

    /**
     * 限制小数位数
     */
    private String limitDecimals(String inputValue) {
        // Trims only for inputType 2 with a positive decimalDigits and a "." present.
        if (inputType == 2) {
            if (decimalDigits > 0) {
                if (!TextUtils.isEmpty(inputValue)) {
                    int indexOf = inputValue.indexOf(".");
                    if (indexOf != -1) {
                        String sub = inputValue.substring((indexOf + 1));
                        int delta = sub.length() - decimalDigits;
                        if (delta > 0) {
                            // With decimalDigits 2, "3.14159" has 5 decimals, so delta is 3 and
                            // the result is "3.14", which is also written to the field.
                            inputValue = inputValue.substring(0, (inputValue.length() - delta));
                            inputField.setText(inputValue);
                        }
                    }
                }
            }
        }
        return inputValue;
    }

    /**
     * 关闭键盘
     */
    public void dismissKeyboard() {
        // Does nothing when the popup is absent or hidden; failures are logged.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                // Undoes the scrollBy from scrollContent by returning the content to 0.
                ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                decorView.getChildAt(0).scrollTo(0, 0);
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 设置键盘类型的监听器
     */
    public void setTypeListener(TypeListener typeListener) {
        // Gets the type-button positions that onClick reports: 0 and 1 on the hu pad, 0 to 4 on
        // the shen pad.
        this.typeListener = typeListener;
    }

    /**
     * 设置输入类型
     */
    public void setInputType(int inputType) {
        // 1 disables the "." key; 2 enables trimming to decimalDigits decimals; other values do
        // neither.
        this.inputType = inputType;
    }

    /**
     * 设置点击“下一项”后触发的事件
     */
    public void setNextListener(NextListener nextListener) {
        this.nextListener = nextListener;
    }

    /**
     * 设置点击完成后实施的回调
     */
    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 验证器
     */
    public void setValidator(InputValidator checker) {
        this.validator = checker;
    }

}
