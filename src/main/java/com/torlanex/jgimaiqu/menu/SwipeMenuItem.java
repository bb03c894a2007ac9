/*
 * Holds the look of one swipe menu button. SwipeMenuListView reads every getter when it builds the
 * button as a centred TextView. The title size is applied in sp. The width sets the button's pixel
 * width and is added to the row's menu width, so a row whose items all have width 0 cannot be
 * swiped.
 */
package com.torlanex.jgimaiqu.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: title, its colour and size (sp), background and width (px).
 */
public class SwipeMenuItem {
    private String title;
    /**
     * A colour int handed straight to setTextColor.
     */
    private int titleColor;
    private int titleSize;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
