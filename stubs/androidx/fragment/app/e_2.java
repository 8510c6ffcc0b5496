// Stand-in for an internal androidx.fragment special effect (not available here): c.a.c(effect)
// completes it.
package androidx.fragment.app;

public class e_2 {
    public final Operation c = new Operation();
    public boolean completed;

    public static class Operation {
        public final EffectController a = new EffectController();
    }

    public static class EffectController {
        public void c(e_2 effect) {
            effect.completed = true;
        }
    }
}
