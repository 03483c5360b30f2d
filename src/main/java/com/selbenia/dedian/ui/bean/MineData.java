/*
 * Holds one menu cell's id, icon resource, label and optional right-hand text; id is the only
 * public field.
 */
package com.selbenia.dedian.ui.bean;

/**
 * 菜单格子：id 决定点击去向，icon 为图片资源 id，right 为右侧附加文字
 */
public class MineData {

    public int id;
    private int icon;
    private String name;
    private String right;

    public MineData(int id, int icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    /**
     * Only this constructor sets right; with the three-argument constructor, getRight returns
     * null.
     */
    public MineData(int id, int icon, String name, String right) {
        this(id, icon, name);
        this.right = right;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getRight() {
        return right;
    }
}
