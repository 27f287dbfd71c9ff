/*
 * Runs the home screen that lists the user's habits and reacts to every API result sent to it as
 * the OnApiListener. On the first view creation it shows a cached list from preferences at once,
 * then requests the live list, update info and app config. Each result comes back through Success
 * or Failed and is dispatched on its API path string. List results pass through handleHabitList,
 * which fills the adapter, the home widget, the sync prompt and the experience counter. Static
 * flags on Application, set after sign or cancel results, tell onResume which data to reload when
 * the screen returns.
 */
package com.meltavex.signtime.acty;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.necer.ndialog.NDialog;
import com.meltavex.signtime.Application;
import com.meltavex.signtime.HabitSharedPre;
import com.meltavex.signtime.ManisManager;
import com.meltavex.signtime.R;
import com.meltavex.signtime.adapter.HabitListAdapter;
import com.meltavex.signtime.api.ApiGetAppConfig;
import com.meltavex.signtime.api.ApiGetUpdate;
import com.meltavex.signtime.api.ApiHabitList;
import com.meltavex.signtime.api.ApiUser;
import com.meltavex.signtime.api.HttpRestClient;
import com.meltavex.signtime.api.OnApiListener;
import com.meltavex.signtime.model.Habit;
import com.meltavex.signtime.model.Update;
import com.meltavex.signtime.model.User;
import com.meltavex.signtime.tableWidget.WidgetHabitUtil;
import com.meltavex.signtime.util.LogHelper;
import com.meltavex.signtime.util.ToastHelper;
import com.meltavex.signtime.util.Util;
import com.meltavex.signtime.widget.AgreementDialog;
import com.meltavex.signtime.widget.AnimNumberText;
import com.meltavex.signtime.widget.CommentGuideDialog;
import com.meltavex.signtime.widget.FontTextView;
import com.meltavex.signtime.widget.HabitFailedDialog;
import com.meltavex.signtime.widget.HabitSuccessDialog;
import com.meltavex.signtime.widget.calendarview.CalendarDay;
import com.tendcloud.tenddata.TCAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HabitListFragment extends Fragment implements OnApiListener {

    /**
     * Formats device-clock dates as year-month-day strings; Success uses one as a per-day key so
     * the comment guide dialog opens at most once a day.
     */
    private SimpleDateFormat yyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    protected View mRootView;
    private AVLoadingIndicatorView loadingView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private HabitListAdapter adapter;
    private FontTextView calendarDay;
    private FontTextView calendarMonth;
    private View syncLogView;
    private FontTextView syncLogText;
    private AnimNumberText expTotalText;
    private View setIcon;
    /**
     * A copy of the stored VIP flag, taken only in handleHabitList; it stays false until a list
     * has been handled, and it gates both the sync prompt and the comment guide.
     */
    private boolean isVip;
    private View todayGuideLayout;
    private FontTextView todayGuideText;
    private View todayGuideClose;
    /**
     * The date seen at the last resume; onResume compares against it to notice that the calendar
     * day has changed.
     */
    private CalendarDay lastOpenDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, its listeners and the first requests are built on the first call only;
        // later calls return the same view, so the cache read, network loads and agreement check
        // are not repeated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_habit_list, container, false);
            loadingView = mRootView.findViewById(R.id.loading);
            swipeRefreshLayout = mRootView.findViewById(R.id.recycler_refresh);
            recyclerView = mRootView.findViewById(R.id.recycler);
            calendarDay = mRootView.findViewById(R.id.today_day);
            calendarMonth = mRootView.findViewById(R.id.today_month);
            syncLogView = mRootView.findViewById(R.id.sync_log);
            syncLogText = mRootView.findViewById(R.id.sync_log_text);
            expTotalText = mRootView.findViewById(R.id.board_today_add);
            setIcon = mRootView.findViewById(R.id.set_icon);
            todayGuideLayout = mRootView.findViewById(R.id.today_guide_layout);
            todayGuideText = mRootView.findViewById(R.id.today_guide_text);
            todayGuideClose = mRootView.findViewById(R.id.today_guide_close);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // The adapter receives this fragment as its listener, so sign and cancel results also
            // arrive in Success and Failed.
            adapter = new HabitListAdapter(getActivity(), this);
            recyclerView.setAdapter(adapter);
            // The sync prompt starts hidden; only handleHabitList shows it, once it knows the VIP
            // flag and the day total.
            syncLogView.setVisibility(View.GONE);
            syncLogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TCAgent.onEvent(getActivity(), "HabitLit_主页  底部同步提醒 - VIP引导");
                    Intent intent = new Intent(getActivity(), GetVipActivity.class);
                    intent.putExtra("rechargeFrom", 6);
                    startActivity(intent);
                }
            });
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull reloads the list; the refresh spinner is stopped when the list result
                    // reaches Success or any request reaches Failed.
                    getList();
                }
            });
            mRootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TCAgent.onEvent(getActivity(), "HabitLit_主页  添加第2/3个目标");
                    Intent intent = new Intent(getActivity(), AddHabitActivity.class);
                    startActivity(intent);
                }
            });
            mRootView.findViewById(R.id.chart_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TCAgent.onEvent(getActivity(), "HabitLit_主页  图表统计");
                    Intent intent = new Intent(getActivity(), ChartActivity.class);
                    startActivity(intent);
                }
            });

            // 先 从缓存中 读取 - 不等待网络请求
            String cacheJson = HabitSharedPre.instance().getString("last_habit_list_cache");
            // The spinner is skipped only when the cache parses to a non-empty list; for a
            // missing, empty or unparsable cache it stays until the network answers.
            if (!TextUtils.isEmpty(cacheJson)) {
                ArrayList<Habit> cacheList = (ArrayList<Habit>) new ApiHabitList(getActivity()).getParser().parse(cacheJson);
                if (cacheList != null && cacheList.size() > 0) {
                    loadingView.hide();
                    handleHabitList(cacheList);
                } else {
                    loadingView.show();
                }
            } else {
                loadingView.show();
            }
            // The live list is requested even after a cache hit, and its result runs through
            // handleHabitList again.
            getList();
            HttpRestClient.api(new ApiGetUpdate(getActivity()), this);
            HttpRestClient.api(new ApiGetAppConfig(), this);

            // The agreement dialog appears on every first view creation until the show_agreement
            // flag is set; this fragment never sets it.
            if (!HabitSharedPre.instance().getBoolean("show_agreement")) {
                AgreementDialog dialog = new AgreementDialog(getActivity());
                dialog.show();
            }

            todayGuideText.setText(getEncourageStr());

            todayGuideText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    todayGuideText.setText(getEncourageStr());
                }
            });
            todayGuideClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    todayGuideLayout.setVisibility(View.GONE);
                }
            });
            // The guide banner appears half a second after the view is built; the close button
            // hides it for as long as this view lives.
            todayGuideLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    todayGuideLayout.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
        return mRootView;
    }

    /**
     * The pool of encouragement lines for the guide banner; some contain a line break so they wrap
     * at a chosen point.
     */
    private static String positiveList[] = {
            "纵有疾风来，人生不言弃。",
            "我努力奔跑，\n万一路的尽头是你呢？",
            "你掌控了时间，而时间成就了你。",
            "人生精彩的不是最后一刻，而是点点滴滴。",
            "真正能让你走远的，都是自律积极和勤奋。",
            "我们不是日复一日的衰老，而是日复一日的焕然一新。",
            "虽然处在嘈杂的时代，却必须拥有孤独而安静的时刻。",
            "我们兵分两路，然后峰顶相见。",
            "少年的肩，应担起草长莺飞和二月天。",
            "现在，是过去所有的总和。而未来，就是现在所做的一切。",
            "我不知道我将要到何方，但我已在路上。",
            "不能回头，就走得更远吧。",
            "改变人生的不是道理，\n而是习惯。",
            "抱最大的希望，尽最大的努力。",
            "你要的未来，就在现在。",
            "把握住今天，胜过两个明天。",
            "乾坤未定，你我皆是黑马。",
            "生活是一件深刻而充满激情的事情。",
            "种一棵树最好的时间是十年前，其次是今天。",
            "愿你熬得过万丈孤独 藏的下星辰大海。",
            "不是每个游荡的人都在迷茫，也许ta有一个你无法想象的梦。",
            "且是众人之疑目如盏盏鬼火，大胆的去走你的夜路。",
            "看似波澜不惊的日复一日，总有一天会让人看到坚持的意义。",
            "努力的路上不会太拥挤，因为坚持下来的人并不多。",
            "加油，所有美好都会向你而来。",
            "原来完成自己制定的计划是这么地有成就感，继续加油！",
            "藏器于身，待时而动。",
            "历经山海，人间值得。",
            "懒惰是索价极高的奢侈品，\n一旦到期清付必定偿还不起。",
            "只有身陷痛苦身处逆境时，\n才明白自己最想要的是什么。",
            "半山腰太挤了，\n我要去山顶看看。",
            "今日之脱洒处，\n皆从先年之不如意处得来。",
            "岁月不知时光荏苒，\n时光不懂蹉跎岁月。",
            "相信我，自律是会上瘾的。",

    };

    /**
     * Picks a random line, passing 0 and length minus 1 as the index bounds; with 34 entries these
     * are 0 and 33.
     */
    public static String getEncourageStr() {
        return positiveList[Util.getRandomNum(0, positiveList.length - 1)];
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
        // Each flag is cleared before its reload, so one sign or cancel result causes exactly one
        // reload on return.
        if (Application.tempNeedRefreshList) {
            Application.tempNeedRefreshList = false;
            getList();
        }
        if (Application.tempNeedRefreshUser) {
            Application.tempNeedRefreshUser = false;
            getUser();
        }

        // The first resume only records today; later resumes reload the list when the date
        // differs, for example when the screen is left open past midnight.
        if (lastOpenDay == null) {
            lastOpenDay = CalendarDay.today();
        } else {
            // The whole date is compared: the same day of another month is a new day too.
            if (!lastOpenDay.equals(CalendarDay.today())) {
                lastOpenDay = CalendarDay.today();
                // 已跨天
                getList();
            }
        }
        // The month is zero-based, hence the +1 before converting to a month name.
        calendarMonth.setText(Util.getEngMon(CalendarDay.today().getMonth() + 1));
        calendarDay.setText(String.valueOf(CalendarDay.today().getDay()));
    }

    /**
     * The response reaches Success under the path habit/3HabitList.
     */
    private void getList() {
        HttpRestClient.api(new ApiHabitList(getActivity()), this);
    }

    /**
     * The response reaches Success under the path habit/user, where the user fields are cached in
     * preferences.
     */
    private void getUser() {
        HttpRestClient.api(new ApiUser(getActivity()), this);
    }

    /**
     * Shared by the cache path and the network path, so both update the adapter and widget the
     * same way.
     */
    private void handleHabitList(ArrayList<Habit> habits) {
        adapter.addList(habits);
        WidgetHabitUtil.updateHabitList(getActivity(), habits);
        isVip = HabitSharedPre.instance().getBoolean("isVip");
        // With a null or empty list, syncTotal and the prompt's visibility keep the values from
        // the previous call.
        if (habits != null && habits.size() > 0) {
            Application.syncTotal = 0;
            for (int i = 0; i < habits.size(); i++) {
                Application.syncTotal = Application.syncTotal + habits.get(i).getTotalDay();
            }
            // For example, habits with 4, 0 and 7 total days give syncTotal 11, and a non-VIP user
            // then sees 11 in the sync prompt.
            if (!isVip && Application.syncTotal > 0) {
                syncLogText.setText(String.valueOf(Application.syncTotal));
                syncLogView.setVisibility(View.VISIBLE);
            } else {
                syncLogView.setVisibility(View.GONE);
            }
        }
        // The experience figure is whatever habit/user last stored, so a new value appears only at
        // the next list handling.
        expTotalText.showNumberWithAnimation(HabitSharedPre.instance().getInt("exp"), "%1$01.0f");
    }

    @Override
    public void Success(String api, Object object) {
        if (api.equals("habit/sign") || api.equals("habit/signYesterday")) {
            Application.tempNeedRefreshList = true; // 回到首页的时候刷新目标列表
            Application.tempNeedRefreshUser = true;
            getList(); // 一先刷新 列表

            Habit habit = (Habit) object;
            String todayStr = yyMMdd.format(new Date()); // 基于device clock 判断一天是否弹过弹框日期

            // A habit whose state is done gets the success dialog instead of the comment guide and
            // the ad.
            if (habit.getState() == Habit.HABIT_STATE_DONE) {
                HabitSuccessDialog dialog = new HabitSuccessDialog(getActivity(), habit);
                dialog.show();
            } else {
                boolean comment_click = HabitSharedPre.instance().getBoolean("comment_click");
                String date = HabitSharedPre.instance().getString("comment_show_date", null);

                // All four conditions must hold: for example, a VIP user's fifth total day, a
                // guide never clicked and no guide shown today; a sixth day or a second sign on
                // the same day shows nothing.
                if (isVip && (habit.getTotalDay() == 5 || habit.getTotalDay() == 10 || habit.getTotalDay() == 15) && !comment_click && !todayStr.equals(date)) {
                    // The date is stored before the dialog opens, so further signs on the same day
                    // skip it even if the dialog is dismissed.
                    HabitSharedPre.instance().setString("comment_show_date", todayStr);
                    CommentGuideDialog commentGuideDialog = new CommentGuideDialog(getActivity());
                    commentGuideDialog.show();
                }

                // The ad check runs on each sign that does not complete the habit, whether or not
                // the comment guide was shown.
                if (ManisManager.instance().shouldShowAd()) {
                    ManisManager.instance().loadInteractionExpressAd(getActivity());
                }
            }

        } else if (api.equals("habit/cancelSign")) {
            Application.tempNeedRefreshList = true; // 回到首页的时候刷新目标列表
            Application.tempNeedRefreshUser = true;
            ToastHelper.show(getActivity(), "已取消今日的打卡");
            getList();
        } else if (api.equals("habit/3HabitList")) {
            // Both the pull-to-refresh indicator and the initial spinner are stopped here,
            // whichever of them started the load.
            swipeRefreshLayout.setRefreshing(false);
            loadingView.hide();
            handleHabitList((ArrayList<Habit>) object);
        } else if (api.equals("habit/getUpdate")) {
            final Update update = (Update) object;
            LogHelper.i(this.getClass(),"update.getVersionCode() = " + update.getVersionCode() + " Util.getVersionCode(this) =  " + Util.getVersionCode(getActivity()));

            // Integer version codes are compared, for example a server code of 12 against an
            // installed 11 offers the update; equal or lower codes show nothing.
            if (update.getVersionCode() > Util.getVersionCode(getActivity())) {
                new NDialog(getActivity()).setTitle("发现新版本 v" + update.getVersionName())
                        .setTitleColor(Color.parseColor("#0d6557"))
                        .setTitleSize(17)
                        .setMessage(update.getVersionText())
                        .setMessageSize(15)
                        .setMessageColor(Color.parseColor("#707070"))
                        .setPositiveButtonText("极速更新")
                        .setPositiveTextColor(Color.parseColor("#177c6c"))
                        .setNegativeButtonText("下次")
                        .setNegativeTextColor(Color.parseColor("#239381"))
                        .setButtonCenter(false)
                        .setButtonSize(14)
                        .setCancleable(true)
                        .setOnConfirmListener(new NDialog.OnConfirmListener() {
                            @Override
                            public void onClick(int which) {
                                // The handler treats which equal to 1 as the confirm button; any
                                // other value only closes the dialog.
                                if (which == 1) {
                                    TCAgent.onEvent(getActivity(), "HabitLit_主页  新版本更新");
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(update.getDownloadUrl()));
                                    startActivity(intent);
                                }
                            }
                        })
                        .create(100)
                        .show();
            }
        } else if (api.equals("habit/user")) {
            User user = (User) object;
            // A null user leaves every cached preference unchanged.
            if (user != null) {
                HabitSharedPre.instance().setBoolean("isVip", user.isVip());
                HabitSharedPre.instance().setLong("createTime", user.getCreateTime());
                HabitSharedPre.instance().setString("userName", user.getUserName());
                HabitSharedPre.instance().setString("head", user.getHead());
                HabitSharedPre.instance().setLong("vipDeadTime", user.getVipDeadTime());
                HabitSharedPre.instance().setInt("exp", user.getExp());
            }
        } else if (api.equals("habit/noteCardShow")) {

        }
    }

    @Override
    public void Failed(String api, String msg) {
        // Spinners are stopped and the message is shown for every failed request before the
        // specific cases are checked.
        swipeRefreshLayout.setRefreshing(false);
        loadingView.hide();
        ToastHelper.show(getActivity(), msg);
        // An expired-token message clears the stored login and the widget, then restarts at the
        // splash screen; the early return skips the per-API handling below.
        if (msg != null && msg.equals("用户登录Token过期")) {
            HabitSharedPre.instance().logout();
            WidgetHabitUtil.logout(getActivity());
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            // CLEAR_TOP with NEW_TASK, plus finishing the host activity, keeps this screen from
            // staying behind the splash screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            return;
        }
        if (api.equals("habit/sign") || api.equals("habit/signYesterday")) {
            getList(); // 刷新
            // The sign failure always reloads the list, and opens the failure dialog only when the
            // message matches the plan-can-no-longer-be-met text exactly.
            if (!TextUtils.isEmpty(msg) && msg.equals("根据您设定的打卡计划，已无法完成，目标失败")) {
                HabitFailedDialog dialog = new HabitFailedDialog(getActivity());
                dialog.show();
            }
        } else if (api.equals("habit/3HabitList")) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page timing that onResume opened under the same class name.
        TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the date cleared, the next onResume counts as a first open and records today
        // without reloading.
        lastOpenDay = null;
    }
}
