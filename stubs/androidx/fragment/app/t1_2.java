// Stand-in for the internal androidx.fragment holder of the transition implementation (not available here).
package androidx.fragment.app;

public class t1_2 {
    public static y1_2 a = new y1_2();
}
