/*
 * Carries one int flag, fixed at construction, from the chat panel's item click to whichever
 * EventBus subscriber handles it.
 */
package com.selbenia.dedian.ui.activity.jchat.bean;

/**
 * 聊天页“+”面板的 EventBus 事件：1 相册，2 拍照，3 发送文件
 */
public class ImageEvent {

    private int flag;

    public ImageEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
