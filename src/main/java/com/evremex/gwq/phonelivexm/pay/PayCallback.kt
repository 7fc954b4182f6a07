/*
 * Reports the end of a payment attempt to the caller as success or failure.
 */
package com.evremex.gwq.phonelivexm.pay

interface PayCallback {
    fun onSuccess()
    fun onFailed()
}
