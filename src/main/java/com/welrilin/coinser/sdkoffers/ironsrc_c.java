package com.welrilin.coinser.sdkoffers;

import com.welrilin.coinser.helper.BaseActivity;

/**
 * The ironSource offer screen that the offer config can name. The tree holds only its state, which the ironSource
 * init callbacks read; nothing else of it is known.
 */
public class ironsrc_c extends BaseActivity {
    public static int state;
}
