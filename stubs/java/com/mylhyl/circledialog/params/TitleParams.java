// Stand-in for the CircleDialog library's TitleParams (UI widget, not served): how the title is drawn.
package com.mylhyl.circledialog.params;

public class TitleParams {
    public int textColor;
    public int textSize;
}
