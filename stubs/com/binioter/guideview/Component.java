package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for the GuideView library (not served): a piece of a guide, the view it shows.
 */
public interface Component {

    View getView(LayoutInflater inflater);
}
