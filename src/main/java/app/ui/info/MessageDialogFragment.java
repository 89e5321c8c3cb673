/*
 * Alert-style dialog with rounded corners, configured through DialogBuilder. The caller fills the
 * builder; build() attaches the builder to a new fragment, and show() displays it under the class
 * name when no tag is given. Once the view exists, initViews copies the title, message, buttons,
 * item list, custom layout and cancelable flag onto the views. Each button and list item runs its
 * listener and then dismisses the dialog, while a cancel calls cancelListener. The builder is not
 * saved with the fragment.
 */
package app.ui.info;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentManager;

import app.ui.binding.DialogBinding;

import mobi.brisatia.mobile.view.R;

import mobi.brisatia.mobile.base.BaseDialogFragment;

public class MessageDialogFragment extends BaseDialogFragment {
    /**
     * Set only by DialogBuilder.build(). A dialog the system recreates after a configuration
     * change or a restore has none, and closes itself in initViews.
     */
    public DialogBuilder builder;
    public DialogBinding binding;
    /**
     * Assigned directly by callers and called only from onCancel.
     */
    public CancelListener cancelListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_FRAME, R.style.Theme_AlertDialog_Rounded);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only initViews runs, since initData does nothing here.
        initViews(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // The builder and its listeners are not saved with the fragment.
        if (builder == null) {
            dismiss();
            return;
        }
        //--BUILD--//
        String title = builder.title;
        // A null title skips setTitle and leaves the title view as the layout defines it; an empty
        // title hides it.
        if (title != null) {
            this.setTitle(title);
        }

        String message = builder.message;
        if (message != null) {
            this.setMessage(message);
        }

        // The positive text goes to the second button, and showSecondaryButton hides the first.
        if (builder.positiveText != null) {
            this.showSecondaryButton(builder.positiveText, builder.positiveListener);
        }

        // The negative text goes to the third button and hides the first as well.
        if (builder.negativeText != null) {
            this.showNeutralButton(builder.negativeText, builder.negativeListener);
        }

        // The neutral text goes to the first button, and showPrimaryButton hides the second and
        // third. Because this runs last, a dialog with positive, negative and neutral texts shows
        // only this one button.
        if (builder.neutralText != null) {
            this.showPrimaryButton(builder.neutralText, builder.neutralListener);
        }

        // showList hides the button bar, so a list takes the place of any buttons set above.
        if (builder.adapter != null) {
            this.showList(builder.adapter, builder.itemListener);
        }

        int customLayoutRes = builder.customLayoutRes;
        // 0, the builder default, means no custom view.
        if (customLayoutRes > 0) {
            this.addCustomView(customLayoutRes);
        }

        // True unless the caller turned it off, because the builder's constructor starts it at
        // true.
        this.setCancelable(builder.cancelable);
    }

    //--BUILDER--//
    public final void setMessage(CharSequence message) {
        // TextUtils.isEmpty covers both null and "", and either one hides the view.
        if (!TextUtils.isEmpty(message)) {
            binding.messageView.setText(message);
            binding.messageView.setVisibility(View.VISIBLE);
        } else {
            binding.messageView.setVisibility(View.GONE);
        }
    }

    public final void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            binding.titleView.setText(title);
            binding.titleView.setVisibility(View.VISIBLE);
        } else {
            binding.titleView.setVisibility(View.GONE);
        }
    }

    public final void showPrimaryButton(String primaryButtonText, final ClickListener clickListener) {
        binding.secondButton.setVisibility(View.GONE);
        binding.thirdButton.setVisibility(View.GONE);
        binding.firstButton.setVisibility(View.VISIBLE);
        // The bar that holds the buttons is looked up by id rather than through the binding.
        this.findViewById(R.id.button_bar).setVisibility(View.VISIBLE);
        //Config Primary Button
        if (!TextUtils.isEmpty(primaryButtonText)) {
            binding.firstButton.setText(primaryButtonText);
        }
        // The listener runs before dismiss, and a null listener just closes the dialog.
        binding.firstButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            MessageDialogFragment.this.dismiss();
        });
    }

    /**
     * Hides only the first button and leaves the third as it was, so it can sit next to the
     * neutral button.
     */
    public final void showSecondaryButton(String secondaryButtonText, final ClickListener clickListener) {

        binding.firstButton.setVisibility(View.GONE);
        binding.secondButton.setVisibility(View.VISIBLE);
        this.findViewById(R.id.button_bar).setVisibility(View.VISIBLE);
        //Config Second Button
        if (!TextUtils.isEmpty(secondaryButtonText)) {
            binding.secondButton.setText(secondaryButtonText);
        }
        binding.secondButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            MessageDialogFragment.this.dismiss();
        });
    }

    public final void showNeutralButton(String neutralButtonText, final ClickListener clickListener) {

        // Leaves the second button untouched, so positive and negative buttons can show together.
        binding.firstButton.setVisibility(View.GONE);
        binding.thirdButton.setVisibility(View.VISIBLE);
        //Config Third Button
        if (!TextUtils.isEmpty(neutralButtonText)) {
            binding.thirdButton.setText(neutralButtonText);
        }
        this.findViewById(R.id.button_bar).setVisibility(View.VISIBLE);
        binding.thirdButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            MessageDialogFragment.this.dismiss();
        });
    }

    public final void showList(BaseAdapter adapter, final ItemClickListener itemClickListener) {
        binding.listView.setVisibility(View.VISIBLE);
        this.findViewById(R.id.button_bar).setVisibility(View.GONE);
        binding.listView.setAdapter(adapter);
        // A tap passes the row's position and id to the listener and then closes the dialog.
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
            MessageDialogFragment.this.dismiss();
        });
    }

    public final void addCustomView(int customLayoutRes) {

        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        // Inflated against secondLayout so its layout params apply, but with attachToRoot false so
        // it is attached only by the addView call below.
        View customView = inflater.inflate(customLayoutRes, binding.secondLayout, false);

        binding.secondLayout.addView(customView);
        binding.secondLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dialog cancel (back key or an outside touch while cancelable) lands here; the buttons
        // dismiss instead, so they do not trigger this listener.
        if (this.cancelListener != null) {
            this.cancelListener.onCancel();
        }
    }

    //--LISTENERS--//

    public interface CancelListener {
        void onCancel();
    }

    public interface ClickListener {
        void onClick(View v);
    }

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    //--DIALOG_BUILDER--//
    public static class DialogBuilder {
        public Context context;
        public String title;
        public String message;
        public String positiveText;
        public ClickListener positiveListener;
        public String negativeText;
        public ClickListener negativeListener;
        public String neutralText;
        public ClickListener neutralListener;
        public BaseAdapter adapter;
        public ItemClickListener itemListener;
        public boolean cancelable;
        /**
         * 0 means no custom layout, which matches the positive-value check in initViews.
         */
        public int customLayoutRes = 0;

        public DialogBuilder(Context context) {
            this.context = context;
            // Dialogs can be cancelled unless setCancelable(false) is called.
            this.cancelable = true;
        }

        public DialogBuilder setTitleRes(int titleRes) {
            // The resource is resolved at once through the builder's context, so the builder holds
            // plain text.
            this.title = this.context.getString(titleRes);
            this.applyChanges();
            return this;
        }

        public DialogBuilder setMessageRes(int messageRes) {
            this.message = this.context.getString(messageRes);
            this.applyChanges();
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            this.applyChanges();
            return this;
        }

        public DialogBuilder setPositiveButton(String text, ClickListener onClickListener) {
            this.positiveText = text;
            this.positiveListener = onClickListener;
            this.applyChanges();
            return this;
        }

        public DialogBuilder setNegativeButton(String text, ClickListener onClickListener) {
            this.negativeText = text;
            this.negativeListener = onClickListener;
            this.applyChanges();
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.applyChanges();
            return this;
        }

        /**
         * Returns the builder with no other effect; every setter and build() call it.
         */
        public DialogBuilder applyChanges() {
            return this;

        }


        /**
         * The fragment keeps a reference to this builder, not a copy, so building twice gives two
         * dialogs that share its fields.
         */
        public MessageDialogFragment build() {
            MessageDialogFragment messageDialog = new MessageDialogFragment();
            this.applyChanges();
            messageDialog.builder = this;
            return messageDialog;
        }

        public void show(FragmentManager manager, String tag) {
            // A null or empty tag falls back to the class name.
            if (TextUtils.isEmpty(tag)) {
                tag = MessageDialogFragment.class.getName();
            }
            this.build().show(manager, tag);
        }
    }

}
