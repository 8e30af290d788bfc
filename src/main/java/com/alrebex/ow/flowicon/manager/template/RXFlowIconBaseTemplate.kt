/*
 * Abstract ConstraintLayout base for floating-icon templates that holds a light or half-hidden
 * flag and branches on the template id given at construction. parseTemplate and loadImage both
 * treat CIRCLE_TEMPLATE specially and every other id as the default layout. The init block gives
 * each template a fixed view id and wrap-content size.
 */
package com.alrebex.ow.flowicon.manager.template

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrebex.open.R
import com.alrebex.rcommonlib.ext.dipToPx
import com.alrebex.rcommonlib.ext.loadInto
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions

abstract class RXFlowIconBaseTemplate(context: Context, private val templateId: Int) :
    ConstraintLayout(context) {


    var onCloseListener: (() -> Unit)? = null
    var onClickListener: (() -> Unit)? = null

    @Volatile
    private var lightState = true

    abstract fun initView(data: String)

    abstract fun isDefaultTemplate()

    abstract fun isCircleTemplate()

    open fun halfHidden() {
        lightState = false
    }

    open fun light() {
        lightState = true
    }

    fun isLight() = lightState

    init {
        id = R.id.roulax_ow_flowicon_template
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun setLight(isLight: Boolean) {
        this.lightState = isLight
    }

    fun parseTemplate() {
        // Any id other than CIRCLE_TEMPLATE, including unknown ones, falls through to
        // isDefaultTemplate.
        when (templateId) {
            CIRCLE_TEMPLATE -> isCircleTemplate()
            else -> isDefaultTemplate()
        }
    }

    @SuppressLint("CheckResult")
    fun ImageView.loadImage(url: String) {
        when (templateId) {
            CIRCLE_TEMPLATE -> {
                loadInto(url) {
                    RequestOptions.circleCropTransform()
                }
            }

            else -> {
                // Radius is 10 dp converted to pixels through dipToPx so corner size follows
                // screen density.
                val radius = this.context.dipToPx(10f).toFloat()
                // Glide's argument order is top-left, top-right, bottom-right, bottom-left, so
                // only the right-hand corners are rounded and the left edge stays square.
                val roundedRect = GranularRoundedCorners(0f, radius, 0f, radius)
                loadInto(url) {
                    RequestOptions.bitmapTransform(roundedRect)
                }
            }
        }
    }


    companion object {
        const val DEFAULT_TEMPLATE = 10014
        const val CIRCLE_TEMPLATE = 10028
    }

}
