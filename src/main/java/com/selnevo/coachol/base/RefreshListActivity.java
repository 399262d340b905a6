package com.selnevo.coachol.base;

import com.selnevo.typicalslideview.ui.TypicalRefreshRecyclerViewActivity;

/**
 * The app's refresh list screen: the list library's refresh list activity under the app's name.
 */
public abstract class RefreshListActivity<H, O, N> extends TypicalRefreshRecyclerViewActivity<H, O, N> {
}
