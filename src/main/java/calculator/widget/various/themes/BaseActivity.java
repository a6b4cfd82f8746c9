/*
 * Supplies a shared options menu and two managed dialogs for activities that extend it. Selecting
 * a menu item either sends an ACTION_VIEW intent to a store page, showing a toast when no app can
 * handle it, or calls showDialog(1). onCreateDialog then maps id 1 to the about dialog and id 5 to
 * the info dialog. Each dialog is built from an inflated layout and a string-resource title.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class BaseActivity  extends Activity{
	
	
	// MENU SETTINGS INTERFACE
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch, and any unmatched id, ends by returning true, so no item selection is
		// passed on to the superclass handler.
		switch (item.getItemId()) {
		case R.id.itemDelFav:

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=sampledev.calculator.widget"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No app can open the store", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.itemDelButton:
			// With the managed-dialog API, onCreateDialog runs only the first time an id is shown,
			// and later calls reuse that Dialog.
			showDialog(1);
			break;

		case R.id.itemAddButton:

			Intent intentt = new Intent(Intent.ACTION_VIEW);
			intentt.setData(Uri.parse("market://search?q=pub:sampledev"));
			try {
				startActivity(intentt);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No app can open the store", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			return createCustomAlertDialog();
		}
		if (id == 5) {
			return info();
		}

		// Ids other than 1 and 5 produce no dialog.
		return null;
	}

	private Dialog info() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				BaseActivity.this);
		View layout = getinfo();

		dialogBuilder.setView(layout);
		dialogBuilder.setTitle(getString(R.string.info1));
		return dialogBuilder.create();
	}
	private View getinfo() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(R.layout.dialog2,
				(ViewGroup) findViewById(R.id.layout_root));

	}
	
	private Dialog createCustomAlertDialog() {
	    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BaseActivity.this);
	    View layout = getCustomDialogLayout();

	    dialogBuilder.setView(layout);
	    dialogBuilder.setTitle(getString(R.string.about2));
	    return dialogBuilder.create();
	}


	private View getCustomDialogLayout() {

	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

	    return inflater.inflate(R.layout.dialog, (ViewGroup)findViewById(R.id.layout_root));

	}
	
}
