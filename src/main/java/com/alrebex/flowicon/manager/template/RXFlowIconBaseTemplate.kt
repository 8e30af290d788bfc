/*
 * Builds the base view for a floating icon: a wrap-content ConstraintLayout with a fixed id that
 * subclasses fill with child views. The template id given to the constructor drives two choices:
 * parseTemplate routes it to one of four abstract layout hooks, and loadImage uses it to pick the
 * image transform. Subclasses fire the close, click and refresh listeners that callers register
 * here. isLight records whether the icon was last dimmed or restored.
 */
package com.alrebex.flowicon.manager.template

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.flowicon.manager.internal.FlowViewListener
import com.alrebex.open.R
import com.alrebex.rcommonlib.ext.dipToPx
import com.alrebex.rcommonlib.ext.loadWithTransform
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions

internal abstract class RXFlowIconBaseTemplate(context: Context, private val templateId: Int):
    ConstraintLayout(context) {

    companion object {
        // 模板ID
        const val DEFAULT_TEMPLATE = 10014       // 默认模板
        const val RECT_TEMPLATE = 10015          // 矩形模板
        const val CIRCLE_TEMPLATE = 100013       // 圆形模板
        const val NO_OUTLINE_RECT_TEMPLATE = 10025       // 无边框矩形模板
    }


    init {
        // Gives the layout a known id so child views can constrain themselves to it through
        // roulax_flowicon_template.
        id = R.id.roulax_flowicon_template
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    abstract fun initView()                   // 初始化View
    abstract fun refresh(flowIcon: OfferFlowIcon, showing: Boolean)         // 刷新View
    open fun halfHidden() {                   // 半透明
        this.isLight = false
    }
    open fun light() {                        // 不透明
        this.isLight = true
    }

    /**
     * Volatile, so a read from any thread sees the latest value written by halfHidden or light.
     */
    @Volatile
    var isLight = true                         //透明度标记

    var onRefreshListener: FlowViewListener? = null       //刷新监听
    var onCloseListener: (() -> Unit)? = null             //关闭监听
    var onClickListener: (() -> Unit)? = null             //点击监听

    abstract fun isDefaultTemplate()               //默认模板
    abstract fun isRectTemplate()                  //矩形模板
    abstract fun isCircleTemplate()                //圆形模板
    abstract fun isNoOutlineRectTemplate()                //无边框矩形模板

    /**
     * 解析模板ID
     */
    fun parseTemplate() {
        // Only the three listed ids get their own hook; CIRCLE_TEMPLATE and any unknown id fall
        // through to isCircleTemplate, so every id still produces a layout. Subclass hooks may
        // depend on views created before this call.
        when(templateId) {
            DEFAULT_TEMPLATE -> {
                isDefaultTemplate()
            }
            RECT_TEMPLATE -> {
                isRectTemplate()
            }
            NO_OUTLINE_RECT_TEMPLATE -> {
                isNoOutlineRectTemplate()
            }
            else -> {
                isCircleTemplate()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadImage(iv: ImageView, url: String) {
        when(templateId) {
            // Both rectangle ids share one transform, built from the image view's context and 10dp
            // converted to pixels. Every other id, including unknown ones, gets a circle crop
            // instead.
            RECT_TEMPLATE, NO_OUTLINE_RECT_TEMPLATE -> {
                val radius = iv.context.dipToPx(10f).toFloat()
                val roundedCorners = GranularRoundedCorners(0f, radius, 0f, radius)
                iv.loadWithTransform(url) {
                    RequestOptions.bitmapTransform(roundedCorners)
                }
            }
            else -> {
                iv.loadWithTransform(url) {
                    RequestOptions.circleCropTransform()
                }
            }
        }

    }


}
