package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity

@Entity(tableName = "rx_ow_native")
class OfferOWNative(@ColumnInfo(name = "unique_id") var uniqueId: String = "") : OfferOWBase()
