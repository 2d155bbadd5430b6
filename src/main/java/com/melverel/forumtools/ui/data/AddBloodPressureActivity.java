/*
 * Lets the user pick systolic and diastolic pressure and heart rate in popups, then posts them as
 * one new blood pressure record. onCreate seeds each picker from the last values saved in
 * SharedPrefs. The select listeners write confirmed values back into the string fields, the
 * preferences and the button labels. Save checks that both labels are non-empty, then calls
 * dispatchData(48). onDataReceived builds the request from the key in its first argument plus the
 * three string fields, and onMessageReceived closes the dialog and finishes with RESULT_OK when
 * the reply code is "1".
 */
package com.melverel.forumtools.ui.data;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.melverel.forumtools.R;
import com.melverel.forumtools.common.datetimepicker.BPPicker;
import com.melverel.forumtools.common.datetimepicker.DatePickerListener;
import com.melverel.forumtools.common.popupmenu.BPPickerPopup;
import com.melverel.forumtools.common.popupmenu.DatePopup;
import com.melverel.forumtools.common.popupmenu.HeartRatePopup;
import com.melverel.forumtools.ui.basic.HCBaseFragmentActivity;
import com.melverel.forumtools.util.ViewHelper;
import com.melverel.healthlibrary.bean.BaseBean;
import com.melverel.healthlibrary.client.DialogUtil;
import com.melverel.healthlibrary.client.StringUtil;
import com.melverel.healthlibrary.prefs.SharedPrefs;

import java.util.Date;
import java.util.HashMap;

/**
 * 手动添加血压数据的activity
 */
public class AddBloodPressureActivity extends HCBaseFragmentActivity implements View.OnClickListener {
    
    /**
     * Shows the confirmed pressure as text; the save check in onClick reads this label, not
     * highPressure, to decide whether a value was picked.
     */
    Button pressureButton;
    
    Button heartRateButton;
    
    private Button saveButton;
    
    /**
     * Bound to R.id.btn_time and hidden in setupViews. It opens the time popup and shows the
     * record time picked there.
     */
    Button timeButton;
    
    /**
     * The listeners hold this activity and write into its package-private fields, so those fields
     * cannot be made private without changing the listeners.
     */
    DatePickerListener pressureListener = new PressureSelectListener(this);
    
    DatePickerListener heartRateListener = new HeartRateSelectListener(this);
    
    private ProgressDialog progressDialog;
    
    BPPickerPopup pressurePopup;
    
    HeartRatePopup heartRatePopup;
    
    DatePopup timePopup;
    
    /**
     * Kept as strings because the same values go unchanged into SharedPrefs and the request map;
     * onCreate parses them with Integer.valueOf to seed the pickers.
     */
    String highPressure;
    
    String lowPressure;
    
    String heartRate;
    
    Date recordTime;
    
    SharedPrefs preferences;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_my_bloodpressure);
        setupViews();
        // Shown only when save passes validation, and dismissed on both the reply path and the
        // failure path.
        progressDialog = DialogUtil.createProgressDialog(this, "保存血压数据中，请稍后");
        preferences = new SharedPrefs(this);
        
        // The defaults apply only when nothing has been saved yet: 100 and 70 mmHg, and 60 bpm.
        highPressure = preferences.getString("last_bloodpressure_high", String.valueOf(100));
        lowPressure = preferences.getString("last_bloodpressure_low", String.valueOf(70));
        heartRate = preferences.getString("last_heart_rate", String.valueOf(60));
        // Each popup anchors to the decor view, and its picker starts at the saved value, so
        // reopening the screen resumes from the last confirmed reading.
        pressurePopup = new BPPickerPopup(this, getWindow().getDecorView());
        BPPicker bpPicker = pressurePopup.getPicker();
        bpPicker.setSystolic(Integer.valueOf(highPressure));
        bpPicker.setDiastolic(Integer.valueOf(lowPressure));
        pressurePopup.getPicker().setListener(pressureListener);
        heartRatePopup = new HeartRatePopup(this, getWindow().getDecorView());
        heartRatePopup.getPicker().setHeartRate(Integer.valueOf(heartRate));
        heartRatePopup.getPicker().setListener(heartRateListener);
        timePopup = new DatePopup(this, getWindow().getDecorView());
        timePopup.getPicker().setDate(new Date());
        timePopup.getPicker().setListener(new TimeSelectListener(this));
    }
    
    @Override
    public final void setupViews() {
        super.setupViews();
        headBar.setTitle("添加血压数据");
        pressureButton = (Button) findViewById(R.id.btn_highPressure);
        heartRateButton = (Button) findViewById(R.id.btn_heart_rate);
        saveButton = (Button) findViewById(R.id.btn_save);
        timeButton = (Button) findViewById(R.id.btn_time);
        timeButton.setOnClickListener(this);
        pressureButton.setOnClickListener(this);
        heartRateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Hidden right after being wired up: onClick still handles btn_time, but with the view
        // gone the user cannot open the time popup.
        timeButton.setVisibility(View.GONE);
    }
    
    @Override
    protected final void onMessageReceived(int key, Object msg) {
        super.onMessageReceived(key, msg);
        // The reply is cast straight to BaseBean. A non-empty code is parsed as an int for the
        // tracking call. "1" means success; any other code shows the server's errmsg, or a generic
        // retry toast when errmsg is empty.
        BaseBean bean = (BaseBean) msg;
        progressDialog.dismiss();
        String code = bean.getCode();
        if (!StringUtil.isEmpty(code)) {
            trackPageEnd("saveBPInfoBtn", Integer.parseInt(code));
        }
        if ("1".equals(code)) {
            DialogUtil.showToast(this, "保存数据成功");
            // RESULT_OK lets an opener using startActivityForResult reload, and the
            // home_page_bp_data broadcast reaches receivers of that action.
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            ViewHelper.sendBroadcastAction(this, "home_page_bp_data");
            finish();
        }
        else if (!TextUtils.isEmpty(bean.getErrmsg())) {
            DialogUtil.showToast(this, bean.getErrmsg());
        }
        else {
            DialogUtil.showToast(this, "保存数据失败，请稍后重试");
        }
    }
    
    @Override
    protected final void onDataReceived(Object... args) {
        super.onDataReceived(args);
        // The request key comes from the first argument. addtime is the current time in whole
        // seconds; for example, 1234567890123 ms becomes 1234567890.
        HashMap<String, String> params = buildParams((Integer) args[0], "2");
        params.put("high", highPressure);
        params.put("low", lowPressure);
        params.put("frequency", heartRate);
        Date d = new Date();
        params.put("addtime", String.valueOf(d.getTime() / 1000));
        createDefaultRequest().send(params);
    }
    
    @Override
    protected final void onRequestFailed() {
        super.onRequestFailed();
        progressDialog.dismiss();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_highPressure:
                pressurePopup.show();
                break;
            case R.id.btn_heart_rate:
                heartRatePopup.show();
                break;
            case R.id.btn_save:
                // Each failed check shows a toast and breaks out of the switch, so only input with
                // both labels filled reaches the dialog and dispatchData(48). The pressure label
                // is trimmed before the empty test; the heart rate label is not.
                boolean bPass = true;
                if (TextUtils.isEmpty(pressureButton.getText().toString().trim())) {
                    bPass = false;
                    DialogUtil.showToast(this, "请输入血压数");
                    break;
                }
                if (TextUtils.isEmpty(heartRateButton.getText().toString())) {
                    bPass = false;
                    DialogUtil.showToast(this, "请输入心率数");
                    break;
                }
                if (bPass) {
                    progressDialog.show();
                    dispatchData(48);
                }
                break;
            case R.id.btn_time:
                timePopup.show();
                break;
            default:
                break;
        }
    }
}
