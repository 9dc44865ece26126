/*
 * Hosts the driver's main screen: a three-page order pager under an action bar, and a side drawer
 * menu. onCreate runs a fixed sequence: find views, pad for the status bar, build the pager and
 * dialogs, start the verify, config and popup requests, then attach listeners and event callbacks.
 * The verify answer decides what the content area shows. It either shows the order pages, swaps
 * them for a VertifyView, or sends the user to login when the token is stale. Events from the base
 * class refresh orders, reopen the verify request, show cancel or payment dialogs, or ask for the
 * startup popup again.
 */
package com.obrovel.driver.business.controller.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.taobao.sophix.SophixManager;
import com.zhimadj.utils.LogUtils;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.controller.fragment.OrderFragment;
import com.obrovel.driver.business.controller.service.GeoUpService;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.entities.OrderInfo;
import com.obrovel.driver.business.model.entities.VertifyInfo;
import com.obrovel.driver.business.model.entities.activity.PopupInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.entities.event.OrderUpdate;
import com.obrovel.driver.business.model.network.ActivityApi;
import com.obrovel.driver.business.model.network.AppApi;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.business.model.push.PushManager;
import com.obrovel.driver.business.view.adapter.MyPagerAdapter;
import com.obrovel.driver.business.view.controllerview.login.VertifyView;
import com.obrovel.driver.business.view.controllerview.main.OrderPagerTab;
import com.obrovel.driver.business.view.controllerview.main.SlideMenuController;
import com.obrovel.driver.business.view.viewhelper.order.OrderHelper;
import com.obrovel.driver.common.commoninterface.event.EventCallback;
import com.obrovel.driver.common.utils.DisplayUtil;
import com.obrovel.driver.common.utils.LU;
import com.obrovel.driver.common.utils.LocationUtil;
import com.obrovel.driver.common.utils.StatusBarUtil;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.dialog.StartupDialog;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.PageTrackManager;
import com.obrovel.driver.manager.SensorsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation marks this screen to be skipped by the analytics SDK's automatic page-view
 * tracking. Page views are reported instead through PageTrackManager in onCreate, onPageSelected
 * and the verify success path.
 */
@SensorsDataIgnoreTrackAppViewScreen
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private static final String TAG = "MainActivity";
    private MyPagerAdapter pagerAdapter = null;
    /**
     * Holds the three order fragments in pager order: pending, finished, cancelled. Positions 0, 1
     * and 2 here match the tab indices used by refreshOrderNum and onPageSelected.
     */
    private List<Fragment> fragments = null;
    private OrderFragment preDealFragment = null;
    private OrderFragment finishFragment = null;
    private OrderFragment cancelFragment = null;
    /**
     * The VertifyView currently added to container, if any. It is removed before each new verify
     * answer is applied, so repeated verifies never stack views.
     */
    private View viewLayout = null;
    private OrderHelper orderHelper = null;

    private AppApi appApi = null;
    private UserApi userApi = null;
    /**
     * Both verify listeners are created in loadRequestListener, which loadData calls only when a
     * stored token is present. The retry action and the user-refresh event reuse these same
     * instances.
     */
    private Response.Listener<VertifyInfo> successListener = null;
    private Response.ErrorListener errorListener;
    private AccountDao accountDao = null;
    /**
     * Starts as an empty VertifyInfo and is replaced by each successful verify answer. Volley
     * delivers responses on the main thread, so no answer can land before loadData has assigned
     * the empty value.
     */
    private VertifyInfo mVertifyInfo;
    private String token = "";

    //View
    private ActionBar1 actionBar;
    private RequestView requestView;
    private OrderPagerTab titleTab;
    private FrameLayout container;
    private ViewPager viewPager;
    private DrawerLayout slideMenu;//滑动菜单
    private LinearLayout slideContent;  // 菜单主题部分
    private RelativeLayout sildeTitleContainer;// 菜单标题部分
    private LinearLayout  orderContainer; //tab容器


    private SlideMenuController menuController;

    private StartupDialog.Builder startupDialog;

    /**
     * Gate for the startup popup. It is closed for 30 seconds after a popup is shown, and the
     * handler below opens it again.
     */
    private boolean canShowPop = true;
    private static final int HANDLER_POP_ENABLE = 1;
    /**
     * A Handler built with no looper argument binds to the thread constructing the activity, so
     * handleMessage runs on the main thread and writes canShowPop there.
     */
    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==HANDLER_POP_ENABLE)
                canShowPop = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be found first, because setStatusbarTransparent, loadView and loadData all
        // dereference the view fields. loadView must also come before loadData, because the popup
        // response shows the startupDialog that loadView builds.
        initViewById();
        setStatusbarTransparent();
        loadView();
        loadData();
        loadListener();
        // Ties push delivery to the current user id, read from the shared AccountDao.
        PushManager.getManager().bindAlias(this,AccountDao.getInstance().getUserId());

        SensorsManager.getInstance().login();

        LogUtils.d("MainActivity: onCreate");
        PageTrackManager.getInstance().trackMainActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d("MainActivity: onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d("MainActivity: onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The patch query runs on a new background thread at every resume, so the main thread is
        // never blocked by it.
        new Thread(new Runnable(){
            @Override
            public void run() {
                SophixManager.getInstance().queryAndLoadNewPatch();
            }
        }).start();
        LogUtils.d("MainActivity: onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("MainActivity: onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the drawer on stop means the screen always returns with the menu shut.
        if(slideMenu!=null){
            slideMenu.closeDrawer(Gravity.LEFT);
        }
        LogUtils.d("MainActivity: onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending HANDLER_POP_ENABLE message so the handler does not fire after the
        // activity is gone.
        mHander.removeCallbacksAndMessages(null);
        LogUtils.d("MainActivity: onDestroy");
    }

    /**
     * Counts back presses inside a two-second window. It is volatile because a background thread
     * resets it.
     */
    volatile int timeCount = 0;

    @Override
    public void setStatusbarTransparent() {
        // Only API 19 and 20 take this branch. The action bar and the drawer title get top padding
        // equal to the status bar height, so they sit below it. On 21 and later the base class
        // handles it alone.
        if(Build.VERSION.SDK_INT < 21 && Build.VERSION.SDK_INT >=19){
            actionBar.setPadding(0,StatusBarUtil.getStatusBarHeight(this),0,0);
            sildeTitleContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0);
        }
        super.setStatusbarTransparent();
    }

    @Override
    public void initViewById() {
        actionBar = (ActionBar1) findViewById(R.id.actionbar_task);
        requestView = (RequestView) findViewById(R.id.view_request);
        titleTab = (OrderPagerTab) findViewById(R.id.titletip_task);
        container = (FrameLayout) findViewById(R.id.fl_task_container);
        orderContainer = (LinearLayout) findViewById(R.id.ll_task_order_container);
        viewPager = (ViewPager) findViewById(R.id.view_pager_task_activity);
        slideMenu = (DrawerLayout) findViewById(R.id.sliding_menu);
        slideContent = (LinearLayout) findViewById(R.id.ll_slide_content);
        sildeTitleContainer = (RelativeLayout) findViewById(R.id.rl_slide_titlebar_container);
    }

    @Override
    public void loadView() {
        requestView.hideError();
        actionBar.hideRightView();

        fragments = new ArrayList<Fragment>();
        preDealFragment = new OrderFragment();
        finishFragment = new OrderFragment();
        cancelFragment = new OrderFragment();
        preDealFragment.setPageTag(StateConstant.ORDER_PRE);
        finishFragment.setPageTag(StateConstant.ORDER_FINISH);
        cancelFragment.setPageTag(StateConstant.ORDER_CALCEL);
        fragments.add(preDealFragment);
        fragments.add(finishFragment);
        fragments.add(cancelFragment);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),null,fragments);
        // With three pages, a limit of 3 is at least pages minus one. Every fragment is therefore
        // kept alive once created, rather than rebuilt on swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        // The drawer body takes three quarters of the screen width; for example, a 1080 px screen
        // gives an 810 px menu.
        slideContent.getLayoutParams().width = (int) (DisplayUtil.getScreenWidth(this)*0.75);

        startupDialog = new StartupDialog.Builder(this);
        startupDialog.getDialogView(this);
    }

    @Override
    public void loadData() {
        appApi = AppApi.getInstance();
        userApi = UserApi.getInstance();
        orderHelper = new OrderHelper(this);
        accountDao = AccountDao.getInstance();
        menuController = new SlideMenuController(this,slideContent);

        token = accountDao.getToken();
        // Without a token no verify request is sent, and the screen stays as the layout defines
        // it.
        if (!TextUtils.isEmpty(token)) {
            LogUtils.d(TAG,"process vertify request...");
            loadRequestListener();
            requestView.startLoad();
            userApi.getVertify(this,successListener,errorListener);
        }
        mVertifyInfo = new VertifyInfo();
        appApi.requestConfig(this);//配置文件
        // Starts GeoUpService right after the config request.
        startService(new Intent(this, GeoUpService.class));

        requestPopData();
    }

    @Override
    public void loadListener() {
        actionBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideMenu.openDrawer(Gravity.LEFT);
            }
        });

        actionBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation opens only when LocationUtil has a non-empty location string.
                // Otherwise a long toast asks the user to allow location and restart.
                if(!TextUtils.isEmpty(LocationUtil.getInstance().getLocation())){
                    Intent intent = new Intent(MainActivity.this,LocationActivity.class);
                    intent.putExtra("tag",-1);
                    startActivity(intent);
                    SensorsManager.getInstance().clickLocation("全部导航");
                }else{
                    Toast.makeText(MainActivity.this,"未获取到位置信息，请确认开启芝麻司机定位权限，并重启应用~",Toast.LENGTH_LONG).show();
                }
            }
        });

        // The empty listener makes the drawer body clickable, so taps on it are consumed and never
        // reach views lying beneath the drawer.
        slideContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Retry action on the error view: it clears the error, shows loading and resends the
        // verify with the same listeners.
        requestView.setFixActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestView.hideError();
                requestView.startLoad();
                userApi.getVertify(MainActivity.this,successListener,errorListener);
            }
        });

        // Pager and tabs are synced both ways. A swipe calls onPageSelected, which selects the
        // tab; a tab tap calls setCurrentItem, which in turn fires onPageSelected.
        viewPager.addOnPageChangeListener(this);
        titleTab.setSelectChangedListener(new OrderPagerTab.OnSelectChangedListener() {
            @Override
            public void onChanged(int select) {
                viewPager.setCurrentItem(select);
            }
        });

        mEventCallback = new EventCallback() {
            @Override
            public void onCallback(EventInfo info) {
                switch (info.action){
                    case StateConstant.ACTION_LOGOUT:
                        finish();
                        break;
                    case StateConstant.ACTION_ORDER_UPDATE:
                        refreshAllOrders();
                        break;
                    // The event must be an OrderUpdate to supply the alert text. A failed cast is
                    // printed and no dialog appears. The dialog cannot be cancelled, so orders are
                    // refreshed only through its button.
                    case StateConstant.ACTION_ORDER_UPDATE_ALERT:
                        try {
                            OrderUpdate orderCancel = (OrderUpdate) info;
                            new AlertDialog.Builder(MainActivity.this)
                                    .setCancelable(false)
                                    .setTitle("订单取消，不要配送！")
                                    .setMessage(orderCancel.getAlertContent())
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            refreshAllOrders();
                                        }
                                    })
                                    .show();
                        }catch (ClassCastException e){
                            e.printStackTrace();
                        }
                        break;
                    case StateConstant.ACTION_USER_REFRESH:
                        userApi.getVertify(MainActivity.this,successListener,errorListener);
                        break;
                    case StateConstant.ACTION_CHARGE_SUCCESS:
                        // Both keys are required. Orders refresh before the dialog opens, and the
                        // button then asks OrderHelper to finish the order named by express_sn.
                        if(info.params.containsKey("express_sn")&&info.params.containsKey("alert")){
                            refreshAllOrders();
                            new CustomAlertDialog.Builder(MainActivity.this)
                                    .setTitle("收款成功")
                                    .setMessage(info.params.get("alert"))
                                    .setCancelable(false)
                                    .setPositiveButton("配送完成", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            orderHelper.requestFinish(info.params.get("express_sn"),null);
                                        }
                                    })
                                    .setCloseShowState(true)
                                    .show();
                        }
                        break;
                    // Asks for the popup again; it is still subject to the canShowPop gate.
                    case StateConstant.ACTION_REQUEST_COMPLAIN:
                        requestPopData();
                        break;
                }
            }
        };
        setEventCallback(mEventCallback);

        mPermissionCallBack = new PermissionRequestCallBack(){
            @Override
            public void onDeined(String[] deniedArray) {
                //若权限没通过，弹框提示
                if(deniedArray!=null&&deniedArray.length>0){
                    // Stops at the first denied location permission. If both fine and coarse are
                    // denied, only one dialog is shown. Its button opens this package's system
                    // settings page.
                    for (String str:deniedArray){
                        if(str.equals(Manifest.permission.ACCESS_FINE_LOCATION)||str.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle("定位服务已关闭")
                                    .setMessage("请开启【芝麻司机】定位,以便正常使用！")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri packageURI = Uri.parse("package:com.obrovel.driver");
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onAllGranted(String[] grantedArray) {

            }
        };
    }

    /**
     * Tab indices follow the fragment order. For example, pending_num 5 makes tab 0 show "5".
     * Concatenating with an empty string turns each count into text.
     */
    public void refreshOrderNum(OrderInfo.StateNumBean tabNumInfo){
        titleTab.setTabNumData(0, "" + tabNumInfo.pending_num);
        titleTab.setTabNumData(1,"" + tabNumInfo.finish_num);
        titleTab.setTabNumData(2,"" + tabNumInfo.cancel_num);
    }

    /**
     * Reloads all three order lists, not just the visible page.
     */
    public void refreshAllOrders(){
        preDealFragment.refreshData();
        finishFragment.refreshData();
        cancelFragment.refreshData();
    }

    /**
     * After the base class refreshes its network data, all three order lists are reloaded as well.
     */
    @Override
    public void refreshNetDataByBase() {
        super.refreshNetDataByBase();
        refreshAllOrders();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Shows the tab row and sets the title. It is called when the verify status allows the order
     * pages.
     */
    public void showTitleIcon(){
        orderContainer.setVisibility(View.VISIBLE);
        actionBar.setTitle("订单");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The navigation action on the right appears only on page 0, the pending orders; pages 1 and 2
     * hide it.
     */
    @Override
    public void onPageSelected(int position) {
        if(position == 0){
            actionBar.showRightView();
        }else{
            actionBar.hideRightView();
        }
        titleTab.select(position);

        switch (position){
            case 0:
                PageTrackManager.getInstance().trackPreOrderPage();
                break;
            case 1:
                PageTrackManager.getInstance().trackFinishOrderPage();
                break;
            case 2:
                PageTrackManager.getInstance().trackCancelOrderPage();
                break;
        }
    }

    @Override
    public void startLoad() {
        requestView.startLoad();
    }

    @Override
    public void stopLoad() {
        requestView.stopLoad();
    }

    /**
     * The success listener clears the loading, error and empty states before anything else. That
     * way even a null answer leaves no spinner behind.
     */
    private void loadRequestListener(){
        successListener = new Response.Listener<VertifyInfo>() {
            @Override
            public void onResponse(VertifyInfo info) {
                requestView.hideError();
                requestView.stopLoad();
                requestView.hideEmpty();
                if(info==null)
                    return;

                if(viewLayout!=null){
                    container.removeView(viewLayout);
                }
                if(info.code==StateConstant.CODE_SUCCESS){
                    LogUtils.d(TAG,"process vertify success...");
                    mVertifyInfo = info;
                    // Mobile and store are saved only when the answer carries a non-empty mobile
                    // number.
                    if(info!=null&&info.user!=null&&!TextUtils.isEmpty(info.user.mobile)){
                        AccountDao.getInstance().setMobile(info.user.mobile);
                        AccountDao.getInstance().setBelongStore(info.user.belong_store);
                    }
                    // The menu is bound before the status check, so it updates even when the
                    // answer lacks a user status.
                    menuController.bindSlideData(info);
                    // Status "30" shows the order pages. Any other status replaces them with a
                    // VertifyView and hides the tabs, the pager and the right action. An answer
                    // without a user status leaves the screen as it is, as a null answer does.
                    if(info.user==null||info.user.status==null)
                        return;
                    if(info.user.status.equals(StateConstant.STATUS_NORMAL)){
                        showTitleIcon();
                        actionBar.showRightView();
                        viewPager.setVisibility(View.VISIBLE);
                        actionBar.showTitle();

                        // ViewPager does not call onPageSelected for the page it starts on, so
                        // page 0 is tracked here by hand.
                        PageTrackManager.getInstance().trackPreOrderPage();
                    }else{
                        // The VertifyView is built from this answer and kept in viewLayout, so the
                        // next verify answer can remove it.
                        viewLayout = new VertifyView(MainActivity.this,info).viewLayout;
                        orderContainer.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        actionBar.showTitle();
                        actionBar.setTitle("身份验证");
                        container.addView(viewLayout);
                        actionBar.hideRightView();

                    }
                }else if(info.code==StateConstant.CODE_TOKEN_DATA_OUT){
                    AccountDao.getInstance().clean();
                    Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(MainActivity.this,info.msg,Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(MainActivity.this,info.msg,Toast.LENGTH_SHORT).show();
                }
            }
        };
        // A network failure shows the error view, whose fix action resends the verify request.
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("主页面加载审核信息失败");
                requestView.hideEmpty();
                requestView.showError();
                requestView.stopLoad();
                Toast.makeText(MainActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                LU.e("失败");
            }
        };
    }

    /**
     * Returns at once while the gate is closed. A popup is shown only for a success code with a
     * non-empty url; the gate then closes for 30000 ms. For example, a request 10 s after a popup
     * does nothing. If no popup was shown, the gate stays open.
     */
    private void requestPopData(){
        if(!canShowPop)
            return;
        ActivityApi.getInstance().getMainPopup(this, new Response.Listener<PopupInfo>() {
            @Override
            public void onResponse(PopupInfo response) {
                if(response!=null&&response.code==StateConstant.CODE_SUCCESS&& !TextUtils.isEmpty(response.url)){
                    LogUtils.d("弹出web弹窗");
                    startupDialog.show(response.url,response.width,response.height);
                    canShowPop = false;
                    mHander.sendEmptyMessageDelayed(HANDLER_POP_ENABLE,1000*30);
                }
            }
        });
    }

    /**
     * The first press shows a toast, and a second press within two seconds finishes the activity.
     * Each press starts a thread that sets the count to 0 after 2000 ms. For example, presses at 0
     * s and 1.5 s exit, while presses at 0 s and 3 s each show the toast.
     */
    @Override
    public void onBackPressed() {
        timeCount++;
        if(timeCount>1){
            finish();
        }else {
            ToastBox.showBottom(this,"再按一次退出");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    timeCount=0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
