/*
 * Bean for one person-menu tab, with private fields and plain getters and setters. It holds the
 * sort id, display name, type, icon and click link, with no validation or other logic.
 */
package entity;

/**
 * 人物菜单项
 */
public class PersonMenuTab {
	// 排序id
    private int sortId;
    // 显示名称
    private String tabName;
    // 类型
    private int tabType;
    // 显示图标
    private String tabIcon;
    // 点击链接
    private String tabClick;

	public int getSortId() {
		return sortId;
	}
	public String getTabClick() {
		return tabClick;
	}
	public String getTabIcon() {
		return tabIcon;
	}
	public String getTabName() {
		return tabName;
	}
	public int getTabType() {
		return tabType;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
	public void setTabClick(String tabClick) {
		this.tabClick = tabClick;
	}
	public void setTabIcon(String tabIcon) {
		this.tabIcon = tabIcon;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public void setTabType(int tabType) {
		this.tabType = tabType;
	}

}
