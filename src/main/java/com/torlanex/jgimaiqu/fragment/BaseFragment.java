/*
 * Base for the app's fragments, each of which must give its name through getFragmentName.
 */
package com.torlanex.jgimaiqu.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	public abstract String getFragmentName();
}
