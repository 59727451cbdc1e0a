/*
 * Each constant pairs a fragment class with the Chinese title shown for it. getPageByValue turns
 * an ordinal back into a constant, so the order of the constants defines the numbers callers pass.
 */
package lthj.exchangestock.trade.fragment;

public enum FragmentPage {
    EXAM_SUPPLEMENT(ExchExamSupplementFragment.class, "信息补全"),
    USER_REGISTER(ClientRegisterFragment.class, "手机注册");

    private String title;
    private Class<?> fragmentClass;

    FragmentPage(Class<?> clz, String title) {
        this.title = title;
        this.fragmentClass = clz;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class<?> getClz() {
        return fragmentClass;
    }

    /**
     * Index 0 yields EXAM_SUPPLEMENT and 1 yields USER_REGISTER; a negative or too large value
     * returns null.
     */
    public static FragmentPage getPageByValue(int value) {
        FragmentPage[] ret = FragmentPage.values();// 获取当前所有的枚举
        if (ret.length > 0 && value >= 0 && value < ret.length) {
            return ret[value];
        } else {
            return null;
        }

    }
}
