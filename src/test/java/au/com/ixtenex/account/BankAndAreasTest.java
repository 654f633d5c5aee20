package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.FavoriteAreasManager;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_1;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.AddBankCardActivity;
import au.com.ixtenex.module.account.FavoriteAreasActivity;
import au.com.ixtenex.module.account.MyCardsActivity;

import org.junit.Test;

/** Bank accounts and favourite areas. */
public class BankAndAreasTest extends AccountTestBase {

    @Test
    public void c6_deleteABankAccountInEditMode() {
        MyCardsActivity cards = tapRow(openAccountTab(), R.id.bankAccountView, MyCardsActivity.class);
        AbsListView list = list(cards.findViewById(R.id.listView));
        passTime(500);
        waitUntil("cards", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int before = list.getAdapter().getCount();
        cards.findViewById(R.id.right_tv).performClick();
        assertEquals("Done", text(cards.getWindow().getDecorView(), R.id.right_tv));
        row(list, 0).findViewById(R.id.bankCardBtn).performClick();
        confirm(dialogWith(cards.getString(R.string.remove_bank_account_msg)));
        waitUntil("card removed", () -> list(cards.findViewById(R.id.listView)).getAdapter().getCount() == before - 1);
    }

    @Test
    public void c7_addABankAccountShowsItInTheList() {
        MyCardsActivity cards = tapRow(openAccountTab(), R.id.bankAccountView, MyCardsActivity.class);
        cards.findViewById(R.id.createNewCardsBtn).performClick();
        AddBankCardActivity add = follow(cards, AddBankCardActivity.class);
        type(add.findViewById(R.id.bankView), "Westpac");
        type(add.findViewById(R.id.accountNameView), "Robin Runner");
        type(add.findViewById(R.id.bsbView), "032001");
        type(add.findViewById(R.id.accountNumberView), "98765432");
        add.findViewById(R.id.rightBtn0).performClick();
        waitUntil("card saved", add::isFinishing);
        comeBackTo(cards);
        passTime(500);
        waitUntil("list reloaded", () -> texts(cards.findViewById(R.id.listView)).contains("Westpac"));
    }

    @Test
    public void c8_likeAThirdAreaAndSave() {
        HomeActivity home = openAccountTab();
        // the screen loads the areas only when the app has none kept from an earlier test
        FavoriteAreasManager.getInstance().clear();
        FavoriteAreasActivity areas = tapRow(home, R.id.favAreasView, FavoriteAreasActivity.class);
        AbsListView grid = list(areas.getWindow().getDecorView());
        waitUntil("areas", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertTrue(texts(grid).contains("Eastern Beaches"));
        for (int i = 0; i < 3; i++) {
            if (((InPacketEntity5_7_1) grid.getAdapter().getItem(i)).getType() == 0) {
                grid.performItemClick(row(grid, i), i, i);
            }
        }
        areas.findViewById(R.id.save_fav_areas_btn).performClick();
        confirm(dialogWith(areas.getString(R.string.save_favorite_area_success)));
        assertTrue(areas.isFinishing());
    }

    @Test
    public void bankAccountAndAreasRefuseBadInput() {
        HomeActivity home = openAccountTab();
        MyCardsActivity cards = tapRow(home, R.id.bankAccountView, MyCardsActivity.class);
        cards.findViewById(R.id.createNewCardsBtn).performClick();
        AddBankCardActivity add = follow(cards, AddBankCardActivity.class);
        add.findViewById(R.id.rightBtn0).performClick();
        assertTrue(!add.isFinishing());
        type(add.findViewById(R.id.bankView), "Westpac");
        type(add.findViewById(R.id.accountNameView), "Robin Runner");
        type(add.findViewById(R.id.bsbView), "0320");
        type(add.findViewById(R.id.accountNumberView), "98765432");
        add.findViewById(R.id.rightBtn0).performClick();
        confirm(dialogWith(add.getString(R.string.bsb_number_error_hint)));
        type(add.findViewById(R.id.bsbView), "032001");
        type(add.findViewById(R.id.accountNameView), "Robin <Runner>");
        add.findViewById(R.id.rightBtn0).performClick();
        confirm(dialogWith(add.getString(R.string.bank_account_error)));
        assertTrue(!add.isFinishing());

        FavoriteAreasManager.getInstance().clear();
        FavoriteAreasActivity areas = tapRow(home, R.id.favAreasView, FavoriteAreasActivity.class);
        AbsListView grid = list(areas.getWindow().getDecorView());
        waitUntil("areas", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        for (int i = 0, liked = 0; i < 3; i++) {
            boolean like = ((InPacketEntity5_7_1) grid.getAdapter().getItem(i)).getType() == 1;
            if (like != (liked < 2)) {
                grid.performItemClick(row(grid, i), i, i);
            }
            liked += liked < 2 ? 1 : 0;
        }
        areas.findViewById(R.id.save_fav_areas_btn).performClick();
        confirm(dialogWith(areas.getString(R.string.favorite_area_save_empty)));
        assertTrue(!areas.isFinishing());
    }
}
