package com.alrebex.core

/**
 * An ad request unit that requests its unit again to refresh an ad that is on screen (the auto-refresh engines).
 */
abstract class RefreshEngine(unitId: String, price: Double) : AdRequestUnit(unitId, price) {

    fun startRequest() = requestFromServer()
}
