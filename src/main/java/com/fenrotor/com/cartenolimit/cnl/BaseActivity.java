/*
 * Gives subclasses a shared image loader and menu items that empty its memory or disc cache; any
 * other item returns false so the framework can handle it.
 */
package com.fenrotor.com.cartenolimit.cnl;

import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends ActionBarActivity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		case R.id.item_clear_memory_cache:
			imageLoader.clearMemoryCache();
			break;
		case R.id.item_clear_disc_cache:
			imageLoader.clearDiscCache();
			break;
		default:
			res = false;
		}
		return res;
	}
}
