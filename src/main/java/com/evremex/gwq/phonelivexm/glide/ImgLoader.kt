/*
 * Shows a blurred copy of a remote picture: Glide fetches the URL and runs Blur on the bitmap
 * before it reaches the view. Blur shrinks the picture eightfold, averages each pixel's 5x5
 * neighbourhood channel by channel, and returns a new ARGB_8888 bitmap. Its cache key and its
 * equality are constant, so Glide treats every Blur instance as the same transformation when it
 * matches cached results.
 */
package com.evremex.gwq.phonelivexm.glide

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import java.security.MessageDigest

object ImgLoader {
    @JvmStatic
    fun displayBlur(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(Blur())).into(imageView)
    }

    /** Box blur (5x5) of the picture shrunk to an eighth. */
    class Blur : BitmapTransformation() {
        override fun transform(pool: BitmapPool, src: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // Shrinking first makes the 25-sample average cheap and widens the visible blur; the
            // floor of one keeps small inputs valid, e.g. a 5x3 source becomes 1x1.
            val s = Bitmap.createScaledBitmap(src, maxOf(1, src.width / 8), maxOf(1, src.height / 8), true)
            val w = s.width
            val h = s.height
            val p = IntArray(w * h)
            s.getPixels(p, 0, w, 0, 0, w, h)
            val o = IntArray(p.size)
            for (y in 0 until h) for (x in 0 until w) {
                val sum = IntArray(4)
                var n = 0
                // The window is clipped at the edges and n counts only the pixels inside it, so a
                // corner pixel averages 3x3 = 9 samples and an interior one averages 25.
                for (yy in maxOf(0, y - 2)..minOf(h - 1, y + 2)) for (xx in maxOf(0, x - 2)..minOf(w - 1, x + 2)) {
                    val c = p[yy * w + xx]
                    // Takes channel i with alpha first: i = 0 shifts by 24 (A), 1 by 16 (R), 2 by
                    // 8 (G), 3 by 0 (B).
                    for (i in 0..3) sum[i] += c ushr (24 - 8 * i) and 255
                    n++
                }
                // Integer division truncates each channel average, e.g. sum 1000 over n 9 gives
                // 111, and each byte is shifted back to its place and ORed into one ARGB int.
                o[y * w + x] = (0..3).fold(0) { acc, i -> acc or (sum[i] / n shl (24 - 8 * i)) }
            }
            return Bitmap.createBitmap(o, w, h, Bitmap.Config.ARGB_8888)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update("blur".toByteArray())

        /**
         * A fixed key together with this equality and hash lets Glide match any two requests that
         * use Blur.
         */
        override fun equals(other: Any?) = other is Blur

        override fun hashCode() = 1
    }
}
