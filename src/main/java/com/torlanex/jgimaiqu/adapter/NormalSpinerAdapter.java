/*
 * Binds AbstractSpinerAdapter to String items and adds only a constructor that passes the context
 * up.
 */
package com.torlanex.jgimaiqu.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }

}
