/*
 * Title bar built in code rather than from XML: a horizontal row with a back area on the left and
 * a centred title filling the rest. The back area stays hidden until leftImage sets its icon and
 * click listener. The setters return this, so calls can be chained.
 */
package com.quaranor.senthome.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaranor.senthome.R;

/**
 * 标题栏：左侧返回图标（图上写“返回”）和标题
 */
public class TitleView extends LinearLayout {

    private final FrameLayout back;
    private final ImageView left;
    private final TextView title;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.title_bg);
        // 12dp converted to pixels for the screen density, for example 24 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        back = new FrameLayout(context);
        // GONE takes the back area out of layout, so the title uses the full width until leftImage
        // is called.
        back.setVisibility(GONE);
        left = new ImageView(context);
        back.addView(left);
        TextView word = new TextView(context);
        word.setText(R.string.back);
        word.setTextColor(getResources().getColor(R.color.text_dark));
        // setTextSize(float) uses sp, so this label scales with the user's font setting.
        word.setTextSize(10);
        word.setGravity(Gravity.CENTER);
        // The label fills the frame and is drawn over the icon, because FrameLayout stacks
        // children in the order they are added.
        back.addView(word, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the space left after the back area.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public TitleView leftImage(int imageRes, View.OnClickListener listener) {
        left.setImageResource(imageRes);
        // Making the frame visible here means the icon and its label appear only once a listener
        // has been set.
        back.setVisibility(VISIBLE);
        left.setOnClickListener(listener);
        return this;
    }

    public TitleView titleText(String text) {
        title.setText(text);
        return this;
    }

    public TitleView titleText(int textRes) {
        title.setText(textRes);
        return this;
    }
}
