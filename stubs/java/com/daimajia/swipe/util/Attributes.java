// Stand-in for the swipe library's Attributes (UI widget, not served): Single lets one row stay open.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
