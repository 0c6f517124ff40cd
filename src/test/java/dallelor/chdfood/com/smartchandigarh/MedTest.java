/*
 * Checks the first-aid card of the citizen corner: each of its three cards opens a topic list of
 * the expected length and last topic, a topic opens its title and steps in order, and the CPR
 * topics are still listed after the activity is recreated. Every test first opens the citizen
 * corner on card_6, then navigates with the activity and helpers imported from CtuTest. The local
 * list and row helpers read lists through their fragment tag and adapter, so they do not depend on
 * which rows are laid out.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static dallelor.chdfood.com.smartchandigarh.CtuTest.activity;
import static dallelor.chdfood.com.smartchandigarh.CtuTest.citizenCorner;
import static dallelor.chdfood.com.smartchandigarh.CtuTest.click;
import static dallelor.chdfood.com.smartchandigarh.CtuTest.recreate;
import static dallelor.chdfood.com.smartchandigarh.CtuTest.shown;
import static org.junit.Assert.assertEquals;

/** First aid from the citizen corner's first-aid card: cards, topics and steps. */
@RunWith(RobolectricTestRunner.class)
public class MedTest extends TestSupport {

    /**
     * Looks up the view with id list inside whatever CtuTest.shown returns for the tag and casts
     * it, so it only works while that fragment shows a ListView.
     */
    static ListView list(String tag) {
        return (ListView) shown(tag).findViewById(R.id.list);
    }

    /**
     * Asks the adapter to build the row with no recycled view, so even rows that are off screen
     * can be read.
     */
    static String row(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.text);
    }

    @Test
    public void eachCardOpensItsTopics() {
        citizenCorner(R.id.card_6);
        int[] cards = {R.id.open_first_aid_box, R.id.open_first_aid_tips, R.id.open_first_aid_cpr};
        // Each value is the index of the card's last topic, so the expected count is one more; for
        // the CPR card, index 4 gives 5 rows ending on "Rescue breaths".
        int[] topics = {2, 30, 4};
        String[] last = {"Keeping the box ready", "Insect in the ear", "Rescue breaths"};
        for (int i = 0; i < cards.length; i++) {
            click(cards[i]);
            ListView list = list("MED_COMMON_LIST_FRAGMENT");
            assertEquals(topics[i] + 1, list.getAdapter().getCount());
            assertEquals(last[i], row(list, topics[i]));
            // Going back to the cards is needed so that the next pass can click the next card.
            activity.onBackPressed();
        }
    }

    @Test
    public void topicShowsItsStepsInOrder() {
        citizenCorner(R.id.card_6);
        click(R.id.open_first_aid_cpr);
        // Position 3 of the CPR list is the "Chest compressions" topic, whose detail list has two
        // steps.
        tap(list("MED_COMMON_LIST_FRAGMENT"), 3);
        assertEquals("Chest compressions", text(shown("MED_DETAIL_LIST_FRAGMENT"), R.id.title));
        ListView steps = list("MED_DETAIL_LIST_FRAGMENT");
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("Place both hands on the centre of the chest", row(steps, 0));
        assertEquals("Push hard and fast 30 times", row(steps, 1));
    }

    @Test
    public void topicsKeepTheirCardWhenRecreated() {
        citizenCorner(R.id.card_6);
        click(R.id.open_first_aid_cpr);
        // After recreation the list must again hold the 5 CPR rows, matching index 4 in the loop
        // above, so the chosen card survives.
        recreate();
        ListView list = list("MED_COMMON_LIST_FRAGMENT");
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Rescue breaths", row(list, 4));
    }
}
