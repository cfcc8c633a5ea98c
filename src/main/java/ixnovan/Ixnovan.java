/*
 * Connects the ixnovan callback interfaces to native code through go.Seq. Loading the class runs
 * Seq.touch and then the native _init; other packages call touch to make that load happen first.
 * Each private proxy wraps a native object by its reference number. Its constructor registers the
 * object with Seq.trackGoRef, incRefnum adds a reference before returning the number, and its
 * interface methods are native calls on that object.
 */
package ixnovan;

import go.Seq;

public abstract class Ixnovan {
    static {
        // Seq must be ready before this package's native init runs.
        Seq.touch();
        _init();
    }
    
    /**
     * Private constructor on an abstract class, so only the static members are used.
     */
    private Ixnovan() {}

    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    private static native void _init();
    
    /**
     * Java view of a TBaseCallback that lives on the native side; each method forwards to it.
     */
    private static final class proxyTBaseCallback implements Seq.Proxy, ixnovan.TBaseCallback {
        private final int refnum;
        
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        proxyTBaseCallback(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }
        
        public native void onError(int code, String errorMsg);
        public native void onSuccess(String result);
    }
    
    private static final class proxyTIncomingMessageListener implements Seq.Proxy, ixnovan.TIncomingMessageListener {
        private final int refnum;
        
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        proxyTIncomingMessageListener(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }
        
        public native void onError(int code, String errorMsg);
        public native void onMessage(String result);
    }
    
    private static final class proxyTLoginMessageListener implements Seq.Proxy, ixnovan.TLoginMessageListener {
        private final int refnum;
        
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        proxyTLoginMessageListener(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }
        
        public native void onError(int code, String errorMsg);
        public native void onSuccess(String tBaseResult);
        public native void onWebSocketMessage(String socketMsg);
    }
    
    private static final class proxyTOnEventListener implements Seq.Proxy, ixnovan.TOnEventListener {
        private final int refnum;
        
        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        proxyTOnEventListener(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }
        
        public native void onError(int code, String errorMsg);
        public native void onEventChange(String eventType, String result);
        /**
         * The only proxied method that returns a value: a config string looked up on the native
         * side by key.
         */
        public native String onGetConfig(String key);
    }
    
}
