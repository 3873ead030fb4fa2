// Stand-in for GeckoView.
package org.mozilla.geckoview;

public class GeckoResult<T> {
    public T value;

    public static <T> GeckoResult<T> fromValue(T value) {
        GeckoResult<T> result = new GeckoResult<>();
        result.value = value;
        return result;
    }

    /**
     * Overwrites value; GeckoView's complete notifies listeners and throws if already completed.
     */
    public void complete(T value) { this.value = value; }
}
