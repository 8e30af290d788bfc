/*
 * Defines the error value handed to SDK callbacks: a string code paired with a readable message,
 * plus predefined shared instances built from the string code constants in the companion object.
 * As a data class, two errors with the same code and message compare equal, so a caller can match
 * a received error against one of the shared instances.
 */
package com.alrebex

data class RXError(val code: String, val msg: String) {

    /**
     * Secondary constructor for numeric codes: the number is turned into text with toString and a
     * null message becomes an empty message, so RXError(404, null) has code "404".
     */
    constructor(code: Int, msg: String?) : this(code.toString(), msg ?: "")

    companion object {
        // These instances read the const vals declared further down; const vals are compile-time
        // constants, so their values are already present when the companion object initializes.
        val EMPTY_APP_ID = RXError(ERROR_CODE_EMPTY_APP_ID, "AppId Empty")
        val EMPTY_UNIT_ID = RXError(ERROR_CODE_EMPTY_UNIT_ID, "UnitId Empty")
        val NOT_INITIALIZED = RXError(ERROR_CODE_NOT_INITIALIZED, "SDK Not Initialized")
        val INITIALIZING = RXError(ERROR_CODE_INITIALIZING, "SDK is Initializing")
        val BAD_INIT_RESPONSE = RXError(ERROR_CODE_BAD_INIT_RESPONSE, "Parse Response Error")
        val APP_ID_NOT_MATCH = RXError(ERROR_CODE_APP_ID_NOT_MATCH, "AppId Not Match")
        val NOT_BID = RXError(ERROR_CODE_NOT_BID, "No Bid")
        val SERVE_ERROR = RXError(ERROR_CODE_SERVE_ERROR, "Serve Error")
        val AD_REQUESTING = RXError(ERROR_CODE_AD_REQUESTING, "Ad Requesting")
        val AD_LOAD_TIMEOUT = RXError(ERROR_CODE_AD_LOAD_TIMEOUT, "Ad Load Timeout")
        val AD_ERROR_OFFER = RXError(ERROR_CODE_AD_ERROR_OFFER, "Ad Offer Error")
        val VIDEO_LOAD_TIMEOUT = RXError(ERROR_CODE_VIDEO_LOAD_TIMEOUT, "Video Load Timeout")
        val AD_LESS_SHOW_LOCATION = RXError(ERROR_CODE_AD_LESS_SHOW_LOCATION, "Exposure Not Enough")
        // These two use literal codes, and no named ERROR_CODE_ constant holds 9016 or 9018, so
        // anything comparing codes against them has to use the literals.
        val CACHE_NULL = RXError("9016", "Ad Cache Null")
        val INTERSTITIAL_HTTP_ERROR = RXError("9018", "Interstitial Http Error")
        val AD_MISSING_AD_LIBRARY = RXError(
            ERROR_CODE_MISSING_AD_LIBRARY,
            "The library of this ad type is missing, please check your implementations"
        )
        // Offer-wall and consent errors use codes from 9100 upward, apart from the 9001 to 9020
        // general codes.
        val OW_USER_ID_IS_NULL = RXError(
            ERROR_OW_USER_ID_IS_NULL,
            "User Id is necessary for OfferWall, please set user id before requesting ad unit"
        )
        val OW_REQUEST_FAILED = RXError(
            ERROR_OW_REQUEST_FAILED,
            "Offer Wall ads request failed, please check your network, and try again later"
        )
        val NO_GDPR_AUTH = RXError(
            ERROR_NO_GDPR_AUTH,
            "No Authority for GDPR, init fail."
        )


        // Codes are strings to match the primary constructor; a new code should not reuse an
        // existing value, because callers can only tell errors apart by code and message.
        const val ERROR_CODE_EMPTY_APP_ID = "9001"

        const val ERROR_CODE_EMPTY_UNIT_ID = "9002"

        const val ERROR_CODE_NOT_INITIALIZED = "9003"

        const val ERROR_CODE_INITIALIZING = "9004"

        const val ERROR_CODE_BAD_INIT_RESPONSE = "9005"

        const val ERROR_CODE_APP_ID_NOT_MATCH = "9006"

        const val ERROR_CODE_NOT_BID = "9007"

        const val ERROR_CODE_SERVE_ERROR = "9008"

        const val ERROR_CODE_AD_REQUESTING = "9009"

        const val ERROR_CODE_AD_LOAD_TIMEOUT = "9010"

        const val ERROR_CODE_AD_ERROR_OFFER = "9011"

        const val ERROR_CODE_AD_CREATE = "9012"

        const val ERROR_CODE_VIDEO_LOAD_TIMEOUT = "9013"

        const val ERROR_CODE_AD_LESS_SHOW_LOCATION = "9014"

        const val ERROR_CODE_VIDEO_PLAY_FAIL = "9017"

        const val ERROR_CODE_INTERSTITIAL_UNKNOWN_ERROR = "9019"

        const val ERROR_CODE_MISSING_AD_LIBRARY = "9020"

        // Declared out of numeric order; 9015 falls between the 9014 and 9016 codes.
        const val ERROR_CODE_AD_RENDER = "9015"


        /**
         * User Id is necessary for OfferWall
         */
        const val ERROR_OW_USER_ID_IS_NULL = "9100"

        /**
         * Offer Wall ads request failed
         */
        const val ERROR_OW_REQUEST_FAILED = "9101"

        /**
         * No Authority for GDPR
         */
        const val ERROR_NO_GDPR_AUTH = "9102"
    }
}
