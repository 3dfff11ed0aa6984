/*
 * Checks that SchoolWebHelper's callback hands a result only to whichever of AccountPicker and
 * JdAccountNotifier last set a listener. It also checks that RefuseFieldNames.FIELDS holds eight
 * names at fixed indexes. The two fields record what each listener received.
 */
package net.torritra.wisdomtree.schoolmaster.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.torritra.wisdomtree.schoolmaster.callback.JdAccountNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JD account coming back from the open-account web page, and the refused-field names.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolWebHelperTest {

    private String pickedAccount;
    private String notifiedAccount;

    /** Only the page that opened the web flow last gets the account the page hands back. */
    @Test
    public void webResultGoesToTheLastPageThatAsked() {
        // With only AccountPicker listening, the callback's result reaches it.
        AccountPicker.getInstance().setListener(new AccountPicker.OnAccountSelectedListener() {
            @Override
            public void onAccountSelected(String account) {
                pickedAccount = account;
            }
        });
        SchoolWebHelper.getInstance().getCallback().onResult("jd-1");
        assertEquals("jd-1", pickedAccount);

        JdAccountNotifier.getInstance().setListener(new JdAccountNotifier.Listener() {
            @Override
            public void onFinanceAccountResult(String code) {
                notifiedAccount = code;
            }
        });
        // Once JdAccountNotifier has a listener, "jd-2" reaches only that one; pickedAccount
        // staying at "jd-1" shows the picker's listener was not called.
        SchoolWebHelper.getInstance().getCallback().onResult("jd-2");
        assertEquals("jd-2", notifiedAccount);
        assertEquals("jd-1", pickedAccount);

        // Clearing the notifier's listener leaves no callback at all: it does not fall back to
        // AccountPicker, whose listener was never cleared.
        JdAccountNotifier.getInstance().setListener(null);
        assertNull(SchoolWebHelper.getInstance().getCallback());
    }

    /** A refused field's index picks the title to mark red, in the order of the first step's form. */
    @Test
    public void refusedFieldsFollowTheFormOrder() {
        // A refused field's index is its position here: index 3 gives "mobile" and index 7, the
        // last, gives "idCardBimage".
        assertEquals(8, RefuseFieldNames.FIELDS.length);
        assertEquals("financeAccount", RefuseFieldNames.FIELDS[0]);
        assertEquals("mobile", RefuseFieldNames.FIELDS[3]);
        assertEquals("idImage", RefuseFieldNames.FIELDS[4]);
        assertEquals("idCardBimage", RefuseFieldNames.FIELDS[7]);
    }
}
