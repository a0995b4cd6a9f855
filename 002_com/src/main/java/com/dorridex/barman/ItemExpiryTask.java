/*
 * Removes its item from the layer when run, then drops itself from the layer's pending-task list.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class ItemExpiryTask extends TimerTask
{
    private ItemLayer layer;
    private final Item item;

    ItemExpiryTask(ItemLayer layer, Item item)
    {
        this.layer = layer;
        this.item = item;
    }

    public final void run()
    {
        layer.removeItem(item);
        ItemLayer.getTasks(layer).removeElement(this);
    }
}
