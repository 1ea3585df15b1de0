/*
 * Generic list adapter that hands each row's view to a pluggable ItemRenderer, passing it the
 * context, the whole item list and the position. Item ids are simply positions. updateItems
 * replaces the list and notifies observers, while setItems only replaces it, so the change appears
 * only after a later notify or redraw. A renderer must be set before any getView call.
 */
package com.torrevio.system.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class ItemListAdapter<T> extends BaseAdapter {

	private Context context;
	private ItemRenderer<T> renderer;
	/**
	 * Starting with an empty list lets getCount return 0 before any items are supplied. Passing
	 * null to the second constructor or to a setter makes getCount throw instead.
	 */
	private List<T> items = new LinkedList<T>();
	
	public ItemListAdapter(Context context) {
		this.context = context;
	}
	
	public void updateItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public ItemListAdapter(Context context, List<T> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView does no view recycling or inflation of its own; all of that is left to the
		// renderer. A null renderer throws NullPointerException here.
		return renderer.render(context, items, position, convertView, parent);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public ItemRenderer<T> getRenderer() {
		return renderer;
	}

	public void setRenderer(ItemRenderer<T> renderer) {
		this.renderer = renderer;
	}

	/**
	 * The renderer receives the full list rather than one item, so it can read neighbouring
	 * entries for the row at position.
	 */
	public interface ItemRenderer<T> {
		
		public View render(Context context, List<T> items, int position, View convertView, ViewGroup parent);
		
	}

}
