// Stand-in for timber.log.Timber under its scrambled name g.a.a_2; hands on to the real Timber.
package g.a;

import timber.log.Timber;

public final class a_2 {
    private a_2() {
    }

    /** d(..) */
    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    /** tag(..) */
    public static Tree a(String tag) {
        return new Tree(Timber.tag(tag));
    }

    /** e(..) */
    public static void b(String message) {
        Timber.e(message);
    }

    /** e(..) */
    public static void b(Throwable t) {
        Timber.e(t);
    }

    /** w(..) */
    public static void c(String message) {
        Timber.w(message);
    }

    /** A tagged Timber.Tree: a(..) is d(..). */
    public static final class Tree {
        private final Timber.Tree tree;

        Tree(Timber.Tree tree) {
            this.tree = tree;
        }

        public void a(String message, Object... args) {
            tree.d(message, args);
        }
    }
}
