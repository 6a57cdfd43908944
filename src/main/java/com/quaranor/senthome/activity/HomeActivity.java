/*
 * Shows an order list split into status tabs, loads it page by page through an order presenter,
 * and ships or refunds single orders through a status presenter. Tab selection, pull-to-refresh, a
 * notification intent, a finished countdown and a successful status change all call getData, which
 * empties the list and asks for page 1. showOrder then fills the shared list and sets the empty
 * view and the load-more state. Rows on tabs 1 and 4 run a 48-hour countdown from the delivery
 * time; the timers live in countDownCounters, keyed by their label's hash, and are cancelled
 * before each reload. Calling a buyer requests CALL_PHONE under CALL_CODE and dials only once the
 * permission is granted.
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
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.quaranor.senthome.R;
import com.quaranor.senthome.base.BaseActivity;
import com.quaranor.senthome.bean.AddressBean;
import com.quaranor.senthome.bean.AttrBean;
import com.quaranor.senthome.bean.Commodity;
import com.quaranor.senthome.bean.Order;
import com.quaranor.senthome.presenter.BasePresenter;
import com.quaranor.senthome.presenter.OrderPresenter;
import com.quaranor.senthome.presenter.OrderStatusPresent;
import com.quaranor.senthome.recycler.RecyclerAdapter;
import com.quaranor.senthome.recycler.RecyclerViewHolder;
import com.quaranor.senthome.utils.Image;
import com.quaranor.senthome.utils.ScreenUtils;
import com.quaranor.senthome.utils.ThreadUtils;
import com.quaranor.senthome.utils.TimeUtils;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IOrderStatusView;
import com.quaranor.senthome.view.IOrderView;
import com.quaranor.senthome.views.CustomDialog;
import com.joker.annotation.PermissionsCustomRationale;
import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.annotation.PermissionsNonRationale;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeActivity extends BaseActivity implements IOrderView, IOrderStatusView {
    @BindView(R.id.no_search)
    LinearLayout mNoSearch;

    @BindView(R.id.ll_search)
    LinearLayout mSearch;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.recycler)
    SwipeMenuRecyclerView recycler;

    @BindView(R.id.img_my)
    ImageView mMine;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.top_view)
    View topView;

    private String[] mTitles;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Index of the selected tab. It is set from the intent extra and on tab selection, and
     * getState returns it.
     */
    private int type = 0;
    /**
     * Backing list of the main adapter. getData and page-1 results in showOrder clear it, and
     * every page appends to it.
     */
    private ArrayList<Order> orders = new ArrayList<>();
    private RecyclerAdapter recyclerAdapter;
    /**
     * Replaced each time a row is unfolded, so it holds only the adapter of the row unfolded most
     * recently.
     */
    private RecyclerAdapter orderAdapter;
    /**
     * Set to 0 before every changeStatus call, for shipping and refund alike.
     */
    private int orderType = 0;
    /**
     * True when the launching intent carried the inform extra, which forces a reload from page 1.
     */
    private boolean isInform = false;
    private int orderId;
    private OrderPresenter orderPresenter;
    private OrderStatusPresent orderStatusPresent;
    /**
     * Static flag for the double-back exit: set by the first back press and cleared by the handler
     * two seconds later.
     */
    private static boolean isExit;
    /**
     * Keyed by the hash of the TextView the timer writes to. A recycled row's label therefore
     * finds its previous timer and cancels it before a new one starts.
     */
    private SparseArray<CountDownTimer> countDownCounters = new SparseArray<>();
    /**
     * Equals the request code 1 that the permissions proxy dispatches, so grant and denial for
     * callService reach phoneGranted and phoneDenied.
     */
    private final static int CALL_CODE = 1;
    /**
     * Shared across rows: every bound row overwrites it, and the call button resets it to its own
     * row's number just before requesting permission.
     */
    private String phoneNumber;
    //通讯录申请权限code
    private final int CALL_PHONE_CODE = 0x11;
    /**
     * Set just before changeStatus; onChangeSucceed uses it to pick the toast, and isType()
     * returns it.
     */
    private boolean isType = false; // true 为退款，false 为发货


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        // Tabs must exist before getInform selects one; getTabAt returns null on an empty
        // TabLayout.
        initView();

        //消息刷新
        getInform();

        // For tab 0, the select in getInform fires no listener because that tab is already
        // selected, so this call is what fills the list.
        orderPresenter.getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getInform reads the new extras instead of the original
        // launch extras.
        setIntent(intent);
        getInform();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs when the delayed message from exit() arrives, ending the two-second window for
            // a second back press.
            isExit = false;
        }
    };

    public static void open(Context context, int type, int orderId, boolean inform) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderId", orderId);
        intent.putExtra("inform", inform); //收到消息更新标签
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 获取刷新页面的对象
     */
    private void getInform() {
        Intent intent = getIntent();
        // Missing extras fall back to tab 0, order 0 and no notification.
        type = intent.getIntExtra("type", 0);
        orderId = intent.getIntExtra("orderId", 0);
        isInform = intent.getBooleanExtra("inform", false);
        Log.e("wq", type+" orderId "+orderId+" isInform "+isInform);
        tabLayout.getTabAt(type).select();
        // Selecting the tab that is already selected does not fire onTabSelected, so a
        // notification explicitly reloads from page 1.
        if(isInform){
            getData();
        }
    }

    @Override
    public String getValue() {
        // Returns an empty string on every call.
        return "";
    }

    /**
     * 取消计时
     */
    public void cancelAllTimers() {
        // Cancels every stored timer but leaves the entries in the map; getCalculationTime cancels
        // a label's old entry again before replacing it.
        if (countDownCounters == null) {
            return;
        }
        final int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    private void initView() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setEnableRefresh(true);
        //刷新方法
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the current tab from page 1. showOrder or onFailure ends
                // the spinner once page 1 answers.
                getData();
            }
        });
        // One tab per entry of the string array; convert's switch handles positions 0 to 5.
        mTitles = getResources().getStringArray(R.array.masster_menu);
        for (int i = 0; i < mTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mTitles[i]));
        }
        // Added after the tabs, so the automatic selection of the first added tab does not trigger
        // a load.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                type = tabLayout.getSelectedTabPosition();
                // Stops the old tab's countdowns before reloading, so they no longer write into
                // rows that are about to be rebound.
                cancelAllTimers();
                getData();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Renders each Order from the shared orders list; rows are laid out by the selected tab,
        // not by any status field on the order.
        recyclerAdapter = new RecyclerAdapter<Order>(this, orders, R.layout.item_order) {
            @SuppressLint("NewApi")
            @Override
            public void convert(final RecyclerViewHolder holder, final Order order, int position) {
                TextView textRemark = holder.getView(R.id.tv_order_status);
                final TextView orderTime = holder.getView(R.id.tv_order_time);
                final TextView orderTime2 = holder.getView(R.id.tv_order_time2);
                TextView orderRefund = holder.getView(R.id.order_refund); //退款
                TextView shipments = holder.getView(R.id.shipments);
                TextView confirmReceipt = holder.getView(R.id.confirm_receipt);
                // Holders are recycled, so every optional view is hidden first and only the
                // current tab's case shows its views again; otherwise views shown for one row
                // would stay visible on another.
                orderRefund.setVisibility(View.GONE);
                shipments.setVisibility(View.GONE);
                confirmReceipt.setVisibility(View.GONE);
                orderTime.setVisibility(View.GONE);
                orderTime2.setVisibility(View.GONE);

                //设置时间为172800000
                String deliverTime = order.getDeliverTime();
                // An empty deliverTime leaves dTime at 0, so the remaining time is far below zero
                // and no timer starts.
                long dTime = 0;
                if(!TextUtils.isEmpty(deliverTime)){
                    String date2TimeStamp = TimeUtils.date2TimeStamp(deliverTime, "yyyy-MM-dd HH:mm:ss");
                    dTime = Long.parseLong(date2TimeStamp);
                }
                long nTime = new Date().getTime();
                // 172800000 ms is 48 hours. With both times in milliseconds, an order delivered 10
                // hours ago leaves 172800000 − 36000000 = 136800000, i.e. 38 hours.
                final long remainingTime  = 172800000-(nTime-dTime);
                // Branches on the tab selected now; an order's own state plays no part.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        textRemark.setText(getString(R.string.table_state0));
                        orderRefund.setVisibility(View.VISIBLE);
                        shipments.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        textRemark.setText(getString(R.string.table_state1));
                        orderTime.setVisibility(View.VISIBLE);
                        orderTime2.setVisibility(View.GONE);
                        // 发货后48小时倒计时
                        ThreadUtils.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("wq", "+++++++++"+remainingTime);
                                // The countdown starts from a runnable posted through ThreadUtils,
                                // not directly inside convert.
                                getCalculationTime(remainingTime, orderTime,order.getOrderId());
                            }
                        });
                        break;
                    case 2:
                        textRemark.setText(getString(R.string.table_state2));
                        break;
                    case 3:
                        textRemark.setText(getString(R.string.table_state3));
                        break;
                    case 4:
                        textRemark.setText(getString(R.string.table_state4));
                        orderTime.setVisibility(View.GONE);
                        orderTime2.setVisibility(View.VISIBLE);
                        // 倒计时，确认退款标签
                        ThreadUtils.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Tab 4 writes its countdown into the second time label, while tab
                                // 1 uses the first.
                                getCalculationTime(remainingTime, orderTime2,order.getOrderId());
                            }
                        });

                        // On tab 4 the confirm button becomes a refund-confirm button, with its
                        // own background and text.
                        confirmReceipt.setVisibility(View.VISIBLE);
                        confirmReceipt.setBackgroundResource(R.drawable.exit_bg);
                        confirmReceipt.setText(R.string.confirm_refund);
                        break;
                    case 5:
                        textRemark.setText(getString(R.string.table_state5));
                        break;
                }
                AddressBean address = order.getAddress();
                holder.setText(R.id.tv_name, address.getConact());
                final TextView phone = holder.getView(R.id.tv_phone);
                phone.setText(address.getMobile());
                // Stores the mobile of every row as it binds, so after a scroll it holds the last
                // bound row's number until a call button overrides it.
                phoneNumber = address.getMobile();
                holder.setText(R.id.tv_address, address.getProvinceName() + " " + address.getCityName() + " " + address.getDistrictName() + " " + address.getAddress());
                final TextView mUnfold = holder.getView(R.id.tv_fold);
                final SwipeMenuRecyclerView swipeMenuRecyclerView = holder.getView(R.id.order_recycler);
                // A recycled row always starts collapsed, with the unfold icon and text.
                swipeMenuRecyclerView.setVisibility(View.GONE);
                mUnfold.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.unfold, null), null);
                mUnfold.setText(R.string.unfold);
                // Each row folds by its own product list's visibility.
                mUnfold.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (swipeMenuRecyclerView.getVisibility() == View.VISIBLE) {
                            swipeMenuRecyclerView.setVisibility(View.GONE);
                            mUnfold.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.unfold, null), null);
                            mUnfold.setText(R.string.unfold);
                        } else {
                            swipeMenuRecyclerView.setVisibility(View.VISIBLE);
                            mUnfold.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.pack_up, null), null);
                            mUnfold.setText(R.string.pack_up);
                            // Each unfold builds a new products adapter for this row's list.
                            changeMenu(swipeMenuRecyclerView, order.getBoOrderProductList());
                        }
                    }
                });
                LinearLayout mRemark = holder.getView(R.id.ll_remark);
                if (TextUtils.isEmpty(order.getRemark())) {
                    mRemark.setVisibility(View.GONE);
                } else {
                    mRemark.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_remark, order.getRemark());
                }
                // The three amounts are shown with the RMB string as prefix.
                holder.setText(R.id.tv_commodity_total, getString(R.string.RMB) + order.getPayCredits());
                holder.setText(R.id.tv_logistics_fees, getString(R.string.RMB) + order.getFreight());
                holder.setText(R.id.tv_actual_payment, getString(R.string.RMB) + order.getMendMoney());
                // createTime is parsed as a long, so a non-numeric value throws
                // NumberFormatException during binding.
                holder.setText(R.id.tv_time, TimeUtils.formatTime(Long.parseLong(order.getCreateTime()), "yyyy年MM月dd日 HH:mm"));
                ImageView callPhone = holder.getView(R.id.img_call_phone);
                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty number only shows a toast; no permission is requested.
                        if (!TextUtils.isEmpty(phone.getText().toString())) {
                            // 拨打本条订单的号码
                            phoneNumber = phone.getText().toString();
                            // Dialing happens later, in phoneGranted, once the proxy reports that
                            // code 1 was granted.
                            callService();
                        } else {
                            ToastUtil.showLong(getString(R.string.phone_number_empty));
                        }
                    }
                });
                final TextView orderNum = holder.getView(R.id.order_num);
                orderNum.setText(String.valueOf(order.getOrderId()));
                holder.setText(R.id.tv_copy, R.string.copy);
                TextView copy = holder.getView(R.id.tv_copy);
                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After confirmation, the order number shown in the row is put on the
                        // system clipboard.
                        CustomDialog.create(HomeActivity.this)
                                .title(getString(R.string.copy_odd) + orderNum.getText().toString())
                                .hind().show(new CustomDialog.DialogCallback() {
                            @Override
                            public void onAffirm() {
                                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setText(orderNum.getText().toString());
                            }

                            @Override
                            public void onCancal() {

                            }
                        });
                    }
                });
                // 订单退款
                orderRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refund needs a confirmation dialog; nothing is sent unless the user
                        // affirms.
                        CustomDialog.create(HomeActivity.this).title(getString(R.string.confirm_refund_order)).show(new CustomDialog.DialogCallback() {
                            @Override
                            public void onAffirm() {
                                orderType = 0;
                                // Marks this change as a refund, so onChangeSucceed shows the
                                // refund toast.
                                isType = true;
                                orderStatusPresent.changeStatus(order.getOrderId(),orderType);
                            }

                            @Override
                            public void onCancal() {

                            }
                        });
                    }
                });

                shipments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.create(HomeActivity.this).title(getString(R.string.confirm_commodity_send)).show(new CustomDialog.DialogCallback() {
                            @Override
                            public void onAffirm() {
                                orderType = 0;
                                // Marks this change as a shipment; the presenter call is otherwise
                                // the same as for a refund.
                                isType = false;
                                orderStatusPresent.changeStatus(order.getOrderId(),orderType);
                            }

                            @Override
                            public void onCancal() {

                            }
                        });
                    }
                });


                // The tab 4 confirm button runs the same refund change as the refund button:
                // isType true and orderType 0.
                confirmReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.create(HomeActivity.this)
                                .title(getString(R.string.confirm_refund_order))
                                .show(new CustomDialog.DialogCallback() {
                                    @Override
                                    public void onAffirm() {
                                        orderType = 0;
                                        isType = true;
                                        orderStatusPresent.changeStatus(order.getOrderId(),orderType);
                                    }

                                    @Override
                                    public void onCancal() {

                                    }
                                });
                    }
                });

            }
        };
        // Shows the default load-more footer; loadMoreFinish in showOrder decides whether further
        // pages are offered.
        recycler.useDefaultLoadMore();
        //加载更多
        recycler.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Running timers are cancelled before the next page is requested; showOrder
                // cancels again and the rebind restarts them for visible rows.
                cancelAllTimers();
                orderPresenter.getMore();
            }
        });
        // The adapter is attached last, after the layout manager and the load-more setup.
        recycler.setAdapter(recyclerAdapter);
    }

    /**
     * 计时
     *
     * @param millis
     * @param mTextView
     */
    private void getCalculationTime(long millis, final TextView mTextView, final int orderId) {
        // 先做判断取消计时
        CountDownTimer cdt = countDownCounters.get(mTextView.hashCode());
        // Cancels the timer already tied to this label, so a rebound recycled row never has two
        // timers writing to one TextView.
        if (cdt != null) {
            cdt.cancel();
        }
        // Orders whose 48 hours have already passed get no timer and an empty label.
        if (millis > 0) {
            // Ticks once per second until millis runs out.
            CountDownTimer cd = new CountDownTimer(millis, 1000) {

                @SuppressLint("DefaultLocale")
                @Override
                public void onTick(long millisUntilFinished) {
                    // 将剩余时间转换为时、分、秒
                    final long temp = millisUntilFinished - millisUntilFinished / (1000 * 60 * 60 * 48) * (1000 * 60 * 60 * 48);
                    final long hours = temp / (1000 * 60 * 60);
                    final long temp2 = temp - 1000 * 60 * 60 * hours;
                    final long minutes = temp2 / (1000 * 60);
                    final long temp3 = temp2 - 1000 * 60 * minutes;
                    final long seconds = temp3 / 1000;
                    String string =null;
                    // The format follows the tab selected at tick time; on any other tab string
                    // stays null and the label is cleared.
                    if(tabLayout.getSelectedTabPosition()==1){
                         string = String.format(getString(R.string.order_countdown_time_receive), hours + "时" + minutes + "分" + seconds + "秒");
                    }else if(tabLayout.getSelectedTabPosition()==4){
                        string = String.format(getString(R.string.order_countdown_time_refund), hours + "时" + minutes + "分" + seconds + "秒");
                    }

                    mTextView.setText(string);
                }


                @Override
                public void onFinish() {
                    Log.e("wq","---onFinish--");
                    // Each timer that runs out reloads the whole current tab from page 1.
                    getData();
                }
            }.start();
            // Stored under the label's hash, so the next bind of the same label can find it and
            // cancel it.
            countDownCounters.put(mTextView.hashCode(), cd);
        } else {
            // Orders past their 48 hours get an empty label and no timer.
            mTextView.setText(null);
            Log.e("wq","订单超过48小时收货了");
        }

    }


    /**
     * 监听点击事件
     */
    @OnClick({R.id.ll_search, R.id.img_my})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                // The search bar opens the search screen and the avatar opens the personal centre;
                // each tap starts a new activity.
                startActivity(new Intent(HomeActivity.this, SearchActivity.class));
                break;
            case R.id.img_my:
                startActivity(new Intent(HomeActivity.this, CenterActivity.class));
                break;
        }
    }


    private void changeMenu(SwipeMenuRecyclerView recycler, ArrayList<Commodity> commodities) {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Binds the order's own product list: name, rounded image, joined attributes, quantity and
        // purchase price.
        orderAdapter = new RecyclerAdapter<Commodity>(this, commodities, R.layout.item_order_detail) {
            @Override
            public void convert(RecyclerViewHolder holder, Commodity commodity, int position) {
                holder.setText(R.id.tv_trade_name, commodity.getProductName());
                Image.loadRoundImage(holder.getView(R.id.img_commodity_figure), commodity.getProductImg());
                holder.setText(R.id.tv_specified, getAttr(commodity.getAttrList()));
                holder.setText(R.id.tv_number, getString(R.string.size) + commodity.getBuyCount());
                holder.setText(R.id.tv_price, getString(R.string.RMB) + commodity.getCaigouPrice());
            }
        };
        recycler.setAdapter(orderAdapter);
    }

    private String getAttr(List<AttrBean> attrList) {
        // Starts as null, so an empty list returns the empty string and a null list returns null.
        String specified = null;
        if (attrList == null) {
            return null;
        }
        for (AttrBean attrBean : attrList) {
            // The first += yields "null" plus the text, and the replace strips that prefix. Name
            // "Color" and value "Red", then "Size" and "L", give "Color RedSize L", with no
            // separator between attributes.
            specified += (attrBean.getAttrName() + " " + attrBean.getAttrValueName());
            specified = String.valueOf(specified).replace("null", "");
        }
        return specified;
    }


    //通讯申请
    private void getPhonePermission(final String phoneNumber) {
        // Listener-based flow under CALL_PHONE_CODE: a grant dials the number passed in, a custom
        // rationale asks again through requestOnRationale, and the page listener offers the
        // library's settings intent.
        Permissions4M.get(this)
                .requestPermissions(Manifest.permission.CALL_PHONE)
                .requestCodes(CALL_PHONE_CODE)
                .requestListener(new ListenerWrapper.PermissionRequestListener() {

                    //授权成功后调用
                    @SuppressLint("MissingPermission")
                    @Override
                    public void permissionGranted(int requestCode) {


                        // Dials the number this method was given, not the shared phoneNumber
                        // field.
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            //用intent启动拨打电话
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + phoneNumber);
                            intent.setData(data);
                            startActivity(intent);
                        } else {
                            showToast(getString(R.string.phone_is_error));
                        }

                    }

                    @Override
                    public void permissionDenied(int requestCode) {

                    }

                    @Override
                    public void permissionRationale(int requestCode) {

                    }
                }).requestCustomRationaleListener(new ListenerWrapper.PermissionCustomRationaleListener() {
            @Override
            public void permissionCustomRationale(final int requestCode) {
                new AlertDialog.Builder(HomeActivity.this)
                        .setMessage("通讯录权限申请：\n我们需要您开启通讯录权限(in fragment with annotation)")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks again after the user accepts the rationale; the dialog has
                                // no cancel button.
                                Permissions4M.get(HomeActivity.this).requestOnRationale()
                                        .requestPermissions(Manifest.permission.CALL_PHONE)
                                        .requestCodes(CALL_PHONE_CODE).request();
                            }
                        }).show();
            }
        })
                .requestPageType(1)
                .requestPage(new ListenerWrapper.PermissionPageListener() {
                    @Override
                    public void pageIntent(final int requestCode, final Intent intent) {
                        new AlertDialog.Builder(HomeActivity.this)
                                .setMessage("读取通讯录权限申请：\n我们需要您开启读取通讯录权限(in activity with listener)")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Starts the intent supplied by the library when the user
                                        // accepts.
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
                }).request();
    }

    //申请通话权限，授权后拨打电话
    private void callService() {
        // Annotation-based request: results come back through the permissions proxy to the
        // CALL_CODE handlers below.
        Permissions4M.get(HomeActivity.this)
                .requestPermissions(
                        Manifest.permission.CALL_PHONE)
                .requestCodes(CALL_CODE)
                .requestPageType(1)
                .request();
    }

    @SuppressLint("MissingPermission")
    @PermissionsGranted(CALL_CODE)
    public void phoneGranted() {
        Log.e(TAG, "通话权限授权成功" + phoneNumber);
        // ACTION_CALL dials at once and needs CALL_PHONE, which is granted by the time this runs.
        if (!TextUtils.isEmpty(phoneNumber)) {
            //用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            startActivity(intent);
        } else {
            showToast(getString(R.string.phone_is_error));
        }
    }

    @PermissionsDenied(CALL_CODE)
    public void phoneDenied() {
        // Only logs; the user gets no message on denial.
        Log.e(TAG, "通话权限授权失败");
    }

    @PermissionsCustomRationale(CALL_CODE)
    public void phoneCustomRationale() {
        new AlertDialog.Builder(this)
                .setMessage("读取通讯录权限申请：\n我们需要您开启读取通讯录权限(in activity with listener)")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-requests CALL_PHONE under CALL_CODE once the user accepts the
                        // rationale.
                        Permissions4M.get(HomeActivity.this).requestOnRationale()
                                .requestPermissions(
                                        Manifest.permission.CALL_PHONE)
                                .requestCodes(CALL_CODE).request();
                    }
                }).show();
    }

    @PermissionsNonRationale(CALL_CODE)
    public void phoneNonRationale(int requestCode, final Intent intent) {
        new AlertDialog.Builder(this)
                .setMessage("读取通讯录权限申请：\n我们需要您开启读取通讯录权限(in activity with listener)")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the intent handed over by the library through the proxy's intent
                        // callback.
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to Permissions4M, which drives both the listener flow and the proxy
        // callbacks above.
        Permissions4M.onRequestPermissionsResult(
                HomeActivity.this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 获取页面数据
     */

    private void getData() {
        // The new list starts empty until the presenter returns page 1.
        orders.clear();
        // Notifies right after clearing, so the adapter is never left holding rows that the list
        // no longer has.
        recyclerAdapter.notifyDataSetChanged();
        orderPresenter.refresh();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The top spacer spans the screen width and is the status bar height plus 20 px tall; a 72
        // px status bar gives 92 px.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        topView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), statusBarHeight + 20));
    }

    @Override
    public List<BasePresenter> initPresenter() {

        // Both presenters are assigned only here; onCreate and every list callback use
        // orderPresenter.
        orderPresenter = new OrderPresenter(this);
        orderStatusPresent = new OrderStatusPresent(this);
        return bindPresenters(orderPresenter, orderStatusPresent);
    }

    @Override
    public int getState() {
        // Returns the selected tab index.
        return type;
    }

    @Override
    public void showOrder(ArrayList<Order> order) {
        // Every row is about to be rebound, so all countdowns stop and rebinding starts new ones.
        cancelAllTimers();
        // Page 1 means a fresh load: the list is replaced and the pull spinner stops.
        if (orderPresenter.page == 1) {
            orders.clear();
            refreshLayout.finishRefresh();
        }
        orders.addAll(order);
        // An empty first page shows the empty view and hides the list without notifying the
        // adapter.
        if (orderPresenter.page == 1 && orders.size() == 0) {
            mNoSearch.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);

        } else {
            // Reached on a later page when the list still has no rows; load-more is closed.
            if (orders.size() == 0) {
                mNoSearch.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
                // Arguments are dataEmpty = false and hasMore = false, which ends paging.
                recycler.loadMoreFinish(false, false);
            } else {
                mNoSearch.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                // An empty page ends load-more.
                recycler.loadMoreFinish(false, !order.isEmpty());
            }
            // Notifies in both later-page and non-empty cases so new rows are drawn.
            recyclerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(String msg) {
        // Only a page-1 load was started by a refresh, so only then is the spinner stopped.
        if (orderPresenter.page == 1) {
            refreshLayout.finishRefresh();
        }
        // Any failure, even on a later page, hides the list and shows the empty view.
        mNoSearch.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
        ToastUtil.showLong(msg);
    }

    @Override
    public void onChangeSucceed() {
              // isType was set by the button that started the change: true for refund, false for
              // shipping.
              if(isType){
                ToastUtil.showLong("退款成功");
        }else{
                ToastUtil.showLong("发货成功");
        }
        // Reloads the current tab, so the changed order moves out of this tab's list once the
        // server reflects the change.
        getData();
    }

    @Override
    public void onChangeFailure(String msg) {
        // Shows only the message; the list is left as it is.
        ToastUtil.showLong(msg);
    }

    @Override
    public boolean isType() {
        // Returns the action flag set by the last refund or shipping confirmation.
        return isType;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键退出

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always goes through exit(); other keys keep their default handling.
            exit();

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 点击back 退出
    private void exit() {
        if (!isExit) {
            // First press: set the flag, show the hint, and let the handler clear the flag after
            // 2000 ms.
            isExit = true;
            ToastUtil.showLong(getString(R.string.agin_exit));
            handler.sendEmptyMessageDelayed(0, 2000); // 2秒后重置退出标记
        } else {
            // A second press within the window finishes the activity and then ends the process
            // with System.exit(0).
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every countdown so that none writes to views or calls getData after destruction.
        cancelAllTimers();
    }

}
