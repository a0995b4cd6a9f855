/*
 * Immutable holder for two objects, either of which may be null; toString gives a form such as
 * "first:a, second:b".
 */
package unnamed;

public final class Pair {

    private Object first;
    private Object second;

    public Pair() {

        first = null;
        second = null;
    }

    public Pair(Object valueOne, Object valueTwo) {

        first = valueOne;
        second = valueTwo;
    }

    public final Object getFirst() {
        return first;
    }

    public final Object getSecond() {
        return second;
    }

    public final String toString() {
        return (new StringBuffer()).append("first:").append(first).append(", second:").append(second).toString();
    }
}
