/*
 * Holds two object references set at construction, with getters and no setters; toString prints
 * both as "first:..., second:...".
 */
package unnamed;

public final class Pair
    {
        private Object first;
        private Object second;
        
        public Pair()
        {
            this.first = null;
            this.second = null;
        }
        
        public Pair(Object first, Object second)
        {
            this.first = first;
            this.second = second;
        }
        
        public final Object getFirst()
        {
            return first;
        }
        
        public final Object getSecond()
        {
            return second;
        }
        
        public final String toString()
        {
            return (new StringBuffer("first:")).append(first).append(", second:").append(second).toString();
        }
    }
