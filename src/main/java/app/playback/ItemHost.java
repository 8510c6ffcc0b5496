/*
 * Declares the single callback that receives an item, its position and an animation flag.
 */
package app.playback;

import model.Item;

/**
 * Whatever shows the items of a request; DiscontinuityDispatch hands it the next one.
 */
public interface ItemHost {
    void handleItem(Item item, int position, boolean animate);
}
