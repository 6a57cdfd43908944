/*
 * Connects an OrderDetailsActivity to the views of its layout using ButterKnife. The constructor
 * looks up each required view by id, stores it in the activity's fields, and wires six clickable
 * views to the activity's onClick through debounced listeners. unbind reverses this by nulling the
 * activity's fields and detaching those listeners, and it may run only once per binding. A missing
 * view, or a view of the wrong type, makes the constructor throw an exception that names the
 * field.
 */
package com.quaranor.senthome.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaranor.senthome.R;
import com.quaranor.senthome.views.TitleView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private OrderDetailsActivity target;

  /**
   * The six clickable views are kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View mConfirmReceiptView;

  private View mShipmentsView;

  private View mOrderRefundView;

  private View mCallPhoneView;

  private View mUnfoldView;

  private View mCopyView;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Binding an activity searches its whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source and
    // uses the quoted text to name the field, so a layout missing any of these ids cannot be
    // bound.
    target.titleview = Utils.findRequiredViewAsType(source, R.id.titleview, "field 'titleview'", TitleView.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mOrderStatus'", TextView.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mOrderTime'", TextView.class);
    target.mOrderTime2 = Utils.findRequiredViewAsType(source, R.id.tv_order_time2, "field 'mOrderTime2'", TextView.class);
    // Clickable views are looked up and cast in two steps so the untyped View can be kept for the
    // listener and the later cleanup; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.confirm_receipt, "field 'mConfirmReceipt' and method 'onClick'");
    target.mConfirmReceipt = Utils.castView(view, R.id.confirm_receipt, "field 'mConfirmReceipt'", TextView.class);
    mConfirmReceiptView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled; every clickable view forwards to the same target.onClick, which receives the
    // clicked view and can tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shipments, "field 'mShipments' and method 'onClick'");
    target.mShipments = Utils.castView(view, R.id.shipments, "field 'mShipments'", TextView.class);
    mShipmentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_refund, "field 'mOrderRefund' and method 'onClick'");
    target.mOrderRefund = Utils.castView(view, R.id.order_refund, "field 'mOrderRefund'", TextView.class);
    mOrderRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mUserName'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mUserPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_call_phone, "field 'mCallPhone' and method 'onClick'");
    // This view is cast to ImageView, while the other clickable views are TextViews.
    target.mCallPhone = Utils.castView(view, R.id.img_call_phone, "field 'mCallPhone'", ImageView.class);
    mCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.mLlRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'mLlRemark'", LinearLayout.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fold, "field 'mUnfold' and method 'onClick'");
    target.mUnfold = Utils.castView(view, R.id.tv_fold, "field 'mUnfold'", TextView.class);
    mUnfoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCommodityTotal = Utils.findRequiredViewAsType(source, R.id.tv_commodity_total, "field 'mCommodityTotal'", TextView.class);
    target.mLogisticsFees = Utils.findRequiredViewAsType(source, R.id.tv_logistics_fees, "field 'mLogisticsFees'", TextView.class);
    target.mWechatBuckle = Utils.findRequiredViewAsType(source, R.id.tv_wechat_buckle, "field 'mWechatBuckle'", TextView.class);
    target.mActualPayment = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment, "field 'mActualPayment'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'mOrderNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'mCopy' and method 'onClick'");
    target.mCopy = Utils.castView(view, R.id.tv_copy, "field 'mCopy'", TextView.class);
    mCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The order list is bound last; no adapter or layout manager is set on it here.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.order_recycler, "field 'recycler'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second unbind on the same binding throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding stops referencing the activity from
    // this point on.
    this.target = null;

    target.titleview = null;
    target.mOrderStatus = null;
    target.mOrderTime = null;
    target.mOrderTime2 = null;
    target.mConfirmReceipt = null;
    target.mShipments = null;
    target.mOrderRefund = null;
    target.mUserName = null;
    target.mUserPhone = null;
    target.mCallPhone = null;
    target.mAddress = null;
    target.mLlRemark = null;
    target.mRemark = null;
    target.mUnfold = null;
    target.mCommodityTotal = null;
    target.mLogisticsFees = null;
    target.mWechatBuckle = null;
    target.mActualPayment = null;
    target.mTime = null;
    target.mOrderNum = null;
    target.mCopy = null;
    target.recycler = null;

    // Each anonymous listener captures target, so removing them stops the views from holding the
    // activity after unbind; the saved views are used because the activity's fields were just set
    // to null.
    mConfirmReceiptView.setOnClickListener(null);
    mConfirmReceiptView = null;
    mShipmentsView.setOnClickListener(null);
    mShipmentsView = null;
    mOrderRefundView.setOnClickListener(null);
    mOrderRefundView = null;
    mCallPhoneView.setOnClickListener(null);
    mCallPhoneView = null;
    mUnfoldView.setOnClickListener(null);
    mUnfoldView = null;
    mCopyView.setOnClickListener(null);
    mCopyView = null;
  }
}
