/*
 * Cancels the order whose id comes from the intent extras. The user picks a reason from a
 * drop-down and may add free text, and both are posted through API.taskoper. The picked list
 * position is kept in reason (0 until one is picked) and sent as a decimal string. A "1" reply
 * opens MyFixOrderActivity and closes this screen; any other reply shows the server's retmsg. The
 * header back button reopens MyFixOrderDetailActivity with the same id instead of only finishing.
 */
package com.solteto.ddbiaoshi.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cicue.tools.FindView;
import com.cicue.tools.TextChange;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;
import com.solteto.ddbiaoshi.R;
import com.solteto.ddbiaoshi.common.BaseHead;
import com.solteto.ddbiaoshi.common.SpinnerAdapter;
import com.task.API;
import com.task.TaskPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CancleOrderActivity extends BaseHead implements TaskPost.DataListenerPost {

    private Context context;
    LinearLayout reasonLayout;
    private PopupWindow pop;
    String id;
    /**
     * Index into the four-item list built in init_popwindow; left at 0, it sends the first reason
     * even if the label was never changed.
     */
    private int reason = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancelorder_activity);
        context = this;
        Bundle bu = getIntent().getExtras();
        id = bu.getString("id");
        initView();
    }

    private void initView() {
        leftBtn(View.VISIBLE);
        setTitle("取消订单");
        TextView reasonTv = (TextView) FindView.byId(getWindow(), R.id.cancel_reason);
        // Applies tv_orange to characters 0 to 1 of the reason label and 2 to 3 of the tip text.
        TextChange.Color(reasonTv, getResources().getColor(R.color.tv_orange), 0, 1);
        TextView tipTv = (TextView) FindView.byId(getWindow(), R.id.cancel_order_tishi);
        TextChange.Color(tipTv, getResources().getColor(R.color.tv_orange), 2, 3);
        reasonLayout = (LinearLayout) FindView.byId(getWindow(), R.id.cancel_order_layout);
        reasonLayout.setOnClickListener(this);
        Button cancleButton = (Button) FindView.byId(getWindow(), R.id.cancel_submit);
        cancleButton.setOnClickListener(this);

    }

    private void text(TextView textView, int color, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
        style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);

    }

    // Shows the cancel reasons as a drop-down under the reason field
    private void init_popwindow() {
        // The list order defines the codes sent as reason (0 to 3), so reordering or inserting
        // items changes what the server receives.
        final List<String> names = new ArrayList<String>();
        names.add("车好了");
        names.add("价钱不合适");
        names.add("太慢了");
        names.add("其他");
        ListView list = new ListView(this.getApplicationContext());
        list.setCacheColorHint(0);
        SpinnerAdapter adapter = new SpinnerAdapter(context, names);
        list.setAdapter(adapter);
        list.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // Sized to the reason row's current width; this is read on click, after layout, so it is
        // non-zero.
        pop = new PopupWindow(list, reasonLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.showAsDropDown(reasonLayout, 0, 0);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                TextView textView = (TextView) reasonLayout.findViewById(R.id.cancel_order_tv);
                textView.setText(names.get(position));
                // position matches the index in names; for example, picking "价钱不合适" stores 1 and
                // sends "1".
                reason = position;
                pop.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                // Passes the id back so the detail screen reopens on the same order.
                Bundle bu = new Bundle();
                bu.putString("id", id);
                UIswitch.bundle(context, MyFixOrderDetailActivity.class, bu);
                finish();
                break;
            case R.id.cancel_order_layout:
                init_popwindow();
                break;
            case R.id.cancel_submit:
                EditText reasonEt = (EditText) FindView.byId(getWindow(), R.id.cancel_reasonet);
                // The extra text is optional and is sent as an empty string when nothing was
                // typed.
                String content = reasonEt.getText().toString() == null ? "" : reasonEt.getText().toString();
                API.taskoper(context, this, id, "1", reason + "", content, "", "");
                break;

        }
    }

    @Override
    public void onSuccesspost(String dataString, String flag) {
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            if (flag.equals("taskoper")) {
                String retcode = jsonObject.getString("retcode");
                if (retcode.equals("1")) {
                    Toasts.show(context, "取消成功");
                    UIswitch.single(context,MyFixOrderActivity.class);
                    finish();
                }else {
                    // The server's retmsg is shown as is; if it is missing, getString throws and
                    // the catch below shows the exception text.
                    Toasts.show(context, jsonObject.getString("retmsg"));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toasts.show(context,e.toString());
        }
    }

    @Override
    public void onFailpost(Exception error, String flag) {
        // Only a message is shown; the form keeps its state, so the user can tap submit again.
        Toasts.show(context, "获取网络失败");
    }
}
