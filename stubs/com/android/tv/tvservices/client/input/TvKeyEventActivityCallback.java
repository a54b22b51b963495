/*
 * Stand-in for the TV device's key input service: the callback that the service calls on each key
 * activity. The real one ships with the TV device, which no registry serves.
 */
package com.android.tv.tvservices.client.input;

public interface TvKeyEventActivityCallback {
    void onKeyActivity();
}
