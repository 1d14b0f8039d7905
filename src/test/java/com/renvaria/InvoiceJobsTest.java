/*
 * Signs in and exercises three drawer screens: the invoice history with its filter, the invoice
 * detail, and the card-details screen with its registration page. The expected dates, month names
 * and fiscal-year labels are all computed from today's date, so the same assertions hold whenever
 * the tests run. Filter helpers open InvoiceFilterFragmentActivity from the drawer's right-hand
 * image and set each tab's tick before applying. The card test posts the registration form
 * straight to the server's URL, then reopens the screen to see the new state.
 */
package com.renvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.aaveg.InvoiceFilterFragmentActivity;
import com.renvaria.aaveg.InvoiecDetailActivity;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.beans.AllCorporateBean;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** Invoices (history, filter, detail) and card validation, from sign-in through the drawer. */
public class InvoiceJobsTest extends AppTest {

    private final LocalDate today = LocalDate.now();
    /**
     * Fiscal years end in March. For month m of year Y, m > 3 gives fiscal Y+1, so the current
     * year is labelled "Y-(Y+1)"; for January to March it is "(Y-1)-Y".
     */
    private final int fiscal = today.getMonthValue() > 3 ? today.getYear() + 1 : today.getYear();

    @Test
    public void invoiceHistoryListsTheMonthAndTheFilterReloadsIt() {
        MainDrawerActivity drawer = signIn();
        View list = openInvoices(drawer);
        View row = firstRow(list);
        assertEquals("UnPaid", text(row, R.id.txt_status));
        assertEquals("Rs. 1890.00", text(row, R.id.txt_price));
        assertEquals(today + " 09:00:00", text(row, R.id.txt_date));
        assertEquals("Mumbai", text(row, R.id.txt_address));
        assertEquals("Local", text(row, R.id.txt_retuntype));

        // Index month % 12 is one past the current month's index (month - 1), wrapping to 0 after
        // December. With a different city, provider and the previous fiscal year, the list must
        // show its empty text.
        applyFilter(drawer, "Delhi", "Metro Fleet Services", MONTHS[today.getMonthValue() % 12], (fiscal - 2) + "-" + (fiscal - 1));
        waitUntil("no invoice", () -> list.findViewById(R.id.txt_nohistory).getVisibility() == View.VISIBLE);

        // Choosing the current month and fiscal year again brings back the single invoice row.
        applyFilter(drawer, "Mumbai", "Renvaria Cabs", MONTHS[today.getMonthValue() - 1], (fiscal - 1) + "-" + fiscal);
        assertEquals("Rs. 1890.00", text(firstRow(list), R.id.txt_price));
    }

    @Test
    public void invoiceFilterAsksForMonthThenFiscalYear() {
        MainDrawerActivity drawer = signIn();
        openInvoices(drawer);
        InvoiceFilterFragmentActivity filter = openFilter(drawer);
        // The month is unticked first and the fiscal year likewise, so the first apply fails on
        // the month check and the second, with only the month ticked, fails on the fiscal year.
        choose(filter, R.id.radio_month, MONTHS[today.getMonthValue() - 1], false);
        choose(filter, R.id.radio_fiscal, (fiscal - 1) + "-" + fiscal, false);
        click(root(filter), R.id.layout_viewFilter);
        waitForToast("Please select Bookings Month");
        choose(filter, R.id.radio_month, MONTHS[today.getMonthValue() - 1], true);
        click(root(filter), R.id.layout_viewFilter);
        waitForToast("Please select Fiscal Year");
        // Failing validation keeps the filter screen open.
        assertFalse(filter.isFinishing());
    }

    @Test
    public void invoiceDetailShowsNumbersAmountInWordsStateAndRates() {
        MainDrawerActivity drawer = signIn();
        firstRow(openInvoices(drawer)).findViewById(R.id.row_invoice).performClick();
        InvoiecDetailActivity detail = follow(drawer, InvoiecDetailActivity.class);
        View root = root(detail);
        waitUntil("invoice", () -> text(root, R.id.txt_invoiceno).equals("INV-0457"));
        assertEquals("DS-88213", text(root, R.id.txt_dutyno));
        assertEquals("Mumbai", text(root, R.id.txt_branch));
        assertEquals("Local", text(root, R.id.txt_runtype));
        // The amount in words must match the row's Rs. 1890.00 total.
        assertEquals("One Thousand Eight Hundred Ninety Rupees Only", text(root, R.id.txt_nriword));
        assertEquals("Unpaid", text(root, R.id.txt_paid));
        ListView rates = root.findViewById(R.id.ratelist);
        // The rate list has four rows. Row 1 is the extra-km line, and its expected total equals
        // 16 × 15.00 = 240.00.
        assertEquals(4, rates.getAdapter().getCount());
        View extra = rates.getAdapter().getView(1, null, rates);
        assertEquals("Extra km (16 km)", text(extra, R.id.txt_packageaddress));
        assertEquals("15.00", text(extra, R.id.txt_rate));
        assertEquals("240.00", text(extra, R.id.txt_total));
        assertEquals("90.00", text(rates.getAdapter().getView(3, null, rates), R.id.txt_total));
    }

    @Test
    public void cardDetailsShowsTheStateAndOpensTheRegistrationPage() throws Exception {
        MainDrawerActivity drawer = signIn();
        View card = openCard(drawer);
        assertEquals("Your card is not verified", text(card, R.id.verifyText));
        assertEquals("Verify Card Details", text(card, R.id.verifyButton));
        click(card, R.id.layout_browser);
        idle();
        // The card fragment replaces itself with a web view; the last URL it loaded is read from
        // that view's shadow.
        WebView web = drawer.getSupportFragmentManager().findFragmentById(R.id.containerView).getView().findViewById(R.id.webView1);
        String url = "http://localhost:" + server.port() + "/CardRegistration?UID=101";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The page's own form, as the web view would post it.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("UID=101&CardNumber=4111111111111111".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // openCard is called again so the fragment reloads the state from the server, which should
        // now report the card as verified.
        card = openCard(drawer);
        assertEquals("Your card is verified", text(card, R.id.verifyText));
        assertEquals("Update Card Details", text(card, R.id.verifyButton));
    }

    private View openInvoices(MainDrawerActivity drawer) {
        View view = openDrawerItem(drawer, R.id.invoice).getView();
        // The wait ends when either the list or the empty text becomes visible, so an empty result
        // does not hang the test.
        waitUntil("invoice list", () -> view.findViewById(R.id.invoce_list).getVisibility() == View.VISIBLE
                || view.findViewById(R.id.txt_nohistory).getVisibility() == View.VISIBLE);
        return view;
    }

    private View openCard(MainDrawerActivity drawer) {
        View view = openDrawerItem(drawer, R.id.carddetails).getView();
        // The layout_notverify container becomes visible in both card states, since the verified
        // state also has its texts asserted after this wait.
        waitUntil("card state", () -> view.findViewById(R.id.layout_notverify).getVisibility() == View.VISIBLE);
        return view;
    }

    private View firstRow(View invoices) {
        RecyclerView list = invoices.findViewById(R.id.invoce_list);
        waitUntil("invoice row", () -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        // Exactly one invoice is expected for the month, so the first row is the whole list.
        assertEquals(1, list.getAdapter().getItemCount());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private InvoiceFilterFragmentActivity openFilter(MainDrawerActivity drawer) {
        // The filter is opened through a static image view on MainDrawerActivity, which therefore
        // has to be set by a drawer that is currently showing.
        MainDrawerActivity.drawerrightimage.performClick();
        return follow(drawer, InvoiceFilterFragmentActivity.class);
    }

    /** Opens the filter, picks one row on each tab, applies, and hands the result back to the list. */
    private void applyFilter(MainDrawerActivity drawer, String city, String provider, String month, String year) {
        InvoiceFilterFragmentActivity filter = openFilter(drawer);
        choose(filter, R.id.radio_branch, city, true);
        choose(filter, R.id.radio_provider, provider, true);
        choose(filter, R.id.radio_month, month, true);
        choose(filter, R.id.radio_fiscal, year, true);
        click(root(filter), R.id.layout_viewFilter);
        // returnTo hands the filter's result back to the drawer, which reloads the invoice list.
        returnTo(drawer, filter);
    }

    /** Shows a filter tab and taps the row with the given label until its tick is as wanted. */
    private void choose(InvoiceFilterFragmentActivity filter, int tab, String label, boolean ticked) {
        click(root(filter), tab);
        idle();
        // Each tab swaps the fragment in optionitem_frame, so the option list is looked up again
        // after every tab click.
        ListView options = filter.getSupportFragmentManager().findFragmentById(R.id.optionitem_frame).getView()
                .findViewById(R.id.option_list);
        waitUntil("option " + label, () -> position(options, label) >= 0);
        int at = position(options, label);
        // getIscheck may be null, which Boolean.TRUE.equals treats as unticked. The row is tapped
        // only when its tick differs from the one wanted, which makes choose idempotent.
        if (Boolean.TRUE.equals(((AllCorporateBean) options.getAdapter().getItem(at)).getIscheck()) != ticked) {
            // A row view is freshly built for this position and its layout is clicked; this relies
            // on the adapter's click handler changing the bean's tick.
            options.getAdapter().getView(at, null, options).findViewById(R.id.realtiveLayout).performClick();
        }
    }

    private static int position(ListView list, String label) {
        // This is null-safe while the adapter is missing, returning -1 so that the caller's
        // waitUntil keeps polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (label.equals(((AllCorporateBean) list.getAdapter().getItem(i)).getCorporateName())) return i;
        }
        return -1;
    }
}
