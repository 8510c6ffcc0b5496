// Stand-in for an internal androidx.fragment operation (not available here): the fragment it acts on.
package androidx.fragment.app;

public class f2_2 {
    public Fragment c;
}
