/*
 * Lists the user's blood pressure records one month per request, grouped by day in an expandable
 * list, and deletes a record on long press. startDate and endDate hold the requested month as
 * yyyyMMdd, while minMonth and maxMonth mark the earliest and latest months loaded so far.
 * Pull-to-refresh asks for the month after maxMonth, and load-more asks for the month before
 * minMonth. requestData calls dispatchData(47). onDataReceived fills the params for key 47 (list)
 * or 49 (delete), and onMessageReceived merges list results into groupTitles and groups, which the
 * adapter was given. Back returns RESULT_OK once a list reply succeeded or a delete was prepared.
 */
package com.melverel.forumtools.ui.data;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melverel.forumtools.R;
import com.melverel.forumtools.bean.BloodPressureInfo;
import com.melverel.forumtools.bean.BloodPressureList;
import com.melverel.forumtools.common.datetimepicker.DatePicker;
import com.melverel.forumtools.common.datetimepicker.DatePickerListener;
import com.melverel.forumtools.common.popupmenu.DatePopup;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;
import com.melverel.forumtools.ui.view.CustomDialogBuilder;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.bean.BaseBean;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.view.Progressly;
import com.melverel.healthlibrary.view.PullRefreshListener;
import com.melverel.healthlibrary.view.XExpandableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 血压数据列表activity
 */
public class BloodPressureListActivity extends HCBaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, PullRefreshListener {
    
    /**
     * Only directionNext is ever compared with loadDirection. onLoadMore sets -1 and
     * resetPullState sets 0, and any value other than directionNext makes addInfos append.
     */
    private final int directionPrevious = 0;
    
    private final int directionNext = 1;
    
    private XExpandableListView listView;
    
    // 血压数据list,父项title，子项
    List<String> groupTitles = new ArrayList<String>();
    
    /**
     * groups.get(i) holds the records whose yyyy-MM-dd equals groupTitles.get(i). These list
     * objects are handed to the adapter in onCreate and are mutated in place in this class, so
     * each change is followed by notifyDataSetChanged.
     */
    List<List<BloodPressureInfo>> groups = new ArrayList<List<BloodPressureInfo>>();
    
    BloodPressureExpandableAdapter adapter;
    
    /**
     * The record picked for deletion; removeInfo uses its formatTime and id when a key 49 reply
     * succeeds. onItemLongClick clears it before showing the dialog.
     */
    BloodPressureInfo selectedInfo;
    
    // 开始时间,结束时间
    private String startDate;
    
    private String endDate;
    
    // 当前日期（yyyyMMdd）
    private String currentMonth;
    
    // 当前可查看的最大日期（yyyyMM）
    private String maxMonth;
    
    // 当前可查看的最小日期（yyyyMM）
    private String minMonth;
    
    // 数据加载方向（1：之后的月份，-1：之前的月份）
    int loadDirection = 0;
    
    // 第一次打开activity项
    boolean firstLoad = true;
    
    /**
     * Turns true on a successful list reply or through prepareDelete, and is never reset here.
     * onBackPressed then returns RESULT_OK, which makes the chart screen reload.
     */
    private boolean hasData = false;
    
    ProgressDialog progressDialog;
    
    // 数据加载中
    boolean loading = false;
    
    // contentView在背景中加载数据时候使用
    private Progressly progressly;
    
    /**
     * Opened from the header's right button; its picker starts at today and reports to
     * dateListener.
     */
    DatePopup datePopup;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodpressure_list);
        setupViews();
        datePopup = new DatePopup(this, getWindow().getDecorView());
        DatePicker picker = datePopup.getPicker();
        picker.setListener(dateListener);
        picker.setDate(new Date());
        progressDialog = DialogUtil.createProgressDialog(this, "血压数据删除中，请稍后");
        // The first request covers the whole current month.
        setMonthRange(new Date());
        adapter = new BloodPressureExpandableAdapter(this, groupTitles, groups);
        listView.setAdapter(adapter);
        requestData();
        
    }
    
    /**
     * As a field initializer, this runs at construction, before onCreate, so it is non-null when
     * the picker's listener is set.
     */
    DatePickerListener dateListener = new DateSelectListener(this);
    
    /**
     * 数据获取请求
     */
    final void requestData() {
        Log.i("info", "----->request");
        // loading is set in onDataReceived and cleared on a reply or a failure, so a pull made
        // while a list request is in flight sends nothing.
        if (!loading) {
            dispatchData(47);
            // Before the first reply, the overlay shows progress without text and load-more is
            // off, so an older month cannot be requested before minMonth exists.
            if (firstLoad) {
                progressly.setShowing(true);
                progressly.setTextVisible(false);
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(true);
            }
        }
    }
    
    private void setMonthRange(Date date) {
        // startDate becomes the first day and endDate the last day of date's month. For a day in a
        // 30-day month, endDate ends in 30; for February, getActualMaximum gives 28 or 29
        // depending on the year.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String yearMonth = df.format(date).substring(0, 6);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, days);
        startDate = yearMonth + "01";
        endDate = df.format(calendar.getTime());
        
        // Holds the full yyyyMMdd of date, which scrollToCurrentMonth compares with the day
        // titles.
        currentMonth = df.format(date);
    }
    
    /**
     * list数据添加
     * 
     * @param infos 数据list
     */
    private void addInfos(List<BloodPressureInfo> infos) {
        // Groups only within this batch. Each record's addtime (Unix seconds, with an empty value
        // treated as 0) is formatted as yyyy-MM-dd. The record then joins the batch group with
        // that title, or starts a new group, so titles follow the order in which each day first
        // appears in infos.
        List<List<BloodPressureInfo>> newGroups = new ArrayList<List<BloodPressureInfo>>();
        List<String> newTitles = new ArrayList<String>();
        for (int i = 0; i < infos.size(); i++) {
            BloodPressureInfo info = infos.get(i);
            String sTime = info.getAddtime();
            long time = TextUtils.isEmpty(sTime) ? 0 : Long.valueOf(sTime);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String dateFormat = format.format(new Date(time * 1000));
            info.setFormatTime(dateFormat);
            boolean inserted = false;
            for (int j = 0; j < newGroups.size(); j++) {
                
                if (newGroups.get(j).size() == 0) {
                    continue;
                }
                
                if (dateFormat.equals(newGroups.get(j).get(0).getFormatTime())) {
                    newGroups.get(j).add(info);
                    inserted = true;
                }
            }
            if (!inserted) {
                List<BloodPressureInfo> infoList = new ArrayList<BloodPressureInfo>();
                infoList.add(info);
                newGroups.add(infoList);
                newTitles.add(dateFormat);
            }
        }
        // A next-month batch is placed before the loaded groups and any other batch after them, so
        // later months sit above the first month and earlier months below it.
        if (directionNext == loadDirection) {
            groupTitles.addAll(0, newTitles);
            groups.addAll(0, newGroups);
            
        }
        else {
            groups.addAll(newGroups);
            groupTitles.addAll(newTitles);
        }
    }
    
    @Override
    public final void setupViews() {
        super.setupViews();
        headBar.setTitle("血压数据列表");
        // The extra slot shows a back icon. Only the right button gets this activity as its click
        // listener, and the back action goes to BackClickListener.
        headBar.setExtraButton(R.drawable.ic_btn_title_back, "");
        headBar.setRightButtonListener(this);
        headBar.setBackListener(new BackClickListener(this));
        
        listView = (XExpandableListView) findViewById(R.id.listView);
        listView.setOnItemLongClickListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullRefreshListener(this);
        listView.prepare();
        
        // This overlay covers the list while the first load is pending, and shows messages until
        // the first reply has been handled.
        progressly = (Progressly) findViewById(R.id.progressly);
    }
    
    /**
     * 成功返回消息
     */
    @Override
    protected final void onMessageReceived(int key, Object msg) {
        super.onMessageReceived(key, msg);
        // loading is cleared before the key is checked, so it is cleared on any reply.
        loading = false;
        if (47 == key) {
            BloodPressureList bloodPressureList = (BloodPressureList) msg;
            if ("1".equals(bloodPressureList.getCode())) {
                // 返回数据成功
                hasData = true;
                // year and month are taken from startDate, so they describe the month just
                // requested; month is zero-based to match Calendar.MONTH.
                int year = Integer.valueOf(startDate.substring(0, 4));
                int month = Integer.valueOf(startDate.substring(4, 6)) - 1;
                // The limits move even when the month turns out empty, so the next pull asks for
                // the month beyond it instead of repeating it. On the first load both limits are
                // that month; later loads widen only their own side.
                if (firstLoad) {// 第一次加载activity
                    minMonth = startDate.substring(0, 6);
                    maxMonth = minMonth;
                }
                else if (-1 == loadDirection) {// 初始加载日期之前的数据
                    minMonth = startDate.substring(0, 6);
                }
                else if (directionNext == loadDirection) {// 初始加载日期之后的数据
                    maxMonth = startDate.substring(0, 6);
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
                // The pull texts name the month after maxMonth, which is the month a pull will
                // load next.
                listView.setPullText("下拉加载" + format.format(getCurrentMonthDate()) + "数据");
                listView.setReleaseText("松开加载" + format.format(getCurrentMonthDate()) + "数据");
                listView.setLoadingText(format.format(getCurrentMonthDate()) + "数据加载中");
                // 如果为当前月份，则将headerView关闭
                if (year == Calendar.getInstance().get(Calendar.YEAR)
                        && month == Calendar.getInstance().get(Calendar.MONTH)) {
                    // When the requested month is the current calendar month, there is no later
                    // month to pull, so the header is switched off. resetPullState turns it back
                    // on.
                    listView.setPullRefreshEnable(false);
                }
                List<BloodPressureInfo> infos = bloodPressureList.getInfos();
                // An empty month only produces a message (the overlay on the first load, a toast
                // afterwards) and leaves the groups unchanged.
                if (infos.size() == 0) {
                    // 加载数据为空
                    showMessage(year + "年" + (month + 1) + "月" + "没有获取到数据");
                }
                else {
                    // 加载数据不为空
                    addInfos(infos);
                    adapter.notifyDataSetChanged();
                    // After each merge, every group is expanded again, including groups from
                    // earlier months.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        listView.expandGroup(i); // 展开一级列表
                    }
                    progressly.setShowing(false);
                    // 调整item到当前日期
                    scrollToCurrentMonth();
                }
            }
            else if (!TextUtils.isEmpty(bloodPressureList.getErrmsg())) {
                showMessage(bloodPressureList.getErrmsg());
            }
            else {
                showMessage("获取数据失败，请稍后");
            }
            // firstLoad is cleared after any list reply, whatever its code, so later messages use
            // toasts. Load-more is re-enabled here after requestData disabled it for the first
            // load.
            firstLoad = false;
            listView.setPullLoadEnable(true);
            listView.stopRefresh();
            listView.stopLoadMore();
            Log.i("info", "----------------->isFist--->finish");
        }
        else if (49 == key) {
            // 删除请求成功
            BaseBean bean = (BaseBean) msg;
            // On success the record is removed locally rather than reloading the month.
            if ("1".equals(bean.getCode())) {
                removeInfo(selectedInfo);
                adapter.notifyDataSetChanged();
                DialogUtil.showToast(this, "删除血压数据成功");
                ViewHelper.sendBroadcastAction(this, "home_page_bp_data");
            }
            else if (!TextUtils.isEmpty(bean.getErrmsg())) {
                DialogUtil.showToast(this, bean.getErrmsg());
            }
            else {
                DialogUtil.showToast(this, "删除数据失败，请稍后重试");
            }
            // The dialog is dismissed for every delete reply, whether it succeeded or not.
            progressDialog.dismiss();
        }
    }
    
    @Override
    protected final void onDataReceived(Object... args) {
        // The key comes from the first argument, and both keys start from the same buildParams
        // result.
        int keyCode = (Integer) args[0];
        HashMap<String, String> params = buildParams(keyCode, "2");
        switch (keyCode) {
            case 47:
                // 获取血压数据列表
                Log.i("info", "startTime:" + startDate + ",endTime:" + endDate);
                params.put("start_time", startDate);
                params.put("end_time", endDate);
                // Each request for a month asks for page 1 with pagetotal 200.
                params.put("page", "1");
                params.put("pagetotal", "200");
                // loading is set only for list requests, so a pending delete never blocks
                // requestData.
                loading = true;
                break;
            case 49:
                // 删除血压数据
                if (args.length > 1) {
                    params.put("id", args[1].toString());
                }
                break;
            default:
                break;
        }
        createDefaultRequest().send(params);
    }
    
    @Override
    protected final void onRequestFailed() {
        super.onRequestFailed();
        loading = false;
        // A failed first load shows the error in the overlay and keeps load-more off. Later
        // failures only stop the pull indicators. Both cases also close the delete dialog.
        if (firstLoad) {
            showMessage("获取数据失败，请稍后");
            listView.setPullLoadEnable(false);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        progressDialog.dismiss();
    }
    
    private void showMessage(String msg) {
        // onMessageReceived calls this before clearing firstLoad, so messages from the first reply
        // still go to the overlay, with its spinner hidden. After that, messages are shown as
        // toasts.
        if (firstLoad) {
            progressly.setShowing(true);
            progressly.setTextVisible(true);
            progressly.setProgressVisible(false);
            progressly.setText(msg);
            progressly.refresh();
        }
        else {
            DialogUtil.showToast(this, msg);
        }
    }
    
    /**
     * 获取当前集合最大月份的下一个月的第一天
     * 
     * @return Date 日期
     */
    private Date getCurrentMonthDate() {
        Calendar calendar = Calendar.getInstance();
        // With no maxMonth yet, this returns now. Otherwise the day is set to 1 before the month,
        // so a current day such as 31 cannot roll into the next month, and then one month is
        // added. A maxMonth ending in 12 gives January of the following year.
        if ((null != maxMonth) && (maxMonth.length() >= 6)) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, Integer.valueOf(maxMonth.substring(4, 6)) - 1);
            calendar.set(Calendar.YEAR, Integer.valueOf(maxMonth.substring(0, 4)));
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        }
        return calendar.getTime();
    }
    
    @Override
    public final void onRefresh() {
        // A pull-down loads the month after maxMonth, and addInfos puts it in front of the loaded
        // groups.
        loadDirection = directionNext;
        setMonthRange(getCurrentMonthDate());
        requestData();
    }
    
    @Override
    public final void onLoadMore() {
        Log.i("info", "------------>isFirsst:" + firstLoad);
        // Load-more asks for the month before minMonth, or for the current month when minMonth is
        // unset. A minMonth ending in 01 steps back to December of the previous year. The day is
        // set to 1 first, for the same rollover reason as in getCurrentMonthDate.
        loadDirection = -1;
        Calendar calendar = Calendar.getInstance();
        if ((null != minMonth) && (minMonth.length() >= 6)) {
            int minM = Integer.valueOf(minMonth.substring(4, 6));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, minM - 1);
            calendar.set(Calendar.YEAR, Integer.valueOf(minMonth.substring(0, 4)));
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        }
        setMonthRange(calendar.getTime());
        requestData();
    }
    
    private void scrollToCurrentMonth() {
        // After onRefresh or onLoadMore, currentMonth is the 1st of the loaded month. So this
        // selects that day's group when a record exists on it, and otherwise falls back to group
        // 0.
        int groupIndex = 0;
        for (int i = 0; i < groupTitles.size(); i++) {
            String month = groupTitles.get(i).replace("-", "");
            if (month.equals(currentMonth)) {
                groupIndex = i;
                break;
            }
        }
        listView.setSelectedGroup(groupIndex);
    }
    
    @Override
    public void onBackPressed() {
        // With hasData set, back finishes with RESULT_OK; otherwise the default back behaviour
        // applies.
        if (hasData) {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }
    
    private void removeInfo(BloodPressureInfo delInfo) {
        // Finds the group whose first record has the same formatTime, removes the first record in
        // it with a matching id, and stops. A group emptied this way stays in the list, which is
        // why empty groups are skipped before get(0).
        String formatTime = delInfo.getFormatTime();
        String id = delInfo.getId();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).size() <= 0) {
                continue;
            }
            if (formatTime.equals(groups.get(i).get(0).getFormatTime())) {
                for (int j = 0; j < groups.get(i).size(); j++) {
                    if (id.equals(groups.get(i).get(j).getId())) {
                        groups.get(i).remove(j);
                        break;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * 清空已加载的分组（月份选择确认后）
     */
    static void resetGroups(BloodPressureListActivity activity) {
        // Clears the lists in place rather than replacing them, because these are the objects the
        // adapter was given in onCreate.
        activity.groupTitles.clear();
        activity.groups.clear();
    }
    
    /**
     * 请求范围设为所选日期（yyyyMMdd）所在的整月
     */
    static void applyMonthRange(BloodPressureListActivity activity, String date) {
        try {
            // A date that cannot be parsed falls back to the current month.
            activity.setMonthRange(new SimpleDateFormat("yyyyMMdd").parse(date));
        }
        catch (ParseException e) {
            activity.setMonthRange(new Date());
        }
    }
    
    /**
     * 所选月份的数据按首次加载的顺序追加，前后月份都可再拉取
     */
    static void resetPullState(BloodPressureListActivity activity) {
        // 0 is not directionNext, so the next batch is appended.
        activity.loadDirection = 0;
        activity.listView.setPullRefreshEnable(true);
        activity.listView.setPullLoadEnable(true);
    }
    
    /**
     * 已加载月份的上下限都设为所选月份（yyyyMM）
     */
    static void updateMonthLimits(BloodPressureListActivity activity) {
        // Reads startDate, so it gives the chosen month only after applyMonthRange has run.
        activity.minMonth = activity.startDate.substring(0, 6);
        activity.maxMonth = activity.minMonth;
    }
    
    /**
     * 删除后返回时血压图需要刷新
     */
    static void prepareDelete(BloodPressureListActivity activity) {
        // Once this is set, back returns RESULT_OK even if the delete reply later reports a
        // failure.
        activity.hasData = true;
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == headBar.getRightButton().getId()) {
            datePopup.show();
        }
        
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only row views with a non-zero id open the confirmation, and returning true consumes the
        // long click in every case.
        if ((view.getId() != 0)) {
            selectedInfo = null;
            CustomDialogBuilder dlg = new CustomDialogBuilder(this);
            dlg.setTitle("确定要删除该条血压数据？");
            // 确定按钮监听
            dlg.setNegativeButton("确定", new DeleteConfirmListener(this, parent, position));
            // 取消按钮监听
            dlg.setPositiveButton("取消", new DismissClickListener(this));
            
            // The confirm label is on the negative button and cancel on the positive one.
            // DeleteConfirmListener receives the list and the position of the pressed row.
            dlg.create().show();
        }
        return true;
    }
}
