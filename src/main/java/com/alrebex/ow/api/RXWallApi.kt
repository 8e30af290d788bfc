package com.alrebex.ow.api

/**
 * Offerwall UserId configuration class
 */
object RXWallApi {
    // Lazily obtains the RXWall instance
    private val wallLazy: Lazy<RXWall> = lazy {
        // Resolved on first use of the wall, so calling setUserId creates the RXWallImpl
        // singleton if it does not yet exist.
        RXWallImpl.getInstance()
    }

    // Get a reference to the RXWall instance
    private val wall by wallLazy

    /**
     * Sets the user id for the Offerwall.
     *
     * @param userId The user id to store
     */
    fun setUserId(userId: String) {
        // Set the user ID in the Offerwall system
        wall.setUserId(userId)
    }

}
