package com.alrebex.click2

/** A click handler could not perform its click; the scheduler falls back to the default handler. */
open class ClickException(message: String?) : Exception(message)

/** A click handler could not open the click's target; the scheduler opens the click url instead. */
class ClickJumpException(message: String?) : ClickException(message)
