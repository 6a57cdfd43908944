/*
 * Shows a searchable, paged list of orders and lets the user open an order's details or copy its
 * order number. The query comes from the text field through getValue. Searching, pulling to
 * refresh and clearing the field all go through getData, which empties the shared orders list and
 * asks SearchPresenter to refresh, while scrolling to the end asks it for more. The IOrderView
 * callbacks showOrder and onFailure use the presenter's page field to decide whether to replace or
 * append rows and whether to show the list or the empty view.
 */
package com.quaranor.senthome.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaranor.senthome.R;
import com.quaranor.senthome.base.BaseActivity;
import com.quaranor.senthome.bean.AddressBean;
import com.quaranor.senthome.bean.Order;
import com.quaranor.senthome.presenter.BasePresenter;
import com.quaranor.senthome.presenter.SearchPresenter;
import com.quaranor.senthome.recycler.RecyclerAdapter;
import com.quaranor.senthome.recycler.RecyclerViewHolder;
import com.quaranor.senthome.utils.ScreenUtils;
import com.quaranor.senthome.utils.TimeUtils;
import com.quaranor.senthome.utils.ToastUtil;
import com.quaranor.senthome.view.IOrderView;
import com.quaranor.senthome.views.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements IOrderView {

    @BindView(R.id.recycler)
    SwipeMenuRecyclerView recycler;
    @BindView(R.id.name_search_input)
    EditText mSearchInput;
    @BindView(R.id.top_view)
    View topView;
    @BindView(R.id.no_search)
    LinearLayout mNoSearch;
    @BindView(R.id.tv_search)
    TextView mSearch;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private SearchPresenter searchPresenter;
    private RecyclerAdapter recyclerAdapter;
    /**
     * This one list is given to the adapter and read by the item-click listener; getData and
     * showOrder change it in place and then notify the adapter.
     */
    private ArrayList<Order> orders = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
        // searchPresenter is assigned in initPresenter, which must have run before this line, or
        // this call throws NullPointerException.
        searchPresenter.getData();
    }

    @OnClick(R.id.tv_search)
    public void onClick(View v) {
          switch (v.getId()) {
              case R.id.tv_search:
                  // An empty query is refused with a toast here, although emptying the field
                  // through the text watcher does start a reload.
                  if (TextUtils.isEmpty(mSearchInput.getText().toString())) {
                      ToastUtil.showLong(getString(R.string.please_input_search_content));
                  } else {
                      getData();
                  }
                  break;
                  default:break;
          }
    }

    private void initView() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Order order = orders.get(position);
                OrderDetailsActivity.open(SearchActivity.this,order.getOrderId());
            }
        });
        recyclerAdapter = new RecyclerAdapter<Order>(this,orders,R.layout.item_search) {
            @Override
            public void convert(RecyclerViewHolder holder, Order item,int position) {
                AddressBean address = item.getAddress();
                holder.setText(R.id.tv_name,address.getConact());
                TextView mPhone = holder.getView(R.id.tv_phone);
                mPhone.setText(address.getMobile());
                // Address parts are joined with single spaces, so province A, city B, district C
                // and street D show as "A B C D".
                holder.setText(R.id.tv_address,address.getProvinceName() + " " + address.getCityName() + " " + address.getDistrictName() + " " + address.getAddress());
                // createTime must be a numeric string; Long.parseLong throws NumberFormatException
                // otherwise, which fails binding this row.
                holder.setText(R.id.tv_time, TimeUtils.formatTime(Long.parseLong(item.getCreateTime()), "yy年MM月dd日 HH:mm"));
                // Declared final so the click and dialog callbacks below can read this row's
                // number when the copy button is pressed.
                final TextView orderNum = holder.getView(R.id.order_num);
                orderNum.setText(String.valueOf(item.getOrderId()));
                holder.setText(R.id.tv_copy,R.string.copy);
                TextView copy = holder.getView(R.id.tv_copy);
                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.create(SearchActivity.this)
                                .title(getString(R.string.copy_odd) + orderNum.getText().toString())
                                .hind().show(new CustomDialog.DialogCallback() {
                            @Override
                            public void onAffirm() {
                                // The number is copied only when the user confirms the dialog;
                                // cancelling does nothing.
                                ClipboardManager  myClipboard = (ClipboardManager) getContext().getSystemService(CLIPBOARD_SERVICE);
                                myClipboard.setText(orderNum.getText().toString());
                            }

                            @Override
                            public void onCancal() {

                            }
                        });
                    }
                });

            }
        };
      // Load-more uses the list's default footer, and reaching the end calls getMore on the
      // presenter.
      recycler.useDefaultLoadMore();
        recycler.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchPresenter.getMore();
            }
        });
        recycler.setAdapter(recyclerAdapter);
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit but reloads only once the field is empty, using the empty
                // value that getValue then returns.
                if (TextUtils.isEmpty(mSearchInput.getText().toString())) {
                    Log.e("wq", "----mSearchInput-------");
                    getData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sizes the top view to the status bar height plus 20 pixels across the screen width; with
        // a 72-pixel status bar it becomes 92 pixels tall.
        int height = ScreenUtils.getStatusBarHeight(getContext()) + 20;
        topView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), height));
    }


    @Override
    public List<BasePresenter> initPresenter() {
         searchPresenter = new SearchPresenter(this);
        return bindPresenters(searchPresenter);
    }

    @Override
    public String getValue() {
        // Supplies the current search text through IOrderView; it may be empty.
        return mSearchInput.getText().toString();
    }

    @Override
    public void showOrder(ArrayList<Order> orderList) {
        // Page 1 marks a fresh load, so earlier rows are dropped and the refresh spinner stops;
        // other pages are appended.
        if (searchPresenter.page == 1) {
            orders.clear();
            refreshLayout.finishRefresh();
        }
        orders.addAll(orderList);
        // An empty first page shows the empty view instead of the list; the adapter is not
        // notified on this branch.
        if (searchPresenter.page == 1 && orders.size() == 0) {
            mNoSearch.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            // Reached on a later page while orders is still empty, for example after getData
            // cleared it; load-more is then stopped.
            if (orders.size() == 0) {
                mNoSearch.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
                recycler.loadMoreFinish(false, false);
            } else {
                // Trace: page 1 with 10 orders shows 10 rows and leaves load-more open; page 2
                // with no orders keeps the 10 rows and closes it.
                mNoSearch.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                // The second argument tells the list whether more pages may follow: an empty
                // page ends load-more.
                recycler.loadMoreFinish(false, !orderList.isEmpty());
            }
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String msg) {
        // Only a failed first page stops the refresh spinner, but every failure hides the list,
        // including rows already loaded, and shows the message.
        if (searchPresenter.page == 1) {
            refreshLayout.finishRefresh();
        }
        mNoSearch.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
        ToastUtil.showLong(msg);
    }


    public void getData() {
           // Clearing and notifying first empties the screen while the new request is pending.
           orders.clear();
           recyclerAdapter.notifyDataSetChanged();
           searchPresenter.refresh();
    }


    @Override
    public int getState() {
        return 6;
    }
}
