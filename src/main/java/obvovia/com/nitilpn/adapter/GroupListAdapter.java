/*
 * Keeps the groups in its own ArrayList and answers every count and lookup from it. Group queries
 * index that list directly; child queries go through the subclass's children for that group.
 * Drawing the rows is left to the subclasses.
 */
package obvovia.com.nitilpn.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list over groups that each hold their children; subclasses say where a group keeps
 * its children and draw the rows.
 */
public abstract class GroupListAdapter<G, C> extends BaseExpandableListAdapter {
    protected final Context context;
    protected final List<G> groups = new ArrayList<>();

    GroupListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A group's children.
     */
    protected abstract List<C> children(G group);

    /**
     * Appends to the groups rather than replacing them, then notifies the list so it re-reads the
     * counts.
     */
    public void addAll(List<G> items) {
        groups.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groups.get(groupPosition)).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return children(groups.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions, and a child's id leaves out its group, so ids repeat across groups
     * and change when the list changes. This is why hasStableIds reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
