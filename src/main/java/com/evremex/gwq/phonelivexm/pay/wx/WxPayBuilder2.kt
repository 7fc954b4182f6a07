/*
 * Starts a WeChat payment. The chained setters store the amount and the callback before pay is
 * called. pay asks the service API for an order for the signed-in uid, turns the first info item
 * of a successful answer into a PayReq and sends it through the WeChat SDK. onFailed fires when
 * the server's code is not zero or the request cannot be sent; onSuccess is never called from
 * here.
 */
package com.evremex.gwq.phonelivexm.pay.wx

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.http.HttpCallback
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.pay.PayCallback
import com.evremex.gwq.phonelivexm.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Asks the server for a WeChat order and hands it to the WeChat app; the result would come from WeChat. */
class WxPayBuilder2(private val activity: Activity, private val wxAppId: String) {
    private var price = 0
    private var callback: PayCallback? = null

    /**
     * Each setter returns the builder so the calls chain. price stays 0 if it is never set and is
     * sent as money unchanged.
     */
    fun setPrice(price: Int) = apply { this.price = price }
    fun setPayCallback(callback: PayCallback) = apply { this.callback = callback }

    fun pay() {
        HttpClient.getInstance().get("Charge.getWxOrder", "getWxOrder")
            .params("uid", AppConfig.getInstance().uid)
            .params("money", price)
            .execute(object : HttpCallback() {
                override fun onSuccess(code: Int, msg: String, info: Array<String>) {
                    // A non-zero code means no order was made; the server's msg is shown as a
                    // toast before onFailed.
                    if (code != 0) {
                        ToastUtil.show(msg)
                        callback?.onFailed()
                        return
                    }
                    // The first info item holds the signed order fields, lower-case keys such as
                    // prepayid and noncestr, which are copied one to one into PayReq.
                    val o = JSON.parseObject(info[0])
                    val api = WXAPIFactory.createWXAPI(activity, wxAppId)
                    // The app id is registered with the SDK before sendReq is called on the same
                    // api object.
                    api.registerApp(wxAppId)
                    val req = PayReq()
                    req.appId = o.getString("appid")
                    req.partnerId = o.getString("partnerid")
                    req.prepayId = o.getString("prepayid")
                    req.packageValue = o.getString("package")
                    req.nonceStr = o.getString("noncestr")
                    req.timeStamp = o.getString("timestamp")
                    req.sign = o.getString("sign")
                    // Sent: WeChat reports the outcome to its own entry screen, not here.
                    if (!api.sendReq(req)) callback?.onFailed()
                }
            })
    }
}
