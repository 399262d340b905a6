/*
 * Turns in-app links with the app's custom scheme into launch Intents for the goods, comment and
 * order screens, as a route handler of the framework's application router. The link's authority
 * and path together form a route key, and each known key picks one activity. Optional query
 * parameters are copied into Intent extras under the keys those screens read. A link whose scheme
 * is missing or different, whose key is unknown, or whose goods id is not numeric gives null, so
 * the framework gets no result for that link.
 */
package com.selnevo.coachol.module.goods;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.coachol.module.goods.ui.GoodsCommentActivity;
import com.selnevo.coachol.module.goods.ui.GoodsDetailActivity;
import com.selnevo.coachol.module.order.OrderChooseVideoActivity;
import com.selnevo.coachol.module.order.OrderDetailActivity;
import com.selnevo.coachol.module.order.SelectOrderVideoActivity;
import com.selnevo.support.framework.FrameworkApplication;

public class GoodsRouter extends FrameworkApplication.Router {
    @Override
    public RouteResult getIntent(Context context, String route, Uri uri, Object data) {
        Intent intent = null;
        // Both checks come before any use of the scheme, so a relative or scheme-less uri returns
        // early rather than throwing on equals.
        if (uri == null || uri.getScheme() == null) {
            return null;
        }

        if (uri.getScheme().equals("coachol")) {
            // Route key is authority followed by path, e.g. "goods/goodsDetail"
            String path = uri.getAuthority() + uri.getPath();

            if (path != null) {
                // For example, "goods/goodsDetail?id=42" opens GoodsDetailActivity with a long
                // extra goodsId of 42; without an id the screen opens with no goodsId extra.
                if (path.equals("goods/goodsDetail")) {
                    intent = new Intent(context, GoodsDetailActivity.class);
                    if (uri.getQueryParameter("id") != null) {
                        // The id is parsed to a long. A non-numeric value such as "abc" makes
                        // Long.valueOf throw NumberFormatException, and the link is then ignored.
                        try {
                            intent.putExtra("goodsId", Long.valueOf(uri.getQueryParameter("id")));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                    }
                } else if (path.equals("purchase/commentCreate")) {
                    // Unlike the goods id, this id is passed on as the raw query string, so any
                    // value is accepted.
                    intent = new Intent(context, GoodsCommentActivity.class);
                    if (uri.getQueryParameter("id") != null) {
                        intent.putExtra("orderId", uri.getQueryParameter("id"));
                    }
                } else if (path.equals("goods/select-video") || path.equals("purchase/waitSelectVideo")) {
                    intent = new Intent(context, SelectOrderVideoActivity.class);
                    if (uri.getQueryParameter("id") != null) {
                        intent.putExtra("__!_id_order_detail", uri.getQueryParameter("id"));
                    }
                } else if (path.equals("order/add-video")) {
                    intent = new Intent(context, OrderChooseVideoActivity.class);
                    // Both parameters are copied as unparsed strings, each only when present.
                    if (uri.getQueryParameter("count") != null) {
                        intent.putExtra("__!_id_order_detail", uri.getQueryParameter("count"));
                    }

                    if (uri.getQueryParameter("ids") != null) {
                        intent.putExtra("__order_already_ids", uri.getQueryParameter("ids"));
                    }
                } else if (path.equals("goods/order-detail") || path.equals("purchase/orderDetail")) {
                    // Both route keys lead here; statusId is added only when the link carries it,
                    // independently of id.
                    intent = new Intent(context, OrderDetailActivity.class);
                    if (uri.getQueryParameter("id") != null) {
                        intent.putExtra("__!_id_order_detail", uri.getQueryParameter("id"));
                    }
                    if (uri.getQueryParameter("statusId") != null) {
                        intent.putExtra("__!_id_status", uri.getQueryParameter("statusId"));
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        // Reached when the scheme matched but no route key did, so intent was never set.
        if (intent == null) {
            return null;
        }
        return new RouteResult(intent);
    }
}
