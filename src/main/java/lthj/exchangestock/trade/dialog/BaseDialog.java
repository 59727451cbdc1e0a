/*
 * Base for the app's dialogs: a subclass supplies a layout id or a ready view, and onCreate
 * installs it, takes the first child of the window's content frame as rootView, looks up the
 * shared button, text and edit views by fixed ids, then hands rootView to populateContent.
 * configureWindow may then adjust a copy of the window attributes. The standard buttons route
 * clicks to onClick, which either forwards them to a listener given by setOnClickListener or
 * cancels the dialog. createDialogCompat lets a subclass run onCreate early, such as from its
 * constructor, so views exist before its setters touch them.
 */
package lthj.exchangestock.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lthj.exchangestock.trade.R;

/**
 * 对话框基类：
 * 1、子类应在其构造函数（可以是内部私有构造）中调用当前基类的构造函数，并自行实现对外公开的静态创建方法
 * 2、只覆写getLayoutId或createContentView以提供布局，子类再实现populateContent按需绑定视图，不要覆写onCreate
 */
abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context context;
    protected View rootView;
    private float density;// 屏幕密度，用于dp转px
    private View.OnClickListener clickListener;// 点击某个按钮后的事件
    /**
     * Only looked up below API 21, where createDialogCompat invokes it by reflection; it stays
     * null on newer versions or when the lookup fails.
     */
    private Method dispatchMethod;

    /**
     * 使用默认样式MinWidthWinDialog
     **/
    BaseDialog(Context context) {
        this(context, R.style.MinWidthWinDialog);
    }

    /**
     * 传递样式资源ID的构造函数
     */
    BaseDialog(Context context, int resStyle) {
        super(context, resStyle);
        this.context = context;
        this.density = this.context.getResources().getDisplayMetrics().density;
        if (Build.VERSION.SDK_INT < 21) {
            try {
                dispatchMethod = Dialog.class.getDeclaredMethod("dispatchOnCreate", Bundle.class);
                dispatchMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 子类应有自己的静态创建方法，在里面调用构造函数创建对象
     * 只覆写{@link #getLayoutId()}或{@link #createContentView()}以设置布局，不要覆写onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createContentView is invoked even when getLayoutId returns a layout, and in that case
        // its view is discarded.
        View contentView = createContentView();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else if (contentView != null) {
            setContentView(contentView);
        } else {
            // Reached only when getLayoutId returns 0 and createContentView returns null.
            throw new IllegalStateException("布局不能为空");
        }

        Window window = getWindow();
        // The content frame holds the view set above as child 0, and bindViews and populateContent
        // both need rootView to be assigned first.
        ViewGroup vg = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        rootView = vg.getChildAt(0);
        bindViews();
        populateContent(rootView);

        // 设置window的布局属性
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Subclass edits are made on a copy, so they reach the window only when configureWindow
        // returns true.
        lp.copyFrom(window.getAttributes());
        if (configureWindow(lp)) {
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // A listener from setOnClickListener takes over every click routed here, and the dialog
        // then stays open unless that listener closes it.
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            // 未设置监听时，点击任一默认按钮即取消对话框
            int id = v.getId();
            if (id == R.id.dialog_btn_cancel || id == R.id.dialog_btn_ok || id == R.id.dialog_button1
                    || id == R.id.dialog_button2 || id == R.id.dialog_button3 || id == R.id.dialog_button4
                    || id == R.id.dialog_button5) {
                cancel();
            }
        }
    }

    /**
     * 提前创建对话框以触发onCreate，sdk21以下通过反射调用dispatchOnCreate
     **/
    public void createDialogCompat() {
        // From API 21 create() runs onCreate directly; below that, the hidden dispatchOnCreate is
        // called with a null Bundle, and if it was not found or the call throws, the error is only
        // printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            create();
        } else if (dispatchMethod != null) {
            try {
                dispatchMethod.invoke(this, new Object[]{null});
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把dip转换为可以直接使用的当前设备的像素单位
     */
    public int dp2px(float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1.3dp at density 2.0 gives 2.6
        // + 0.5 = 3.1, stored as 3.
        return (int) (dipValue * this.density + 0.5F);
    }

    /**
     * Returns false and does nothing for a null view, which is what the lookups give for ids
     * missing from the layout; otherwise the new listener replaces any earlier one on the view,
     * including the dialog itself.
     */
    public boolean bindClickListener(View v, View.OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only affects clicks that still reach onClick, that is, standard buttons whose listener is
     * the dialog.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 获取子类布局，返回0时使用{@link #createContentView()}创建的视图
     **/
    protected abstract int getLayoutId();

    /**
     * 子类在主要View内展示所需数据
     *
     * @param rootView 布局内的主要View
     */
    protected abstract void populateContent(View rootView);

    /**
     * 若子类想手动创建（或解析xml）视图，请覆写本方法，{@link #getLayoutId()}请返回0<br>
     * 如果已经实现{@link #getLayoutId()} 会忽略本方法的实现，以{@link #getLayoutId()} 方式创建
     */
    protected View createContentView() {
        return null;
    }

    /**
     * 子类配置Dialog窗口属性
     *
     * @return true表示窗口属性值有修改且需要在返回后更新窗口
     */
    protected boolean configureWindow(WindowManager.LayoutParams lp) {
        // The default leaves the window attributes untouched.
        return false;
    }

    /**
     * Package-visible so subclasses can use them in populateContent; each is null when its id is
     * absent from the layout.
     */
    View okButton, cancelButton, button1, button2, button3, button4, button5;
    TextView text1, text2, text3, text4, text5;
    EditText edit1, edit2;

    private void bindViews() {
        this.okButton = rootView.findViewById(R.id.dialog_btn_ok);
        this.cancelButton = rootView.findViewById(R.id.dialog_btn_cancel);
        this.button1 = rootView.findViewById(R.id.dialog_button1);
        this.button2 = rootView.findViewById(R.id.dialog_button2);
        this.button3 = rootView.findViewById(R.id.dialog_button3);
        this.button4 = rootView.findViewById(R.id.dialog_button4);
        this.button5 = rootView.findViewById(R.id.dialog_button5);
        this.text1 = (TextView) rootView.findViewById(R.id.dialog_text1);
        this.text2 = (TextView) rootView.findViewById(R.id.dialog_text2);
        this.text3 = (TextView) rootView.findViewById(R.id.dialog_text3);
        this.text4 = (TextView) rootView.findViewById(R.id.dialog_text4);
        this.text5 = (TextView) rootView.findViewById(R.id.dialog_text5);
        this.edit1 = (EditText) rootView.findViewById(R.id.dialog_edit1);
        this.edit2 = (EditText) rootView.findViewById(R.id.dialog_edit2);
        // Every button that was found starts with the dialog as its listener; missing ones are
        // skipped by bindClickListener.
        bindClickListener(this.okButton, this);
        bindClickListener(this.cancelButton, this);
        bindClickListener(this.button1, this);
        bindClickListener(this.button2, this);
        bindClickListener(this.button3, this);
        bindClickListener(this.button4, this);
        bindClickListener(this.button5, this);
    }
}
