package com.velrodor.market.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velrodor.market.optional.entity.Item;
import com.velrodor.market.optional.entity.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {

    @Test
    public void stocksGoToTheTopOfTheDefaultGroupAndListenersHear() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Integer> heard = new ArrayList<>();
        GroupManager.registerListener(context, new GroupChangeListener() {
            @Override
            public void onGroupsChanged(List<Rule> rules) {
                heard.add(rules.size());
            }
        });
        final int[] results = new int[2];
        GroupManager.addOptional(context, 1, "600000", "浦发银行", new GroupCallback() {
            @Override
            public void onResult(int result) {
                results[0] = result;
            }
        });
        GroupManager.addOptional(context, 0, "000001", "平安银行", null);
        GroupManager.addOptional(context, 1, "600000", "浦发银行", new GroupCallback() {
            @Override
            public void onComplete(int result) {
                results[1] = result;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        List<Item> groups = GroupManager.getGroups(context);
        assertEquals(1, groups.size());
        assertTrue(groups.get(0).isDefault());
        List<Rule> rules = GroupManager.getRules(context, groups.get(0).id);
        assertEquals("000001", rules.get(0).code);
        assertEquals("600000", rules.get(1).code);
        assertEquals(0, results[0]);
        assertEquals(GroupManager.RESULT_EXISTS, results[1]);
        assertEquals(Collections.singletonList(2), heard.subList(heard.size() - 1, heard.size()));

        GroupManager.removeOptional(context, 1, "600000", null);
        assertFalse(GroupManager.isInGroup(context, 1, "600000"));
        assertTrue(GroupManager.isInGroup(context, 0, "000001"));
    }

    @Test
    public void aRemovedGroupLeavesItsStocksInTheDefaultGroup() {
        Context context = RuntimeEnvironment.getApplication();
        final int[] newId = {-1};
        GroupManager.addGroup(context, "银行", new MoveListener() {
            @Override
            public void onResult(int result, int source) {
                newId[0] = source;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> ids = Collections.singletonList(newId[0]);
        GroupManager.addStockToGroups(context, 1, "601398", "工商银行", ids, null);
        assertTrue(GroupManager.isStockInGroup(context, 1, "601398", newId[0]));

        Item group = GroupManager.getGroups(context).get(1);
        assertEquals("银行", group.name);
        assertEquals(1, group.stockCount);
        GroupManager.removeGroup(context, group, false, null);

        List<Item> groups = GroupManager.getGroups(context);
        assertEquals(1, groups.size());
        assertEquals("601398", GroupManager.getRules(context, groups.get(0).id).get(0).code);
    }
}
