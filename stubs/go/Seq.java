/*
 * Stand-in for gomobile's runtime go.Seq, which loads the native core (a Go library) that can't be
 * had here. It loads no native library; the Robolectric shadow shadows.ShadowZalroto stands in for
 * the core itself.
 */
package go;

public class Seq {
    /**
     * A Java object that the core holds by reference number.
     */
    public interface Proxy {
        int incRefnum();
    }

    public static void touch() {
    }

    public static void incGoRef(int refnum, Proxy proxy) {
    }

    public static void trackGoRef(int refnum, Proxy proxy) {
    }
}
