package com.selnevo.coachol.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telrevel.account.AccountManager;
import com.selnevo.coachol.module.pay.ui.CouponsListActivity;
import com.selnevo.coachol.module.pay.ui.GreatCouponsListActivity;
import com.selnevo.coachol.module.pay.ui.PayActionActivity;
import com.selnevo.coachol.module.pay.ui.PaySuccessActivity;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.payui.manager.PayManager;
import com.selnevo.support.ui.base.ActivityStack;

public class PayRouteHandler extends FrameworkApplication.Router {
    @Override
    public RouteResult getIntent(final Context context, String action, Uri data, Object extra) {
        if (data != null && data.getScheme() != null && data.getScheme().equals("coachol")) {
            Intent intent = null;
            // Authority and path are joined with no separator. The path keeps its leading slash,
            // which is what puts the "/" into keys such as "coupons/list".
            String path = data.getAuthority() + data.getPath();
            if (path != null) {
                if (path.equals("purchase")) {
                    // A logged-out user is sent to the login route, and the payment URI is
                    // intercepted without anything else being started.
                    if (!AccountManager.getInstance().isLogin()) {
                        FrameworkApplication.get(context).startActivity(context, "coachol://coachol-login", null);
                        return new RouteResult(null).intercept();
                    }else {
                        // orderId is the payment id handed to the gateway. Without it, or without
                        // type, nothing is paid and the result is still intercepted.
                        final String payId = data.getQueryParameter("orderId");//支付id
                        if (payId == null) return new RouteResult(null).intercept();
                        final String successUrl = data.getQueryParameter("successUrl");
                        // The success URL is overwritten every time, with "" when it is absent, so
                        // a URL from an earlier payment never carries over into this one.
                        if (successUrl != null) {
                            PayStateHolder.getInstance().setSuccessUrl(successUrl);
                        }else {
                            PayStateHolder.getInstance().setSuccessUrl("");
                        }
                        final String type = data.getQueryParameter("type");
                        if (type == null) return new RouteResult(null).intercept();
                        // 1: WeChat Pay, 2: Alipay
                        if (type.equals("1")) {
                            // WeChat branch: success needs no action here, and a failure only
                            // shows the gateway's message as a toast.
                            PayManager.getInstance().getWechatPayGatewary(context, payId, new PayManager.CallbackListener() {
                                @Override
                                public void success() {
                                }

                                @Override
                                public void errorMsg(final String error) {
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else if (type.equals("2")) {
                            // The Alipay branch needs the top Activity of ActivityStack as its
                            // host. If the stack is empty or its top is null, no payment starts,
                            // yet the route still returns intercepted.
                            if (!ActivityStack.getInstance().isEmpty() && ActivityStack.getInstance().peek() != null) {
                                PayManager.getInstance().getAliPayGateway(ActivityStack.getInstance().peek(), payId, new PayManager.CallbackReturnTListener() {
                                    @Override
                                    public void success(Object s) {
                                        onPaySuccessRedirect((String) s);
                                    }

                                    @Override
                                    public void errorMsg(final String error) {
                                        FrameworkApplication framework = FrameworkApplication.get(context);
                                        PayRecord record = PayStateHolder.getInstance().getPayRecord();
                                        PayStateHolder.getInstance().setPayRecord(null);
                                        framework.startActivity(context, "coachol://purchase/pay?id=" + record.getGoods().getGoodsId() + "&orderId=" + record.getOrderId(), null);
                                        // The older pay screen in the stack is finished only after
                                        // the new one has been started, and the toast comes last.
                                        Activity payActivity = ActivityStack.getInstance().findActivity("PayActionActivity");
                                        if (payActivity != null) {
                                            payActivity.finish();
                                        }
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    }

                                    // Marks the payment finished, drops the stored record and
                                    // closes the most recent web and pay screens. It then opens
                                    // the success URL captured from this route's query, skipping
                                    // it when that URL is null or empty.
                                    public void onPaySuccessRedirect(final String orderId) {
                                        PayStateHolder.getInstance().setFinished(true);
                                        PayStateHolder.getInstance().setPayRecord(null);
                                        Activity webActivity = ActivityStack.getInstance().findLatestActivity("WebViewActivity");
                                        if (webActivity != null) {
                                            webActivity.finish();
                                        }
                                        Activity payActivity = ActivityStack.getInstance().findLatestActivity("PayActionActivity");
                                        if (payActivity != null) {
                                            payActivity.finish();
                                        }
                                        if (successUrl != null && successUrl.length() != 0) {
                                            FrameworkApplication.get(context).startActivity(context, successUrl, null);
                                        }
                                    }
                                });
                            }
                        }
                        // A type other than "1" or "2" starts nothing. Every payment request ends
                        // here, intercepted with no intent, and the payment itself runs through
                        // the gateway callbacks.
                        return new RouteResult(null).intercept();
                    }
                } else if (path.equals("purchase/pay") || path.equals("purchase/recommendPay") || path.equals("purchase/momentPay")) {
                    if (!AccountManager.getInstance().isLogin()) {
                        FrameworkApplication.get(context).startActivity(context, "coachol://coachol-login", null);
                        return new RouteResult(null).intercept();
                    }
                    intent = new Intent(context, PayActionActivity.class);
                    // id becomes the long extra goodsId. A non-numeric id such as "abc" is
                    // dropped, and the screen opens without goodsId.
                    if (data.getQueryParameter("id") != null) {
                        try {
                            intent.putExtra("goodsId",Long.valueOf(data.getQueryParameter("id")));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    // orderId, momentId and recommendId are passed through as strings, unparsed.
                    if (data.getQueryParameter("orderId") != null) {
                        intent.putExtra("orderId",data.getQueryParameter("orderId"));
                    }
                    if (data.getQueryParameter("momentId") != null) {
                        intent.putExtra("momentId",data.getQueryParameter("momentId"));
                    }
                    if (data.getQueryParameter("recommendId") != null) {
                        intent.putExtra("recommendId",data.getQueryParameter("recommendId"));
                    }
                } else if (path.equals("purchase/paySuccess")) {
                    intent = new Intent(context, PaySuccessActivity.class);
                    // Here the query parameter id is stored under the extra key orderId, not
                    // goodsId.
                    if (data.getQueryParameter("id") != null) {
                        intent.putExtra("orderId",data.getQueryParameter("id"));
                    }

                } else if (path.equals("coupons/list")) {
                    intent = new Intent(context, CouponsListActivity.class);
                } else if (path.equals("coupons/greatlist")) {
                    intent = new Intent(context, GreatCouponsListActivity.class);
                    // goodsId and couponsId go in as longs, and each is skipped if it fails to
                    // parse. The coupon screen reads them back with 0 as the default.
                    if (data.getQueryParameter("id") != null) {
                        try {
                            intent.putExtra("goodsId",Long.valueOf(data.getQueryParameter("id")));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    if (data.getQueryParameter("couponsId") != null) {
                        try {
                            intent.putExtra("couponsId",Long.valueOf(data.getQueryParameter("couponsId")));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            // Only a matched screen route reaches this point with an intent. Every other case
            // falls through to return null.
            if (intent != null) {
                return new RouteResult(intent);
            }
        }
        return null;
    }
}
