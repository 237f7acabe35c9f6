/*
 * Builds a title bar that inflates its own layout into itself, shows a title and back icon taken
 * from XML attributes, and passes taps on the icon to a caller-supplied listener. Resource ids are
 * looked up by name through ResourceUtils at runtime. The constructor runs initView, which finds
 * both child views before init reads the attributes, because init writes into those views.
 * setLeftIconOnClickListener has to be called before the icon is tapped, since onClick hands each
 * tap straight to the listener.
 */
package com.lanmerix.privacy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmerix.lib.ResourceUtils;

public class CustomTitleBar extends RelativeLayout implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvTitle;

    private CustomImageViewOnClickListener listener;

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children directly under this
        // RelativeLayout, so the returned view is the bar itself.
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "game_agreement_titlebar"), this);
        ivBack =  view.findViewById(ResourceUtils.getId(context, "iv_back"));
        tvTitle =  view.findViewById(ResourceUtils.getId(context, "tv_title"));
        init(context,attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        int[] arrId = ResourceUtils.getStyleableIds(context, "CustomTitleBar");

        TypedArray typedArray = context.obtainStyledAttributes(attrs, arrId);

        String title  = typedArray.getString(ResourceUtils.getStyleableId(context, "CustomTitleBar_title"));
        // When the XML sets no left_icon, the mipmap named "back" is used instead.
        int resourceId = typedArray.getResourceId(ResourceUtils.getStyleableId(context, "CustomTitleBar_left_icon"), ResourceUtils.getMipmapId(context, "back"));
        typedArray.getInt(ResourceUtils.getStyleableId(context, "CustomTitleBar_titlebar_type"), 10);

        tvTitle.setText(title);
        ivBack.setImageResource(resourceId);

        ivBack.setOnClickListener(this);
        typedArray.recycle();
    }

    /**
     * The argument is a string resource id, not text, and it is resolved through the current
     * context.
     */
    public void setTvTitle(int resourceId) {
        tvTitle.setText(getContext().getString(resourceId));
    }

    public void setLeftIconOnClickListener(CustomImageViewOnClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so any view routed here reaches the listener. Only
        // ivBack registers this handler.
        switch (v.getId()){
            default:
                listener.OnClickListener(v);
                break;
        }
    }

    public interface CustomImageViewOnClickListener{
        public void OnClickListener(View view);
    }
}
