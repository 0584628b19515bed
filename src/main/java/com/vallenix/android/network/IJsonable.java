package com.vallenix.android.network;

/**
 * Data that writes itself as JSON text.
 */
public interface IJsonable {

    String writeJson();
}
