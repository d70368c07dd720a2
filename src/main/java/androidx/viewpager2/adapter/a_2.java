/*
 * Places fragment views into FrameLayout containers held by view holders, and its inner class
 * moves fragments to the STARTED state except the current item's fragment, which goes to RESUMED.
 * a(holder) picks a path from whether the fragment passes v() and already has a view. It can move
 * an existing view, wait for a view through a one-shot callback registered with b, or add the
 * fragment in a transaction tagged "f" plus holder.g(). While e() is true, that add is put off
 * until a lifecycle observer on a sees e() false. Item ids equal positions.
 */
package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.b.d_2;
import androidx.core.h.v;
import androidx.fragment.app.n;
import androidx.fragment.app.u;
import androidx.lifecycle.g_2;
import androidx.lifecycle.i;
import androidx.lifecycle.k;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.a.f_2;

public abstract class a_2 extends RecyclerView.a_2<b_2> implements c_2 {
    g_2 a;
    n b;
    d_2<androidx.fragment.app.d_2> c;
    private a_3 d;

    class a_3 {
        a_2 a;
        private f_2 b;
        private long c;

        /**
         * Returns early while e() is true, the scroll state is not 0, c.c() is true, a.a() is 0,
         * or the current item is at or past a.a(). Without forced, a repeat call for the same item
         * id held in field c does nothing. Field c changes only after the fragment for that id
         * passes v().
         */
        void a(boolean forced) {
            if (a.e()) {
                return;
            }
            // Only update while the pager is idle
            if (b.getScrollState() != 0) {
                return;
            }
            if (a.c.c() || a.a() == 0) {
                return;
            }

            int currentItem = b.getCurrentItem();
            if (currentItem >= a.a()) {
                return;
            }
            long itemId = a.b(currentItem);
            if (itemId == c && !forced) {
                return; // already updated
            }

            androidx.fragment.app.d_2 currentFragment = a.c.a(itemId);
            if (currentFragment == null || !currentFragment.v()) {
                return;
            }
            c = itemId;

            u ft = a.b.a();
            androidx.fragment.app.d_2 toResume = null;
            // Visits every entry by index and skips those failing v(). Entries whose key differs
            // from c get STARTED, and d() receives true only for the matching entry.
            for (int ix = 0; ix < a.c.b(); ix++) {

                long key = a.c.b(ix);
                androidx.fragment.app.d_2 fragment = a.c.c(ix);
                if (!fragment.v()) {
                    continue;
                }

                if (key != c) {
                    ft.a(fragment, g_2.b_2.STARTED);
                } else {
                    toResume = fragment;
                }
                fragment.d(key == c);
            }
            // RESUMED is queued after the loop, after every STARTED change, and the transaction is
            // committed only when ft.i() is false.
            if (toResume != null) {
                ft.a(toResume, g_2.b_2.RESUMED);
            }
            if (!ft.i()) {
                ft.d();
            }
        }
    }

    /**
     * The callback fires for any fragment, but it acts only on the given one. It unregisters
     * itself before moving the view, so it runs at most once.
     */
    private void a(final androidx.fragment.app.d_2 fragment, final FrameLayout container) {
        b.a(new n.a_2() {
            @Override
            public void a(n fm, androidx.fragment.app.d_2 f, View view, Bundle savedInstanceState) {
                if (f == fragment) {
                    fm.a(this);
                    a_2.this.a(view, container);
                }
            }
        }, false);
    }

    /**
     * Keeps the view as the container's single child. More than one existing child throws. The
     * view is detached from any old parent first, because addView fails on a view that still has a
     * parent.
     */
    void a(View view, FrameLayout container) {
        if (container.getChildCount() > 1) {
            throw new IllegalStateException("Design assumption violated.");
        }

        if (view.getParent() == container) {
            return;
        }

        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        container.addView(view);
    }

    /**
     * Throws if c holds no fragment for holder.g(), or if a fragment failing v() already has a
     * view.
     */
    void a(final b_2 holder) {
        androidx.fragment.app.d_2 fragment = c.a(holder.g());
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        FrameLayout container = holder.B();

        View view = fragment.B();
        if (!fragment.v() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        if (fragment.v() && view == null) {
            a(fragment, container);
            return;
        }

        if (fragment.v() && view.getParent() != null) {
            if (view.getParent() != container) {
                a(view, container);
            }
            return;
        }

        if (fragment.v()) {
            a(view, container);
            return;
        }

        // The view callback is registered before the add transaction, so it is in place when the
        // view is created; a(false) then updates the states.
        if (!e()) {
            a(fragment, container);

            b.a().a(fragment, "f" + holder.g()).a(fragment, g_2.b_2.STARTED).d();
            d.a(false);
        } else {
            if (b.f()) {
                return; // nothing we can do
            }
            // The observer ignores events while e() is true, then removes itself and retries
            // a(holder) only if v.D(holder.B()) is true.
            a.a(new i() {
                @Override
                public void a(k source, g_2.a_2 event) {
                    if (a_2.this.e()) {
                        return;
                    }
                    source.getLifecycle().b(this);
                    if (v.D(holder.B())) {
                        a_2.this.a(holder);
                    }
                }
            });
        }
    }

    /**
     * For example, position 3 yields id 3, which a_3.a compares with its stored id.
     */
    @Override
    public long b(int position) {
        return position;
    }

    boolean e() {
        return b.g();
    }
}
