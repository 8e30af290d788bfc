package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.Entity

/**
 * A cached interstitial offer: an image, or a video when it has a video url.
 */
@Entity(tableName = "rx_offer_interstitial")
class OfferInterstitial : OfferVideo()
