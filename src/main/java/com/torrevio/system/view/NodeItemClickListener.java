/*
 * Handles taps on the rows of a TreeListView's flat node list. A row with children is expanded or
 * collapsed by inserting or removing rows directly in the shared nodes list, followed by an
 * adapter refresh. A row without children is reported to the weakly held selection listener,
 * unless it is TYPE_PLAIN.
 */
package com.torrevio.system.view;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class NodeItemClickListener implements AdapterView.OnItemClickListener {

	final TreeListView treeView;

	NodeItemClickListener(TreeListView treeView) {
		this.treeView = treeView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("TreeListView", "onItemClick position:" + position);
		if (treeView.nodes.get(position).hasChildren()) {
			if (treeView.nodes.get(position).isExpanded()) {
				treeView.nodes.get(position).setExpanded(false);
				TreeNode parentNode = treeView.nodes.get(position);
				ArrayList<TreeNode> tmpNodes = new ArrayList<TreeNode>();
				// Descendants are the consecutive rows below with a deeper level. The first row at
				// the same or a shallower level stops the scan. With levels 0,1,2,1,0, collapsing
				// row 0 removes rows 1 to 3.
				for (int count = position + 1; count < treeView.nodes.size(); count++) {
					if (parentNode.getLevel() >= treeView.nodes.get(count)
							.getLevel()) {
						break;
					}

					tmpNodes.add(treeView.nodes.get(count));
				}
				treeView.nodes.removeAll(tmpNodes);
				treeView.adapter.notifyDataSetChanged();
			} else {
				TreeNode parentNode = treeView.nodes.get(position);
				parentNode.setExpanded(true);
				int level = parentNode.getLevel() + 1;
				// Each child goes in at position + 1, so children appear below the parent in
				// reverse order. Children A, B, C show up as C, B, A.
				for (TreeNode nodeTemp : parentNode.getChildren()) {
					nodeTemp.setLevel(level);
					// The child's level is overwritten from the parent's. It is reset to
					// collapsed, so its own children stay hidden until its row is tapped.
					nodeTemp.setExpanded(false);
					treeView.nodes.add(position + 1, nodeTemp);
				}
				treeView.adapter.notifyDataSetChanged();
			}
			return;
		} else {
			// A null holder is logged. A holder whose listener has been collected is skipped
			// without a log.
			if (treeView.callback != null) {
				TreeListView.OnNodeSelectedListener c = treeView.callback.get();
				if (c != null
						&& treeView.nodes.get(position).getKind() != TreeNode.TYPE_PLAIN) {
					c.onNodeSelected(treeView.nodes.get(position));
				}
			} else {
				Log.e("TreeListView", "callback is null");
			}
		}
	}
}
