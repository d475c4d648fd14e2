/*
 * Base activity with title and action bar helpers; the up arrow enabled by showBackButton finishes
 * the activity through onOptionsItemSelected.
 */
package libit.sip.ui;

import android.app.Activity;
import android.view.MenuItem;

public class MyBaseActivity extends Activity {

	protected void viewInit() {
	}

	protected void setMyTitle(String title) {
		setTitle(title);
	}

	protected void showBackButton() {
		// Needs a theme with an action bar, since getActionBar returns null otherwise.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
