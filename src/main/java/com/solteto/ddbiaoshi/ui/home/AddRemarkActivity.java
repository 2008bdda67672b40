/*
 * Shows and edits the car details attached to an order (plate, owner name, chassis number, brand,
 * last service date, insurance and maintenance notes) and submits them with the order id. The
 * fields are seeded from static fields on MyFixOrderDetailActivity, which this screen shares with
 * that one. The carinfo response refreshes those statics, and a successful notecarinfo submission
 * writes back to them. Every field except the plate stays unfocusable until a plate is known:
 * either one is already in notePlate at creation, or the user types seven characters, and either
 * way car info is requested behind a progress dialog. Any text change sets changeFlag, so leaving
 * by the back key or the header button first asks whether to save.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cicue.tools.FindView;
import com.cicue.tools.SharedPreference;
import com.cicue.tools.TextChange;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.solteto.ddbiaoshi.common.DatePopupWindow1;
import com.solteto.ddbiaoshi.common.Dialog;
import com.task.API;
import com.task.Task;
import com.task.TaskPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Car info arrives through the Task listener (flag "carinfo") and the submission result through
 * the TaskPost listener (flag "notecarinfo").
 */
public class AddRemarkActivity extends BaseHead implements TaskPost.DataListenerPost, Task.DataListener {

    private Context context;
    /**
     * These plain string fields are captured by submit() and reused in onSuccesspost, so the
     * statics receive exactly the values that were sent.
     */
    String plateno;
    String time;
    String brand;
    String fix;
    String insurance;
    String dipanhao;
    String name;
    private EditText plateEt;
    private EditText nameEt;
    private EditText dipanhaoEt;
    private EditText brandEt;
    private EditText fixEt;
    private EditText insureEt;
    private TextView timeTv;
    private TextView baoyangTimeTv;
    private TextView brandTv;
    private TextView fixTv;
    private TextView insureTv;
    private TextView nameTv;
    private TextView dipanhaoTv;
    Button submitBt;
    private LinearLayout timelay;
    /**
     * The order id comes from the launching intent's extras and is sent with every submission.
     */
    private String id;
    ProgressDialog progressDialog;
    private DatePopupWindow1 window;
    ImageView timeDeleteIv;
    /**
     * Set by mInputTextWatcher on any later text change, including text filled in by the carinfo
     * response, and never reset, so it only decides whether leaving asks about saving.
     */
    Boolean changeFlag = false;
    /**
     * Gates the plate watcher so unlocking and the carinfo request happen once per plate. It is
     * set back to true only when the user confirms changing the plate.
     */
    Boolean brandFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addremark_activity);

        context = this;
        // The intent must carry extras holding "id"; getExtras() returns null when it has none,
        // and the next line would then throw.
        Bundle bu = getIntent().getExtras();
        id = bu.getString("id");
        // Shown while a carinfo request is pending and dismissed in onSuccess or onFail.
        progressDialog = new ProgressDialog(AddRemarkActivity.this);
        progressDialog.setMessage("正在加载数据....");
        initView();
        // A plate is already known: unlock the other fields and load its car info
        if (MyFixOrderDetailActivity.notePlate != null && MyFixOrderDetailActivity.notePlate.length() > 0) {
            // These unlock steps repeat the plate watcher's steps because initView sets the
            // preloaded plate before any watcher is attached, so the watcher never fires for it.
            brandTv.setTextColor(Color.parseColor("#1e1e1e"));
            brandEt.setFocusable(true);
            brandEt.setFocusableInTouchMode(true);
            baoyangTimeTv.setTextColor(Color.parseColor("#1e1e1e"));
            timeTv.setTextColor(Color.parseColor("#1e1e1e"));
            timelay.setOnClickListener(this);
            insureTv.setTextColor(Color.parseColor("#1e1e1e"));
            insureEt.setFocusable(true);
            insureEt.setFocusableInTouchMode(true);
            fixTv.setTextColor(Color.parseColor("#1e1e1e"));
            fixEt.setFocusable(true);
            fixEt.setFocusableInTouchMode(true);
            nameTv.setTextColor(Color.parseColor("#1e1e1e"));
            nameEt.setFocusable(true);
            nameEt.setFocusableInTouchMode(true);
            dipanhaoTv.setTextColor(Color.parseColor("#1e1e1e"));
            dipanhaoEt.setFocusable(true);
            dipanhaoEt.setFocusableInTouchMode(true);
            submitBt.setOnClickListener(this);
            submitBt.setBackgroundResource(R.drawable.button_bg);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // The plate becomes read-only and clickable, so a tap goes through the confirm dialog
            // in onClick instead of editing it directly.
            plateEt.setFocusable(false);
            plateEt.setOnClickListener(this);
            API.carinfo(context, false, this, MyFixOrderDetailActivity.notePlate);
            progressDialog.show();
        }
    }


    /**
     * Fills each view from the shared statics before attaching watchers, so preloading neither
     * unlocks fields nor marks the form as edited.
     */
    private void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        leftBtn(View.VISIBLE);
        setTitle("备注");
        TextView plateNumTv = (TextView) FindView.byId(getWindow(), R.id.addmark_platenum);
        // Applies tv_orange to characters 0 to 1 of the plate label.
        TextChange.Color(plateNumTv, getResources().getColor(R.color.tv_orange), 0, 1);
        submitBt = (Button) FindView.byId(getWindow(), R.id.addmark_submit);
        nameTv = (TextView) FindView.byId(getWindow(), R.id.addnametv);
        nameEt = (EditText) FindView.byId(getWindow(), R.id.addname);
        // Locks the field until a plate is known; focusable is turned back on together with
        // setFocusableInTouchMode(true) when the form unlocks.
        nameEt.setFocusable(false);
        nameEt.setText(MyFixOrderDetailActivity.noteName);
        dipanhaoTv = (TextView) FindView.byId(getWindow(), R.id.dipanhaotv);
        dipanhaoEt = (EditText) FindView.byId(getWindow(), R.id.dipanhao);
        dipanhaoEt.setFocusable(false);
        dipanhaoEt.setText(MyFixOrderDetailActivity.dipanhao);
        brandTv = (TextView) FindView.byId(getWindow(), R.id.addbrandtv);
        brandEt = (EditText) FindView.byId(getWindow(), R.id.addbrand);
        brandEt.setFocusable(false);
        brandEt.setText(MyFixOrderDetailActivity.noteBrand);
        baoyangTimeTv = (TextView) FindView.byId(getWindow(), R.id.addtime_layouttv);
        timeTv = (TextView) FindView.byId(getWindow(), R.id.addtime_tv);
        timeTv.setText(MyFixOrderDetailActivity.notetime);
        timelay = (LinearLayout) FindView.byId(getWindow(), R.id.addtime_layout);
        insureTv = (TextView) FindView.byId(getWindow(), R.id.addinsuretv);
        insureEt = (EditText) FindView.byId(getWindow(), R.id.addinsure);
        insureEt.setText(MyFixOrderDetailActivity.noteInsure);
        insureEt.setFocusable(false);
        fixTv = (TextView) FindView.byId(getWindow(), R.id.addfixtv);
        fixEt = (EditText) FindView.byId(getWindow(), R.id.addfix);
        fixEt.setFocusable(false);
        fixEt.setText(MyFixOrderDetailActivity.notefix);
        plateEt = (EditText) FindView.byId(getWindow(), R.id.addplate);
        // The preloaded plate is set here, before either watcher is attached below.
        plateEt.setText(MyFixOrderDetailActivity.notePlate);
        plateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A complete 7-character plate unlocks the other fields and loads its car info once
                String string = plateEt.getText().toString();
                // Only an exact length of 7 triggers: a 6- or 8-character entry does nothing, and
                // brandFlag stops a repeat for the same plate.
                if (string.length() == 7 && brandFlag) {
                    brandTv.setTextColor(Color.parseColor("#1e1e1e"));
                    brandEt.setFocusable(true);
                    brandEt.setFocusableInTouchMode(true);
                    baoyangTimeTv.setTextColor(Color.parseColor("#1e1e1e"));
                    timeTv.setTextColor(Color.parseColor("#1e1e1e"));
                    timelay.setOnClickListener(AddRemarkActivity.this);
                    insureTv.setTextColor(Color.parseColor("#1e1e1e"));
                    insureEt.setFocusable(true);
                    insureEt.setFocusableInTouchMode(true);
                    fixTv.setTextColor(Color.parseColor("#1e1e1e"));
                    fixEt.setFocusable(true);
                    fixEt.setFocusableInTouchMode(true);
                    nameTv.setTextColor(Color.parseColor("#1e1e1e"));
                    nameEt.setFocusable(true);
                    nameEt.setFocusableInTouchMode(true);
                    dipanhaoTv.setTextColor(Color.parseColor("#1e1e1e"));
                    dipanhaoEt.setFocusable(true);
                    dipanhaoEt.setFocusableInTouchMode(true);
                    submitBt.setOnClickListener(AddRemarkActivity.this);
                    submitBt.setBackgroundResource(R.drawable.button_bg);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    plateEt.setFocusable(false);
                    plateEt.setOnClickListener(AddRemarkActivity.this);
                    // Sends the typed text, not the static notePlate.
                    API.carinfo(context, false, AddRemarkActivity.this, string);
                    progressDialog.show();
                    // Cleared last, so the plate text that onSuccess writes back does not start a
                    // second request.
                    brandFlag = false;
                }

            }


        });
        // Watchers run in the order added, so on a plate edit the unlock watcher runs first and
        // then this one sets changeFlag.
        plateEt.addTextChangedListener(mInputTextWatcher);
        nameEt.addTextChangedListener(mInputTextWatcher);
        dipanhaoEt.addTextChangedListener(mInputTextWatcher);
        brandEt.addTextChangedListener(mInputTextWatcher);
        // timeTv is not editable; it changes only through the date picker, the delete button or a
        // carinfo response, and each of these marks the form as edited.
        timeTv.addTextChangedListener(mInputTextWatcher);
        insureEt.addTextChangedListener(mInputTextWatcher);
        fixEt.addTextChangedListener(mInputTextWatcher);
        timeDeleteIv = (ImageView) FindView.byId(getWindow(), R.id.addtime_delete);
        // The other click listeners (time row, submit, plate) are registered only once a plate is
        // known, so those onClick cases cannot fire before then.
        timeDeleteIv.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first Back event is handled; auto-repeats (repeat count above 0) go to the
        // superclass. The first press always returns true, so the default finish never runs and
        // this method decides.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (changeFlag) {
                // The Dialog labels are static and the plate dialog overwrites them, so they are
                // set again before every show.
                Dialog.cancle = "保存";
                Dialog.ok = "不保存";
                Dialog.showSelectDialog(this, "您还未保存所编辑的内容，返回后内容将会丢失。", new Dialog.DialogClickListener() {

                    @Override
                    public void confirm() {
                        // Submitting keeps the screen open; it closes only after a "1" reply in
                        // onSuccesspost.
                        submit();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    // Marks the form as edited
    private TextWatcher mInputTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            // Programmatic setText after attachment also lands here, so the carinfo response fills
            // the fields and sets changeFlag even with no user edit.
            changeFlag = true;
        }
    };

    private void showDataView() {
        // Builds a new picker on each tap; a chosen date replaces the time text and reveals the
        // delete icon.
        window = new DatePopupWindow1(this, "", new DatePopupWindow1.OnDateSelectListener() {

            @Override
            public void onDateSelect(String date) {
                timeTv.setText(date);
                timeDeleteIv.setVisibility(View.VISIBLE);
            }
        });
        window.showWindow(timeTv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                // Mirrors the back-key handling in onKeyDown, so both exits ask before discarding
                // edits.
                if (changeFlag) {
                    Dialog.cancle = "保存";
                    Dialog.ok = "不保存";
                    Dialog.showSelectDialog(AddRemarkActivity.this, "您还未保存所编辑的内容，返回后内容将会丢失。", new Dialog.DialogClickListener() {

                        @Override
                        public void confirm() {
                            submit();
                        }

                        @Override
                        public void cancel() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.addtime_delete:
                // Clearing the date goes through the watcher as well, so it counts as an edit.
                timeTv.setText("");
                timeDeleteIv.setVisibility(View.GONE);
                break;
            case R.id.addplate:
                Dialog.cancle = "确定";
                Dialog.ok = "取消";
                Dialog.showSelectDialog(this, "修改车牌号后，您刚输入的该车信息将被替换或清空。", new Dialog.DialogClickListener() {

                    public void confirm() {
                        // Makes the plate editable again and clears it; with brandFlag back at
                        // true, the next seven-character plate unlocks the form and reloads car
                        // info. The other fields keep their text until that response replaces it.
                        plateEt.setFocusable(true);
                        plateEt.setFocusableInTouchMode(true);
                        plateEt.setText("");
                        brandFlag = true;


                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.addmark_submit:
                submit();

                break;
            case R.id.addtime_layout:
                showDataView();
                break;

        }
    }

    /**
     * Reads every field, then checks the plate: empty gives "请输入车牌号", and any length other than 7
     * (for example 5 characters) gives the format message. Only a 7-character plate posts
     * notecarinfo. No progress dialog is shown for this request.
     */
    private void submit() {
        plateno = plateEt.getText().toString();
        name = nameEt.getText().toString();
        dipanhao = dipanhaoEt.getText().toString() == null ? "" : dipanhaoEt.getText().toString();
        brand = brandEt.getText().toString() == null ? "" : brandEt.getText().toString();
        insurance = insureEt.getText().toString() == null ? "" : insureEt.getText().toString();
        fix = fixEt.getText().toString() == null ? "" : fixEt.getText().toString();
        time = timeTv.getText().toString() == null ? "" : timeTv.getText().toString();

        if (plateno == null || plateno.length() <= 0) {
            Toasts.show(context, "请输入车牌号！");
        } else if (plateno.length() != 7) {
            Toasts.show(context, "车牌号格式不正确！");
        } else {
            API.notecarinfo(context, this, id, plateno, brand, name, insurance, fix, time, "", dipanhao);
        }
    }

    /**
     * Only the notecarinfo flag is handled, and only retcodes "1" and "401" act; any other code
     * leaves the screen as it is.
     */
    @Override
    public void onSuccesspost(String dataString, String flag) {
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            if (flag.equals("notecarinfo")) {
                String retcode = jsonObject.getString("retcode");
                if (retcode.equals("1")) {
                    // Copies the submitted values into the shared statics, so the next time this
                    // screen opens initView starts from them.
                    MyFixOrderDetailActivity.notePlate = plateno;
                    MyFixOrderDetailActivity.noteInsure = insurance;
                    MyFixOrderDetailActivity.noteName = name;
                    MyFixOrderDetailActivity.dipanhao = dipanhao;
                    MyFixOrderDetailActivity.noteBrand = brand;
                    MyFixOrderDetailActivity.notetime = time;
                    MyFixOrderDetailActivity.notefix = fix;
                    Toasts.show(context, "提交成功");
                    finish();
                } else if (retcode.equals("401")) {
                    // Session expired: clear the login and go back to the login screen
                    Toasts.show(context, "账号已过期，请重新登录");
                    // Clears the stored login, uid and token and stops push delivery, then closes
                    // this screen and opens LoginActivity.
                    SharedPreference.remove(context, "login");
                    SharedPreference.remove(context, "uid");
                    SharedPreference.remove(context, "token");
                    JPushInterface.stopPush(context);
                    finish();
                    UIswitch.single(context, LoginActivity.class);
                }
            }

        } catch (JSONException e) {
            // A malformed reply is only logged; the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailpost(Exception error, String flag) {
        // The form and changeFlag are left as they are, so the user can submit again.
        Toasts.show(context, "网络超时");

    }

    @Override
    public void onSuccess(String dataString, String flag) {
        // Dismissed before parsing so the dialog closes even if the JSON is malformed.
        progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            if (flag.equals("carinfo")) {
                String retcode = jsonObject.getString("retcode");
                if (retcode.equals("1")) {
                    // On success the plate is also replaced by the server's value, which fires the
                    // plate watcher; brandFlag decides whether that starts another request.
                    MyFixOrderDetailActivity.notePlate = jsonObject.optString("plateno", "");
                    plateEt.setText(MyFixOrderDetailActivity.notePlate);
                    MyFixOrderDetailActivity.noteBrand = jsonObject.optString("brand", "");
                    MyFixOrderDetailActivity.noteInsure = jsonObject.optString("insurance", "");
                    MyFixOrderDetailActivity.notefix = jsonObject.optString("maintainrecord", "");
                    MyFixOrderDetailActivity.notetime = jsonObject.optString("lastrepairtime", "");
                    MyFixOrderDetailActivity.noteName = jsonObject.optString("name", "");
                    MyFixOrderDetailActivity.dipanhao = jsonObject.optString("chassisNo", "");
                    brandEt.setText(MyFixOrderDetailActivity.noteBrand);
                    insureEt.setText(MyFixOrderDetailActivity.noteInsure);
                    fixEt.setText(MyFixOrderDetailActivity.notefix);
                    timeTv.setText(MyFixOrderDetailActivity.notetime);
                    nameEt.setText(MyFixOrderDetailActivity.noteName);
                    dipanhaoEt.setText(MyFixOrderDetailActivity.dipanhao);
                } else {
                    // For any other retcode the typed plate is kept, but every other field takes
                    // the response value, or "" when the key is missing, so an unknown plate
                    // clears those fields.
                    MyFixOrderDetailActivity.noteBrand = jsonObject.optString("brand", "");
                    MyFixOrderDetailActivity.noteInsure = jsonObject.optString("insurance", "");
                    MyFixOrderDetailActivity.notefix = jsonObject.optString("maintainrecord", "");
                    MyFixOrderDetailActivity.notetime = jsonObject.optString("lastrepairtime", "");
                    MyFixOrderDetailActivity.noteName = jsonObject.optString("name", "");
                    MyFixOrderDetailActivity.dipanhao = jsonObject.optString("chassisNo", "");
                    brandEt.setText(MyFixOrderDetailActivity.noteBrand);
                    insureEt.setText(MyFixOrderDetailActivity.noteInsure);
                    fixEt.setText(MyFixOrderDetailActivity.notefix);
                    timeTv.setText(MyFixOrderDetailActivity.notetime);
                    nameEt.setText(MyFixOrderDetailActivity.noteName);
                    dipanhaoEt.setText(MyFixOrderDetailActivity.dipanhao);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Exception error, String flag) {
        // On failure the fields stay unlocked with whatever text they already had.
        progressDialog.dismiss();
        Toasts.show(context, "网络超时");

    }

}
