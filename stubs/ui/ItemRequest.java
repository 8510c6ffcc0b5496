// Stand-in for the player UI's item request (the player library can't be had here): the host that
// handles the requested item.
package ui;

public final class ItemRequest {
    public final Object host;

    public ItemRequest(Object host) {
        this.host = host;
    }
}
