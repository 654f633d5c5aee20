package au.com.ixtenex.view.contactlist.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for ExampleContactListView. Each row is inflated from the given layout and filled by
 * populateDataForRow. As a SectionIndexer it gives the list's fast scroller one section per first
 * letter of getItemForIndex, in the order the items come (callers pass them sorted).
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

    private int resource;
    private List<String> sections = new ArrayList<String>();
    private List<Integer> sectionPositions = new ArrayList<Integer>();

    public ContactListAdapter(Context context, int resource, List<ContactItemInterface> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    /**
     * Fills one row.
     *
     * @param row     the row view inflated from the resource
     * @param infoRow the item of this row
     * @param pos     the position within all the rows
     */
    public abstract void populateDataForRow(View row, ContactItemInterface infoRow, int pos);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        populateDataForRow(row, getItem(position), position);
        return row;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        buildSections();
    }

    private void buildSections() {
        sections.clear();
        sectionPositions.clear();
        for (int i = 0; i < getCount(); i++) {
            String section = sectionOf(getItem(i));
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(section)) {
                sections.add(section);
                sectionPositions.add(i);
            }
        }
    }

    private String sectionOf(ContactItemInterface item) {
        String index = item == null ? null : item.getItemForIndex();
        if (index == null || index.length() == 0) {
            return "#";
        }
        return index.substring(0, 1).toUpperCase(Locale.ENGLISH);
    }

    @Override
    public Object[] getSections() {
        if (sections.isEmpty() && getCount() > 0) {
            buildSections();
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionPositions.isEmpty()) {
            return 0;
        }
        int index = Math.max(0, Math.min(sectionIndex, sectionPositions.size() - 1));
        return sectionPositions.get(index);
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = sectionPositions.size() - 1; i >= 0; i--) {
            if (position >= sectionPositions.get(i)) {
                return i;
            }
        }
        return 0;
    }
}
