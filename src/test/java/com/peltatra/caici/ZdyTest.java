/*
 * Covers custom question cards: adding one through ZdyActivity with a cover picked in
 * CoverActivity, listing them on the main screen, editing, deleting after a confirmation, and
 * playing one in CaiciActivity. Cards are stored on the server under the "caiciCizu" data key;
 * addCard inserts them straight through the API and server.cards reads back what was saved, so
 * each test can check the server as well as the screens. Screen helpers such as main, click, tap,
 * dialogView, next and signIn come from PlayTest.
 */
package com.peltatra.caici;

import static com.peltatra.caici.PlayTest.click;
import static com.peltatra.caici.PlayTest.dialogView;
import static com.peltatra.caici.PlayTest.main;
import static com.peltatra.caici.PlayTest.shown;
import static com.peltatra.caici.PlayTest.next;
import static com.peltatra.caici.PlayTest.signIn;
import static com.peltatra.caici.PlayTest.tap;
import static com.peltatra.caici.PlayTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draromex.caicilib.CaiciActivity;
import com.draromex.education.activity.main.MainActivity;
import com.draromex.education.activity.other.CoverActivity;
import com.draromex.education.activity.other.ZdyActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import api.ApiService;
import api.RetrofitClient;
import settings.TimeSettingHelper;

public class ZdyTest extends ServerTestBase {

    /**
     * Inserts a card with the first cover and the words 甲, 乙, 丙; the title is put into the JSON
     * without escaping, so it must contain no quote or backslash.
     */
    private static void addCard(String title) {
        String content = "{\"title\":\"" + title + "\",\"coverAssetsPath\":\"draromex/cover/cover_1.png\",\"words\":[\"甲\",\"乙\",\"丙\"]}";
        RetrofitClient.getInstance().getRetrofit().create(ApiService.class).insertData("caiciCizu", content).blockingFirst();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the content object of the user's first stored card.
     */
    private static JsonObject card(String user) {
        return server.cards(user).get(0).getAsJsonObject().getAsJsonObject("content");
    }

    @Test
    public void addPicksACoverChecksTheFieldsAndSavesOnTheServer() {
        signIn("zdy_add", 0, 0);
        MainActivity main = main().get();
        click(main, R.id.iv_zdy_add);
        ZdyActivity zdy = Robolectric.buildActivity(ZdyActivity.class, next(main, ZdyActivity.class)).setup().get();
        assertEquals("添加题卡", text(zdy, R.id.tv_top));
        // Saving checks the fields in order, cover, then title, then words, and each missing one
        // gets its own toast; until all three pass, nothing reaches the server.
        click(zdy, R.id.tv_save);
        assertEquals("请选择封面！", lastToast());

        click(zdy, R.id.iv_cover);
        // The cover picker is started for a result, so the test builds it from that intent and
        // later hands its result back by hand.
        Intent pick = shadowOf(zdy).getNextStartedActivityForResult().intent;
        assertEquals(CoverActivity.class.getName(), pick.getComponent().getClassName());
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, pick).setup().get();
        RecyclerView grid = cover.findViewById(R.id.rv_image);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Tapping grid position 1 finishes the picker; that choice is later saved as cover_2.png.
        tap(grid, 1);
        assertTrue(cover.isFinishing());
        // Robolectric does not deliver a finished activity's result to its caller by itself; once
        // delivered, the cover placeholder hides.
        shadowOf(zdy).receiveResult(pick, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        idle();
        assertEquals(View.GONE, shown(zdy, R.id.tv_cover));

        click(zdy, R.id.tv_save);
        assertEquals("请输入题卡名称！", lastToast());
        type(zdy, R.id.et_title, "我的题卡");
        // Words made only of spaces count as empty.
        type(zdy, R.id.et_word, "  ");
        click(zdy, R.id.tv_save);
        assertEquals("请输入词汇！", lastToast());
        assertEquals(0, server.cards("zdy_add").size());

        // Words are split on runs of spaces with the ends trimmed: " 苹果  香蕉 西瓜 " is saved as three
        // words.
        type(zdy, R.id.et_word, " 苹果  香蕉 西瓜 ");
        click(zdy, R.id.tv_save);
        assertEquals("保存成功！", lastToast());
        assertTrue(zdy.isFinishing());
        JsonObject saved = card("zdy_add");
        assertEquals("我的题卡", saved.get("title").getAsString());
        assertEquals("draromex/cover/cover_2.png", saved.get("coverAssetsPath").getAsString());
        assertEquals("[\"苹果\",\"香蕉\",\"西瓜\"]", saved.get("words").toString());
    }

    @Test
    public void listShowsTheCardsOnReturnAndFourHideTheAddButton() {
        signIn("zdy_list", 0, 0);
        addCard("一");
        addCard("二");
        addCard("三");
        ActivityController<MainActivity> controller = main();
        RecyclerView list = controller.get().findViewById(R.id.rv_zdy);
        View add = controller.get().findViewById(R.id.iv_zdy_add);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, add.getVisibility());

        addCard("四");
        // Pausing and resuming makes the main screen fetch the cards again; with four cards the
        // add button hides.
        controller.pause().resume();
        idle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, add.getVisibility());
        // Creating and binding a fresh holder reads item 3's title without relying on which rows
        // have been laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
        list.getAdapter().bindViewHolder(holder, 3);
        assertEquals("四", text(holder.itemView, R.id.tv_title));
    }

    @Test
    public void editFillsTheFieldsSurvivesRecreationAndUpdates() {
        signIn("zdy_edit", 0, 0);
        addCard("旧名");
        MainActivity main = main().get();
        tap(main.findViewById(R.id.rv_zdy), 0);
        click(dialogView(), R.id.iv_edit);
        ActivityController<ZdyActivity> controller =
                Robolectric.buildActivity(ZdyActivity.class, next(main, ZdyActivity.class)).setup();
        // Recreation must keep the edit mode and the filled fields; the words are shown joined by
        // single spaces.
        controller.recreate();
        ZdyActivity zdy = controller.get();
        assertEquals("编辑题卡", text(zdy, R.id.tv_top));
        assertEquals("旧名", text(zdy, R.id.et_title));
        assertEquals("甲 乙 丙", text(zdy, R.id.et_word));

        type(zdy, R.id.et_title, "新名");
        // "甲  丁" saves as two words, the same card is updated instead of a second being added, and
        // the cover it had is kept.
        type(zdy, R.id.et_word, "甲  丁");
        click(zdy, R.id.tv_save);
        assertEquals("保存成功！", lastToast());
        assertEquals(1, server.cards("zdy_edit").size());
        assertEquals("新名", card("zdy_edit").get("title").getAsString());
        assertEquals("[\"甲\",\"丁\"]", card("zdy_edit").get("words").toString());
        assertEquals("draromex/cover/cover_1.png", card("zdy_edit").get("coverAssetsPath").getAsString());
    }

    @Test
    public void deleteAsksFirstCancelKeepsTheDialogConfirmDeletesAndReloads() {
        signIn("zdy_del", 0, 0);
        addCard("删我");
        MainActivity main = main().get();
        RecyclerView list = main.findViewById(R.id.rv_zdy);
        tap(list, 0);
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        // The delete icon in the card dialog opens a confirmation; cancelling closes only the
        // confirmation, leaving the card dialog open and the card on the server.
        click(timeDialog.getWindow().getDecorView(), R.id.iv_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertTrue(timeDialog.isShowing());
        assertEquals(1, server.cards("zdy_del").size());

        click(timeDialog.getWindow().getDecorView(), R.id.iv_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(timeDialog.isShowing());
        assertEquals(0, server.cards("zdy_del").size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void playSavesTheTimeAndStartsTheGameWithTheCardsWords() {
        signIn("zdy_play", 0, 0);
        addCard("玩");
        MainActivity main = main().get();
        tap(main.findViewById(R.id.rv_zdy), 0);
        View dialog = dialogView();
        assertEquals("玩", text(dialog, R.id.tv_title));
        // Choosing 180 and starting saves 180 seconds in TimeSettingHelper before the game starts.
        click(dialog, R.id.rb_180);
        click(dialog, R.id.layout_start);
        assertEquals(180, TimeSettingHelper.getTime());

        Intent intent = next(main, CaiciActivity.class);
        // The game gets no "id" extra; it shows the saved time and the card's first word, and the
        // right-answer button moves on to the next word.
        assertNull(intent.getStringExtra("id"));
        CaiciActivity game = PlayTest.game(intent);
        assertEquals("180", text(game, R.id.tv_time));
        assertEquals("甲", text(game, R.id.tv_word));
        click(game, R.id.btn_right);
        assertEquals("乙", text(game, R.id.tv_word));
    }
}
