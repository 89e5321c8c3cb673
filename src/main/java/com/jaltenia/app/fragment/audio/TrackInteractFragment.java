/*
 * Builds the comment bar below a track: a text box with an emoji pane, a send button, and
 * favorite, praise and list buttons. onCreate reads "type" and "mainId" from the arguments, then
 * onActivityCreated wires the listeners in initViews and creates the request helper in initData
 * before loading the status. The send button's tag and targetId together choose what a post
 * answers: mainId with 0 for the track itself, or a comment id set by reply(). Every network
 * callback checks isEnable() before it touches bindingView, because onDestroyView sets the binding
 * to null.
 */
package com.jaltenia.app.fragment.audio;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountManager;
import audio.client.core.databinding.FragmentTrackInteractBinding;
import app.track.tabs.TrackDetailFragment;
import app.ui.emoji.ContentTextFormatter;

import com.jaltenia.app.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.model.Comment;
import com.jaltenia.app.model.Status;
import com.jaltenia.app.view.face.FacePaneView;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.CommonLoadingDialog;

public class TrackInteractFragment extends BaseContentFragment {
	/**
	 * Id of the main item. It is sent with favorite, praise and status calls, and it is the send
	 * button's default tag.
	 */
	private int mainId;
	/**
	 * Id of the reply being answered, or 0. It goes to post() as replyId and is reset to 0 after
	 * each successful send.
	 */
	private int targetId;
	/**
	 * Content type passed to every API call. It defaults to 0 when the arguments lack "type".
	 */
	private int type;
	private RxApiRequest rxApiRequest;
	private FragmentTrackInteractBinding bindingView;
	private TextWatcher mTextWatcher;

	@Override
	public void findViews(View v) {

	}

	@Override
	public void initData(Bundle bundle) {
		rxApiRequest = new RxApiRequest();
		bindingView.facePane.setFaceStore(ContentTextFormatter.getEmojiMap());
		getStatus();
	}

	@Override
	public void initViews(Bundle bundle) {
		bindingView.facePane.setOnFaceStoreListener(new FacePaneView.OnFaceStoreListener() {
			@Override
			public void onDeleteClick() {
				// Deletes one character, or one whole face, before the cursor. With "hi[smile]"
				// and the cursor at 9, the character at 8 is ']', lastIndexOf finds '[' at 2, and
				// delete(2, 9) leaves "hi".
				int index = bindingView.inputEdit.getSelectionStart();
				String text = bindingView.inputEdit.getText().toString();
				if (index > 0) {
					// a face is stored as "[name]", so it is removed as a whole
					if ("]".equals(text.substring(index - 1, index))) {
						// When no '[' comes before the ']', lastIndex is -1 and only the single
						// ']' is deleted.
						int lastIndex = text.lastIndexOf('[', index - 1);
						bindingView.inputEdit.getText().delete(lastIndex >= 0 ? lastIndex : index - 1, index);
					} else {
						bindingView.inputEdit.getText().delete(index - 1, index);
					}
				}
			}

			@Override
			public void onFaceSelected(SpannableString face) {
				bindingView.inputEdit.append(face);
			}
		});
		bindingView.faceToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pane and the soft keyboard take turns: opening the pane hides the keyboard,
				// and closing it brings the keyboard back.
				if (bindingView.faceLayout.getVisibility() ==View.GONE){
					bindingView.faceToggle.setImageResource(2131230962);
					bindingView.faceLayout.setVisibility(View.VISIBLE);
					hideSoftInput(bindingView.inputEdit);
				}else{
					bindingView.faceToggle.setImageResource(2131230956);
					bindingView.faceLayout.setVisibility(View.GONE);
					Editable editable = bindingView.inputEdit.getText();
					showSoftInput(bindingView.inputEdit);
					// Setting the same text again runs the text watcher once more, so the action
					// bar or send button is chosen again for the current content.
					bindingView.inputEdit.setText(editable);
				}
			}
		});
		findViewById(R.id.ll_favorite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Favorite, praise and send each open the login page instead of calling the API
				// when no user is logged in.
				if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
					AccountManager.getInstance(getContext()).openLoginPage(getContext());
				} else {
					// The new state is the opposite of the icon's current selection. The icon
					// changes only after the call succeeds.
					favorite(mainId,!bindingView.favoriteIcon.isSelected());
				}
			}
		});
		findViewById(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
					AccountManager.getInstance(getContext()).openLoginPage(getContext());
				} else {
					praise(mainId,!bindingView.praiseIcon.isSelected());
				}
			}
		});
		findViewById(R.id.ll_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getParentContentFragment() instanceof TrackDetailFragment) {
					((TrackDetailFragment) getParentContentFragment()).selectTab(0);
				}
			}
		});
		// The praise and list buttons only make sense inside a TrackDetailFragment, so they are
		// hidden anywhere else.
		boolean hasParent = getParentContentFragment() instanceof TrackDetailFragment;
		findViewById(R.id.ll_praise).setVisibility(hasParent ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_list).setVisibility(hasParent ? View.VISIBLE : View.GONE);
		mTextWatcher=new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text in the box shows the send button. An empty box shows the action bar again
				// only once it has lost focus, so a focused, emptied box keeps the send button.
				if (s.length() > 0) {
					bindingView.actionBar.setVisibility(View.GONE);
					bindingView.sendButton.setVisibility(View.VISIBLE);
				} else {
					if (!bindingView.inputEdit.hasFocus()) {
						bindingView.actionBar.setVisibility(View.VISIBLE);
						bindingView.sendButton.setVisibility(View.GONE);
					}
				}
			}
		};
		bindingView.inputEdit.addTextChangedListener(mTextWatcher);
		bindingView.inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d("onFocusChange " + hasFocus);
				// Focus decides between the two bars as the watcher does: gaining focus always
				// shows the send button, and losing it with an empty box brings back the action
				// bar.
				if ( hasFocus && bindingView.actionBar.getVisibility() == View.VISIBLE) {
					bindingView.actionBar.setVisibility(View.GONE);
				}
				if (hasFocus) {
					bindingView.actionBar.setVisibility(View.GONE);
					bindingView.sendButton.setVisibility(View.VISIBLE);
				} else {
					if (bindingView.inputEdit.getText().length() == 0) {
						if (bindingView.actionBar.getVisibility() == View.GONE) {
							bindingView.actionBar.setVisibility(View.VISIBLE);
							bindingView.sendButton.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		// consume clicks so they do not reach the views below
		bindingView.inputLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		bindingView.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		bindingView.sendButton.setSelected(true);
		// The tag holds the id the next post is attached to. reply() changes it to a comment id,
		// and a successful send sets it back to mainId.
		bindingView.sendButton.setTag(mainId);
		bindingView.sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AccountManager.getInstance(getContext()).isLoggedIn()) {
					AccountManager.getInstance(getContext()).openLoginPage(getContext());
				} else {
					// For a reply made through reply(comment 57, null), this calls doSend(57, 0,
					// text).
					doSend((Integer) bindingView.sendButton.getTag(),targetId,bindingView.inputEdit.getText().toString());
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This order matters: listeners are set before initData creates rxApiRequest and loads the
		// status. Clicks reach the API only after this whole method has run.
		findViews(getView());
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getInt("type", 0);
			mainId = getArguments().getInt("mainId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		bindingView = FragmentTrackInteractBinding.inflate(inflater, container, false);
		return bindingView.getRoot();
	}

	@Override
	public void onDestroyView() {
		// The watcher is removed before the binding is nulled, so later text events cannot reach a
		// null bindingView.
		bindingView.inputEdit.removeTextChangedListener(mTextWatcher);
		super.onDestroyView();
		if (rxApiRequest != null)
			rxApiRequest.unAllSubscription();
		rxApiRequest = null;
		bindingView=null;
	}

	@Override
	public boolean onBackPressed() {
		// While the emoji pane is open, back only closes it and the fragment stays.
		if(bindingView.faceLayout.getVisibility()==View.VISIBLE){
			close();
			return true;
		}

		return super.onBackPressed();
	}

	public void  close(){
		bindingView.faceLayout.setVisibility(View.GONE);
		bindingView.faceToggle.setImageResource(2131230956);
		hideSoftInput(bindingView.inputEdit);
		// An empty box loses focus so the focus listener can bring back the action bar. A box with
		// text keeps focus and its send button.
		if(bindingView.inputEdit.getText().length()==0){
			bindingView.inputEdit.clearFocus();
		}
	}

	private void favorite(final int id, final boolean selected) {
		// Favorite sends this fragment's type, the same type loadStatus reads it back with.
		rxApiRequest.subscriberGson(rxApiRequest.api(getContext()).favorite(type, AccountManager.getInstance(getContext()).getUserId(), id, selected), true, new OnDataLoader<Object>() {
			CommonLoadingDialog dialog;

			@Override
			public void onFailure(String errorNo, String strMsg) {
				Log.d(TAG, "favorite onFailure :" + errorNo + "," + strMsg);
				if (isEnable()) {
					dialog.dismiss();
					showToast(strMsg);
				}
			}

			@Override
			public void onStart() {
				Log.d("favorite onStart");
				dialog = CommonLoadingDialog.show(getContext());
			}

			@Override
			public void onSuccess(Object result) {
				Log.d(TAG, "favorite success!");
				if (isEnable()) {
					dialog.dismiss();
					bindingView.favoriteIcon.setSelected(selected);
					bindingView.favoriteText.setText(selected ? 2131820888 : 2131820887);
					// A favorite is scored whether it is set or cleared, while praise below is
					// scored only when it is set.
					AccountManager.getInstance(getContext()).scoreAction(id, "favorite");
				}
			}
		});
	}

	private void praise(final int id, final boolean selected) {
		rxApiRequest.subscriberGson(rxApiRequest.api(getContext()).praise(type, AccountManager.getInstance(getContext()).getUserId(), id, selected), true, new OnDataLoader<Object>() {
			CommonLoadingDialog dialog;

			@Override
			public void onFailure(String errorNo, String strMsg) {
				Log.d(TAG, "praise onFailure :" + errorNo + "," + strMsg);
				if (isEnable()) {
					dialog.dismiss();
					showToast(strMsg);
				}
			}

			@Override
			public void onStart() {
				Log.d("praise onStart");
				dialog = CommonLoadingDialog.show(getContext());
			}

			@Override
			public void onSuccess(Object result) {
				Log.d(TAG, "praise success!");
				if (isEnable()) {
					dialog.dismiss();
					bindingView.praiseIcon.setSelected(selected);
					bindingView.praiseText.setText(selected ? 2131820897 : 2131820896);
					if (selected)
						AccountManager.getInstance(getContext()).scoreAction(id, "praise");
				}
			}
		});
	}

	/**
	 * After a post, a TrackDetailFragment parent moves to tab 1 and a CommentFragment parent
	 * reloads its comments.
	 */
	private void replyOk() {
		if (getParentContentFragment() instanceof TrackDetailFragment) {
			TrackDetailFragment fragment = (TrackDetailFragment) getParentFragment();
			if (fragment.isEnable()) {
				fragment.selectTab(1);
			}
		} else if (getParentContentFragment() instanceof CommentFragment) {
			CommentFragment fragment = (CommentFragment) getParentFragment();
			if (fragment.isEnable()) {
				fragment.refreshComments();
			}
		}
	}

	private void doSend(final int id, final int replyId, final String content) {
		// Only a post on mainId carries this fragment's type. Replies to a comment id use type 0:
		// reply(comment 57, …) gives doSend(57, …) with postType 0.
		int postType = id == mainId ? this.type : 0;
		rxApiRequest.subscriberGson(rxApiRequest.api(getContext()).post(postType, AccountManager.getInstance(getContext()).getUserId(), id, replyId, content), true, new OnDataLoader<Object>() {
			CommonLoadingDialog dialog;

			@Override
			public void onFailure(String errorNo, String strMsg) {
				Log.d(TAG, "doSend onFailure :" + errorNo + "," + strMsg);
				if (isEnable()) {
					dialog.dismiss();
					showToast(strMsg);
				}
			}

			@Override
			public void onStart() {
				Log.d("doSend onStart");
				dialog = CommonLoadingDialog.show(getContext());
			}

			@Override
			public void onSuccess(Object result) {
				Log.d(TAG, "doSend success!");
				if (isEnable()) {
					dialog.dismiss();
					hideSoftInput();
					bindingView.faceToggle.setImageResource(2131230956);
					bindingView.faceLayout.setVisibility(View.GONE);
					// A successful send resets the bar to a new top-level comment: text and pane
					// cleared, hint restored, targetId 0, and the tag back to mainId.
					bindingView.inputEdit.setText(null);
					bindingView.inputEdit.setHint(2131820626);
					bindingView.inputEdit.clearFocus();
					targetId = 0;
					bindingView.sendButton.setTag(mainId);
					replyOk();
					AccountManager.getInstance(getContext()).scoreAction(id, "comment");
				}
			}
		});
	}

	private void getStatus(final int mainId) {
		// A failed status load is only logged. The icons keep their defaults and no toast is
		// shown.
		rxApiRequest.subscriberGson(rxApiRequest.api(getContext(),false).status(type, AccountManager.getInstance(getContext()).getUserId(), mainId), true, new OnDataLoader<Status>() {
			@Override
			public void onSuccess(Status status) {
				Log.d(TAG, "getStatus success!");
				if (isEnable()) {
					setStatus(status);
				}
			}

			@Override
			public void onFailure(String errorNo, String strMsg) {
				Log.d(TAG, "getStatus onFailure :" + errorNo + "," + strMsg);
			}

			@Override
			public void onStart() {
				Log.d("getStatus onStart");
			}
		});
	}

	public void getStatus() {
		// Status is per user, so nothing is requested while logged out.
		if (AccountManager.getInstance(getContext()).isLoggedIn()) {
			getStatus(mainId);
		}
	}

	/**
	 * Gets the box ready to answer a comment, or a reply inside it. A null comment leaves the tag
	 * unchanged and clears only targetId.
	 */
	public void reply(Comment comment,Comment reply) {
		if (comment != null) {
			bindingView.sendButton.setTag(comment.getId());
			if (reply!=null){
				this.targetId = reply.getId();
			}else{
				this.targetId=0;
			}
		} else {
			this.targetId=0;
		}

		bindingView.inputEdit.setText(null);
		if (comment != null) {
			bindingView.inputEdit.setHint("回复" + comment.getNickname() + ":");
		}
		// The hint names the comment's author. The keyboard opens right away so the user can type
		// the answer.
		showSoftInput(bindingView.inputEdit);
	}

	private void setStatus(Status status) {
		// A null status leaves the favorite and praise views as they are.
		if (status != null) {
			bindingView.favoriteIcon.setSelected(status.isFavorite());
			bindingView.favoriteText.setText(status.isFavorite() ? 2131820888 : 2131820887);
			bindingView.praiseIcon.setSelected(status.isPraise());
			bindingView.praiseText.setText(status.isPraise() ? 2131820897 : 2131820896);
		}
	}
}
