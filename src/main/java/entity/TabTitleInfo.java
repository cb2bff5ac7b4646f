/*
 * Read-only holder for one home tab: id, title, list endpoint name and column count, with getters
 * only, so unset fields stay 0 or null.
 */
package entity;

/**
 * 首页标签：tabAction 是该页列表的接口名，tabCount 是每行的列数
 */
public class TabTitleInfo {
    private int tabId;
    private String tabTitle;
    private String tabAction;
    private int tabCount;

    public int getTabId() {
        return tabId;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public String getTabAction() {
        return tabAction;
    }

    public int getTabCount() {
        return tabCount;
    }
}
