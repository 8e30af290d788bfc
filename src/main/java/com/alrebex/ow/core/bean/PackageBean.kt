/*
 * Pairs a package name with an observation end time held as a long.
 */
package com.alrebex.ow.core.bean

data class PackageBean(var packageName:String,var observeEndTime:Long)
