/*
 * Drives the Mine tab of a running MainActivity under Robolectric by clicking bound views, then
 * checks both the screens and the server's stored data. Each test starts with openMine, which pins
 * the server's upgrade version, starts the activity, waits for the login and the app list, and
 * opens Mine through the menu fragment. The helpers open, back and tapMenu act on the activity's
 * own fragment stack. They wait until the expected screen is on top, because answers from the
 * server arrive asynchronously. toast and dialog wait for the feedback a screen raises, and
 * several tests seed or read server.server.data directly.
 */
package com.jaltenia.app.fragment;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import app.account.AccountManager;
import app.ui.fragment.MainTabFragment;
import app.ui.fragment.MineFragment;
import app.ui.info.LegalTextFragment;
import app.ui.info.MessageDialogFragment;
import app.ui.info.SettingsFragment2;
import app.ui.user.UserInfoFragment;

import com.gongwen.marqueen.MarqueeView;
import com.jaltenia.app.R;
import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;
import com.jaltenia.app.activity.DynamicActivity;
import com.jaltenia.app.activity.MainActivity;
import com.jaltenia.app.fragment.more.AboutFragment;
import com.jaltenia.app.fragment.more.FeedbackFragment;
import com.jaltenia.app.fragment.more.SettingsFragment;
import com.jaltenia.app.fragment.more.ShareFragment;
import com.jaltenia.app.fragment.user.UserEditFragment;
import com.jaltenia.app.fragment.user.UserLoginFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Function;

import apiserver.ApiServer;
import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.navigation.TabNavigationFragmentActivity;
import mobi.brisatia.mobile.utils.DeviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab's jobs, from the tab of a started MainActivity, with the API server running.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * As a JUnit rule, the server is set up around each test, so data seeded or changed in one
     * test does not reach the next.
     */
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    private AccountManager account() {
        return AccountManager.getInstance(app);
    }

    /**
     * The top of the activity's own fragment stack, which is the screen the user sees; most waits
     * in this class poll it.
     */
    private BaseFragment shown() {
        return controller.get().getCustomFragmentManager().peek();
    }

    /** Starts the app with no newer version on the server, waits for the login and the app list, opens Mine. */
    private MineFragment openMine() {
        // Set before setup so the value is already in place for any request made while the
        // activity starts.
        server.server.data.upgrade.put("version", "1.0.0");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Later assertions read both the user and the app list, so the wait covers both
        // asynchronous loads and not just whichever finishes first.
        Waits.until(() -> account().isLoggedIn() && account().session.containsKey("apps"));
        // The menu fragment is found by its tag, and its subtitleText is the entry that leads to
        // MineFragment.
        MainTabFragment menu = (MainTabFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(TabNavigationFragmentActivity.MENU_TAG);
        return open(menu.binding.subtitleText, MineFragment.class);
    }

    /**
     * Clicks the entry, waits until a screen of the given class is on top, and returns it typed;
     * the cast cannot fail once the wait has passed.
     */
    private <T> T open(View entry, Class<T> screen) {
        entry.performClick();
        Waits.until(() -> screen.isInstance(shown()));
        return screen.cast(shown());
    }

    /**
     * Callers read shown() again afterwards, because the screen they return to may have rebuilt
     * its view and bindings.
     */
    private void back(Class<?> screen) {
        controller.get().onBackPressed();
        Waits.until(() -> screen.isInstance(shown()));
    }

    /**
     * Menu items live in the custom action bar. In these tests, item 1 opens Settings from Mine
     * and saves the field on an edit screen.
     */
    private void tapMenu(int id) {
        controller.get().getCustomActionBar().findViewById(id).performClick();
    }

    /**
     * Resetting ShadowToast after reading means the next call waits for a new toast instead of
     * returning this one again.
     */
    private String toast() {
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    /**
     * Dialogs are added as child fragments of the owning screen under the tag "AlertFragment"; the
     * helper waits for that fragment to appear.
     */
    private static MessageDialogFragment dialog(BaseFragment owner) {
        Waits.until(() -> owner.getChildFragmentManager().findFragmentByTag("AlertFragment") != null);
        return (MessageDialogFragment) owner.getChildFragmentManager().findFragmentByTag("AlertFragment");
    }

    @Test
    public void theHeaderSendsAGuestToLoginThenShowsTheUser() {
        MineFragment mine = openMine();
        // Logging out while Mine is already shown checks that the header follows the account
        // without the screen being reopened.
        account().logout();
        assertEquals("Log in", mine.binding.updatedText.getText().toString());
        mine.binding.leftLayout.performClick();
        // For a guest, the header starts a DynamicActivity whose "class" extra names the login
        // screen. Robolectric only records this intent, so the test builds that activity from it.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserLoginFragment.class.getName(), intent.getStringExtra("class"));

        ActivityController<DynamicActivity> login = Robolectric.buildActivity(DynamicActivity.class, intent).setup();
        Waits.until(() -> login.get().getCustomFragmentManager().peek() instanceof UserLoginFragment);
        ((UserLoginFragment) login.get().getCustomFragmentManager().peek()).binding.playButton.performClick();
        // A successful login finishes the login activity, so isFinishing marks the moment the
        // result has been applied.
        Waits.until(() -> login.get().isFinishing());
        // "Listener 1" with 0 points is what the server gives the user it creates for this device.
        assertEquals("Listener 1", mine.binding.updatedText.getText().toString());
        assertEquals("Points: 0", mine.binding.descriptionText.getText().toString());
        // The avatar loads asynchronously, and its image becomes a RoundedBitmapDrawable only once
        // the load has finished.
        Waits.until(() -> mine.binding.bannerImage.getDrawable() instanceof RoundedBitmapDrawable);
        // Now that the user is logged in, the same header opens UserInfoFragment instead of login.
        open(mine.binding.leftLayout, UserInfoFragment.class);
    }

    @Test
    public void userInfoShowsAndEditsTheFieldsAndLogsOut() {
        // The seeded record carries this device's ID as thirdId, so the device login at startup
        // resolves to this user and its fields.
        ApiServer.User user = new ApiServer.User();
        user.id = 1;
        user.thirdId = DeviceInfo.getDeviceId(app);
        user.token = "t1";
        user.nickname = "Ann";
        user.birthday = "2000-01-02";
        user.email = "ann@example.org";
        user.mobile = "5550100";
        user.gender = 1;
        server.server.data.users.add(user);
        UserInfoFragment info = open(openMine().binding.leftLayout, UserInfoFragment.class);
        // The five fields are joined so one assertion checks them all; gender code 1 is displayed
        // as "女".
        assertEquals("Ann 2000-01-02 ann@example.org 5550100 女", text(R.id.user_update_time) + " " + text(R.id.user_title)
                + " " + text(R.id.user_subtitle) + " " + text(R.id.user_info_text) + " " + text(R.id.user_play_count));

        UserEditFragment edit = open(info.getView().findViewById(R.id.user_update_time), UserEditFragment.class);
        edit.binding.inputText.setText("Nina");
        // Item 1 saves the edit. The assertion on user.nickname shows the change reached the
        // server's record and not only the screen.
        tapMenu(1);
        Waits.until(() -> shown() instanceof UserInfoFragment);
        assertEquals("Nina", text(R.id.user_update_time));
        assertEquals("Nina", user.nickname);

        // user_extra_text logs the user out and returns to Mine, whose header goes back to the
        // guest text.
        open(shown().getView().findViewById(R.id.user_extra_text), MineFragment.class);
        assertFalse(account().isLoggedIn());
        assertEquals("Log in", ((MineFragment) shown()).binding.updatedText.getText().toString());
    }

    @Test
    public void pickersFillTheFieldsWithWhatTheServerTakesAndARefusalShowsItsMessage() {
        UserInfoFragment info = open(openMine().binding.leftLayout, UserInfoFragment.class);
        UserEditFragment edit = open(info.getView().findViewById(R.id.user_play_count), UserEditFragment.class);
        edit.binding.hintText.performClick();
        // The gender picker is a list dialog whose ListView is the first child of its content
        // view. Position 1 is the option the server stores as 1 and the screen shows as "女".
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 1, 1);
        tapMenu(1);
        Waits.until(() -> shown() instanceof UserInfoFragment);
        assertEquals(1, server.server.data.users.get(0).gender);
        assertEquals("女", text(R.id.user_play_count));

        edit = open(shown().getView().findViewById(R.id.user_title), UserEditFragment.class);
        edit.binding.hintText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 11 is December and the field reads
        // "1999-12-31".
        picker.updateDate(1999, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An effectively final copy for the lambda, because edit is reassigned further down.
        UserEditFragment birthday = edit;
        Waits.until(() -> birthday.binding.inputText.getText().toString().equals("1999-12-31"));

        // The birthday is not saved: the field is emptied and the screen is left with back rather
        // than the save item.
        edit.binding.inputText.setText(null);
        back(UserInfoFragment.class);
        edit = open(shown().getView().findViewById(R.id.user_cover), UserEditFragment.class);
        edit.binding.inputText.setText("9");
        // Resets the toast record so that toast() returns only the refusal raised by this save.
        ShadowToast.reset();
        tapMenu(1);
        assertEquals("No avatar 9", toast());
        // A refused save leaves the edit screen on top, with the server's message shown as a
        // toast.
        assertTrue(shown() instanceof UserEditFragment);
    }

    @Test
    public void checkInRaisesTheScoreOnceADay() {
        MineFragment mine = openMine();
        // developerText is the check-in entry. The wait on the account's score ensures the header
        // has been updated before it is read.
        mine.binding.developerText.performClick();
        Waits.until(() -> account().getUser().getScore() == 10);
        assertEquals("Points: 10", mine.binding.descriptionText.getText().toString());
        mine.binding.developerText.performClick();
        // The second check-in is refused with the server's message, and the stored score stays at
        // 10.
        assertEquals("You have already checked in today", toast());
        assertEquals(10, server.server.data.users.get(0).score);
    }

    @Test
    public void settingsKeepTheSwitchesAndClearTheCaches() throws IOException {
        openMine();
        tapMenu(1);
        Waits.until(() -> shown() instanceof SettingsFragment);
        // The screen's view is built again on the way back from an option list.
        open(((SettingsFragment) shown()).binding.titleFourth, SettingsFragment2.class);
        // The settings screen is read again after back, because its view and bindings were
        // rebuilt.
        back(SettingsFragment.class);
        SettingsFragment settings = (SettingsFragment) shown();
        settings.binding.switchThird.performClick();
        settings.binding.switchFirst.performClick();
        // Writes a 2048-byte file into the cache directory so clearing has a known size to report:
        // 2048 / 1024 shows as "2.0KB".
        File cached = new File(app.getCacheDir(), "pages");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        ShadowToast.reset();
        settings.binding.titleSecond.performClick();
        // secondButton confirms the clearing dialog.
        dialog(settings).binding.secondButton.performClick();
        assertEquals("Freed 2.0KB", toast());
        assertFalse(cached.exists());
        settings.binding.switchSecond.performClick();

        back(MineFragment.class);
        tapMenu(1);
        Waits.until(() -> shown() instanceof SettingsFragment);
        settings = (SettingsFragment) shown();
        // The debug switch starts from the false that the application saved at its start.
        assertFalse(settings.binding.switchFirst.isChecked() || settings.binding.switchThird.isChecked());
        // switchSecond was turned on before leaving, and it still reads on when Settings is opened
        // again.
        assertTrue(settings.binding.switchSecond.isChecked());
    }

    /**
     * Taking a function lets each caller name the row to click only once the freshly opened
     * SettingsFragment is available.
     */
    private SettingsFragment2 openOption(Function<SettingsFragment, View> row) {
        tapMenu(1);
        Waits.until(() -> shown() instanceof SettingsFragment);
        return open(row.apply((SettingsFragment) shown()), SettingsFragment2.class);
    }

    private SettingsFragment2 pick(SettingsFragment2 options, int position) {
        options.binding.listView.performItemClick(null, position, position);
        // Picking an option recreates the activity, so a different SettingsFragment2 instance
        // takes the old one's place; the wait looks for that new instance.
        Waits.until(() -> shown() != options && shown() instanceof SettingsFragment2);
        return (SettingsFragment2) shown();
    }

    private boolean marked(SettingsFragment2 options, int position) {
        // Rows exist only once the list has laid out every adapter item. After that, a position
        // indexes both the child views and the adapter.
        Waits.until(() -> options.binding.listView.getChildCount() == options.adapter.getCount());
        return options.binding.listView.getChildAt(position).findViewById(R.id.action_name).isSelected();
    }

    @Test
    public void fontAndThemeChoicesRecreateTheActivityWithThemAndMarkTheCurrentOne() {
        // A user who taps: the list marks no row of its own.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        openMine();
        SettingsFragment2 options = openOption(settings -> settings.binding.titleSeventh);
        assertEquals("Settings: Theme", controller.get().getTitle().toString());
        // The theme list has three rows. Before any choice, row 0 is marked as the current theme.
        assertEquals(3, options.adapter.getCount());
        assertTrue(marked(options, 0) && !marked(options, 1));
        SettingsFragment2 themes = pick(options, 1);
        // Picking row 1 recreates the activity with AppTheme_Blue, and the new list marks row 1
        // instead of row 0.
        assertEquals(R.style.AppTheme_Blue, controller.get().getThemeResId());
        assertEquals(View.VISIBLE, controller.get().getCustomActionBar().getChildAt(0).getVisibility());
        assertTrue(marked(themes, 1) && !marked(themes, 0));

        back(SettingsFragment.class);
        pick(open(((SettingsFragment) shown()).binding.titleFourth, SettingsFragment2.class), 2);
        // Font row 2 applies a font scale of 1.15 to the recreated activity's configuration.
        assertEquals(1.15f, controller.get().getResources().getConfiguration().fontScale, 0.001f);
        back(SettingsFragment.class);
        back(MineFragment.class);
        // Back on Mine, the header background carries the blue theme's color.
        assertEquals(0xFF2980B9, ((ColorDrawable) ((MineFragment) shown()).binding.leftLayout.getBackground()).getColor());
    }

    @Test
    public void theLanguageChoiceChangesTheText() {
        openMine();
        SettingsFragment2 languages = pick(openOption(settings -> settings.binding.titleSixth), 0);
        // Row 0 switches the locale to "zh". The title it produces is kept so it can be compared
        // after the switch back.
        assertEquals("zh", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        String chinese = controller.get().getTitle().toString();
        // Row 1 restores the English title, which must differ from the title shown under "zh".
        pick(languages, 1);
        assertEquals("Settings: Language", controller.get().getTitle().toString());
        assertFalse(chinese.equals(controller.get().getTitle().toString()));
    }

    @Test
    public void aboutShowsTheAppAndOpensItsTextsRatingAndShare() {
        MineFragment mine = openMine();
        LegalTextFragment help = open(mine.binding.priceText, LegalTextFragment.class);
        // The help text loads asynchronously, so the test waits for a known sentence rather than
        // reading the view at once.
        Waits.until(() -> help.binding.contentText.getText().toString().contains("Pull a list down to refresh it."));
        back(MineFragment.class);

        // Mine is read again after back, because the earlier bindings belong to a view that may
        // have been replaced.
        AboutFragment about = open(((MineFragment) shown()).binding.nameText, AboutFragment.class);
        assertEquals("Version 1.0.0, built 2026-12-16, channel official", about.binding.titleView.getText().toString());
        LegalTextFragment terms = open(about.binding.footerView, LegalTextFragment.class);
        Waits.until(() -> terms.binding.contentText.getText().toString().contains("Use the app for personal listening only."));
        back(AboutFragment.class);
        about = (AboutFragment) shown();
        LegalTextFragment license = open(about.binding.valueTwoView, LegalTextFragment.class);
        // The license page shows the R.string.license_text resource exactly as stored.
        assertEquals(app.getString(R.string.license_text), license.binding.contentText.getText().toString());
        back(AboutFragment.class);
        about = (AboutFragment) shown();

        about.binding.valueView.performClick();
        assertEquals("Device ID copied", toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the device ID puts the displayed text itself on the clipboard.
        assertEquals(about.binding.valueView.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        about.binding.detailView.performClick();
        // The rating entry opens the app's market page, and the server then credits 5 points,
        // which reach the account asynchronously.
        assertEquals("market://details?id=com.jaltenia.app", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        Waits.until(() -> account().getUser().getScore() == 5);

        about.binding.extraView.performClick();
        AboutFragment shownAbout = about;
        Waits.until(() -> shownAbout.getChildFragmentManager().findFragmentByTag("ShareBottomFragment") != null);
        ShareFragment share = (ShareFragment) about.getChildFragmentManager().findFragmentByTag("ShareBottomFragment");
        // The share sheet is a child fragment, and its "desc" argument ends with the server's
        // download path for this app.
        assertTrue(share.getArguments().getString("desc").endsWith("/api/app/download?platform=android&appId=com.jaltenia.app"));
    }

    private void installedVersion(String version) {
        // Changes the versionName the package manager reports for this app, which is the installed
        // version the upgrade check compares against.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    @Test
    public void theManualUpgradeCheckOffersTheNewVersionOrSaysThereIsNone() {
        AboutFragment about = open(openMine().binding.nameText, AboutFragment.class);
        about.binding.footerTwoView.performClick();
        assertEquals("You have the latest version", toast());
        // Versions compare part by part as numbers.
        installedVersion("1.10.0");
        // Compared part by part, the second parts are 10 and 9, so "1.10.0" is newer, even though
        // "1.9.0" sorts higher as text.
        server.server.data.upgrade.put("version", "1.9.0");
        about.binding.footerTwoView.performClick();
        assertEquals("You have the latest version", toast());
        // Puts the installed version back so "1.1.0" on the server counts as newer.
        installedVersion("1.0.0");

        server.server.data.upgrade.put("version", "1.1.0");
        about.binding.footerTwoView.performClick();
        MessageDialogFragment dialog = dialog(about);
        assertEquals("Faster start and a new player screen.", dialog.binding.messageView.getText().toString());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, confirming the upgrade opens the wireless settings instead of
        // downloading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dialog.binding.secondButton.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        // Online, and with the view built again after a legal page, a confirmed upgrade downloads.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Opening a legal page and going back rebuilds the About view, so the confirmation below
        // runs through the new bindings.
        open(about.binding.footerView, LegalTextFragment.class);
        back(AboutFragment.class);
        AboutFragment rebuilt = (AboutFragment) shown();
        rebuilt.binding.footerTwoView.performClick();
        dialog(rebuilt).binding.secondButton.performClick();
        // The installer starts from the application context, so the test watches the application's
        // started activities rather than the activity's.
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void feedbackIsSentAndTheServersAnswerShows() {
        FeedbackFragment feedback = open(openMine().binding.ratingText, FeedbackFragment.class);
        feedback.binding.actionButton.performClick();
        // An empty feedback is refused on screen before anything reaches the server.
        Waits.until(() -> feedback.binding.resultText.getText().toString().equals("Please write your feedback first"));
        feedback.binding.inputText.setText("More podcasts");
        feedback.binding.secondInputText.setText("ann@example.org");
        feedback.binding.actionButton.performClick();
        // The server numbers the first feedback 1 and stores the content and the contact fields as
        // sent.
        Waits.until(() -> feedback.binding.resultText.getText().toString().equals("Thank you, your feedback number is 1"));
        assertEquals("More podcasts", server.server.data.feedback.get(0).get("content"));
        assertEquals("ann@example.org", server.server.data.feedback.get(0).get("contact"));
    }

    @Test
    public void theAppsMarqueeFlipsThroughTheServersAppsAndOpensOne() {
        MarqueeView<?, ?> marquee = (MarqueeView<?, ?>) openMine().binding.appView.getChildAt(0);
        // The marquee holds one child view per app the server lists, here two, and flips through
        // them.
        assertEquals(2, marquee.getChildCount());
        assertTrue(marquee.isFlipping());
        assertEquals("Jaltenia Radio", ((TextView) marquee.getChildAt(1).findViewById(R.id.app_item_title)).getText().toString());
        marquee.getChildAt(1).performClick();
        assertEquals("market://details?id=com.jaltenia.radio", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // A second read returns null, which shows the click started exactly one activity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
