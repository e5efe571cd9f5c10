/*
 * Callback fired once a dialog's verification succeeds.
 */
package com.welvoro.cdm.view.dialog

interface SuccessListener {
    fun onSuccess()
}
