/*
 * Base for dialog fragments: subclasses supply a layout ID, a bindView hook and optionally a size.
 * onCreateView inflates the layout into rootView, and onViewCreated then hands it to bindView.
 * onStart runs once the dialog window exists and sets the window's transparent background,
 * non-cancelable behaviour and width and height from provideSize.
 */
package com.welvoro.cdm.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.welvoro.cdm.R

/**
 * 基类
 */
abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogDefaultStyle);
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { it ->
            it.setCanceledOnTouchOutside(false)
            // Back press and outside taps are both ignored, so closing is left to code such as
            // dismiss().
            it.setCancelable(false)
            val window = it.window
            window?.let { win ->
                win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = win.attributes
                // A value of -1 means the default for that side, e.g. (918, -1) gives a 918 px
                // wide window with content height; a null size gives full width and content
                // height.
                provideSize()?.let { d ->
                    params.width = if (d.width == -1) WindowManager.LayoutParams.MATCH_PARENT else d.width
                    params.height = if (d.height == -1) WindowManager.LayoutParams.WRAP_CONTENT else d.height
                } ?: run {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                win.setAttributes(params)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container; the dialog adds it to its own window.
        rootView = LayoutInflater.from(context).inflate(provideLayoutID(), container, false)
        return rootView
    }


    open fun provideSize(): DialogSizeParams? {
        return null
    }

    abstract fun provideLayoutID(): Int
    abstract fun bindView(view: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(rootView)
    }

    fun show(manager: FragmentManager) {
        // The subclass's simple class name becomes the fragment tag.
        return show(manager, javaClass.simpleName)
    }
}
