/*
 * Runs the app's main tabbed screen. A pager that cannot be swiped holds four fragments, or five
 * when CHANNELID is non-empty and not "0". Tab clicks and page changes both go through
 * swithTabFragment and switchTabImgButton, which keep the shown page, the checked radio button,
 * `current` and `currentFragment` in step. fillView depends on the views found in initViewFromXML
 * and on the list built in initData, so both must run before it. A background thread creates cache
 * folders and logs in to the chat SDK. That login registers a new-message receiver and a
 * connection listener; each new registration replaces the old one, and onDestroy releases them.
 * Callbacks from the message page, the location helper and the friend-request remind interface
 * update the red dots and save coordinates.
 */
package com.quaravel.haitao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.quaravel.haitao.Constants;
import com.quaravel.haitao.R;
import com.quaravel.haitao.adapter.FragmentViewPagerAdapter;
import com.quaravel.haitao.chat.NewMessageBroadcastReceiver;
import com.quaravel.haitao.core.IsListenerChatMessage;
import com.quaravel.haitao.core.ListenerManager;
import com.quaravel.haitao.core.MyInterfaceManager;
import com.quaravel.haitao.customview.MyViewPager;
import com.quaravel.haitao.fragment.BaseFragment;
import com.quaravel.haitao.fragment.DiscoverFragment;
import com.quaravel.haitao.fragment.DynamicFragment;
import com.quaravel.haitao.fragment.JubaFragment;
import com.quaravel.haitao.fragment.MessageFragment;
import com.quaravel.haitao.fragment.MyHomeFragment;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.pay.UploadLogTools;
import com.quaravel.haitao.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.haitao.ui.Initiator.fragment.InitiatorFragment;
import com.quaravel.haitao.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.haitao.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.MLog;
import com.quaravel.haitao.utils.MapLocation;
import com.quaravel.haitao.utils.Map_Util;
import com.quaravel.haitao.utils.PreferenceHelper;
import com.quaravel.haitao.utils.ShowMyHomeMyFriendRemind;
import com.quaravel.haitao.utils.ShowRemind;
import com.quaravel.haitao.utils.Util;
import com.quaravel.haitao.widget.BadgeView;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转入口页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, IsListenerChatMessage, ShowRemind,MapLocation {

    // 消息界面
    public MessageFragment messFragment;
    // 聚吧
    private JubaFragment mJubaFragment;
    // 发现/动态
    private static final int FRAGMENT_TAB_FLAG_ONE = 0;
    // 聚吧
    private static final int FRAGMENT_TAB_FLAG_TWO = 1;
    // 消息
    private static final int FRAGMENT_TAB_FLAG_THREE = 2;
    // 我的
    private static final int FRAGMENT_TAB_FLAG_FOUR = 3;
    // 发起(联合版本)
    private static final int FRAGMENT_TAB_FLAG_FIVE = 4;
    // 切换
    private RadioButton radioButton_0, radioButton_1, radioButton_2, radioButton_3, radioButton_4;
    // 左侧红点
    private ImageView iv_showRemind;
    // 当前显示的界面
    private BaseFragment currentFragment;
    // 发现
    private DiscoverFragment mDiscoverFragment;
    // vp容器集合
    private List<Fragment> fragments = new ArrayList<Fragment>();
    // 当前处于哪个界面
    private int current = -1;
    // 消息广播
    private NewMessageBroadcastReceiver msgReceiver = null;
    // 连接状态监听
    private MyConnectionListener connectionListener = null;
    // 聊天的账号和密码
    private String hx_username = null;
    /**
     * Read from preferences and trimmed by hxLogin, then used by loginHX; if either the name or
     * the password is empty, no login is attempted.
     */
    private String hx_password = null;
    // 碎片管理
    private FragmentManager manager = null;
    private Animation animation, animation_2;
    // 开屏广告图片
    private ImageView show_advertise;
    // 主要容器
    public static MyViewPager viewPager;
    //主要容器适配器
    private FragmentViewPagerAdapter adapter;
    private Animation animation_r;
    // 右侧红点
    private BadgeView iv_showRemind_me;
    /**
     * Set to this instance at the start of initViewFromXML, so other code can reach the running
     * main screen through the class.
     */
    public static MainActivity mainActivity = null;
    private LinearLayout menu_ll;
    String aa;
    /**
     * mHander sets this back to EXIT_COUNT whenever it receives message 1.
     */
    public int exit = 1;
    private final int EXIT_COUNT = 1;
    /**
     * A handler separate from the base class's mHandler. Messages sent to mHandler arrive in the
     * handleMessage override below; this one only reacts to what == 1.
     */
    public Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                exit = EXIT_COUNT;
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void handleMessage(Message msg) throws Exception {
        switch (msg.what) {
        case 0:
            show_advertise.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void initViewFromXML() throws Exception {

        mainActivity = this;
        hideTitleBar();
        setContent(R.layout.activity_main);
        // 右提示红点
        iv_showRemind_me = (BadgeView) findViewById(R.id.iv_showRemind_me);
        // bringToFront reorders each badge to the top of its parent, so the dot draws over the tab
        // buttons it overlaps.
        iv_showRemind_me.bringToFront();
        // 左提示红点
        iv_showRemind = (ImageView) findViewById(R.id.iv_showRemind);
        iv_showRemind.bringToFront();
        // 实例化管理界面
        manager = getSupportFragmentManager();
        radioButton_0 = (RadioButton) findViewById(R.id.main_radio_0);
        radioButton_2 = (RadioButton) findViewById(R.id.main_radio_2);
        radioButton_3 = (RadioButton) findViewById(R.id.main_radio_3);
        radioButton_4 = (RadioButton) findViewById(R.id.main_radio_4);
        radioButton_1 = (RadioButton) findViewById(R.id.main_radio_1);

        // 开屏展示
        show_advertise = (ImageView) findViewById(R.id.show_advertise);
        // 大容器
        viewPager = (MyViewPager) findViewById(R.id.activity_main_viewpager);
        menu_ll = (LinearLayout) findViewById(R.id.menu_ll);
        //防止滑动
        viewPager.setTouchIntercept(false);
        viewPager.setCanScroll(false);
        //联合版本与非联合版本的页面缓存数不同,非联合版本隐藏发起页签
        if(!CHANNELID.isEmpty()&&CHANNELID!=null&&!"0".equals(CHANNELID)){
            viewPager.setCurrentItem(6);
            viewPager.setOffscreenPageLimit(6);
        }else{
            viewPager.setCurrentItem(5);
            viewPager.setOffscreenPageLimit(5);
            findViewById(R.id.tab_layout_1).setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() throws Exception {  
        // Update checks, folder creation and chat login run off the UI thread. Any exception is
        // printed and uploaded, so a failure here does not stop the screen from loading; it only
        // leaves chat unregistered.
        new Thread() {
            public void run() {
                try {
                    UmengUpdateAgent.forceUpdate(MainActivity.this);
                    // 关闭增量更新
                    UmengUpdateAgent.setDeltaUpdate(false);

                    FileHelper.creatDir(Constants.CachePath);
                    FileHelper.creatDir(Constants.SDFilePath);
                    FileHelper.creatDir(Constants.ImageCachePath);
                    FileHelper.creatDir(Constants.DOWNLOADPath);
                    // 监听环信消息的接收
                    MyInterfaceManager.setListenerChatBroadcast(MainActivity.this);
                    // 登录环信
                    hxLogin();
                    UserInfo.getInstance().restData();
                } catch (Exception e) {  
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-initData", "MainActivity-initData");
                }
            }   
        }.start();
        // The message fragment gets this activity as its ShowRemind, so it can switch the left red
        // dot through show_message.
        messFragment = new MessageFragment();
        messFragment.setShoRemind(this);

        // Insertion order is the pager index and must match the FRAGMENT_TAB_FLAG constants: 0
        // discover or dynamic, 1 juba, 2 message, 3 my home, 4 initiator. clear() stops a second
        // initData call from adding duplicates.
        fragments.clear();
        //发现或者是动态展示
        mDiscoverFragment = new DiscoverFragment();
        // Only a CHANNELID of exactly "0" gets the discover page. An empty CHANNELID gets
        // DynamicFragment at index 0 but no initiator page, because the check below also needs it
        // to be non-empty.
        if(CHANNELID.equals("0")){
            fragments.add(mDiscoverFragment);
        }else{
            fragments.add(new DynamicFragment());
        }

        mJubaFragment = new JubaFragment();
        fragments.add(mJubaFragment);
        fragments.add(messFragment);
        fragments.add(new MyHomeFragment());
        //联合部分 发起界面
        if(!CHANNELID.isEmpty()&&CHANNELID!=null&&!"0".equals(CHANNELID)){
            fragments.add(new InitiatorFragment(deviceWidth));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void fillView() throws Exception {
        // 注册红点显示回调
        MyInterfaceManager.setShowRemind(this);
        // 判断是否登录-----需要登录
        if (UserInfo.getInstance().isLogin()) {
            //获取没阅读的数目
            int unreadMsgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
            if (unreadMsgsCount >= 100) {
                iv_showRemind.setVisibility(View.VISIBLE);
            } else if (unreadMsgsCount > 0) {
                iv_showRemind.setVisibility(View.VISIBLE);
            } else {
                iv_showRemind.setVisibility(View.GONE);
            }
        }
        //获取广告图片
        String path = getIntent().getStringExtra("bitmap");
        // 查看是否带有开屏广告图--带有就展示
        if (path != null && !path.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            show_advertise.setBackgroundDrawable(new BitmapDrawable(bitmap));
            // mHandler delivers message 0 to handleMessage after 1.5 s, which hides the ad.
            mHandler.sendEmptyMessageDelayed(0, 1500);
        } else {
            show_advertise.setVisibility(View.GONE);
        }
        //主要容器的适配器
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);

        // The starting tab is the initiator page (index 4) in the channel edition and the juba
        // page (index 1) otherwise.
        if(!CHANNELID.isEmpty()&&CHANNELID!=null&&!"0".equals(CHANNELID)){
            swithTabFragment(FRAGMENT_TAB_FLAG_FIVE);
        }else {
            swithTabFragment(FRAGMENT_TAB_FLAG_TWO);
        }

        // 初始化定位
        if (!Util.isAppOnBackground(this)) {  
            Map_Util map_util = new Map_Util(getApplicationContext(), this);
            try {
                map_util.map();
            } catch (Exception e) {
                e.printStackTrace();
            }  
        }

        if(!CHANNELID.isEmpty()&&CHANNELID!=null&&!"0".equals(CHANNELID)){
            changeToChannelVersion();
        }else{
            changeToJubaVersion();
        }

    }

    @Override
    public void initListener() throws Exception {  
        // 给按钮设置监听
        findViewById(R.id.tab_layout_1).setOnClickListener(this);
        findViewById(R.id.tab_layout_0).setOnClickListener(this);
        findViewById(R.id.tab_layout_2).setOnClickListener(this);
        findViewById(R.id.tab_layout_3).setOnClickListener(this);
        findViewById(R.id.tab_layout_4).setOnClickListener(this);
        //监听滑动
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try { 
                    switchTabImgButton(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //切换底部按钮
    public void tabOnClick(View view) throws Exception {  
        // Tab 1 goes to index 4, tab 2 to index 1, tab 0 to index 0, tab 3 to index 2 (messages)
        // and tab 4 to index 3 (my home). Tabs 3 and 4 require a login first.
        switch (view.getId()) {
        case R.id.tab_layout_1:
        case R.id.main_radio_1:
            swithTabFragment(FRAGMENT_TAB_FLAG_FIVE);
            break;
        case R.id.tab_layout_2:
        case R.id.main_radio_2:
            swithTabFragment(FRAGMENT_TAB_FLAG_TWO);
            break;
        case R.id.tab_layout_0:
        case R.id.main_radio_0:
            swithTabFragment(FRAGMENT_TAB_FLAG_ONE);
            break;
        case R.id.tab_layout_3:
        case R.id.main_radio_3:
            // 未登陆进入登陆页面
            if (!UserInfo.getInstance().isLogin()) {
                // A cached phone number chooses the login screen that has the number filled in.
                // The page does not change, so the previous tab stays selected, and the break
                // inside the if leaves the switch.
                String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
                // 有缓存
                if (myPhoneNumber != null) {
                    startActivity(new Intent(MainActivity.this, LoginWithCacheActivity.class));
                }
                // 没有缓存
                else {
                    startActivity(new Intent(MainActivity.this, LoginWithoutCacheActivity.class));
                }
                break;
            } else {
                swithTabFragment(FRAGMENT_TAB_FLAG_THREE);
            }
        break;
        case R.id.tab_layout_4:
        case R.id.main_radio_4:
            // 未登陆进入登陆页面
            if (!UserInfo.getInstance().isLogin()) {
                String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
                // 有缓存
                if (myPhoneNumber != null) {
                    startActivity(new Intent(MainActivity.this, LoginWithCacheActivity.class));
                }
                // 没有缓存
                else {
                    startActivity(new Intent(MainActivity.this, LoginWithoutCacheActivity.class));
                }
                break;
            } else {
                swithTabFragment(FRAGMENT_TAB_FLAG_FOUR);
            }
        break;
        default:  
            break;
        }
    }

    @Override
    public void onClick(View v) {
        //切换底部 底部图片变色
        try {
            // Any exception from switching tabs is logged and uploaded instead of escaping the
            // click handler.
            tabOnClick(v);
        } catch (Exception e) {
            MLog.e("main-onClick", "系统奔溃了");  
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-onClick", "MainActivity-onClick");
        }
    }

    /**
     * Order of steps: update the radio buttons, record the fragment that onActivityResult will
     * forward to, then jump to the page without animation. The position must be smaller than
     * fragments.size(), and index 4 exists only in the channel edition.
     */
    private void swithTabFragment(int position) throws Exception {
        switchTabImgButton(position);
        currentFragment = (BaseFragment) fragments.get(position);
        viewPager.setCurrentItem(position,false);
    }

    /**
     * 切换底部 底部图片变色
     * 
     * @param index
     */
    public void switchTabImgButton(int index) throws Exception {
        // `current` starts at -1, so the first call always applies. A repeat call with the same
        // index returns without touching the buttons.
        if (index != current) {
            switch (index) {
            case FRAGMENT_TAB_FLAG_ONE:
                radioButton_0.setChecked(true);
                radioButton_2.setChecked(false);
                radioButton_3.setChecked(false);
                radioButton_4.setChecked(false);
                //只有联合版本有这个页面
                if((!CHANNELID.isEmpty()&&CHANNELID!=null&&!"0".equals(CHANNELID)))
                    radioButton_1.setChecked(false);
                break;
            case FRAGMENT_TAB_FLAG_TWO:
                radioButton_0.setChecked(false);
                radioButton_2.setChecked(true);
                radioButton_3.setChecked(false);
                radioButton_4.setChecked(false);
              //只有联合版本有这个页面  
                if((!CHANNELID.isEmpty()&&CHANNELID!=null&&!"0".equals(CHANNELID)))
                    radioButton_1.setChecked(false);
                break;
            case FRAGMENT_TAB_FLAG_THREE:
                radioButton_0.setChecked(false);
                radioButton_2.setChecked(false);
                radioButton_3.setChecked(true);
                radioButton_4.setChecked(false);
              //只有联合版本有这个页面
                if((!CHANNELID.isEmpty()&&CHANNELID!=null&&!"0".equals(CHANNELID)))
                    radioButton_1.setChecked(false);
                break;
            case FRAGMENT_TAB_FLAG_FOUR:
                radioButton_0.setChecked(false);
                radioButton_2.setChecked(false);
                radioButton_3.setChecked(false);
                radioButton_4.setChecked(true);
                //只有联合版本有这个页面
                if((!CHANNELID.isEmpty()&&CHANNELID!=null&&!"0".equals(CHANNELID)))
                    radioButton_1.setChecked(false);
                break;
            case FRAGMENT_TAB_FLAG_FIVE:
                radioButton_0.setChecked(false);
                radioButton_2.setChecked(false);
                radioButton_3.setChecked(false);
                radioButton_4.setChecked(false);
                //只有联合版本有这个页面
                if((!CHANNELID.isEmpty()&&CHANNELID!=null&&!"0".equals(CHANNELID)))
                    radioButton_1.setChecked(true);
                break;
            default:
                break;
            }
            current = index;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the fragment last chosen through swithTabFragment. Before any tab
        // has been chosen, the result stops here.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callback from IsListenerChatMessage that runs the same chat login check again, so
     * credentials saved later can still connect.
     */
    @Override
    public void registered() {
        //登录环信
        try {  
            hxLogin();
        } catch (Exception e) {
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-registered", "MainActivity-registered");
        }  
    }

    private void hxLogin() throws Exception {  
        hx_username = PreferenceHelper.getString("hx_username", "").trim();
        hx_password = PreferenceHelper.getString("hx_password", "").trim();
        // There are three cases. If the flag is true, only the listeners are registered and no
        // login call is made. If the flag is false and the name or password is empty, nothing
        // happens. If the flag is false and both are set, loginHX runs.
        boolean hx_islogin = PreferenceHelper.getBoolean("hx_islogin", false); 
        //当登录过直接注册监听
        if (hx_islogin) {
            // 注册接收消息的广播
            registerListener();
        }
        // 名称或密码为空时不登录
        else if (TextUtils.isEmpty(hx_username) || TextUtils.isEmpty(hx_password)) {

        } 
        //当没登陆过登录环信
        else {
            loginHX();
        }
    }

    private void loginHX() throws Exception {  
        // On success, groups and conversations are loaded, groups are fetched from the server, and
        // hx_islogin is set, so later hxLogin calls skip the login. The stored nickname is pushed
        // if there is one, and then the listeners are registered. On error the failure is only
        // logged; the flag stays false, so the next hxLogin tries again.
        EMChatManager.getInstance().login(hx_username, hx_password, new EMCallBack() {

            @Override
            public void onSuccess() {
                try {
                    // 只有登陆成功才会执行下面的操作
                    // 加载所有群组
                    EMGroupManager.getInstance().loadAllGroups();
                    // 加载所有会话到内存
                    EMChatManager.getInstance().loadAllConversations();

                    EMGroupManager.getInstance().getGroupsFromServer();

                    PreferenceHelper.putBoolean("hx_islogin", true);

                    String hx_nickname = PreferenceHelper.getString("hx_nickname", "");
                    if (!TextUtils.isEmpty(hx_nickname)) {
                        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(hx_nickname);
                        if (!updatenick) {
                            MLog.e("yyg", "update current user nick fail");
                        }
                    }
                    // 调用注册接收消息的广播
                    registerListener();
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-loginXH", "MainActivity-loginXH");
                }
            }  

            @Override
            public void onProgress(int progress, String status) {

            }  

            @Override
            public void onError(int code, String message) {
                MLog.e("yyg", "登录失败" + "   CODE:" + code + "  MSG:" + message);
            }  
        });
    }

    @Override
    protected void onDestroy() {  
        super.onDestroy();
        // 注销广播接收者
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver); 
        }  
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
    }

    /**
     * 注册接收消息的广播
     * 
     * @throws Exception
     */
    protected void registerListener() throws Exception {  
        MLog.e("yyg", "注册接收消息的广播");
        // A later login registers again: the receiver and listener of the earlier one go first.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
        msgReceiver = new NewMessageBroadcastReceiver();

        // 创建过滤器,特指广播的Intent,该广播Intent的action为EMChatManager.getInstance().getNewMessageBroadcastAction()
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(3);  

        // 注册新消息的广播接收者,并设置广播接收者的优先级为3
        registerReceiver(msgReceiver, intentFilter);  

        // 注册一个监听连接状态的listener
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);

        // 后台时不显示通知
        EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
        EMChat.getInstance().setAppInited();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing the activity, so the
        // screen and its chat registration survive; other keys use the default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try { 
                moveTaskToBack(false);
            } catch (Exception e) {
                e.printStackTrace();
                UploadLogTools.uploadLogMessage(e, MainActivity.this, "MainActivity-onKeyDown", "MainActivity-onKeyDown");
            }
        }
        else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** 是否需要上传经纬度 */
    boolean uploadLotLat = true;

    @Override
    public void map_callback(String address, String city, double longitu, double latitu) {
        // 保存定位得到的经纬度
        PreferenceHelper.putString("longitu", longitu + "");
        PreferenceHelper.putString("latitu", latitu + "");

        // 有地址时上传一次经纬度到服务器
        if (address != null && uploadLotLat) {
            RequestPersonalInformationPorvider porvider = new RequestPersonalInformationPorvider(getApplicationContext(), this);
            porvider.getUserPosition("uploadLotLat", UserInfo.getInstance().getUid(), longitu + "", latitu + "");
            uploadLotLat = false;
        } 
    }

    @Override
    public void show_message(boolean show) {
        // Hiding here uses INVISIBLE, which keeps the dot's layout space, while fillView uses
        // GONE.
        if (show) {
            // 在消息页面接收到信息,tab主页面上面的红点出现
            iv_showRemind.setVisibility(View.VISIBLE);

        } else {
            iv_showRemind.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show_me(boolean show) {
        // Showing writes the stored addFriend count into the right badge. Hiding resets both
        // Constants.AddFriendCount and the stored count to 0, so the badge reads "0". Either way
        // the same flag is passed on to the ShowMyHomeMyFriendRemind from MyInterfaceManager.
        ShowMyHomeMyFriendRemind smfr = MyInterfaceManager.getShow();
        if (show) {
            iv_showRemind_me.setText("" + PreferenceHelper.getInt("addFriend", 0));
            smfr.iShow(true);
        } else {
            Constants.AddFriendCount = 0;
            PreferenceHelper.putInt("addFriend", 0);
            iv_showRemind_me.setText("" + PreferenceHelper.getInt("addFriend", 0));
            smfr.iShow(false);
        }  
    }

    /**
     * A new instance is created on each registerListener call, so `num` counts disconnects only
     * since the last registration.
     */
    private class MyConnectionListener implements EMConnectionListener {
        // 断开次数,只提示一次下线
        int num = 0;
        @Override  
        public void onConnected() {  
        }  

        @Override  
        public void onDisconnected(final int error) {
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {  
                    // `num` goes up on every disconnect, whatever the error. The offline callback
                    // fires only when the first disconnect carries error -1014 and the stored
                    // "foreignland" value is "0".
                    num++;
                    // 为了避免其他地方已经弹出、未点确定，只在第一次时提示
                    if (error == -1014 && num <= 1) {
                        // 当没有外国联合的标志时
                        if (PreferenceHelper.getString("foreignland", "").equals("0")) {
                            ListenerManager.getInstance().getDownLineListener().onDwonLine();
                        }	
                    }
                }
            });  
        }   
    }

    /**
     * In the channel edition tab 0 is labelled as dynamic, matching the DynamicFragment at index
     * 0.
     */
    public void changeToChannelVersion(){
        radioButton_2.setText("首页");
        radioButton_0.setText("动态");
    }

    public void changeToJubaVersion(){
        radioButton_2.setText("首页");
        radioButton_0.setText("发现");
    }

}
