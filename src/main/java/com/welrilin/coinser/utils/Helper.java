/*
 * An Application subclass that adds no behaviour of its own.
 */
package com.welrilin.coinser.utils;

import android.app.Application;

public class Helper extends Application {
}
