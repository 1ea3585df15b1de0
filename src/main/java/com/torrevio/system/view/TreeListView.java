/*
 * A ListView that shows a tree as a flat list of TreeNode rows, each indented by its level and
 * marked with an expand or collapse icon. setUp must be called first. It keeps the caller's node
 * list by reference, wraps it in a NodeAdapter and installs a NodeItemClickListener that edits the
 * same list on taps. updateNodes refills that list in place and posts the adapter refresh through
 * a Handler. The selection listener is held only weakly, so the caller must keep its own reference
 * to it.
 */
package com.torrevio.system.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevio.system.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TreeListView extends ListView {
	/**
	 * Package-visible so NodeItemClickListener can edit the list and refresh the adapter.
	 * NodeAdapter holds this same list object.
	 */
	NodeAdapter adapter;
	ArrayList<TreeNode> nodes;

	private OnItemClickListener itemClickListener;

	private static final String TAG = "TreeListView";

	public interface OnNodeSelectedListener {
		void onNodeSelected(TreeNode node);
	}

	public TreeListView(Context context) {
		super(context);
	}

	public TreeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TreeListView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	/**
	 * Count, item and row views come straight from the shared node list, so its changes appear
	 * after notifyDataSetChanged.
	 */
	class NodeAdapter extends ArrayAdapter {
		private LayoutInflater inflater;
		private List<TreeNode> nodes;
		private Bitmap collapseBitmap, expandBitmap;

		public Object getItem(int position) {
			return getNode(position);
		}

		public NodeAdapter(Context context, int textViewResourceId,
				List<TreeNode> nodes) {
			super(context, textViewResourceId, nodes);
			this.inflater = LayoutInflater.from(context);
			this.nodes = nodes;
			this.collapseBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.outline_list_collapse);
			this.expandBitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.outline_list_expand);
		}

		public int getCount() {
			return this.nodes.size();
		}

		public TreeNode getNode(int position) {
			return this.nodes.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A fresh row is inflated on every call and convertView is ignored. The icon's left
		 * padding is (level + 1) * 25 pixels, so level 0 gives 25 and level 2 gives 75.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.outline, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.label = convertView.findViewById(R.id.text);
			viewHolder.icon = convertView.findViewById(R.id.icon);
			convertView.setTag(viewHolder);
			TreeNode node = this.nodes.get(position);
			int level = node.getLevel();
			viewHolder.icon.setPadding((level + 1) * 25,
					viewHolder.icon.getPaddingTop(), 0,
					viewHolder.icon.getPaddingBottom());
			viewHolder.label.setText(node.getText());
			// Images
			if (node.hasChildren() && !node.isExpanded()) {
				// If it has children but they aren't visible, yet we show a
				// icon of collapsed state
				// (you can click to expand)
				viewHolder.icon.setImageBitmap(this.collapseBitmap);
			} else if (node.hasChildren() && node.isExpanded()) {
				// If it has children and they are right now visible, leads to a
				// icon of expanded state
				// (you can click to collapse)
				viewHolder.icon.setImageBitmap(this.expandBitmap);
			} else if (!node.hasChildren()) {
				// If is has no children, we use a blank icon
				viewHolder.icon.setImageBitmap(this.collapseBitmap);
				viewHolder.icon.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView label;
			ImageView icon;
		}
	}

	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that builds the
	 * view. Refreshes posted from other threads run there.
	 */
	private RefreshHandler handler = new RefreshHandler();
	private static final int MSG_REFRESH = 0;

	private class RefreshHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	WeakReference<OnNodeSelectedListener> callback;

	public void setUp(Context context, ArrayList<TreeNode> nodes,
			OnNodeSelectedListener listener) {
		// The list is kept by reference, not copied, so the caller's later edits show up in the
		// view.
		this.nodes = nodes;
		setCallback(listener);
		adapter = new NodeAdapter(context, R.layout.outline, this.nodes);
		setAdapter(adapter);

		initItemClickListener();
		setOnItemClickListener(itemClickListener);
	}

	/**
	 * Copies newNodes into the existing list object, so the adapter keeps the same list, then
	 * empties the caller's list. A null argument changes nothing; an empty list clears the tree.
	 */
	public void updateNodes(ArrayList<TreeNode> newNodes) {
		if (newNodes != null) {
			if (nodes == null) {
				nodes = new ArrayList<TreeNode>();
			}
			nodes.clear();

			int size = newNodes.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					TreeNode node = newNodes.get(i);
					nodes.add(node);
				}
				newNodes.clear();
			}

			// The refresh is posted and runs later, not during this call.
			handler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	/**
	 * A null listener is ignored and the old one is kept. The reference is replaced only when the
	 * old referent is gone or is not equal to the new listener.
	 */
	public void setCallback(OnNodeSelectedListener callback) {
		if (callback != null) {
			if (this.callback == null) {
				this.callback = new WeakReference<OnNodeSelectedListener>(
						callback);
			} else {
				OnNodeSelectedListener c = this.callback.get();
				if (c == null || !c.equals(callback)) {
					this.callback.clear();
					this.callback = new WeakReference<OnNodeSelectedListener>(
							callback);
				}
			}
		}
	}

	/**
	 * The click listener is created once and reused by later setUp calls.
	 */
	private void initItemClickListener() {

		if (itemClickListener == null) {

			itemClickListener = new NodeItemClickListener(this);
		}
	}
}
