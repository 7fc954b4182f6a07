/*
 * Outcome hooks of a share; onFinish follows whichever of the other three fires.
 */
package com.evremex.gwq.phonelivexm.mob

interface MobCallback {
    fun onSuccess(data: Any?)
    fun onError()
    fun onCancel()
    fun onFinish()
}
