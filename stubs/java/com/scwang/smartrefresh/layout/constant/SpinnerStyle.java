// Stand-in for SmartRefreshLayout's SpinnerStyle (UI widget, not served): how a header moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
