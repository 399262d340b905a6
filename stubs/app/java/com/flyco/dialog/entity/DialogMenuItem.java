// Stand-in for the FlycoDialog library's menu item (the library is not served): one entry of a list dialog.
package com.flyco.dialog.entity;

public class DialogMenuItem {
    public String operName;
    public int resId;

    public DialogMenuItem(String operName, int resId) {
        this.operName = operName;
        this.resId = resId;
    }
}
