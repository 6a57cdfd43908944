/*
 * Shows one order's details: it reads the order id from the launching intent, asks
 * OrderDetailsPresenter for the order, and renders it in showDetails. Ship and refund actions go
 * through OrderStatusPresent with isType marking which one it is. On success the order is fetched
 * again, so showDetails runs repeatedly and must reset buttons and the timer each time. Statuses 4
 * and 6 start a countdown of 48 hours from the delivery time that refetches when it ends. Calling
 * the customer asks for CALL_PHONE through Permissions4M, and the generated proxy routes the
 * results to the annotated methods by CALL_CODE.
 */
package com.quaranor.senthome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaranor.senthome.R;
import com.quaranor.senthome.base.BaseActivity;
import com.quaranor.senthome.bean.AddressBean;
import com.quaranor.senthome.bean.AttrBean;
import com.quaranor.senthome.bean.Commodity;
import com.quaranor.senthome.bean.Order;
import com.quaranor.senthome.presenter.BasePresenter;
import com.quaranor.senthome.presenter.OrderDetailsPresenter;
import com.quaranor.senthome.presenter.OrderStatusPresent;
import com.quaranor.senthome.recycler.RecyclerAdapter;
import com.quaranor.senthome.recycler.RecyclerViewHolder;
import com.quaranor.senthome.utils.Image;
import com.quaranor.senthome.utils.TimeUtils;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IOrderDetailsView;
import com.quaranor.senthome.view.IOrderStatusView;
import com.quaranor.senthome.views.CustomDialog;
import com.quaranor.senthome.views.TitleView;
import com.joker.annotation.PermissionsCustomRationale;
import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.annotation.PermissionsNonRationale;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单详情页
 */
public class OrderDetailsActivity extends BaseActivity implements IOrderDetailsView, IOrderStatusView {

    /**
     * Request code for the call permission, used in callService and in the permission annotations.
     */
    private static final int CALL_CODE = 1;

    @BindView(R.id.order_recycler)
    SwipeMenuRecyclerView recycler;//商品列表
    @BindView(R.id.img_call_phone)
    ImageView mCallPhone;//拨打电话

    @BindView(R.id.shipments)
    TextView mShipments;//发货
    @BindView(R.id.order_num)
    TextView mOrderNum;//订单编号
    @BindView(R.id.tv_phone)
    TextView mUserPhone;//用户电话
    @BindView(R.id.tv_address)
    TextView mAddress;//用户地址
    @BindView(R.id.tv_remark)
    TextView mRemark;//订单备注
    @BindView(R.id.tv_commodity_total)
    TextView mCommodityTotal;//商品总价
    @BindView(R.id.tv_logistics_fees)
    TextView mLogisticsFees;//物流费用
    @BindView(R.id.tv_actual_payment)
    TextView mActualPayment;//实际付款
    @BindView(R.id.tv_time)
    TextView mTime;//创建时间
    @BindView(R.id.tv_order_status)
    TextView mOrderStatus;   //订单状态
    @BindView(R.id.tv_name)
    TextView mUserName;   //用户姓名

    @BindView(R.id.confirm_receipt)
    TextView mConfirmReceipt;//确认收货
    @BindView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @BindView(R.id.order_refund)
    TextView mOrderRefund;//退款
    @BindView(R.id.tv_order_time)
    TextView mOrderTime;//倒计时
    @BindView(R.id.tv_order_time2)
    TextView mOrderTime2;
    @BindView(R.id.titleview)
    TitleView titleview;
    @BindView(R.id.tv_fold)
    TextView mUnfold;//展开
    @BindView(R.id.tv_wechat_buckle)
    TextView mWechatBuckle;//微信扣款
    @BindView(R.id.tv_copy)
    TextView mCopy;//复制订单号
    private boolean isClicked = false;//是否展开
    /**
     * Set to 0 before every changeStatus call in onClick, so each action sends the same value and
     * only isType tells ship from refund.
     */
    private int orderType = 0;
    /**
     * Filled in initView from the intent extra, and -1 when the extra is missing.
     */
    private int orderId;
    /**
     * Null until the first showDetails; the click handlers and the countdown read it afterwards.
     */
    private Order order;
    private RecyclerAdapter orderAdapter;
    /**
     * True for refund and false for shipping; onChangeSucceed picks its toast from it, and the
     * presenter can read it through isType().
     */
    private boolean isType = false;
    private OrderDetailsPresenter orderDetailsPresenter;
    private OrderStatusPresent orderStatusPresent;
    /**
     * At most one countdown is live at a time; showDetails and onDestroy cancel it.
     */
    private CountDownTimer timer;

    /**
     * ButterKnife.bind must come before initView, which uses the bound views, and initView must
     * run before getData so that getOrderId already returns the intent's id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        initView();
        orderDetailsPresenter.getData();
    }


    /**
     * The extra key "orderId" must match the one read in initView.
     */
    public static void open(Context context, int orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    public int getOrderId() {
        // Returns -1 if the activity was started without the extra.
        return orderId;
    }

    /**
     * This can run many times, after each status change and when the countdown ends. It first
     * cancels the old timer and hides the action buttons and the countdown, so none of them
     * stays from an earlier status.
     */
    @Override
    public void showDetails(Order order) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        this.order = order;
        mOrderRefund.setVisibility(View.GONE);
        mShipments.setVisibility(View.GONE);
        mConfirmReceipt.setVisibility(View.GONE);
        mOrderTime.setVisibility(View.GONE);
        //发货时间转换为时间戳
        long deliverTime;
        // An empty delivery time leaves deliverTime at 0. The remaining time then becomes 48h minus
        // the whole epoch time, a large negative value.
        if (!TextUtils.isEmpty(this.order.getDeliverTime())) {
            // The parsed value is compared with Date.getTime(), so it is treated as epoch
            // milliseconds.
            deliverTime = Long.parseLong(TimeUtils.date2TimeStamp(this.order.getDeliverTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            deliverTime = 0;
        }
        // 1000*60*60*48 is 172,800,000 ms, which still fits in an int. Example: delivered 10 hours
        // ago gives 172,800,000 - 36,000,000 = 136,800,000 ms, that is 38 hours left.
        long remainingTime = 1000 * 60 * 60 * 48 - (new Date().getTime() - deliverTime);
        // Statuses 2 and 3 show the refund and ship buttons, 4 and 6 start the countdown, and 6
        // reuses mConfirmReceipt relabelled as confirm refund. An unknown status leaves the status
        // text from the previous call.
        switch (order.getOrderStatus()) {
            case 0:
                mOrderStatus.setText(getString(R.string.canceled));
                break;
            case 1:
                mOrderStatus.setText(getString(R.string.not_paid));
                break;
            case 2:
                mOrderStatus.setText(getString(R.string.for_outbound));
                mOrderRefund.setVisibility(View.VISIBLE);
                mShipments.setVisibility(View.VISIBLE);
                break;
            case 3:
                mOrderStatus.setText(getString(R.string.send_goods));
                mOrderRefund.setVisibility(View.VISIBLE);
                mShipments.setVisibility(View.VISIBLE);
                break;
            case 4:
                mOrderStatus.setText(getString(R.string.shipped));
                mOrderTime.setVisibility(View.VISIBLE);
                getCalculationTime(remainingTime);
                break;
            case 5:
                mOrderStatus.setText(getString(R.string.order_completed));
                break;
            case 6:
                mOrderStatus.setText(getString(R.string.returns_refund));
                mConfirmReceipt.setVisibility(View.VISIBLE);
                mConfirmReceipt.setText(R.string.confirm_refund);
                mOrderTime.setVisibility(View.VISIBLE);
                getCalculationTime(remainingTime);
                break;
            case 7:
                mOrderStatus.setText(getString(R.string.refund_centre));
                break;
            case 8:
                mOrderStatus.setText(getString(R.string.agree_return_refund));
                break;
            case 9:
                mOrderStatus.setText(getString(R.string.order_deleted));
                break;
            case 10:
                mOrderStatus.setText(getString(R.string.complete_refund_return));
                break;
            case 11:
                mOrderStatus.setText(getString(R.string.order_overdue));
                break;
            default:
                break;
        }
        //设置用户地址
        AddressBean address = order.getAddress();
        mUserName.setText(address.getConact());
        // The call icon becomes visible once details arrive; the click handler still checks that
        // the phone text is not empty.
        mCallPhone.setVisibility(View.VISIBLE);
        mUserPhone.setText(address.getMobile());
        mAddress.setText(address.getProvinceName() + " " + address.getCityName() + " " + address.getDistrictName() + " " + address.getAddress());
        if (TextUtils.isEmpty(order.getRemark())) {
            mLlRemark.setVisibility(View.GONE);
        } else {
            mLlRemark.setVisibility(View.VISIBLE);
            mRemark.setText(order.getRemark());
        }
        // Each amount is the currency string followed by the raw value from the order, with no
        // formatting.
        mCommodityTotal.setText(getString(R.string.RMB) + order.getPayCredits());
        mLogisticsFees.setText(getString(R.string.RMB) + order.getFreight());
        mActualPayment.setText(getString(R.string.RMB) + order.getMendMoney());
        // createTime is parsed directly as a long time value, unlike deliverTime, which arrives as
        // a formatted date string.
        mTime.setText(TimeUtils.formatTime(Long.parseLong(order.getCreateTime()), "yyyy年MM月dd日 HH:mm"));
        mOrderNum.setText(String.valueOf(order.getOrderId()));

    }


    /**
     * Both presenters take this activity as their view. onCreate calls getData on
     * orderDetailsPresenter, so that field must be set by then.
     */
    @Override
    public List<BasePresenter> initPresenter() {
        orderDetailsPresenter = new OrderDetailsPresenter(this);
        orderStatusPresent = new OrderStatusPresent(this);
        return bindPresenters(orderDetailsPresenter, orderStatusPresent);
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.showLong(message);
    }

    @Override
    public void onChangeSucceed() {
        // Reached after either action succeeds; the refetch below re-runs showDetails, which
        // updates the buttons for the new status.
        if (isType) {
            ToastUtil.showLong("退款成功");
        } else {
            ToastUtil.showLong("发货成功");
        }
        orderDetailsPresenter.getData();
    }

    @Override
    public void onChangeFailure(String message) {
        ToastUtil.showLong(message);
    }

    @Override
    public boolean isType() {
        return isType;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleview.leftImage(R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).titleText(R.string.detalis);
        // A missing extra gives -1, which getOrderId then returns.
        orderId = getIntent().getIntExtra("orderId", -1);
        // The product list stays hidden until the fold toggle expands it.
        recycler.setVisibility(View.GONE);
        // The second countdown label is hidden here and not touched anywhere else in this class.
        mOrderTime2.setVisibility(View.GONE);
    }
/**
 * A zero or negative millis starts no timer and empties the label: the window is over, and a
 * refetch would only bring the same status back. Each new timer replaces the field, so the caller
 * must cancel the previous one first.
 */
private void getCalculationTime(long millis){
    if (millis <= 0) {
        mOrderTime.setText(null);
        return;
    }
    // Ticks once per second; onFinish fires after millis have passed.
    timer = new CountDownTimer(millis, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            long allTime = 1000 * 60 * 60 * 48;
            //时间倒计时显示小于48小时
                        millisUntilFinished = millisUntilFinished - (millisUntilFinished / allTime * allTime);
            // Splits the rest into hours, minutes and seconds. Example: 3,723,000 ms gives hour 1,
            // minute 2, second 3.
            long hour = millisUntilFinished / (1000 * 60 * 60);
            long minute = (millisUntilFinished - (hour * (1000 * 60 * 60))) / (1000 * 60);
            long second = (millisUntilFinished - (hour * (1000 * 60 * 60)) - (minute * (1000 * 60))) / (1000);
            String text = null;
            // The label text depends on the status: 4 shows time left to receive, 6 shows time
            // left to refund. For any other status text stays null.
            if (order.getOrderStatus() == 4) {
                text = String.format(OrderDetailsActivity.this.getString(R.string.order_countdown_time_receive), hour + "时" + minute + "分" + second + "秒");
            } else if (order.getOrderStatus() == 6) {
                text = String.format(OrderDetailsActivity.this.getString(R.string.order_countdown_time_refund), hour + "时" + minute + "分" + second + "秒");
            }
            mOrderTime.setText(text);

        }

        @Override
        public void onFinish() {
            Log.e("wq", "---onFinish--");
            // The refetch calls showDetails again, which cancels this timer and, if the status is
            // still 4 or 6, finds remainingTime at or below 0 and starts none.
            orderDetailsPresenter.getData();

        }

    }.start();
}

    /**
     * 商品列表
     *
     * @param recycler
     * @param list
     */
    private void changeMenu(SwipeMenuRecyclerView recycler, ArrayList<Commodity> list) {
        // A new layout manager and adapter are built on every expand, so the rows come from the
        // current order.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new RecyclerAdapter<Commodity>(OrderDetailsActivity.this,
                list, R.layout.item_order_detail) {

            @Override
            public void convert(RecyclerViewHolder viewHolder, Commodity commodity, int pos) {
                viewHolder.setText(R.id.tv_trade_name, commodity.getProductName());
                Image.loadRoundImage(viewHolder.getView(R.id.img_commodity_figure), commodity.getProductImg());
                viewHolder.setText(R.id.tv_specified, getAttr(commodity.getAttrList()));
                viewHolder.setText(R.id.tv_number, getString(R.string.size) + commodity.getBuyCount());
                viewHolder.setText(R.id.tv_price, getString(R.string.RMB) + commodity.getCaigouPrice());
            }
        };
        recycler.setAdapter(orderAdapter);
    }

    /**
     * NewApi is suppressed for getDrawable(int, Theme), which the fold toggle uses.
     */
    @SuppressLint("NewApi")
    @OnClick({R.id.confirm_receipt, R.id.order_refund, R.id.img_call_phone, R.id.tv_fold, R.id.shipments, R.id.tv_copy})
    public void onClick(View v) {
        switch (v.getId()) {
            // This button is shown only for status 6, and its dialog does the same as
            // order_refund: it sets isType to true and sends a status change.
            case R.id.confirm_receipt://退款
                CustomDialog.create(OrderDetailsActivity.this)
                        .title(getString(R.string.confirm_refund_order))
                        .show(new CustomDialog.DialogCallback() {
                            @Override
                            public void onAffirm() {
                                orderType = 0;
                                isType = true;
                                orderStatusPresent.changeStatus(order.getOrderId(), orderType);
                            }

                            @Override
                            public void onCancal() {

                            }
                        });
                break;
            case R.id.img_call_phone://拨打电话
                // Checks the displayed phone text, which stays empty until showDetails has set it.
                if (!TextUtils.isEmpty(mUserPhone.getText().toString())) {
                    callService();
                } else {
                    ToastUtil.showLong(getString(R.string.phone_number_empty));
                }
                break;
            case R.id.order_refund://退款
                CustomDialog.create(OrderDetailsActivity.this)
                        .title(getString(R.string.confirm_refund_order))
                        .show(new CustomDialog.DialogCallback() {
                            @Override
                            public void onAffirm() {
                                // isType true gives the refund toast and the refund value from
                                // isType().
                                orderType = 0;
                                isType = true;
                                orderStatusPresent.changeStatus(order.getOrderId(), orderType);
                            }

                            @Override
                            public void onCancal() {

                            }
                        });
                break;
            case R.id.shipments://发货
                CustomDialog.create(OrderDetailsActivity.this)
                        .title(getString(R.string.confirm_commodity_send))
                        .show(new CustomDialog.DialogCallback() {
                            @Override
                            public void onAffirm() {
                                // isType false makes onChangeSucceed show the shipping toast and
                                // isType() report shipping.
                                orderType = 0;
                                isType = false;
                                orderStatusPresent.changeStatus(order.getOrderId(), orderType);
                            }

                            @Override
                            public void onCancal() {
                            }
                        });
                break;
            case R.id.tv_copy://复制订单号
                CustomDialog.create(OrderDetailsActivity.this)
                        .title(getString(R.string.copy_odd) + mOrderNum.getText().toString())
                        .hind()
                        .show(new CustomDialog.DialogCallback() {
                            @Override
                            public void onAffirm() {
                                // Copies the displayed order number text, not order.getOrderId(),
                                // so it copies whatever showDetails last wrote.
                                ClipboardManager cm = (ClipboardManager) getContext()
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(mOrderNum.getText().toString());
                            }

                            @Override
                            public void onCancal() {
                            }
                        });

                break;
            case R.id.tv_fold://展开
                // Toggles between expanded and collapsed. Expanding reads order, so nothing
                // happens until showDetails has run.
                if (order == null) {
                    break;
                }
                // isClicked tracks the current state; each branch flips it after swapping the
                // arrow icon and the label.
                if (isClicked) {
                    recycler.setVisibility(View.GONE);
                    mUnfold.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.unfold, null), null);
                    mUnfold.setText(R.string.unfold);
                    isClicked = false;
                } else {
                    recycler.setVisibility(View.VISIBLE);
                    mUnfold.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pack_up, null), null);
                    mUnfold.setText(R.string.pack_up);
                    isClicked = true;
                    // Rebuilds the adapter from the order's product list each time the list is
                    // expanded.
                    changeMenu(recycler, order.getBoOrderProductList());
                }
                break;
        }
    }

    /**
     * Starts the annotation path; results come back through onRequestPermissionsResult and the
     * proxy to the methods tagged with CALL_CODE.
     */
    private void callService() {
        // CALL_CODE routes the result to the annotated methods through the generated proxy.
        Permissions4M.get(this)
                .requestPermissions(Manifest.permission.CALL_PHONE)
                .requestCodes(CALL_CODE)
                .requestPageType(1)
                .request();
    }

    /**
     * MissingPermission is suppressed because ACTION_CALL dials directly and CALL_PHONE is granted
     * at runtime before this runs.
     */
    @SuppressLint("MissingPermission")
    @PermissionsGranted(CALL_CODE)
    public void phoneGranted() {
        // Reads the phone from the label at grant time, so it uses the number most recently shown.
        String phone = mUserPhone.getText().toString();
        Log.e(TAG, "通话权限授权成功" + phone);
        if (!TextUtils.isEmpty(phone)){
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }else {
            showToast(getString(R.string.phone_is_error));
        }

    }

    /**
     * 自定义通话权限拒绝
     */
    @PermissionsDenied(CALL_CODE)
    public void phoneDenied() {
        // Only logs; the user gets no message when the permission is denied.
        Log.e(TAG, "通话权限授权失败");
    }

    /**
     * 自定义通话权限取消，说明为什么要这个权限
     */
    @PermissionsCustomRationale(CALL_CODE)
    public void phoneCustomRationale() {
        // The positive button asks again through requestOnRationale with the same CALL_CODE, so
        // the grant still reaches phoneGranted.
        new AlertDialog.Builder(this)
                .setMessage("读取通讯录权限申请：\n我们需要您开启读取通讯录权限" + "(in activity with listener)")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Permissions4M.get(OrderDetailsActivity.this)
                                .requestOnRationale()
                                .requestPermissions(Manifest.permission.CALL_PHONE)
                                .requestCodes(CALL_CODE)
                                .request();
                    }
                })
                .show();

    }

    /**
     * 通话权限被拒绝且不再提示时触发，引导用户跳转到设置页面
     *
     * @param requestCode
     * @param intent      跳转到权限设置页面的Intent
     */
    @PermissionsNonRationale(CALL_CODE)
    public void phoneNonRationale(int requestCode, final Intent intent) {
        // The intent comes from the library through the proxy's intent callback. The positive
        // button opens it, and the negative one just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("读取通讯录权限申请：\n我们需要您开启读取通讯录权限(in activity with listener)")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to Permissions4M so it can call the proxy and reach the annotated
        // methods; the super call keeps the framework's handling.
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取商品属性
     *
     * @return
     */
    private String getAttr(List<AttrBean> list) {
        // Starting from null makes the first concatenation begin with the text "null", which
        // replaceAll then strips. Example: one attribute color/red gives "nullcolor red", then
        // "color red". Items are joined with no separator, so "color redsize L". Any "null" inside
        // a name or value is removed as well, and an empty list returns null.
        String attr = null;
        if (list == null)
            return null;
        for (AttrBean a : list) {
            attr += a.getAttrName() + " " + a.getAttrValueName();
            attr = attr.replaceAll("null", "");
        }
        return attr;
    }

    /**
     * 申请调用电话权限
     */
    private int CALL_PHONE_CODE = 0X00000011;

    /**
     * The same call-permission flow as callService, but with listener callbacks passed inline
     * instead of annotations. A grant dials the phoneNumber argument rather than the label text.
     */
    private void getPhonePermission(final String phoneNumber) {
        Permissions4M
                .get(this)
                .requestPermissions(Manifest.permission.CALL_PHONE)
                .requestCodes(CALL_PHONE_CODE)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void permissionGranted(int requestCode) {
                        if (!TextUtils.isEmpty(phoneNumber)){
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + phoneNumber);
                            intent.setData(data);
                            OrderDetailsActivity.this.startActivity(intent);
                        }else {
                            showToast(getString(R.string.phone_is_error));
                        }

                    }

                    @Override
                    public void permissionDenied(int requestCode) {

                    }

                    @Override
                    public void permissionRationale(int requestCode) {

                    }
                })
                .requestCustomRationaleListener(new ListenerWrapper.PermissionCustomRationaleListener() {
                    @Override
                    public void permissionCustomRationale(int requestCode) {
                        new AlertDialog.Builder(OrderDetailsActivity.this)
                                .setMessage("通讯录权限申请：\n我们需要您开启通讯录权限" + "(in fragment with annotation)")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Asks again through requestOnRationale with
                                        // CALL_PHONE_CODE after the user confirms the rationale.
                                        Permissions4M.get(OrderDetailsActivity.this)
                                                .requestOnRationale()
                                                .requestPermissions(Manifest.permission.CALL_PHONE)
                                                .requestCodes(CALL_PHONE_CODE)
                                                .request();
                                    }
                                })
                                .show();
                    }
                })
                .requestPageType(1)
                .requestPage(new ListenerWrapper.PermissionPageListener() {
                    @Override
                    public void pageIntent(int requestCode, final Intent intent) {
                        new AlertDialog.Builder(OrderDetailsActivity.this)
                                .setMessage("读取通讯录权限申请：\n我们需要您开启读取通讯录权限(in activity with listener)")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the intent the library supplies for this request
                                        // code.
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    }
                })
                .request();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling getData after the activity is destroyed.
        if (timer != null){
            timer.cancel();
        }
    }

}
