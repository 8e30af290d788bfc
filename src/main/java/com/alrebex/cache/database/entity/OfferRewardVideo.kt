package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.Entity

/**
 * A cached reward video offer.
 */
@Entity(tableName = "rx_offer_reward_video")
class OfferRewardVideo : OfferVideo()
