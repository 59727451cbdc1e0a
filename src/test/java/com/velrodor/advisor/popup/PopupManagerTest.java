/*
 * Checks PopupManager's static single-slot rule, using a Host that reports a fixed level and
 * counts its dismissExt calls. The test shows a high popup, is refused a normal one, replaces it
 * with a second high one, then dismisses both to free the slot.
 */
package com.velrodor.advisor.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** One popup at a time: a higher level refuses a lower one, an equal or higher one replaces it. */
public class PopupManagerTest {

    /**
     * Counting dismissals tells a refusal (upgrade untouched, count 0) apart from a replacement
     * (upgrade dismissed once).
     */
    private static class Host implements PopupManager.PopupHost {
        final int level;
        int dismissed;

        Host(int level) {
            this.level = level;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public void dismissExt() {
            dismissed++;
        }
    }

    @Test
    public void aHigherPopupRefusesALowerOneAndAnEqualOneReplacesIt() {
        Host upgrade = new Host(PopupManager.PRIORITY_HIGH);
        assertTrue(PopupManager.show(upgrade));
        assertFalse(PopupManager.canShowLevel(PopupManager.PRIORITY_NORMAL));
        assertFalse(PopupManager.show(new Host(PopupManager.PRIORITY_NORMAL)));
        assertEquals(0, upgrade.dismissed);

        Host other = new Host(PopupManager.PRIORITY_HIGH);
        assertTrue(PopupManager.show(other));
        assertEquals(1, upgrade.dismissed);

        // Dismissing the already replaced host leaves normal popups blocked because other still
        // holds the slot; only dismissing other frees it.
        PopupManager.dismiss(upgrade);
        assertFalse(PopupManager.canShowLevel(PopupManager.PRIORITY_NORMAL));
        PopupManager.dismiss(other);
        assertTrue(PopupManager.canShowLevel(PopupManager.PRIORITY_NORMAL));
    }
}
