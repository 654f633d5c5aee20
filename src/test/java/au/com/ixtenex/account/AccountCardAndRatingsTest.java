package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.account.EvaluationNewActivity;
import au.com.ixtenex.module.account.RunnerIdActivity;

import org.junit.Test;

/** The runner ID card and my ratings. */
public class AccountCardAndRatingsTest extends AccountTestBase {

    @Test
    public void c16_runnerIdCardShowsMeTodaysShiftAndATickingClock() {
        RunnerIdActivity card = tapRow(openAccountTab(), R.id.runnerIDView, RunnerIdActivity.class);
        View root = card.getWindow().getDecorView();
        waitUntil("the card", () -> text(root, R.id.runnerIdName).equals("Robin Runner"));
        assertEquals("0412345678", text(root, R.id.runnerIdPhone));
        assertEquals("Shift SH2001: Depot shift (today)\n", texts(row(card.findViewById(R.id.runnerIdListview), 0)));
        waitUntil("the clock", () -> text(root, R.id.runnerIdBtn).matches("\\d\\d:\\d\\d:\\d\\d \\d\\d-\\d\\d-\\d{4}"));
        waitUntil("the QR code", () -> ((ImageView) root.findViewById(R.id.runnerIdQRCode)).getDrawable() != null);
        leave(card);
    }

    @Test
    public void c17_myRatingsListTheServersCounts() {
        EvaluationNewActivity ratings = tapRow(openAccountTab(), R.id.evaluationView, EvaluationNewActivity.class);
        View list = ratings.findViewById(R.id.evaluationListview);
        await("the ratings", () -> texts(list).contains("Delivered late"));
        assertTrue(texts(list), texts(list).matches("(?s)40\n.*On time\n.*1\n.*Late\n.*"));
    }
}
