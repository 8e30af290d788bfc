package com.tapjoy.internal;

import java.util.Observable;

/**
 * Stand-in for the closed Tapjoy SDK: observers of a connect (onConnect) and of each connect
 * result (onConnectResult, with Boolean success).
 */
public final class ConnectEvents {
    public static final Event onConnect = new Event();
    public static final Event onConnectResult = new Event();

    public static final class Event extends Observable {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    }
}
