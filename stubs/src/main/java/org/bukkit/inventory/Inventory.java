package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Stand-in of the Bukkit server API: the 27 slots of a chest, null where a slot is empty.
 */
public class Inventory implements Iterable<ItemStack> {

    private final ItemStack[] slots = new ItemStack[27];

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(slots).iterator();
    }

    /**
     * Puts the item into the first slot of its type, or else into the first empty slot.
     */
    public void addItem(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType() == item.getType()) {
                slots[i].setAmount(slots[i].getAmount() + item.getAmount());
                return;
            }
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = item.clone();
                return;
            }
        }
    }

    /**
     * Takes each item's amount of its type out of the slots, emptying the slots that run out.
     */
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] != null && slots[i].getType() == item.getType()) {
                    int taken = Math.min(left, slots[i].getAmount());
                    left -= taken;
                    slots[i].setAmount(slots[i].getAmount() - taken);
                    if (slots[i].getAmount() == 0) {
                        slots[i] = null;
                    }
                }
            }
        }
    }
}
