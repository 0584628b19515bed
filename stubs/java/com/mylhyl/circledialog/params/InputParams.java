// Stand-in for the CircleDialog library's InputParams (UI widget, not served): how the input box is drawn.
package com.mylhyl.circledialog.params;

public class InputParams {
    public int strokeColor;
}
