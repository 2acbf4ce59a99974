/*
 * Wraps the list's item clicks so the listener gets a section and an index inside it: the
 * adapter's SectionIndexer gives the clicked position's section and that section's first position,
 * which is the header row.
 */
package com.quaravel.haitao.customview.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list of sections (a header row, then its items) whose clicks are reported by section and by
 * position inside the section. The adapter must be a SectionIndexer.
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnItemClickListener {
		void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
		void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);
	}

	public void setOnItemClickListener(final PinnedHeaderListView.OnItemClickListener l) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast throws ClassCastException if the adapter is not a SectionIndexer.
				SectionIndexer indexer = (SectionIndexer) getAdapter();
				int section = indexer.getSectionForPosition(position);
				int start = indexer.getPositionForSection(section);
				// Example: a section starting at position 5 has its header at 5, and a click at 8
				// reports item 8 - 5 - 1 = 2.
				if (position == start) {
					l.onSectionClick(parent, view, section, id);
				} else {
					l.onItemClick(parent, view, section, position - start - 1, id);
				}
			}
		});
	}
}
