/*
 * Base for screens that need only a layout and a setup step. main() runs after setContentView, so
 * it can already find the layout's views.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Sets getLayoutId() as the content, then runs main().
 */
abstract class AbsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        main()
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun main()
}
