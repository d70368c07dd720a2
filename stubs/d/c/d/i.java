// Stand-in for io.reactivex.functions.Predicate under its scrambled name d.c.d.i: the app's lambdas implement a(..), RxJava calls test(..).
package d.c.d;

import io.reactivex.functions.Predicate;

public interface i<T> extends Predicate<T> {
    boolean a(T t) throws Exception;

    @Override
    default boolean test(T t) throws Exception {
        return a(t);
    }
}
