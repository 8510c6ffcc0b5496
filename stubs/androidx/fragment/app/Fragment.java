// Stand-in for androidx.fragment's Fragment (its internals can't be had here): counts how often its
// enter-transition callback is fetched.
package androidx.fragment.app;

import android.app.SharedElementCallback;

public class Fragment {
    public SharedElementCallback enterTransitionCallback;
    public int enterTransitionCallbackFetches;

    public SharedElementCallback getEnterTransitionCallback() {
        enterTransitionCallbackFetches++;
        return enterTransitionCallback;
    }
}
