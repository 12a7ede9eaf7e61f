package com.zenbenor.app.utils.image

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.graphics.drawable.Drawable
import com.zenbenor.app.R
import com.zenbenor.app.utils.DensityUtil

/**
 * Picture loading on Glide. Each loader exists as a plain function (Java: ImageLoaderUtilKt.x)
 * and as an extension on Context.
 */

private fun request(context: Context, url: Any?): RequestBuilder<Drawable>? {
    // Glide refuses loads for a screen that is already finishing.
    var c: Context? = context
    while (c is ContextWrapper) {
        if (c is Activity) {
            if (c.isDestroyed) return null
            break
        }
        c = c.baseContext
    }
    return Glide.with(context).load(url)
}

fun loadImg(context: Context, imageView: ImageView, url: String?) {
    request(context, url)?.placeholder(R.color.colorf8f8f8)?.error(R.color.colorf8f8f8)
        ?.into(imageView)
}

fun loadCircleImg(context: Context, imageView: ImageView, url: String?) {
    request(context, url)?.transform(CircleCrop())?.placeholder(R.color.colorf8f8f8)
        ?.error(R.color.colorf8f8f8)?.into(imageView)
}

/** 头像: round, with the default head while loading or when there is none */
fun loadHeadImg(context: Context, imageView: ImageView, url: String?) {
    request(context, url)?.transform(CircleCrop())?.placeholder(R.mipmap.ic_launcher)
        ?.error(R.mipmap.ic_launcher)?.into(imageView)
}

/** radius in dp, the picture cropped to fill the view */
fun loadImgRadius(context: Context, imageView: ImageView, url: String?, radius: Int) {
    request(context, url)
        ?.transform(CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, radius.toFloat()).coerceAtLeast(1)))
        ?.placeholder(R.color.colorf8f8f8)?.error(R.color.colorf8f8f8)?.into(imageView)
}

/** radius in dp, the whole picture shown inside the view */
fun loadImgRadiusFitCenter(context: Context, imageView: ImageView, url: String?, radius: Int) {
    request(context, url)
        ?.transform(FitCenter(), RoundedCorners(DensityUtil.dip2px(context, radius.toFloat()).coerceAtLeast(1)))
        ?.placeholder(R.color.colorf8f8f8)?.error(R.color.colorf8f8f8)?.into(imageView)
}

/** like loadImgRadius, without a placeholder (banners and the picture viewer) */
fun loadImgRadiusNoEmpty(context: Context, imageView: ImageView, url: String?, radius: Int) {
    request(context, url)
        ?.transform(CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, radius.toFloat()).coerceAtLeast(1)))
        ?.into(imageView)
}

@JvmName("loadImgExt")
fun Context.loadImg(imageView: ImageView, url: String?) = loadImg(this, imageView, url)

@JvmName("loadCircleImgExt")
fun Context.loadCircleImg(imageView: ImageView, url: String?) = loadCircleImg(this, imageView, url)

@JvmName("loadHeadImgExt")
fun Context.loadHeadImg(imageView: ImageView, url: String?) = loadHeadImg(this, imageView, url)

@JvmName("loadImgRadiusExt")
fun Context.loadImgRadius(imageView: ImageView, url: String?, radius: Int) =
    loadImgRadius(this, imageView, url, radius)

@JvmName("loadImgRadiusFitCenterExt")
fun Context.loadImgRadiusFitCenter(imageView: ImageView, url: String?, radius: Int) =
    loadImgRadiusFitCenter(this, imageView, url, radius)
