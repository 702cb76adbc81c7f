// Small working replacement for the bottom tab bar library com.luseen.luseenbottomnavigation (not
// served): a row of tabs (icon and optional label) added in order; tapping one selects it, marks
// it with the active text size and colour (or, with a coloured background, paints the bar in the
// tab's colour) and tells the listener its position. The first tab starts selected.
package com.luseen.luseenbottomnavigation.BottomNavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends LinearLayout {
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private OnBottomNavigationItemClickListener listener;
    private boolean withText = true;
    private boolean coloredBackground = true;
    private float textActiveSize = 14;
    private float textInactiveSize = 12;
    private int activeColor = Color.WHITE;
    private Typeface font;
    private int selected = 0;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void isWithText(boolean withText) {
        this.withText = withText;
        for (TextView label : labels) {
            label.setVisibility(withText ? VISIBLE : GONE);
        }
    }

    public void isColoredBackground(boolean coloredBackground) {
        this.coloredBackground = coloredBackground;
        update();
    }

    public void setTextActiveSize(float size) {
        textActiveSize = size;
        update();
    }

    public void setTextInactiveSize(float size) {
        textInactiveSize = size;
        update();
    }

    public void setItemActiveColorWithoutColoredBackground(int color) {
        activeColor = color;
        update();
    }

    public void setFont(Typeface font) {
        this.font = font;
        for (TextView label : labels) {
            label.setTypeface(font);
        }
    }

    public void setOnBottomNavigationItemClickListener(OnBottomNavigationItemClickListener listener) {
        this.listener = listener;
    }

    public void addTab(BottomNavigationItem item) {
        final int index = items.size();
        items.add(item);

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setClickable(true);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getImageResource());
        tab.addView(icon);
        TextView label = new TextView(getContext());
        label.setText(item.getText());
        label.setGravity(Gravity.CENTER);
        label.setVisibility(withText ? VISIBLE : GONE);
        if (font != null) {
            label.setTypeface(font);
        }
        tab.addView(label);
        labels.add(label);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = index;
                update();
                if (listener != null) {
                    listener.onNavigationItemClick(index);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        update();
    }

    private void update() {
        for (int i = 0; i < labels.size(); i++) {
            TextView label = labels.get(i);
            boolean active = i == selected;
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, active ? textActiveSize : textInactiveSize);
            if (coloredBackground) {
                label.setTextColor(active ? Color.WHITE : 0xB3FFFFFF);
            } else {
                label.setTextColor(active ? activeColor : Color.GRAY);
            }
        }
        if (coloredBackground && selected < items.size()) {
            setBackgroundColor(items.get(selected).getColor());
        }
    }
}
