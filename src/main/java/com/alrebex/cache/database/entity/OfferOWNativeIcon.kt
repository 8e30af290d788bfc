package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.Entity

@Entity(tableName = "rx_ow_native_icon")
class OfferOWNativeIcon : OfferOWBase()
