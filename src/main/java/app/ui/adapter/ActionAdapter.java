/*
 * Shows Action items in the item_action layout: each row shows the action's name, marked selected
 * when getItemSelected is true for that position.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.model.Action;

import mobi.brisatia.mobile.view.listview.BaseAdapter;
import mobi.brisatia.mobile.view.listview.BaseViewHolder;

//action
public class ActionAdapter extends BaseAdapter<Action> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseViewHolder holder = BaseViewHolder.createViewHolder(convertView, parent, R.layout.item_action);
        final Action action = getItem(position);
        holder.setText(R.id.action_name, action.getName());
        // Selection is set on every call, so a reused row drops the state of the item it showed
        // before.
        holder.setTextSelected(R.id.action_name, getItemSelected(position));
        return holder.getConvertView();
    }
}
