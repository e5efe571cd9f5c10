/*
 * Dialog window width and height in pixels; -1 means default.
 */
package com.welvoro.cdm.view.dialog

data class DialogSizeParams(var width: Int, var height: Int)
