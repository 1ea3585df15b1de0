// Stand-in for the antistatic spinnerwheel widget: the text adapter. Each item is the inflated
// item layout whose TextView shows texts[i], has ids[i] as its tag and the set colour.
package antistatic.spinnerwheel.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class c {
	private final Context context;
	private final String[] texts;
	private final String[] ids;
	private int layoutRes;
	private int textViewId;
	private int color;

	public c(Context context, String[] texts, String[] ids) {
		this.context = context;
		this.texts = texts;
		this.ids = ids;
	}

	public void e(int layoutRes) {
		this.layoutRes = layoutRes;
	}

	public void f(int textViewId) {
		this.textViewId = textViewId;
	}

	public void a(int color) {
		this.color = color;
	}

	public int getItemsCount() {
		return texts.length;
	}

	public View getItem(int index, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
		TextView text = (TextView) view.findViewById(textViewId);
		text.setText(texts[index]);
		text.setTag(ids[index]);
		text.setTextColor(color);
		return view;
	}
}
