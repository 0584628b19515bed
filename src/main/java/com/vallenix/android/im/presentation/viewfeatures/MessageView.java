package com.vallenix.android.im.presentation.viewfeatures;

public interface MessageView {

    enum Status {
        NORMAL, SENDING, ERROR
    }
}
