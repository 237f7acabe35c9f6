/*
 * Shows a full-screen, non-cancelable consent dialog. Its body text carries three tappable
 * phrases, each of which opens protocolActivity with a title resource and a URL. Each button click
 * passes the agree-checkbox state to the caller. onCreate sets up the window, wires the given
 * button ids and the checkbox, and then builds the linked text. A "privacy" SharedPreferences file
 * holds an isShow flag, which SavePrivacyInfo sets and isShowClauseDialog reads, whether or not
 * the dialog is showing.
 */
package com.lanmerix.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmerix.lib.ResourceUtils;

public class ecClauseDialog extends Dialog implements View.OnClickListener {

    private final int layoutId;
    private final int[] btnIds;
    private final Context context;
    private boolean isCheck = false;

    public ecClauseDialog(Context context,int layoutId, int[] btnIds) {
        super(context, ResourceUtils.getStyleId(context, "dialog_full"));
        this.layoutId = layoutId;
        this.btnIds = btnIds;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // If there is no window, onCreate stops before setContentView and the dialog has no
        // content.
        if(window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(ResourceUtils.getStyleId(context, "dialog_enter_out"));
        setContentView(layoutId);

        setCancelable(false);
        // A null btnIds ends setup here, so the checkbox and the linked text below are left
        // unwired as well.
        if(btnIds == null) {
            return;
        }
        for (int btnId : btnIds) {
            // Each id must name a view in layoutId's layout. All of these views share this dialog
            // as their click handler.
            View viewById = findViewById(btnId);
            viewById.setOnClickListener(this);
        }

        CheckBox checkBox = findViewById(ResourceUtils.getId(context,"check_agree"));
        // isCheck only changes here, so it stays false until the user first toggles the box.
        // Toggling also switches the agree button's drawable and text colour between the two
        // styles.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCheck = isChecked;
            if(!isChecked) {
                findViewById(ResourceUtils.getId(context,"agree")).setBackgroundResource(ResourceUtils.getDrawableId(context,"game_agreement_btn_right"));
                ((TextView)findViewById(ResourceUtils.getId(context,"agree"))).setTextColor(getContext().getResources().
                        getColor(ResourceUtils.getColorId(context,"dialog_title")));
            }else{
                findViewById(ResourceUtils.getId(context,"agree")).setBackgroundResource(ResourceUtils.getDrawableId(context,"game_agreement_btn_left"));
                ((TextView)findViewById(ResourceUtils.getId(context,"agree"))).setTextColor(getContext().getResources().
                        getColor(ResourceUtils.getColorId(context,"dialog_title_sel")));
            }
        });
        InitSpannable();
    }

    private void InitSpannable() {
        String content1 = getContext().getString(ResourceUtils.getStringId(context,"dialog_content1"));
        String content2 = getContext().getString(ResourceUtils.getStringId(context,"dialog_content7"));
        // Each phrase is found in the full text with indexOf, which matches only its first
        // occurrence. The phrase must appear in content1, or start becomes -1 and setSpan throws.
        // For example, with "Read the Privacy Policy" as content1 and "Privacy Policy" as
        // content2, start is 9 and end is 23.
        int start = content1.indexOf(content2);
        int end = start + content2.length();

        String content3 = getContext().getString(ResourceUtils.getStringId(context,"dialog_content9"));
        int start1 = content1.indexOf(content3);
        int end1 = start1 + content3.length();

        String content4 = getContext().getString(ResourceUtils.getStringId(context,"dialog_content10"));
        int start2 = content1.indexOf(content4);
        int end2 = start2 + content4.length();

        // Each entry pairs a character range with the title string id and the URL that
        // protocolActivity receives. The URL itself is read from a string resource.
        DataList[] dataLists = new DataList[3];
        dataLists[0] = new DataList(start, end, ResourceUtils.getStringId(context,"dialog_content7"), getContext().getString(ResourceUtils.getStringId(context,"privacyAgreement")));
        dataLists[1] = new DataList(start1, end1, ResourceUtils.getStringId(context,"dialog_content9"), getContext().getString(ResourceUtils.getStringId(context,"userAgreement")));
        dataLists[2] = new DataList(start2, end2, ResourceUtils.getStringId(context,"dialog_content10"), getContext().getString(ResourceUtils.getStringId(context,"thirdParty")));

        SpannableString spannableString = new SpannableString(content1);
        InitSpannable(spannableString, dataLists);

        TextView content = findViewById(ResourceUtils.getId(context,"content"));
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it, the phrases
        // would only be coloured.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);
    }

    /**
     * This overload applies two spans over each range, a blue colour and a click handler.
     * SPAN_EXCLUSIVE_EXCLUSIVE stops them from spreading onto text inserted at either edge.
     */
    private void InitSpannable(SpannableString spannableString, DataList[] dataLists ) {
        for (DataList list : dataLists) {
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), list.start, list.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // "resId" and "url" are the extra keys that protocolActivity reads back.
                    Intent intent = new Intent(ecClauseDialog.this.context, protocolActivity.class);
                    intent.putExtra("resId", list.resId);
                    intent.putExtra("url", list.url);
                    ecClauseDialog.this.context.startActivity(intent);
                }
            }, list.start, list.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    //判断是否显示隐私协议弹框,如果已经显示过返回true,否则返回fasle
    public boolean isShowClauseDialog() {
        // The flag reads false when the key was never written.
        SharedPreferences data = getContext().getSharedPreferences("privacy", Context.MODE_PRIVATE);
        return data.getBoolean("isShow", false);
    }

    //记录标志位，隐私协议是否已经显示自定义对话框
    public void SavePrivacyInfo() {
        SharedPreferences.Editor edit = getContext().getSharedPreferences("privacy", Context.MODE_PRIVATE).edit();
        edit.putBoolean("isShow", true);
        // apply writes to disk asynchronously, but a read in this process right after still sees
        // true through the in-memory preferences.
        edit.apply();
    }


    @Override
    public void onClick(View v) {
        // Every registered button ends up here. The receiver tells the buttons apart by the view,
        // and it also gets this dialog and the checkbox state at the moment of the click.
        listener.onClickAgree(v,this,isCheck);
    }

    public interface ClauseListener {
        void onClickAgree(View view, ecClauseDialog ecClauseDialog, boolean isCheck);
    }

    private  ClauseListener listener;

    public void setOnClickListener(ClauseListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one link: its range in the body text, the string id used as the page title, and the
     * URL to load.
     */
    static class DataList {
        public int start;
        public int end;
        public int resId;
        public String url;

        public DataList( int start, int end, int resId, String url){
            this.start = start;
            this.end = end;
            this.resId = resId;
            this.url = url;
        }
    }

}
