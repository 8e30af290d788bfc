package com.alrebex.bean

/**
 * What a click needs to know of the ad behind it: where the click leads (its url and how it is opened) and which
 * offer and app it is for.
 */
abstract class AdInfo {
    abstract val packageName: String
    abstract val uniqueId: String
    abstract val clickJumpType: Int
    abstract val clickJumpUrl: String
    abstract val offerId: String
    abstract val offerType: Int
    abstract val isWebviewSpider: Boolean
}
