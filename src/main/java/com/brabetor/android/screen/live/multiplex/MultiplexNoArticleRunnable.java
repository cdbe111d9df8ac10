/*
 * Shows the localized no_article string resource in the manager's empty view, with the same false
 * flag the other empty-view runnables pass.
 */
package com.brabetor.android.screen.live.multiplex;

import com.brabetor.android.R;

class MultiplexNoArticleRunnable implements Runnable {

	final MultiplexScreenManager manager;

	MultiplexNoArticleRunnable(MultiplexScreenManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		String noArticle = manager.mActivity.getResources().getString(R.string.no_article);
		manager.updateEmptyView(noArticle, false);
	}

}
