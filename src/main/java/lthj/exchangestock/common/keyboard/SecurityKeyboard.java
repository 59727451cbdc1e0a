/*
 * Shows a custom on-screen keyboard in a PopupWindow at the bottom of the screen and types its
 * keys into one target EditText. A caller first attaches a field with attach or attachWithMode,
 * then calls show. Attaching clears the field, scrolls the activity's content up so the field
 * stays above the keyboard, and builds a fresh digit panel with shuffled digits. Digit, letter and
 * symbol panels take turns in one container, chosen by the tab buttons, and every key goes through
 * the single onClick handler into inputChar. The OK button restores the field's input type, closes
 * the popup and fires the positive and negative listeners, or, with a two-entry link array, moves
 * straight on to the next field; closing the popup scrolls the content back to zero.
 */
package lthj.exchangestock.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Date;
import java.util.Random;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.utils.DpConverter;
import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.common.utils.SharedPrefsUtils;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.EditDialogActivity;
import lthj.exchangestock.trade.config.SafetyTimeStore;

public class SecurityKeyboard implements View.OnClickListener {
    /**
     * View inside the inflated layout that becomes the popup's content; it is looked up in
     * initViews before the PopupWindow is built.
     */
    private View keyboardView;
    /** 窗口 */
    private WindowManager windowManager;
    /** 窗口布局 */
    private View rootView;
    /**
     * popupWidth is the display width. popupHeight is a third of keyboardBaseHeight, plus 20dp
     * before the first show, and computeScrollOffset also uses it as the keyboard's height on
     * screen.
     */
    private int popupWidth, popupHeight;
    private Context context;
    private PopupWindow popup;

    private Button numTabButton, letterTabButton, signTabButton;
    private Button numClearButton, letterClearButton, deleteButton;
    private Button okButton, cancelButton;
    private EditText targetEditText;
    /**
     * A single watcher instance lets attach remove it before adding it, so attaching the same
     * field again does not stack watchers.
     */
    private final ButtonStateWatcher buttonStateWatcher = new ButtonStateWatcher();
    /**
     * Called from the popup's own dismiss listener, after the content scroll has been reset.
     */
    private PopupWindow.OnDismissListener dismissListener;

    /**
     * The letter and symbol panels are inflated once and reused across tab switches; numPanel is
     * inflated again on every attach.
     */
    private View numPanel, letterPanel, signPanel, safePromptView;
    /**
     * Pixels passed to scrollWindow, recomputed by computeScrollOffset on every full attach.
     */
    private int scrollOffset;
    /**
     * When set, computeScrollOffset measures this view instead of the attached edit text.
     */
    private View anchorView;
    /**
     * Passed to updateLetterLabels as its lowerCase argument, so true shows a–z and false shows
     * A–Z; the letter panel starts with true.
     */
    private boolean shiftOn;
    /**
     * Index i holds the button at layout position i; its label comes from digitOrder[i] after the
     * shuffle.
     */
    private Button[] digitButtons;
    private Button[] letterButtons;

    private Button shiftButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Input type the target had when attached, written back to it when OK finishes.
     */
    private int inputType;
    /**
     * Fields linked for OK-to-next navigation; currentIndex is the target's position in this
     * array.
     */
    private View[] skipInteractViews;
    private LinearLayout keyboardContainer;
    /**
     * Shuffled in place each time a digit panel is initialised, so each shuffle starts from the
     * order left by the previous one.
     */
    private int[] digitOrder = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };

    /**
     * Thirty-six labels, read by the symbol panel as four pages of nine; a label that is blank
     * after trimming leaves its button disabled.
     */
    private String[] signLabels = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    /**
     * Current symbol page, clamped to 0..3 by initSignPanel.
     */
    private int signPage = 0;
    private static final String emptyText = "";

    /**
     * The Context must be an Activity, because the dismiss listener and scrollWindow both cast it
     * to reach the window's decor view.
     */
    public SecurityKeyboard(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        rootView = View.inflate(this.context, R.layout.xct_lthj_keyboard, null);
        popupWidth = windowManager.getDefaultDisplay().getWidth();
        // For example, a keyboardBaseHeight of 900 gives a height of 300; before the first show,
        // 20dp is added (60 more pixels at density 3), presumably to make room for the safe prompt
        // that show reveals.
        popupHeight = SafetyTimeStore.getInstance().keyboardBaseHeight / 3;
        // show clears this same preference key, so the extra height only applies to keyboards
        // built before the first show.
        if (SharedPrefsUtils.getGlobalBoolean("firstSecurityKeyboard", true)) {// 是否是第一次进入交易软键盘
            popupHeight += (int) new DpConverter(AppContext.getContext()).dpToPx(20.0F);
        }
        initViews();
        // The popup is created focusable, but show sets it non-focusable before each display.
        popup = new PopupWindow(keyboardView, popupWidth, popupHeight, true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes scrollWindow: scrollBy offsets build up over repeated attaches, and
                // scrollTo(0, 0) clears all of them at once.
                ViewGroup parent = (ViewGroup) ((Activity) SecurityKeyboard.this.context).getWindow()
                        .getDecorView();
                View content = parent.getChildAt(0);
                content.scrollTo(0, 0);

                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Looks up the frame shared by all panels (the OK button, the three tab buttons and the
     * container) and registers this class as their click listener; panel keys are wired later,
     * when each panel is inflated.
     */
    public void initViews() {
        keyboardView = rootView.findViewById(R.id.xct_lthj_keyboard_view);
        safePromptView = rootView.findViewById(R.id.tv_lthj_keyboard_safe_prompt);
        okButton = (Button) rootView.findViewById(R.id.xct_lthj_keyboard_buttonOK);
        okButton.setOnClickListener(this);
        numTabButton = (Button) rootView.findViewById(R.id.xct_lthj_keyboardButtonNum);
        numTabButton.setOnClickListener(this);
        letterTabButton = (Button) rootView.findViewById(R.id.xct_lthj_keyboard_buttonLetter);
        letterTabButton.setOnClickListener(this);
        signTabButton = (Button) rootView.findViewById(R.id.xct_lthj_keyboard_buttonSign);
        signTabButton.setOnClickListener(this);
        keyboardContainer = (LinearLayout) rootView.findViewById(R.id.xct_lthj_keyboard_layoutRight);
    }

    /**
     * Wires the cancel, clear and ten digit buttons of a newly inflated numPanel, then labels the
     * digits in a fresh random order. It needs numPanel and targetEditText to be set already, as
     * attach ensures.
     */
    private void initNumPanel() {
        if (numPanel != null) {
            cancelButton = (Button) numPanel.findViewById(R.id.xct_lthj_button_cancel);
            cancelButton.setOnClickListener(this);
            numClearButton = (Button) numPanel.findViewById(R.id.xct_lthj_buttonC);
            numClearButton.setOnClickListener(this);
            digitButtons = new Button[10];
            final Button button1 = (Button) numPanel.findViewById(R.id.xct_lthj_button1);
            button1.setOnClickListener(this);
            digitButtons[0] = button1;
            final Button button2 = (Button) numPanel.findViewById(R.id.xct_lthj_button2);
            button2.setOnClickListener(this);
            digitButtons[1] = button2;
            final Button button3 = (Button) numPanel.findViewById(R.id.xct_lthj_button3);
            button3.setOnClickListener(this);
            digitButtons[2] = button3;
            final Button button4 = (Button) numPanel.findViewById(R.id.xct_lthj_button4);
            button4.setOnClickListener(this);
            digitButtons[3] = button4;
            final Button button5 = (Button) numPanel.findViewById(R.id.xct_lthj_button5);
            button5.setOnClickListener(this);
            digitButtons[4] = button5;
            final Button button6 = (Button) numPanel.findViewById(R.id.xct_lthj_button6);
            button6.setOnClickListener(this);
            digitButtons[5] = button6;
            final Button button7 = (Button) numPanel.findViewById(R.id.xct_lthj_button7);
            button7.setOnClickListener(this);
            digitButtons[6] = button7;
            final Button button8 = (Button) numPanel.findViewById(R.id.xct_lthj_button8);
            button8.setOnClickListener(this);
            digitButtons[7] = button8;
            final Button button9 = (Button) numPanel.findViewById(R.id.xct_lthj_button9);
            button9.setOnClickListener(this);
            digitButtons[8] = button9;
            final Button button0 = (Button) numPanel.findViewById(R.id.xct_lthj_button0);
            button0.setOnClickListener(this);
            digitButtons[9] = button0;
            // After the shuffle, the layout's first button shows digitOrder[0]; if the order
            // became {7,3,0,...}, button1 shows 7, button2 shows 3 and so on.
            shuffleDigits(digitOrder);
            if (digitOrder != null && digitOrder.length == 10) {
                for (int i = 0; i < digitOrder.length; i++) {
                    digitButtons[i].setText(digitOrder[i] + "");
                }
            }

            okButton.setText(emptyText);
            if (skipInteractViews != null) {
                int len = skipInteractViews.length;
                if (len > 1) {
                    if (skipInteractViews[len - 1] != this.targetEditText) {
                        okButton.setText(emptyText);
                    }
                }
            }
            // OK starts disabled on an empty field; ButtonStateWatcher enables it again once the
            // text changes to something non-blank.
            if (emptyText.equals((this.targetEditText.getText().toString()))) {

                okButton.setEnabled(false);
            }
        }
    }

    /**
     * On the first call, finds the clear button and the 26 letter buttons in letterPanel and
     * registers them; every call then relabels all of them in the requested case.
     */
    private void updateLetterLabels(boolean lowerCase) {
        if (letterPanel != null) {
            if (letterButtons == null) {
                letterClearButton = (Button) letterPanel.findViewById(R.id.xct_lthj_buttonC);
                letterClearButton.setOnClickListener(this);
                letterButtons = new Button[26];
                final Button buttonA = (Button) letterPanel.findViewById(R.id.xct_lthj_button_a);
                buttonA.setOnClickListener(this);
                letterButtons[0] = buttonA;

                final Button buttonB = (Button) letterPanel.findViewById(R.id.xct_lthj_button_b);
                buttonB.setOnClickListener(this);
                letterButtons[1] = buttonB;

                final Button buttonC = (Button) letterPanel.findViewById(R.id.xct_lthj_button_c);
                buttonC.setOnClickListener(this);
                letterButtons[2] = buttonC;

                final Button buttonD = (Button) letterPanel.findViewById(R.id.xct_lthj_button_d);
                buttonD.setOnClickListener(this);
                letterButtons[3] = buttonD;

                final Button buttonE = (Button) letterPanel.findViewById(R.id.xct_lthj_button_e);
                buttonE.setOnClickListener(this);
                letterButtons[4] = buttonE;

                final Button buttonF = (Button) letterPanel.findViewById(R.id.xct_lthj_button_f);
                buttonF.setOnClickListener(this);
                letterButtons[5] = buttonF;

                final Button buttonG = (Button) letterPanel.findViewById(R.id.xct_lthj_button_g);
                buttonG.setOnClickListener(this);
                letterButtons[6] = buttonG;

                final Button buttonH = (Button) letterPanel.findViewById(R.id.xct_lthj_button_h);
                buttonH.setOnClickListener(this);
                letterButtons[7] = buttonH;

                final Button buttonI = (Button) letterPanel.findViewById(R.id.xct_lthj_button_i);
                buttonI.setOnClickListener(this);
                letterButtons[8] = buttonI;

                final Button buttonJ = (Button) letterPanel.findViewById(R.id.xct_lthj_button_j);
                buttonJ.setOnClickListener(this);
                letterButtons[9] = buttonJ;

                final Button buttonK = (Button) letterPanel.findViewById(R.id.xct_lthj_button_k);
                buttonK.setOnClickListener(this);
                letterButtons[10] = buttonK;

                final Button buttonL = (Button) letterPanel.findViewById(R.id.xct_lthj_button_l);
                buttonL.setOnClickListener(this);
                letterButtons[11] = buttonL;

                final Button buttonM = (Button) letterPanel.findViewById(R.id.xct_lthj_button_m);
                buttonM.setOnClickListener(this);
                letterButtons[12] = buttonM;

                final Button buttonN = (Button) letterPanel.findViewById(R.id.xct_lthj_button_n);
                buttonN.setOnClickListener(this);
                letterButtons[13] = buttonN;

                final Button buttonO = (Button) letterPanel.findViewById(R.id.xct_lthj_button_o);
                buttonO.setOnClickListener(this);
                letterButtons[14] = buttonO;

                final Button buttonP = (Button) letterPanel.findViewById(R.id.xct_lthj_button_p);
                buttonP.setOnClickListener(this);
                letterButtons[15] = buttonP;

                final Button buttonQ = (Button) letterPanel.findViewById(R.id.xct_lthj_button_q);
                buttonQ.setOnClickListener(this);
                letterButtons[16] = buttonQ;

                final Button buttonR = (Button) letterPanel.findViewById(R.id.xct_lthj_button_r);
                buttonR.setOnClickListener(this);
                letterButtons[17] = buttonR;

                final Button buttonS = (Button) letterPanel.findViewById(R.id.xct_lthj_button_s);
                buttonS.setOnClickListener(this);
                letterButtons[18] = buttonS;

                final Button buttonT = (Button) letterPanel.findViewById(R.id.xct_lthj_button_t);
                buttonT.setOnClickListener(this);
                letterButtons[19] = buttonT;

                final Button buttonU = (Button) letterPanel.findViewById(R.id.xct_lthj_button_u);
                buttonU.setOnClickListener(this);
                letterButtons[20] = buttonU;

                final Button buttonV = (Button) letterPanel.findViewById(R.id.xct_lthj_button_v);
                buttonV.setOnClickListener(this);
                letterButtons[21] = buttonV;

                final Button buttonW = (Button) letterPanel.findViewById(R.id.xct_lthj_button_w);
                buttonW.setOnClickListener(this);
                letterButtons[22] = buttonW;

                final Button buttonX = (Button) letterPanel.findViewById(R.id.xct_lthj_button_x);
                buttonX.setOnClickListener(this);
                letterButtons[23] = buttonX;

                final Button buttonY = (Button) letterPanel.findViewById(R.id.xct_lthj_button_y);
                buttonY.setOnClickListener(this);
                letterButtons[24] = buttonY;

                final Button buttonZ = (Button) letterPanel.findViewById(R.id.xct_lthj_button_z);
                buttonZ.setOnClickListener(this);
                letterButtons[25] = buttonZ;
            }
            int beginning = 0;
            final int end = letterButtons.length;
            for (int i = beginning; i < end; i++) {
                if (lowerCase) {
                    // 0x61 is 'a' and 0x41 is 'A' in ASCII, so i = 0 gives a or A and i = 25 gives
                    // z or Z.
                    letterButtons[i].setText(Character.toString((char) (i + 0x61)));
                } else {
                    letterButtons[i].setText(Character.toString((char) (i + 0x41)));
                }
            }
        }
    }

    /**
     * Shows page signPage of the symbol labels across the nine slot buttons, and updates the
     * enabled state of the page buttons. It runs on every page change, so all its wiring is
     * applied again each time.
     */
    private void initSignPanel() {
        final int[] resIds = new int[] { R.id.xct_lthj_button_sign1, R.id.xct_lthj_button_sign2,
                R.id.xct_lthj_button_sign3, R.id.xct_lthj_button_sign4, R.id.xct_lthj_button_sign5,
                R.id.xct_lthj_button_sign6, R.id.xct_lthj_button_sign7, R.id.xct_lthj_button_sign8,
                R.id.xct_lthj_button_sign9 };
        if (signPage < 0) {
            signPage = 0;
        }
        if (signPage > 3) {
            signPage = 3;
        }
        // Page 2, for example, covers label indices 18 to 26; resIds[i % 9] maps index 20 to the
        // third slot.
        int startIdx = signPage * 9;
        if (signPanel == null) {
            signPanel = View.inflate(context, R.layout.xct_lthj_keyboard_sign390, null);
        }

        ((Button) signPanel.findViewById(R.id.xct_lthj_buttonC)).setOnClickListener(this);
        final Button up = (Button) signPanel.findViewById(R.id.xct_lthj_button_sign_up);
        up.setOnClickListener(this);
        final Button down = (Button) signPanel.findViewById(R.id.xct_lthj_button_sign_down);
        down.setOnClickListener(this);
        for (int i = startIdx; i < startIdx + 9; i++) {
            Button button2 = (Button) signPanel.findViewById(resIds[i % 9]);
            // Index 32 is slot 6 of the last page (32 = 27 + 5). It gets the enter background and
            // no text; every other slot gets the plain key background and its label.
            if (i == 32) {
                button2.setBackgroundResource(R.drawable.select_lthj_bg_keyboard_button_sign_enter);
                button2.setText("");
            } else {
                button2.setBackgroundResource(R.drawable.select_lthj_bg_keyboard_button_opt_white_grey);
                button2.setText(signLabels[i]);

            }
            // A slot is enabled only when its label has non-blank text; otherwise its listener is
            // removed, so onClick never receives it as a character key.
            if (signLabels[i].trim().length() == 0) {
                button2.setOnClickListener(null);
                button2.setEnabled(false);
            } else {
                button2.setEnabled(true);
                button2.setOnClickListener(this);
            }
        }

        // At the first and last page, the up and down buttons are disabled with their greyed
        // images, so paging stays within 0..3.
        if (signPage == 0) {
            up.setBackgroundResource(R.drawable.xct_lthj_keybord_window_sign_up_unenable);
            up.setEnabled(false);
        } else {
            up.setBackgroundResource(R.drawable.select_lthj_bg_keyboard_button_sign_up);
            up.setEnabled(true);
        }

        if (signPage == 3) {
            down.setBackgroundResource(R.drawable.xct_lthj_keybord_window_sign_down_unenable);
            down.setEnabled(false);
        } else {
            down.setBackgroundResource(R.drawable.select_lthj_bg_keyboard_button_sign_down);
            down.setEnabled(true);
        }
    }

    /**
     * Returns count values drawn uniformly from start to end inclusive; if the bounds are
     * reversed, they are swapped first.
     */
    private int[] randomSequence(int start, int end, int count) {
        if (start > end) {
            int temp = start;
            start = end;
            end = temp;
        }

        Date myDate = new Date();
        // A new generator is seeded from Date.getSeconds(), which is a value from 0 to 59.
        Random rand = new Random(myDate.getSeconds());
        int[] sequence = new int[count];
        for (int i = 0; i < count; i++) {
            // Scales nextDouble into the range width and shifts it by start; with start 1 and end
            // 1000, a draw of 0.4995 gives (int)(499.5) + 1 = 500.
            sequence[i] = (int) (rand.nextDouble() * (Math.abs(end - start) + 1)) + start;
        }
        return sequence;
    }

    /**
     * Shuffles by giving each position a random key between 1 and length cubed (1000 for ten
     * digits) and bubble-sorting the keys, carrying each digit along with its key. Digits whose
     * keys are equal keep their relative order.
     */
    private void shuffleDigits(int[] digitOrder) { // 打乱数
        int length = digitOrder.length;
        int maxVal = length * length * length;
        int[] keys = randomSequence(1, maxVal, length);

        // Pass i bubbles the largest remaining key up to position i; for example, keys {5, 2} swap
        // the digits at positions 0 and 1.
        for (int i = length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (keys[j] > keys[j + 1]) {
                    int tempDigit = digitOrder[j];
                    digitOrder[j] = digitOrder[j + 1];
                    digitOrder[j + 1] = tempDigit;
                    int tempKey = keys[j];
                    keys[j] = keys[j + 1];
                    keys[j + 1] = tempKey;
                }
            }
        }
    }

    /**
     * Sorts out each click by checking which view was clicked, so the order of the checks matters.
     * Any view that matches none of them falls to the last branch, which casts it to Button and
     * types its first character.
     */
    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            // The cancel key empties the whole field, while the clear keys below delete only one
            // character.
            targetEditText.setText("");
        } else if (view == letterTabButton) {
            numTabButton.setSelected(false);
            signTabButton.setSelected(false);
            letterTabButton.setSelected(true);
            keyboardContainer.removeAllViews();
            // The letter panel is inflated and labelled in lowercase only the first time; later
            // visits re-add the same instance with its current case.
            if (letterPanel == null) {
                letterPanel = View.inflate(context, R.layout.xct_lthj_keyboard_letter, null);
                shiftOn = true;
                updateLetterLabels(shiftOn);
                letterPanel.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));
                shiftButton = (Button) letterPanel.findViewById(R.id.xct_lthj_button_shift);
                shiftButton.setOnClickListener(this);
            }
            keyboardContainer.addView(letterPanel);
        } else if (view == numTabButton) {
            numTabButton.setSelected(true);
            signTabButton.setSelected(false);
            letterTabButton.setSelected(false);
            keyboardContainer.removeAllViews();
            // After an attach, numPanel already exists, so this branch just puts it back in the
            // container.
            if (numPanel == null) {
                numPanel = View.inflate(context, R.layout.xct_lthj_keyboard_num, null);
                initNumPanel();

                numPanel.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));
            }
            keyboardContainer.addView(numPanel);
        } else if (view == signTabButton) {
            numTabButton.setSelected(false);
            signTabButton.setSelected(true);
            letterTabButton.setSelected(false);
            keyboardContainer.removeAllViews();
            // This is the first visit to the symbol tab, which opens on whatever page signPage
            // holds.
            if (signPanel == null) {
                signPanel = View.inflate(context, R.layout.xct_lthj_keyboard_sign390, null);
                initSignPanel();
                signPanel.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));
            }
            keyboardContainer.addView(signPanel);
        } 
        
        else if (view == shiftButton) {
            // The shift button shows as selected while shiftOn is false, which is the uppercase
            // state.
            shiftOn = !shiftOn;
            if (shiftOn) {
                shiftButton.setSelected(false);
            } else {
                shiftButton.setSelected(true);
            }
            updateLetterLabels(shiftOn);
        } else if (view == numClearButton || view == letterClearButton
                || view == deleteButton
                || (signPanel != null && view == signPanel.findViewById(R.id.xct_lthj_buttonC))) {
            // Every clear key sends the backspace sentinel to inputChar, deleting the selection or
            // the character before the caret.
            inputChar('\b');
        } else if (signPanel != null && view == signPanel.findViewById(R.id.xct_lthj_button_sign_up)) {
            signPage--;
            initSignPanel();
        } else if (signPanel != null && view == signPanel.findViewById(R.id.xct_lthj_button_sign_down)) {
            signPage++;
            initSignPanel();
        }

        else if (view == okButton) {
            // OK does nothing while the field counts as empty.
            if (!emptyText.equals(targetEditText.getText().toString())) {
                // Moving to the next field only happens with exactly two links and currentIndex 0,
                // because currentIndex + 1 must be less than 2.
                if (skipInteractViews != null && skipInteractViews.length == 2) {
                    if ((currentIndex + 1) < skipInteractViews.length) {
                        if (skipInteractViews[currentIndex + 1] != null) {
                            // Attaching the next field with shouldShowKeyboard false keeps the
                            // popup open and skips the scrolling and panel rebuild; resetState
                            // turns the full path back on.
                            this.shouldShowKeyboard = false;
                            this.attachWithLinks((EditText) skipInteractViews[currentIndex + 1],
                                    skipInteractViews);
                        } else {
                            StringBuilder temp = new StringBuilder();
                            temp.append(targetEditText.getText().toString());
                            this.targetEditText.setInputType(inputType);
                            this.targetEditText.setText(temp.toString());
                            if (temp.toString().length() > 0) {
                                targetEditText.setSelection(temp.length());
                            }
                            temp.delete(0, temp.length());
                            targetEditText.setClickable(true);
                            if (this.targetEditText.getText().toString().length() > 0) {
                                this.targetEditText.setError(null, null);// 取消提示
                            }
                            dismissPopup();
                            if (positiveListener != null) {
                                positiveListener.onClick(view);
                            }
                            if (negativeListener != null) {
                                negativeListener.onClick(view);
                            }
                        }
                        // Returning here stops the common finish below from running a second time.
                        return;
                    }
                }
                StringBuilder temp = new StringBuilder();
                temp.append(targetEditText.getText().toString());
                // Writes back the input type saved at attach time, then sets the same text again
                // and puts the caret at its end.
                this.targetEditText.setInputType(inputType);
                this.targetEditText.setText(temp.toString());
                if (temp.toString().length() > 0) {
                    targetEditText.setSelection(temp.length());
                }
                temp.delete(0, temp.length());
                targetEditText.setClickable(true);
                if (this.targetEditText.getText().toString().length() > 0) {
                    this.targetEditText.setError(null, null);// 取消提示
                }
                dismissPopup();
                // Both listeners are called on OK, positive first and then negative.
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
            }
        } else {
            Button button = (Button) view;
            // Character keys are capped by length for each field id: 30 for the user password, 20
            // for the other three listed fields, none for the three change-password fields, and
            // otherwise by tag ("1" allows 30, "2" or "3" allow 20). The check uses ==, so typing
            // stops exactly at the cap.
            int MaxLengthID = targetEditText.getId();

            if (MaxLengthID == R.id.xct_lthj_userPwdET) {
                int textLength = targetEditText.getText().length();
                if (textLength == 30) {
                    return;
                }
            } else if (MaxLengthID == R.id.xct_lthj_commPwdET) {
                int commPwdLength = targetEditText.getText().length();
                if (commPwdLength == 20) {
                    return;
                }
            } else if (MaxLengthID == R.id.xct_lthj_dynamicPW) {
                int dynamicPWLength = targetEditText.getText().length();
                if (dynamicPWLength == 20) {
                    return;
                }
            } else if (MaxLengthID == R.id.xct_lthj_PWChoice) {
                int choicePWLength = targetEditText.getText().length();
                if (choicePWLength == 20) {
                    return;
                }
            } else if (MaxLengthID == R.id.xct_lthj_id_changepass_oldpass
                    || MaxLengthID == R.id.xct_lthj_id_changepass_newpass1
                    || MaxLengthID == R.id.xct_lthj_id_changepass_newpass2) {

            } else {
                if ("1".equals(targetEditText.getTag()) // 密码是长度为30位的情况
                        && targetEditText.getText().length() == 30) {
                    return;
                } else if (("2".equals(targetEditText.getTag())
                        || "3".equals(targetEditText.getTag()))
                        && targetEditText.getText().length() == 20) {// 密码是长度为20位的情况
                    return;
                }
            }

            // The first character of the key's label is typed, so every character key needs a
            // label with at least one character.
            String loan = button.getText().toString();
            if (emptyText.equals(loan)) {
                loan = emptyText;
            }
            inputChar(loan.charAt(0));
        }
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Replaces the selection with one character, or deletes when given '\b', which serves as the
     * delete marker for all clear keys.
     */
    private void inputChar(char input) {
        int start = targetEditText.getSelectionStart();
        int end = targetEditText.getSelectionEnd();
        // A selection made backwards reports start after end, so the two are put in order before
        // editing.
        if (start > end) {
            int swap = end;
            end = start;
            start = swap;
        }
        Editable text = targetEditText.getText();
        if (input != '\b') {
            text.replace(start, end, String.valueOf(input), 0, 1);
        } else {
            // A caret with nothing selected deletes the character before it: a caret at 3 becomes
            // delete(2, 3), while a selection from 1 to 4 deletes three characters.
            if (start == end && start > 0) {
                start--;
            }
            // The sum is zero only when the caret sits at 0 with nothing selected, where there is
            // nothing to delete.
            if ((start + end) == 0) {
                return;
            }
            text.delete(start, end);
        }
        // The caret always moves to the end of the text, wherever the edit took place.
        targetEditText.setSelection(targetEditText.getText().length());
    }

    /**
     * Stores the link array and attaches the field in BUTTON_DECIMAL mode; onClick's OK branch
     * calls this to move to the next linked field.
     */
    public void attachWithLinks(EditText editText, View[] skipInteractViews) {
        this.skipInteractViews = skipInteractViews;
        this.attachWithMode(editText, KeyboardPopup.KeyboardMode.BUTTON_DECIMAL, skipInteractViews);
    }

    private int currentIndex;
    private boolean shouldShowKeyboard = true;

    /**
     * Finds editText's position in the links by view id; if several match, the last one wins, and
     * if none match, currentIndex keeps its previous value. The method then clears the field and,
     * unless it was reached through link navigation, scrolls the content and rebuilds the digit
     * panel.
     */
    public void attachWithMode(EditText editText, KeyboardPopup.KeyboardMode mode, View[] skipInteractViews) {
        this.skipInteractViews = skipInteractViews;
        if (skipInteractViews != null) {
            int len = skipInteractViews.length;
            for (int i = 0; i < len; i++) {
                if (skipInteractViews[i] == null)
                    continue;
                if (skipInteractViews[i].getId() == editText.getId()) {
                    currentIndex = i;
                }
            }
        }

        // The input type is saved before the field is changed, so OK can restore it.
        this.inputType = editText.getInputType();
        this.targetEditText = editText;
        this.targetEditText.requestFocus();
        this.targetEditText.removeTextChangedListener(buttonStateWatcher);
        this.targetEditText.addTextChangedListener(buttonStateWatcher);
        // Every branch clears the field, whatever its id.
        if (this.targetEditText.getId() == R.id.xct_lthj_userPwdET) {
            this.targetEditText.setText(emptyText);
        } else if (this.targetEditText.getId() == R.id.xct_lthj_commPwdET) {
            this.targetEditText.setText(emptyText);
        } else if (this.targetEditText.getId() == R.id.xct_lthj_dynamicPW) {
            this.targetEditText.setText(emptyText);
        } else if (this.targetEditText.getId() == R.id.xct_lthj_PWChoice) {
            this.targetEditText.setText(emptyText);
        } else {
            this.targetEditText.setText(emptyText);
        }
        // When reached from OK navigation, the popup is already showing with its current panel, so
        // only the OK label is reset.
        if (!shouldShowKeyboard) {
            okButton.setText(emptyText);
            return;
        }

        // scrollBy is relative, so each full attach adds its offset to the last, until the dismiss
        // listener scrolls back to 0.
        computeScrollOffset(editText);// 计算ScrollOffset
        scrollWindow(scrollOffset, (Activity) context); // 窗口自动上移
        keyboardContainer.removeAllViews();
        this.numTabButton.setSelected(true);
        signTabButton.setSelected(false);
        letterTabButton.setSelected(false);
        // A freshly inflated panel gives a new digit shuffle on every attach, and the digit tab is
        // selected again.
        numPanel = View.inflate(context, R.layout.xct_lthj_keyboard_num, null);
        initNumPanel();
        numPanel.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        keyboardContainer.addView(numPanel);
        StringBuilder temp = new StringBuilder();
        temp.append(this.targetEditText.getText().toString());
        // Puts the caret at the end if the field still holds text after being cleared, for example
        // text added by another text watcher.
        if (temp.length() > 0) {
            temp.delete(0, temp.length());
            if (this.targetEditText.getText().toString().length() > 0) {
                temp.append(this.targetEditText.getText().toString());
                this.targetEditText.setSelection(temp.length());
            } else {
                this.targetEditText.setSelection(0);
            }
        }
    }

    /**
     * Does the same as attachWithMode, but with no links, no focus request and no
     * shouldShowKeyboard check, so it always scrolls and rebuilds the digit panel.
     */
    public void attach(EditText editText) {
        this.inputType = editText.getInputType();
        this.targetEditText = editText;
        this.targetEditText.removeTextChangedListener(buttonStateWatcher);
        this.targetEditText.addTextChangedListener(buttonStateWatcher);
        if (this.targetEditText.getId() == R.id.xct_lthj_userPwdET) {
            this.targetEditText.setText(emptyText);
        } else if (this.targetEditText.getId() == R.id.xct_lthj_commPwdET) {
            this.targetEditText.setText(emptyText);
        } else if (this.targetEditText.getId() == R.id.xct_lthj_dynamicPW) {
            this.targetEditText.setText(emptyText);
        } else if (this.targetEditText.getId() == R.id.xct_lthj_PWChoice) {
            this.targetEditText.setText(emptyText);
        } else {
            this.targetEditText.setText(emptyText);
        }
        computeScrollOffset(editText);// 计算ScrollOffset

        scrollWindow(scrollOffset, (Activity) context); // 窗口自动上移
        keyboardContainer.removeAllViews();
        numTabButton.setSelected(true);
        signTabButton.setSelected(false);
        letterTabButton.setSelected(false);
        numPanel = View.inflate(context, R.layout.xct_lthj_keyboard_num, null);
        initNumPanel();
        numPanel.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        keyboardContainer.addView(numPanel);
        StringBuilder temp = new StringBuilder();
        temp.append(this.targetEditText.getText().toString());
        if (temp.length() > 0) {
            temp.delete(0, temp.length());
            if (this.targetEditText.getText().toString().length() > 0) {
                temp.append(this.targetEditText.getText().toString());
                this.targetEditText.setSelection(temp.length());
            } else {
                this.targetEditText.setSelection(0);
            }
        }
    }

    /**
     * Turns the full attach path back on after link navigation and closes the popup, which also
     * triggers the scroll reset.
     */
    public void resetState() {
        this.shouldShowKeyboard = true;
        dismissPopup();
    }

    /**
     * Scrolls the first child of the decor view by length pixels; a positive length moves the
     * content up.
     */
    private void scrollWindow(int length, Activity activity) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        View content = parent.getChildAt(0);
        content.scrollBy(0, length); // 软键盘弹出时，调整 ScrollView focus 到现在到 EditText 的位置
    }

    /**
     * Sets scrollOffset to how far the field's bottom edge reaches below the keyboard's top edge,
     * or to 0 when it is already clear. It measures, in order of choice: the anchor view or the
     * field's grandparent in EditDialogActivity, the parent when it has exactly one child, or else
     * the view itself.
     */
    private void computeScrollOffset(TextView textView) {
        View view = textView;
        if (anchorView != null) {
            view = anchorView;
        }
        int[] loc = new int[2];
        int viewHeight;
        if (context instanceof EditDialogActivity) {
            ViewGroup rlView = (ViewGroup) view.getParent().getParent();
            rlView.getLocationOnScreen(loc);
            viewHeight = rlView.getMeasuredHeight();
        } else {
            ViewGroup backgroundView = (ViewGroup) view.getParent();
            if (backgroundView != null && backgroundView.getChildCount() == 1) {
                backgroundView.getLocationOnScreen(loc);
                viewHeight = backgroundView.getMeasuredHeight();
            } else {
                view.getLocationOnScreen(loc);
                viewHeight = view.getMeasuredHeight();
            }
        }

        Display d = windowManager.getDefaultDisplay();
        int maxHeight = d.getHeight();
        // A non-zero keyboardMaxHeight stands in for the display height.
        if (SafetyTimeStore.getInstance().keyboardMaxHeight != 0)
            maxHeight = SafetyTimeStore.getInstance().keyboardMaxHeight;
        int top = loc[1];
        // For example, a maxHeight of 1920 and a popupHeight of 600 put the keyboard's top at
        // 1320; a field at top 1200 with height 150 ends at 1350, so the offset is 30.
        final int visibleBottom = Math.abs(maxHeight - popupHeight);
        final int fieldBottom = Math.abs(top) + viewHeight;

        if (visibleBottom >= fieldBottom) {//不需要移动了
            this.scrollOffset = 0;
        } else {
            this.scrollOffset = fieldBottom - visibleBottom;
        }
    }

    /**
     * Displays the popup only when it is not already showing, anchored to the bottom of the
     * target's window; any exception is logged instead of being thrown.
     */
    public void show() {// 显示软键盘
        try {
            if (!popup.isShowing()) {
                // A non-focusable popup leaves input focus with the edit text, and outside touches
                // do not close it.
                popup.setFocusable(false);
                popup.setOutsideTouchable(false);
                boolean onFirst = SharedPrefsUtils.getGlobalBoolean("firstSecurityKeyboard", true);// 是否是第一次进入交易软键盘
                // The safe prompt appears on the first show only, and the flag is cleared at the
                // same moment.
                if (onFirst) {
                    safePromptView.setVisibility(View.VISIBLE);
                    SharedPrefsUtils.putGlobalBoolean("firstSecurityKeyboard", false);
                }
                popup.setWindowLayoutMode(popupWidth, popupHeight);
                popup.showAtLocation(this.targetEditText, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Setting a new dismiss listener directly on this popup would replace the one that scrolls the
     * content back; use setOndismissListener to be called after that reset instead.
     */
    public PopupWindow getPopup() {
        return popup;
    }

    /**
     * Must be set before attaching for computeScrollOffset to measure this view.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setOndismissListener(PopupWindow.OnDismissListener lisenter) {
        this.dismissListener = lisenter;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * Keeps the OK button enabled only while the current target holds non-blank text; it reads
     * targetEditText rather than the changed sequence, so whitespace alone keeps OK disabled.
     */
    private class ButtonStateWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (targetEditText.getText().toString().trim().length() > 0) {
                // 完成按钮可用
                okButton.setEnabled(true);
            } else {
                // 完成按钮不可用
                okButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
