/*
 * Shows a dialog in the rounded theme whose whole content is a ListView. Callers get one from
 * creatDialog, then give it an adapter and an item click listener through setListViewInfo before
 * showing it.
 */
package mobi.brisatia.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A dialog that offers a list of choices.
 */
public class CommonAlertDialog extends Dialog {
    private final ListView listView;

    private CommonAlertDialog(Context context) {
        super(context, R.style.Theme_AlertDialog_Rounded);
        listView = new ListView(context);
        setContentView(listView);
    }

    public static CommonAlertDialog creatDialog(Context context) {
        return new CommonAlertDialog(context);
    }

    public void setListViewInfo(ListAdapter adapter, final OnDialogItemClickListener listener) {
        listView.setAdapter(adapter);
        // The method reference evaluates the listener here, so a null listener fails at this call
        // rather than when a row is tapped.
        listView.setOnItemClickListener(listener::onItemClick);
    }

    public interface OnDialogItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
