// Stand-in for the CircleDialog library's ItemsParams (UI widget, not served): how list items are drawn.
package com.mylhyl.circledialog.params;

public class ItemsParams {
    public int textColor;
    public int textSize;
}
