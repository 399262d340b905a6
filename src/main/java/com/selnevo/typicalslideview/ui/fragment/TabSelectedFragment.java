/*
 * Base fragment that holds its own tab key and display name and reacts when an outside tab
 * selector reports a tab change. setTabSelected records the newly selected tab. When the tab being
 * left or the tab being entered matches this fragment's own key, it calls the matching method on
 * the registered OnTabSelectedFragmentListener. The recorded outside selection can later be
 * compared with the own key through checkCurrentOutsideSelectedTabInfoEqualSelfTabInfo.
 */
package com.selnevo.typicalslideview.ui.fragment;

import com.selnevo.support.ui.base.BaseFragment;

/**
 * @describe fragment多页面使用，产品中的涉及点击tab产生相应交互效果。
 */
public class TabSelectedFragment
        extends BaseFragment {
    /**
     * 页面对应的标签
     */
    private String mTabInfo;
    /**
     * 该页面对应标签的名称
     */
    private String mShowName;
    /**
     * 其他对象选中某标签后对应的标签
     */
    private String mCurrentOutsideSelectedTabInfo;
    /**
     * Optional receiver of the leave and enter notifications from setTabSelected; while it is
     * null, no callback fires.
     */
    OnTabSelectedFragmentListener onTabSelectedFragmentListener;

    /**
     * @return 当前点击标签和页面标签一致
     */
    public boolean checkCurrentOutsideSelectedTabInfoEqualSelfTabInfo() {
        // A null own key never matches, even when the recorded outside selection is also null.
        if (mTabInfo != null) {
            return mTabInfo.equals(mCurrentOutsideSelectedTabInfo);
        } else {
            return false;
        }

    }

    /**
     * @return 任意一个相关class选中某标签后对应的标签
     */
    public String getCurrentOutsideSelectedTabInfo() {
        return mCurrentOutsideSelectedTabInfo;
    }

    /**
     * @return 该页面对应标签的名称
     */
    public String getShowName() {
        // Falls back to "unknown" when no name was set, so callers never receive null.
        return mShowName == null ? "unknown" : mShowName;
    }

    /**
     * @return 页面对应的标签
     */
    public String getTabInfo() {
        return mTabInfo == null ? "" : mTabInfo;
    }

    /**
     * @param currentOutsideSelectedTabInfo 任意一个相关class选中某标签后对应的标签
     */
    public void setCurrentOutsideSelectedTabInfo(String currentOutsideSelectedTabInfo) {
        mCurrentOutsideSelectedTabInfo = currentOutsideSelectedTabInfo;
    }

    public void setOnTabSelectedFragmentListener(
            OnTabSelectedFragmentListener onTabSelectedFragmentListener) {
        this.onTabSelectedFragmentListener = onTabSelectedFragmentListener;
    }

    /**
     * @param showName 页面对应的静态的标签名称的名称
     */
    public void setShowName(String showName) {
        mShowName = showName;
    }

    /**
     * @param tabInfo 页面对应的标签
     */
    public void setTabInfo(String tabInfo) {
        mTabInfo = tabInfo;
    }

    /**
     * Unlike setTabInfo, this ignores null, so a key that is already set is not cleared.
     */
    public void setTabInition(String tabInfo) {
        if (tabInfo != null) setTabInfo(tabInfo);
    }

    /**
     * 标签改变后回调这个函数，如果离开的标签是当前页面标签，回调setTabSelectedEqualFromTabInfo；
     * 如果进入的标签是当前页面标签，回调setTabSelectedEqualToTabInfo。
     *
     * @param fromOther      从哪个标签离开，tab名称
     * @param tagInfoCurrent 当前选中的标签
     * @see #mTabInfo
     */
    public void setTabSelected(String fromOther,String tagInfoCurrent) {
        if (fromOther != null&&tagInfoCurrent != null) {
           // Stored before the comparisons, so listener code can read the new selection through
           // getCurrentOutsideSelectedTabInfo; if either argument is null, nothing at all changes.
           setCurrentOutsideSelectedTabInfo(tagInfoCurrent);
            // The leave check comes first: if fromOther and tagInfoCurrent both equal mTabInfo,
            // only setTabSelectedEqualFromTabInfo fires and the enter callback is skipped.
            if (fromOther.equals(mTabInfo)) {
                if (onTabSelectedFragmentListener != null) {
                    onTabSelectedFragmentListener.setTabSelectedEqualFromTabInfo();
                }
            } else if (tagInfoCurrent.equals(mTabInfo)) {
                if (onTabSelectedFragmentListener != null) {
                    onTabSelectedFragmentListener.setTabSelectedEqualToTabInfo();
                }
            }
        }
    }
   public interface OnTabSelectedFragmentListener {
        void setTabSelectedEqualFromTabInfo();

        void setTabSelectedEqualToTabInfo();

    }
}
