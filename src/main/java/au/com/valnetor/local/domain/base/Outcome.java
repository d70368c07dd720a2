/*
 * Empty abstract base, generic over one type, with no members.
 */
package au.com.valnetor.local.domain.base;

public abstract class Outcome<T> {
}
