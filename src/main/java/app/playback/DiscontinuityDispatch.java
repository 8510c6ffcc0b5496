/*
 * Holds a source, target and position built either from an item request and an item, which call
 * uses, or from two playback positions, which invoke uses; each method casts the fields back, so
 * only the method that matches the constructor used works.
 */
package app.playback;

import callback.Callback;
import event.ListenerEvent;
import model.Item;
import player.PlaybackListener;
import player.PlaybackPosition;
import ui.ItemRequest;

public final class DiscontinuityDispatch implements ListenerEvent, Callback {
    /**
     * Object-typed so both constructors can share the fields.
     */
    public final Object source;
    public final Object target;
    public final int position;

    public DiscontinuityDispatch(ItemRequest source, Item target, int position) {
        this.source = source;
        this.target = target;
        this.position = position;
    }

    public DiscontinuityDispatch(PlaybackPosition source, PlaybackPosition target, int position) {
        this.source = source;
        this.target = target;
        this.position = position;
    }

    @Override
    public Object call() {
        // Hands the item to the request's host at the following position.
        ItemHost fragment = (ItemHost) ((ItemRequest) source).host;
        // A stored position of 3 hands the item over at 4.
        fragment.handleItem((Item) target, position + 1, false);
        return null;
    }

    @Override
    public void invoke(Object listener) {
        // Delivers the discontinuity through both listener callbacks.
        PlaybackListener l = (PlaybackListener) listener;
        l.onPositionDiscontinuity(position);
        l.onPositionDiscontinuity((PlaybackPosition) source, (PlaybackPosition) target, position);
    }
}
