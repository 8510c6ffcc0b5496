// Stand-in for the player library's callback (the player library can't be had here).
package callback;

public interface Callback {
    Object call();
}
