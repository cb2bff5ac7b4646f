/*
 * Callback that switches the room to the anchor described by a LiveInfoBean.
 */
package ui.room.view;

import entity.LiveInfoBean;

public interface IRoomAnchorSwitch {
    void doSwitchAnchor(LiveInfoBean liveInfoBean);
}
