/*
 * Shows a picture from a URL in an ImageView through Glide, as an extension for Kotlin and a plain
 * function for Java.
 */
package com.evremex.gwq.phonelivexm.extend

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the picture at [url] into this view. */
fun ImageView.load(context: Context, url: String?) {
    Glide.with(context).load(url).into(this)
}

/**
 * The JVM name differs because the extension already compiles to a static load with this same
 * parameter list.
 */
@JvmName("loadInto")
fun load(imageView: ImageView, context: Context, url: String?) = imageView.load(context, url)
