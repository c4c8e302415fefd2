package com.syravel.android.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above its cells, each header spanning the full width. A header
 * takes a whole row, that is numColumns positions: item positions given to listeners count
 * those header cells first.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<HeaderCell> headerCells = new ArrayList<HeaderCell>();
	private HeaderGridAdapter wrapper;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View view) {
		headerCells.add(new HeaderCell(getContext(), view));
		if (wrapper != null) {
			wrapper.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (wrapper != null) {
			wrapper.release();
		}
		wrapper = adapter == null ? null : new HeaderGridAdapter(adapter);
		super.setAdapter(wrapper);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The number of columns is known only once measured; header rows are that many cells.
		int columns = getNumColumns();
		if (wrapper != null && columns > 0 && columns != wrapper.columns) {
			wrapper.columns = columns;
			wrapper.notifyDataSetChanged();
		}
	}

	/** Holds one header; measured and placed across the grid's whole inner width. */
	private class HeaderCell extends FrameLayout {

		HeaderCell(Context context, View header) {
			super(context);
			ViewGroup.LayoutParams params = header.getLayoutParams();
			addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					params != null ? params.height : LayoutParams.WRAP_CONTENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int gridWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth();
			int width = gridWidth > 0
					? gridWidth - GridViewWithHeaderAndFooter.this.getPaddingLeft()
							- GridViewWithHeaderAndFooter.this.getPaddingRight()
					: MeasureSpec.getSize(widthMeasureSpec);
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int gridLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
			if (left != gridLeft) {
				offsetLeftAndRight(gridLeft - left);
			}
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/** The empty cells after a header in its row, as tall as the header. */
	private static class RowFiller extends View {
		private final View cell;

		RowFiller(Context context, View cell) {
			super(context);
			this.cell = cell;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), cell.getMeasuredHeight());
		}
	}

	/** The grid's adapter: numColumns cells per header, then the wrapped adapter's items. */
	private class HeaderGridAdapter extends BaseAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;
		int columns = 1;

		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderGridAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		private int headerCount() {
			return headerCells.size() * columns;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return headerCount() + adapter.getCount();
		}

		@Override
		public boolean isEmpty() {
			return headerCells.isEmpty() && adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return headerCells.isEmpty() && adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCount() && adapter.isEnabled(position - headerCount());
		}

		@Override
		public Object getItem(int position) {
			return position < headerCount() ? null : adapter.getItem(position - headerCount());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCount() ? -1 : adapter.getItemId(position - headerCount());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < headerCount() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
					: adapter.getItemViewType(position - headerCount());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCount()) {
				return adapter.getView(position - headerCount(), convertView, parent);
			}
			HeaderCell cell = headerCells.get(position / columns);
			return position % columns == 0 ? cell : new RowFiller(getContext(), cell);
		}
	}
}
