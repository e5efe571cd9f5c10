/*
 * Dialog that asks for an employee number and checks it against a list fetched from the server
 * before marking the current account as verified. Submit trims the input, rejects empty text, then
 * check sends a GET for constants of type 22. On code "0" the first array element's constantName
 * is split on commas; if the input is among the parts, UserChecker.save records the pass, the
 * listener fires and the dialog closes. Every other outcome shows a toast and leaves the dialog
 * open.
 */
package com.welvoro.cdm.view.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.welvoro.cdm.R
import com.welvoro.cdm.utils.UserChecker
import com.lljjcoder.style.citylist.Toast.ToastUtils
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestHandle
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import cz.msebera.android.httpclient.Header

class UserCheckDialog(private val httpClient: AsyncHttpClient, val successListener: SuccessListener) : BaseDialogFragment() {

    override fun provideSize(): DialogSizeParams? {
        // 85% of screen width, e.g. 1080 px → 918 px; -1 leaves height as WRAP_CONTENT in the base
        // class.
        return DialogSizeParams((resources.displayMetrics.widthPixels * 0.85f).toInt(), -1)
    }

    override fun provideLayoutID(): Int {
        return R.layout.dialog_user_check;
    }

    override fun bindView(view: View) {
        val etInputNumber = view.findViewById<EditText>(R.id.etInputNumber)
        val btnSubmit = view.findViewById<TextView>(R.id.btnSubmit)
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        btnSubmit.setOnClickListener {
            // Trimmed so surrounding spaces do not break the exact match against the list.
            val inputStr = etInputNumber.text.toString().trim()
            if (inputStr.isEmpty()) {
                ToastUtils.showShortToast(context, "请输入员工编号")
                return@setOnClickListener
            }
            check(inputStr)
        }
    }

    /**
     * Fallback toast text for parse failures, no match, or a network error without a message.
     */
    private val defaultMsg = "充电编号验证错误,请重试"
    private fun check(inputStr: String) {
        val params = RequestParams().apply {
            add("type", "22")
        }
        requestHandle = httpClient.get(context, "http://api.example/shopcentreapi/constant/selectByType", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                try {
                    val respData = JSON.parseObject(responseString)
                    // getString turns a numeric 0 into "0", so either JSON form matches.
                    if (respData.getString("code") == "0") {
                        val dataStr = respData.getString("data")
                        // run supplies a label so each early exit skips the shared failure toast
                        // at the end.
                        run {
                            if (dataStr.isNullOrEmpty()) {
                                ToastUtils.showShortToast(context, defaultMsg)
                                return@run
                            }
                            val parseArray = JSON.parseArray(dataStr)
                            parseArray?.let {
                                if (it.size > 0) {
                                    val objs = JSON.parseObject(it[0].toString())
                                    objs?.let { jsonObj ->
                                        val constantName = jsonObj.getString("constantName")
                                        if (constantName.isNullOrEmpty()) {
                                            ToastUtils.showShortToast(context, defaultMsg)
                                            return@run
                                        }
                                        // Exact element match: with constantName "A1,B2", input
                                        // "B2" passes but "B" fails, and a space after a comma
                                        // stays part of the next element.
                                        if (constantName.split(",").contains(inputStr)) {
                                            context?.let {
                                                // The pass is recorded only if the fragment still
                                                // has a context; the listener is called either way.
                                                UserChecker.save(it)
                                            }
                                            successListener.onSuccess()
                                            dismiss()
                                            return@run
                                        }
                                    }
                                }
                            }
                            // Any remaining case (no array, empty array, no object, no match) is a failure
                            ToastUtils.showShortToast(context, defaultMsg)
                        }
                    } else {
                        // Server-side failure shows the server's message, or the default when it
                        // is absent.
                        ToastUtils.showShortToast(context, respData.getString("message") ?: defaultMsg)
                    }
                } catch (e: Exception) {
                    // Malformed JSON, or a null body that makes respData null, ends here.
                    ToastUtils.showShortToast(context, defaultMsg)
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                // Uses the error's message when there is one, otherwise the default text.
                ToastUtils.showShortToast(context, if (throwable?.message.isNullOrEmpty()) defaultMsg else throwable?.message)
            }
        })
    }

    /**
     * Replaced on every submit, so it refers to the latest request.
     */
    private var requestHandle: RequestHandle? = null
    override fun onDestroy() {
        super.onDestroy()
        // cancel(true) may interrupt a running request, so its callbacks do not reach a destroyed
        // fragment.
        requestHandle?.cancel(true)
    }
}
