/*
 * Sets its item's state to 2, so ItemLayer.paint draws it only every other frame, then leaves the
 * pending list.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class ItemHideTask extends TimerTask
{
    private ItemLayer layer;
    private final Item item;

    ItemHideTask(ItemLayer layer, Item item)
    {
        this.layer = layer;
        this.item = item;
    }

    public final void run()
    {
        item.state = 2;
        ItemLayer.getTasks(layer).removeElement(this);
    }
}
