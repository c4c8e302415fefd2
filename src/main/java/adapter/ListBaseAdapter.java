/*
 * Base for these list adapters. It holds the item list, the owning activity and its layout
 * inflater, and it answers count, item and id queries, leaving getView to subclasses. Setting
 * items replaces the list and notifies the view, so subclasses only read items while binding.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
  protected ArrayList<T> items;
  protected Activity activity;
  protected LayoutInflater inflater;
  /**
   * Only stored and returned here, for callers that need the list view later.
   */
  protected ListView listView;

  public ListBaseAdapter(Activity activity) {
    this.activity = activity;
    this.inflater = activity.getLayoutInflater();
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the list shows nothing until setItems is called.
    int count = 0;
    if (items != null) {
      count = items.size();
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    return (items != null) ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they do not stay stable when the list changes.
    return position;
  }

  @SuppressWarnings("hiding")
  public void setItems(ArrayList<T> items) {
    // Keeps the caller's list reference rather than a copy, so later edits to that list need
    // another notifyDataSetChanged before they show.
    this.items = items;
    notifyDataSetChanged();
  }

  public ArrayList<T> getItems() {
    return items;
  }

  @SuppressWarnings("hiding")
  public void setItemsFromArray(T[] items) {
    // Copies the array into a list sized to its length; a null array throws at items.length.
    ArrayList<T> newList = new ArrayList<T>(items.length);
    for (T item : items)
      newList.add(item);
    setItems(newList);
  }

  public ListView getListView() {
    return listView;
  }

  public void setListView(ListView listView) {
    this.listView = listView;
  }

  @Override
  public abstract View getView(int position, View convertView, ViewGroup parent);
}
