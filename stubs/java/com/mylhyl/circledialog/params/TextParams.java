// Stand-in for the CircleDialog library's TextParams (UI widget, not served): how the body text is drawn.
package com.mylhyl.circledialog.params;

public class TextParams {
    public int textColor;
    public int textSize;
    /** left, top, right, bottom in px */
    public int[] padding;
}
