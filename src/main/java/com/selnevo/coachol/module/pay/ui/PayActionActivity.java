/*
 * Runs the checkout screen for one purchase. The launch intent decides the mode: an existing
 * order, a recommendation, a moment, or a plain goods id. loadData fills goods, price and coupon
 * data, and the user picks a coupon and a payment option. pay then creates or reuses an order and
 * routes to the payment or result screen. alipaySelected and selectedCoupon are shared state that
 * refreshPayMethod, refreshCoupons and the payment links read each time they run.
 */
package com.selnevo.coachol.module.pay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.pay.CouponsCountModel;
import com.selnevo.coachol.model.pay.CouponsModel;
import com.selnevo.coachol.model.pay.CouponsPriceModel;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.coachol.module.order.api.OrderApiClient;
import com.selnevo.coachol.module.pay.PayStateHolder;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.support.payui.entity.PayRecord;

import java.util.List;

public class PayActionActivity extends BaseActivity {
  //Title
  @BindView(R.id.toolBar_title)
  TextView toolBarTitle;
  @BindView(R.id.previous_nav)
  ImageView previous_nav;
  //ViewData
  @BindView(R.id.goodsName)TextView goodsName;
  @BindView(R.id.priceNumber)TextView priceNumber;
  @BindView(R.id.couponsPriceNumber)TextView couponsPriceNumber;
  @BindView(R.id.resultPriceNumber)TextView resultPriceNumber;
  @BindView(R.id.goodsSimpleDraweeView)SimpleDraweeView goodsSimpleDraweeView;
  @BindView(R.id.couponsLayout)LinearLayout couponsLayout;
  @BindView(R.id.wechatLayout)LinearLayout wechatLayout;
  @BindView(R.id.alipayLayout)LinearLayout alipayLayout;
  @BindView(R.id.selectConpousNumber)TextView selectConpousNumber;
  @BindView(R.id.selectConpousPrice)TextView selectConpousPrice;
  /**
   * Null until fetchGoodsDetail or loadOrderDetail returns; showGoodsInfo and refreshCoupons both
   * check it before use.
   */
  private GoodsModel goods;
  /**
   * Set either to the first waiting coupon after loading or by the coupon picker result; null
   * means no coupon, and onPayment then passes a null coupon id.
   */
  private CouponsModel selectedCoupon;
  /**
   * Count from fetchCouponsCount; when it is zero, the waiting-coupon fetch is skipped and
   * refreshCoupons shows its fixed no-coupon label.
   */
  private int waitCouponsCount;
  /**
   * Stays 0 when the intent has no extras or no goodsId extra.
   */
  private long goodsId;
  /**
   * When non-empty, this mode takes precedence over every other: the screen shows an existing
   * order and the coupon row is hidden.
   */
  private String orderId;
  private String recommendId;
  private String momentId;
  /**
   * Defaults to false, so the wechatLayout option starts selected and the purchase link carries
   * type 1.
   */
  private boolean alipaySelected;
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Extras are read only when the intent carries a bundle; otherwise all ids keep their defaults
    // and the goods path runs with goodsId 0.
    if(this.getIntent().getExtras() != null) {
      goodsId = this.getIntent().getLongExtra("goodsId", 0);
      orderId = this.getIntent().getStringExtra("orderId");
      recommendId = this.getIntent().getStringExtra("recommendId");
      momentId = this.getIntent().getStringExtra("momentId");
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payaction);
    // Binding must come before initViews and loadData, because both write to the bound views.
    ButterKnife.bind(this);
    initViews();
    loadData();
  }

  /**
   * Uses exactly one order source, in a fixed precedence: orderId, then recommendId, then
   * momentId, then goodsId. For example, with both recommendId and momentId set, only
   * createOrderByRecommend runs. Each create call hands its PayRecord to handlePayRecord; a
   * failure only shows a toast.
   */
  private void pay(final GoodsModel goodsModel,final Long couponsId) {
    if(orderId != null && orderId.length() != 0) {
      // An existing order needs no server call: a PayRecord holding just the order id and goods id
      // is stored in PayStateHolder before payment starts.
      PayRecord mPayRecord = new PayRecord();
      mPayRecord.setOrderId(orderId);
      GoodsModel model = new GoodsModel();
      // goodsId must fit in an int here, or parseInt throws NumberFormatException.
      model.setGoodsId(Integer.parseInt("" + goodsId));
      mPayRecord.setGoods(model);
      PayStateHolder.getInstance().setPayRecord(mPayRecord);
      // type is 2 when alipaySelected and 1 otherwise; the success link goes through Uri.encode so
      // that its own query stays a single parameter value.
      startActivity("coachol://purchase?type=" + (alipaySelected ? 2 : 1) + "&orderId="+ orderId + "&successUrl=" + Uri.encode("coachol://purchase/paySuccess?id=" + orderId));
    } else if(recommendId != null && recommendId.length() != 0) {
      GoodsRepository.getInstance().createOrderByRecommend(recommendId, couponsId, new GoodsRepository.ResultCallback<PayRecord>() {
        @Override public void onSuccess(PayRecord data) {
          handlePayRecord(data);
        }

        @Override public void onError(String msg) {
          Toast.makeText(PayActionActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
      });
     } else if(momentId != null && momentId.length() != 0) {
      GoodsRepository.getInstance().createOrderByStatus(momentId, couponsId, new GoodsRepository.ResultCallback<PayRecord>() {
        @Override public void onSuccess(PayRecord data) {
          handlePayRecord(data);
        }
        @Override public void onError(String msg) {
          Toast.makeText(PayActionActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      GoodsRepository.getInstance().createOrderByGoods(goodsId,couponsId, new GoodsRepository.ResultCallback<PayRecord>() {
         @Override
         public void onSuccess(PayRecord data) {
           handlePayRecord(data);
         }

         @Override
         public void onError(String msg) {
          Toast.makeText(PayActionActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * Decides where to go from the server's PayRecord. When isCreate() is false, the user gets a
   * toast and is sent to video selection (status 2) or to the order's pay screen, and this
   * activity finishes. When an order was created, the record is first stored in PayStateHolder.
   * Status 2 then goes straight to the success screen; anything else goes to the purchase link
   * with the chosen type.
   */
  private void handlePayRecord(PayRecord data) {
    if(orderId != null && orderId.length() != 0) {
        PayStateHolder.getInstance().setPayRecord(data);
        if(data.getPayStatus() == 2) {
          finish();
          startActivity("coachol://purchase/paySuccess?id=" + data.getOrderId());
        } else {
          startActivity("coachol://purchase?type=" + (alipaySelected ? 2 : 1) + "&orderId="+ data.getOrderId() + "&successUrl=" + Uri.encode("coachol://purchase/paySuccess?id=" + data.getOrderId()));
        }
     } else {
      if(!data.isCreate()) {/*不需要创建订单*/
        if(data.getPayStatus() ==  2) {/*支付成功*/
          Toast.makeText(this,"您已经支付过了哦~", Toast.LENGTH_SHORT).show();
          startActivity("coachol://goods/select-video?id=" + data.getOrderId());
          finish();
        } else { /*未支付*/
          Toast.makeText(this,"您已经下过单了哦~", Toast.LENGTH_SHORT).show();
          startActivity("coachol://purchase/pay?orderId=" + data.getOrderId());
          finish();
        }
      } else { /*需要创建订单*/
        PayStateHolder.getInstance().setPayRecord(data);
        if(data.getPayStatus() ==  2) {
          // On status 2 this screen finishes; on the purchase branch it stays in the back stack,
          // so returning from payment lands here again.
          finish();
          startActivity("coachol://purchase/paySuccess?id=" + data.getOrderId());
        } else {
          startActivity("coachol://purchase?type=" + (alipaySelected ? 2 : 1) + "&orderId="+ data.getOrderId() + "&successUrl=" + Uri.encode("coachol://purchase/paySuccess?id=" + data.getOrderId()));
        }
      }
    }
  }

  /**
   * The title reflects the mode, and the back arrow goes through confirmExit, the same path as
   * onBackPressed. refreshPayMethod applies the default wechatLayout selection.
   */
  private void initViews() {
    if(orderId != null && orderId.length() != 0) {
      toolBarTitle.setText(getString(R.string.unpayaction_title));
    } else {
      toolBarTitle.setText(getString(R.string.payaction_title));
    }
    previous_nav.setVisibility(View.VISIBLE);
    previous_nav.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        confirmExit();
      }
    });
    refreshPayMethod();
  }

  /**
   * Existing-order mode fills all price fields from one order-detail call and hides the coupon
   * row. Otherwise the goods request and the coupon-count request are issued back to back with
   * separate callbacks. That is why showGoodsInfo and refreshCoupons each guard against the
   * other's data being absent.
   */
  private void loadData() {
    if(orderId != null && orderId.length() != 0) {
      // orderId must parse as a long, or Long.valueOf throws NumberFormatException.
      OrderApiClient.getInstance().loadOrderDetail(Long.valueOf(orderId), new NetworkUtils.DataListener<PayRecord>() {
        @Override public void onReceiveData(PayRecord data) {
            goods = data.getGoods();
            showGoodsInfo();
            couponsLayout.setVisibility(View.GONE);
            couponsPriceNumber.setText("-" + data.getEconomizePrice());
            priceNumber.setText(data.getTotalPrice());
            resultPriceNumber.setText(data.getFinalPrice());
        }
        @Override public void onFailure(String msg) {
          toast(msg);
        }
      });
    } else {
      GoodsRepository.getInstance().fetchGoodsDetail(goodsId, new GoodsRepository.ResultCallback<GoodsModel>() {
        @Override public void onSuccess(GoodsModel data) {
          goods = data;
          showGoodsInfo();
        }

        @Override public void onError(String msg) {
          Toast.makeText(PayActionActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
      });

      GoodsRepository.getInstance().fetchCouponsCount("" + goodsId, new GoodsRepository.ResultCallback<CouponsCountModel>() {
        @Override public void onSuccess(CouponsCountModel data) {
          waitCouponsCount = data.getWaitCount();
          // Runs once with the count alone, so the row shows how many coupons are available before
          // any is chosen.
          refreshCoupons();
          if(waitCouponsCount != 0) {
            // Fetches page 0 of waiting coupons. The first entry becomes the preselected coupon
            // and triggers a second refreshCoupons, which requests the discounted price. A null or
            // empty list leaves no coupon selected.
            GoodsRepository.getInstance().fetchWaitingCoupons(0, new GoodsRepository.ResultCallback<List<CouponsModel>>() {
              @Override public void onSuccess(List<CouponsModel> datas) {
                if(datas != null && datas.size() != 0) {
                  CouponsModel maxMoneyCoupons = datas.get(0);
                  selectedCoupon = maxMoneyCoupons;
                  refreshCoupons();
                }
              }
              @Override public void onError(String msg) {
              }
            });
          }
        }
        @Override public void onError(String msg) {
        }
      });
    }
  }
  /**
   * Does nothing until goods has arrived. The final price is set to the list price only while no
   * coupon is selected; otherwise the coupon price sets it.
   */
  private void showGoodsInfo() {
    if(goods != null) {
      ImageLoader.Builder.of(goodsSimpleDraweeView).setUri(goods.getThumbUrl()).into();
      goodsName.setText(goods.getGoodsName());
      priceNumber.setText(goods.getPriceStr());
      if(selectedCoupon == null) {
        resultPriceNumber.setText(goods.getPriceStr());
      }
    }
  }

  /**
   * Exactly one of the two layouts is marked selected, chosen by alipaySelected.
   */
  private void refreshPayMethod() {
    if(alipaySelected) {
      alipayLayout.setSelected(true);
      wechatLayout.setSelected(false);
    } else {
      wechatLayout.setSelected(true);
      alipayLayout.setSelected(false);
    }
  }

  /**
   * Has three states. A zero count shows a fixed label. Coupons with none selected show the count,
   * a zero discount and, once goods is loaded, the list price. A selected coupon shows its amount
   * at once and asks the server for the discounted totals, which overwrite priceNumber,
   * couponsPriceNumber and resultPriceNumber when they arrive.
   */
  private void refreshCoupons() {
    if(orderId != null && orderId.length() != 0) {
      couponsLayout.setVisibility(View.GONE);
    } else {
      couponsLayout.setVisibility(View.VISIBLE);
    }

    // Cleared first, so the zero-count branch, which never sets it, leaves it empty.
    selectConpousNumber.setText("");
    if(waitCouponsCount == 0) {
      selectConpousPrice.setText("无可用");
    } else {
      if(selectedCoupon == null) {
        selectConpousPrice.setText("未使用");
        selectConpousNumber.setText(waitCouponsCount + "张可用");
        couponsPriceNumber.setText("￥0");
        if(goods != null) {
          resultPriceNumber.setText(goods.getPriceStr());
        }
      } else {
        // On failure of this request the totals keep the values they already had.
        GoodsRepository.getInstance().fetchCouponsPrice(Long.valueOf(goodsId), Long.valueOf(selectedCoupon.getId()), new GoodsRepository.ResultCallback<CouponsPriceModel>() {
          @Override public void onSuccess(CouponsPriceModel data) {
            couponsPriceNumber.setText("-" + data.getEconomizePrice());
            priceNumber.setText(data.getTotalPrice());
            resultPriceNumber.setText(data.getFinalPrice());
          }
          @Override public void onError(String msg) {
          }
        });
        selectConpousNumber.setText("已选1张");
        selectConpousPrice.setText("￥" + selectedCoupon.getAmountStr());
      }
    }
  }


  /**
   * Only existing-order mode asks before leaving; the other modes finish at once. The first
   * listener only dismisses the dialog, and the second finishes the activity and then dismisses.
   */
  private void confirmExit() {
      if(orderId != null && orderId.length() != 0) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(getString(R.string.payaction_exit_hint))
                .style(1)
                .cornerRadius(5)
                .title(" ")
                .btnText(getString(R.string.cancel), getString(R.string.confirm))
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                           @Override
                                           public void onBtnClick() {
                                               dialog.dismiss();
                                           }
                                       },
                new OnBtnClickL() {
                  @Override
                  public void onBtnClick() {
                    PayActionActivity.this.finish();
                    dialog.dismiss();
                  }
                }
        );
      } else {
        finish();
      }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch(requestCode) {
      // 100 is the request code onCouponsLayout uses. Only RESULT_OK replaces selectedCoupon with
      // the serialized coupons extra, so a cancelled picker keeps the current choice.
      case 100:
        if(resultCode == RESULT_OK) {
          selectedCoupon = (CouponsModel)data.getSerializableExtra("coupons");
          refreshCoupons();
        }
        break;
    }
  }

  @Override public void onBackPressed() {
    confirmExit();
  }

  /**
   * Choosing an option changes only the highlighted layout and the type later used by pay; nothing
   * is sent until payment.
   */
  @OnClick({R.id.wechatLayout}) public void updateWechatLayout() {
    alipaySelected = false;
    refreshPayMethod();
  }

  @OnClick({R.id.alipayLayout}) public void updateAlipayLayout() {
    alipaySelected = true;
    refreshPayMethod();
  }

  /**
   * The order source is decided inside pay; only the coupon id, or null, is chosen here.
   */
  @OnClick({R.id.payment}) public void onPayment() {
    pay(goods,selectedCoupon == null ? null : selectedCoupon.getId());
  }

  @OnClick({R.id.couponsLayout}) public void onCouponsLayout() {
    // Passes goodsId and the current coupon id, or 0 when none; the chosen coupon comes back
    // through onActivityResult under request code 100.
    startActivityForResult("coachol://coupons/greatlist?id="+goodsId + "&couponsId=" + (selectedCoupon != null ? selectedCoupon.getId() : 0), 100);
  }

}
