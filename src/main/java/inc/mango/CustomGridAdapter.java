package inc.mango;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Reads the Controller's list on every call, so after notifyDataSetChanged it follows setUserData
 * and clearUserData.
 */
public class CustomGridAdapter extends BaseAdapter {

	private Context context;
	private Controller aController;

	public CustomGridAdapter(Context context, Controller aController) {
		this.context = context;
		this.aController = aController;
	}

	@Override
	public int getCount() {
		return aController.getUserDataSize();
	}

	@Override
	public Object getItem(int position) {
		return aController.getUserData(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no recycled row; a reused row gets only its text reset.
			convertView = LayoutInflater.from(context).inflate(R.layout.updatedcontactlist, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvContNum);
		textView.setText(aController.getUserData(position).getName());
		return convertView;
	}
}
