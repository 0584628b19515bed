/*
 * Loads the c++_shared, engine and truman_engine native libraries, in that order, when the class
 * is first initialized.
 */
package com.vallenix.android.module.video.engine;

public class BaseEngine {
    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("engine");
        System.loadLibrary("truman_engine");
    }
}
