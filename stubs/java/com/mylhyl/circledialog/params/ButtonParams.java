// Stand-in for the CircleDialog library's ButtonParams (UI widget, not served): how a button is drawn.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor;
    public int textSize;
}
