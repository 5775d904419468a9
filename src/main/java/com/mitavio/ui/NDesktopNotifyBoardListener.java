package com.mitavio.ui;

/**
 * Told of the steps of an {@link NDesktopNotifyBoard}'s life.
 */
public interface NDesktopNotifyBoardListener {

    void onInit(NDesktopNotifyBoard ndnb);

    void onShowing(NDesktopNotifyBoard ndnb);

    void onShowed(NDesktopNotifyBoard ndnb);

    void onClosing(NDesktopNotifyBoard ndnb);

    void onClosed(NDesktopNotifyBoard ndnb);

    void onContentMouseClicked(NDesktopNotifyBoard ndnb);
}
