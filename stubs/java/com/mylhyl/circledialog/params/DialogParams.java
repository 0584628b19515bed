// Stand-in for the CircleDialog library's DialogParams (UI widget, not served): window of the dialog.
package com.mylhyl.circledialog.params;

public class DialogParams {
    /** window animation style, 0 for none */
    public int animStyle;
    /** width as a share of the screen width */
    public float width = 0.9f;
}
