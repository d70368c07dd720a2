/*
 * Wraps a value as the result of a validation. Valid and Invalid carry the value and compare by
 * it, while Empty is one shared instance with no value. Callers tell the cases apart by type, and
 * only Valid exposes its value through a getter.
 */
package au.com.valnetor.local.domain;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ValidationResult<T> {
    private ValidationResult() {
    }

    public ValidationResult(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Raw-typed singleton, so it can stand in for a ValidationResult of any type; compare it with
     * EMPTY by identity.
     */
    public static final class Empty extends ValidationResult {
        public static final Empty EMPTY = new Empty();

        private Empty() {
            super(null);
        }
    }

    public static final class Invalid<T> extends ValidationResult<T> {
        private final T invalidValue;

        public Invalid(T t) {
            super(null);
            this.invalidValue = t;
        }

        /**
         * Equal only to another Invalid holding an equal value, so Invalid(x) never equals
         * Valid(x), while two Invalid(null) are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Invalid)) {
                return false;
            }
            Invalid invalid = (Invalid) obj;
            if (!Intrinsics.areEqual(this.invalidValue, invalid.invalidValue)) {
                return false;
            }
            return true;
        }

        /**
         * Returns 0 for a null value, consistent with equals treating two nulls as equal.
         */
        @Override
        public int hashCode() {
            T t = this.invalidValue;
            if (t == null) {
                return 0;
            }
            return t.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Invalid(invalidValue=");
            sb.append(this.invalidValue);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class Valid<T> extends ValidationResult<T> {
        private final T validValue;

        public Valid(T t) {
            super(null);
            this.validValue = t;
        }

        public final T getValidValue() {
            return this.validValue;
        }

        /**
         * Same contract as Invalid.equals: it matches only a Valid with an equal value, and null
         * values count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Valid)) {
                return false;
            }
            Valid valid = (Valid) obj;
            if (!Intrinsics.areEqual(this.validValue, valid.validValue)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            T t = this.validValue;
            if (t == null) {
                return 0;
            }
            return t.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Valid(validValue=");
            sb.append(this.validValue);
            sb.append(")");
            return sb.toString();
        }
    }

}
