/*
 * Listener told either that an update exists or why none exists.
 */
package com.lib.drcomws.dial.interfaces;

public interface onHasDialServerStrategyLinstener {
    void onHasUpdate();

    void onNoUpdate(int iNoUpdateErrorFlag);
}
