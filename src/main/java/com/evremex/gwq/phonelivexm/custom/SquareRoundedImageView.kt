/*
 * Passes the width spec as the height spec as well, so the view measures itself square at its
 * width. The @JvmOverloads constructors let it be inflated from XML.
 */
package com.evremex.gwq.phonelivexm.custom

import android.content.Context
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView

/** A RoundedImageView as tall as it is wide. */
class SquareRoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RoundedImageView(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = super.onMeasure(widthMeasureSpec, widthMeasureSpec)
}
