/*
 * Draws each DBHistoryItem as a row showing its date and the line PrepareToSeparate(equation) + "
 * = " + PrepareToSeparate(result). Recycled rows are reused through an ItemHolder stored in the
 * row's tag.
 */
package calculator.widget.various.themes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 *         HistoryRowAdapter for history
 * 
 */
public class HistoryRowAdapter extends ArrayAdapter<DBHistoryItem> {
	Context context;
	int layoutResourceId;
	/**
	 * The same array is passed to the superclass, so getCount matches the indexes used in getView.
	 */
	DBHistoryItem data[] = null;

	/**
	 * This adapter makes special listview item layout
	 */
	public HistoryRowAdapter(Context context, int layoutResourceId,
			DBHistoryItem[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ItemHolder holder = null;

		if (row == null) {
			// The context is cast to Activity, so the adapter must be built with an Activity
			// context, as History does by passing this.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			// The font is created only when a row is inflated; a recycled row keeps the typeface
			// already set on its holder's views.
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Thin.ttf");

			holder = new ItemHolder();
			holder.txtDate = (TextView) row.findViewById(R.id.dateItem);
			holder.txtQuotientandResult = (TextView) row
					.findViewById(R.id.qutientandresult);

			holder.txtDate.setTypeface(tf);
			holder.txtQuotientandResult.setTypeface(tf);

			row.setTag(holder);
		} else {
			holder = (ItemHolder) row.getTag();
		}

		DBHistoryItem item = data[position];

		holder.txtDate.setText(item.getDate());

		String all = WidgetProvider3.PrepareToSeparate(getContext(), item.getEquation());
		all = all + " = "
				+ WidgetProvider3.PrepareToSeparate(getContext(), item.getResult());
		holder.txtQuotientandResult.setText(all);

		return row;
	}

	static class ItemHolder {
		TextView txtDate;
		TextView txtQuotientandResult;
	}
}
