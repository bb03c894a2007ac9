package com.torlanex.jgimaiqu.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pictures of a server text (business culture, a notice, a teacher's certificates): one
 * image per path, as GridViewAdapter shows them.
 */
public class OrgnazitiongImageAdapter extends GridViewAdapter {

    public OrgnazitiongImageAdapter(Context context, String[] paths) {
        super(context, new ArrayList<String>(Arrays.asList(paths)));
    }
}
